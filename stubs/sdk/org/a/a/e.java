// Stand-in for the chart library's line series (org.a.a.e): a title, its points and the paint of its line.
package org.a.a;

import android.graphics.Paint;

import java.util.List;

public class e {
    private final List<c> points;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public e(String title, List<c> points, int color) {
        this.points = points;
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint e() {
        return linePaint;
    }

    public List<c> h() {
        return points;
    }
}
