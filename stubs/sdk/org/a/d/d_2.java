// Stand-in for the chart library's chart base (org.a.d.d_2): a chart's size, padding and drawing.
package org.a.d;

import android.graphics.Canvas;

public abstract class d_2 {
    protected int width;
    protected int height;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;

    /** Size of the area the chart is drawn in. */
    public void f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Padding between that area and the plot. */
    public void a(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Draws the chart; false when there is no room to draw it. */
    public abstract boolean t(Canvas canvas);
}
