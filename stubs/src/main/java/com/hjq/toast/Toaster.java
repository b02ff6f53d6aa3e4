/*
 * Stand-in for com.hjq.toast.Toaster (the Toaster library, not served from a registry here): shows
 * plain Android Toasts on the main thread for the application given to init.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        show(application.getText(id));
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int id) {
        showLong(application.getText(id));
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, text, duration).show());
    }
}
