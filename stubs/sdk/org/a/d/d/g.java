// Stand-in for the chart library's plot style (org.a.d.d.g): the paint of the plot's lines.
package org.a.d.d;

import android.graphics.Color;
import android.graphics.Paint;

public class g {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public g() {
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1);
    }

    public Paint f() {
        return linePaint;
    }

    /** Hides the plot background; the plain stand-in draws none. */
    public void a() {
    }
}
