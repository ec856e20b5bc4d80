// Stand-in for the mob tools resource helper (com.mob.tools.c.i): looks resources up by name.
package com.mob.tools.c;

import android.content.Context;

public class i {

    /** The id of the app's string resource of this name, or 0 when there is none. */
    public static int b(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
