/*
 * Stand-in for com.hjq.toast.config.IToastStyle (the Toaster library's toast style type, not
 * served from a registry here). The app only passes it around (unnamed.ToastStyleDefaults).
 */
package com.hjq.toast.config;

public interface IToastStyle {}
