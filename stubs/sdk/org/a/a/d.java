// Stand-in for the chart library's line (spline) chart (org.a.a.d). A plain renderer: axes, value ticks,
// category labels, each series as a polyline with dots, the focus ring and the tooltip; a touch near a
// drawn dot is reported as a hit. The style switches it is given do not change this plain look.
package org.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class d extends org.a.d.d_2 {
    private static final float DOT_RADIUS = 6f;

    private final Axis valueAxis = new Axis();
    private final Axis categoryAxis = new Axis();
    private final org.a.d.d.g plotStyle = new org.a.d.d.g();
    private final Pan pan = new Pan();
    private final Legend legend = new Legend();
    private final Tooltip tooltip = new Tooltip();
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<org.a.c.a.c> drawnPoints = new ArrayList<org.a.c.a.c>();
    private List<String> labels = new ArrayList<String>();
    private List<e> series = new ArrayList<e>();
    private double xMin;
    private double xMax = 100;
    private org.a.b.d labelFormatter;
    private boolean panEnabled;
    private PointF focusPoint;
    private float focusRadius;

    public d() {
        categoryAxis.labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Category (x) labels, spread evenly along the x axis. */
    public void a(List<String> labels) {
        this.labels = labels;
    }

    public void b(List<e> series) {
        this.series = series;
    }

    /** Value (y) axis. */
    public Axis f() {
        return valueAxis;
    }

    /** Category (x) axis. */
    public Axis g() {
        return categoryAxis;
    }

    /** Largest x of the data range. */
    public void a(double max) {
        xMax = max;
    }

    /** Smallest x of the data range. */
    public void b(double min) {
        xMin = min;
    }

    public void a(org.a.d.e.q direction) {
    }

    public void a(org.a.d.e.g lineStyle) {
    }

    public void a(org.a.b.d formatter) {
        labelFormatter = formatter;
    }

    /** Pan and zoom switch. */
    public void a(boolean enabled) {
        panEnabled = enabled;
    }

    public boolean V() {
        return panEnabled;
    }

    /** Whether touches pick points: always. */
    public boolean v() {
        return true;
    }

    public org.a.d.d.g F() {
        return plotStyle;
    }

    public Pan W() {
        return pan;
    }

    public Legend D() {
        return legend;
    }

    public Tooltip z() {
        return tooltip;
    }

    public Paint y() {
        return focusPaint;
    }

    /** Rings this point when drawing. */
    public void a(PointF point, float radius) {
        focusPoint = point;
        focusRadius = radius;
    }

    /** Style switches (ticks and labels shown, grid, ...). */
    public void Q() {
    }

    public void u() {
    }

    public void w() {
    }

    public void X() {
    }

    public void c(int value) {
    }

    /** The drawn point within a touch's reach of (x, y), or null. */
    public org.a.c.a.c e(float x, float y) {
        for (org.a.c.a.c hit : drawnPoints) {
            float dx = hit.a().x - x;
            float dy = hit.a().y - y;
            if (dx * dx + dy * dy <= 16 * DOT_RADIUS * DOT_RADIUS) {
                return hit;
            }
        }
        return null;
    }

    @Override
    public boolean t(Canvas canvas) {
        float left = paddingLeft;
        float top = paddingTop;
        float right = width - paddingRight;
        float bottom = height - paddingBottom;
        if (right <= left || bottom <= top) {
            return false;
        }
        canvas.drawLine(left, bottom, right, bottom, categoryAxis.linePaint);
        // the value axis stands at the left of the plot, or at its right when its labels are aligned right
        float axisX = valueAxis.rightSide ? right : left;
        float outward = valueAxis.rightSide ? 1 : -1;
        canvas.drawLine(axisX, top, axisX, bottom, valueAxis.linePaint);

        double span = valueAxis.max - valueAxis.min;
        if (span > 0 && valueAxis.step > 0) {
            for (double v = valueAxis.min; v <= valueAxis.max; v += valueAxis.step) {
                float y = (float) (bottom - (v - valueAxis.min) / span * (bottom - top));
                canvas.drawLine(axisX + 6 * outward, y, axisX, y, valueAxis.tickPaint);
                canvas.drawText(String.valueOf((long) v), axisX + 8 * outward, y, valueAxis.labelPaint);
            }
        }
        for (int i = 0; i < labels.size(); i++) {
            float x = labels.size() == 1 ? left : left + (right - left) * i / (labels.size() - 1);
            String label = labelFormatter == null ? labels.get(i) : labelFormatter.a(labels.get(i));
            canvas.drawLine(x, bottom, x, bottom + 6, categoryAxis.tickPaint);
            // a centred label keeps inside the chart's width
            float half = categoryAxis.labelPaint.measureText(label) / 2;
            float labelX = Math.max(half, Math.min(width - half, x));
            canvas.drawText(label, labelX, bottom + 8 + categoryAxis.labelPaint.getTextSize(), categoryAxis.labelPaint);
        }

        drawnPoints.clear();
        for (int s = 0; s < series.size(); s++) {
            Paint line = series.get(s).e();
            Paint dot = new Paint(line);
            dot.setStyle(Paint.Style.FILL);
            PointF previous = null;
            List<c> points = series.get(s).h();
            for (int i = 0; i < points.size(); i++) {
                c p = points.get(i);
                float x = (float) (left + (p.a - xMin) / (xMax - xMin) * (right - left));
                float y = span > 0 ? (float) (bottom - (p.b - valueAxis.min) / span * (bottom - top)) : bottom;
                if (previous != null) {
                    canvas.drawLine(previous.x, previous.y, x, y, line);
                }
                canvas.drawCircle(x, y, DOT_RADIUS, dot);
                previous = new PointF(x, y);
                drawnPoints.add(new org.a.c.a.c(previous, DOT_RADIUS, s, i));
            }
        }

        if (focusPoint != null) {
            canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
        }
        tooltip.draw(canvas);
        return true;
    }

    /** An axis: its range (value axis only) and the paints of its line, ticks and labels. */
    public static class Axis {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private double min;
        private double max = 100;
        private double step = 10;
        private boolean rightSide;

        Axis() {
            labelPaint.setColor(Color.BLACK);
            labelPaint.setTextSize(18);
            labelPaint.setTextAlign(Paint.Align.RIGHT);
        }

        public void b(double max) {
            this.max = max;
        }

        public void a(double min) {
            this.min = min;
        }

        public void c(double step) {
            this.step = step;
        }

        public Paint c() {
            return linePaint;
        }

        public Paint d() {
            return tickPaint;
        }

        public Paint e() {
            return labelPaint;
        }

        /** The labels' alignment: RIGHT puts the value axis and its labels at the plot's right, text running outward. */
        public void a(Paint.Align align) {
            rightSide = align == Paint.Align.RIGHT;
            labelPaint.setTextAlign(rightSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
        }
    }

    /** Panning: the plain chart does not move. */
    public static class Pan {

        public void a(org.a.d.e.l mode) {
        }

        /** A touch at (x, y). */
        public void a(float x, float y) {
        }

        /** Whether the last touch moved the plot: never. */
        public boolean b() {
            return false;
        }
    }

    /** The legend; the plain chart draws none. */
    public static class Legend {

        public void b() {
        }
    }

    /** A text box drawn at a point. */
    public static class Tooltip {
        private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float x;
        private float y;
        private String text;
        private Paint textPaint;

        public void b(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void b(String text, Paint paint) {
            this.text = text;
            this.textPaint = paint;
        }

        /** The box's paint. */
        public Paint b() {
            return boxPaint;
        }

        void draw(Canvas canvas) {
            if (text == null) {
                return;
            }
            float w = textPaint.measureText(text);
            float h = textPaint.getTextSize();
            canvas.drawRect(x - 4, y - h - 4, x + w + 4, y + 4, boxPaint);
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
