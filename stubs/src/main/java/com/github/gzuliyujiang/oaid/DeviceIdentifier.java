/*
 * Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier (the Android_CN_OAID library, not
 * served from a registry here): a stable client id, a random UUID made once and kept in
 * SharedPreferences.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdentifier {
    private static Application application;

    private DeviceIdentifier() {}

    public static void register(Application app) {
        application = app;
    }

    public static synchronized String getClientId() {
        SharedPreferences prefs = application.getSharedPreferences("device_identifier", Application.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("client_id", id).commit();
        }
        return id;
    }
}
