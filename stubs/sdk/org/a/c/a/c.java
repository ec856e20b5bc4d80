// Stand-in for the chart library's touch hit record (org.a.c.a.c): the drawn point a touch fell on.
package org.a.c.a;

import android.graphics.PointF;

public class c {
    private final PointF position;
    private final float radius;
    private final int seriesIndex;
    private final int pointIndex;

    public c(PointF position, float radius, int seriesIndex, int pointIndex) {
        this.position = position;
        this.radius = radius;
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
    }

    public PointF a() {
        return position;
    }

    public float b() {
        return radius;
    }

    public int f() {
        return seriesIndex;
    }

    public int g() {
        return pointIndex;
    }
}
