/*
 * Stand-in for com.github.gzuliyujiang.oaid.IRegisterCallback (the Android_CN_OAID library's
 * result callback, not served from a registry here).
 */
package com.github.gzuliyujiang.oaid;

public interface IRegisterCallback {
    void onComplete(String clientId, Exception error);
}
