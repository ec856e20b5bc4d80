/*
 * Static wrappers over android.util.Log at the error, debug, info and verbose levels. Each checks
 * enabled first and passes the message through text. The one-argument forms use the tag "KidsApp".
 */
package com.synerex.kids.certificate.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's debug log. Nothing is written unless {@link #enabled} is set; the same flag also
 * switches the screens that read it to their debug settings.
 */
public class AppLogger {

    private static final String TAG = "KidsApp";

    /**
     * Public and mutable, and read on every call, so a change applies from the next message on.
     */
    public static boolean enabled = false;

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, text(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, text(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, text(msg));
        }
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.v(tag, text(msg));
        }
    }

    /** Empty messages are logged as NULL so that the line still shows. */
    private static String text(String msg) {
        return TextUtils.isEmpty(msg) ? "NULL" : msg;
    }
}
