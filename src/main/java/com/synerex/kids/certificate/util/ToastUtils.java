/*
 * Shows short toasts with the application context and ignores a null context; the resource
 * overload looks up the text and hands it to the string overload.
 */
package com.synerex.kids.certificate.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from any screen or callback, shown through the application context so that a
 * closing screen does not take them with it.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // Checked before getString, which needs the context.
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
