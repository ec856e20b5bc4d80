// Stand-in for the chart library's chart view (org.a.e.a_2): a View that draws the charts it holds.
package org.a.e;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.a.d.d_2;

import java.util.List;

public abstract class a_2 extends View {

    public a_2(Context context) {
        super(context);
    }

    /** The charts this view shows. */
    public abstract List<d_2> a();

    public List<d_2> getCharts() {
        return a();
    }

    public void drawCharts(Canvas canvas) {
        List<d_2> charts = getCharts();
        if (charts != null) {
            for (d_2 chart : charts) {
                chart.t(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCharts(canvas);
    }
}
