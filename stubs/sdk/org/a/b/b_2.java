// Stand-in for the chart library's unit helper (org.a.b.b_2): dp to pixels.
package org.a.b;

import android.content.Context;

public class b_2 {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
