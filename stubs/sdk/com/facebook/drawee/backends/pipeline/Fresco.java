// Stand-in for Fresco's entry class (image pipeline set-up): nothing to set up for the plain image views.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
