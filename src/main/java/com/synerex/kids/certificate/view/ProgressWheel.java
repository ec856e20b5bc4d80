/*
 * Custom view that draws a rim circle, a progress arc and centred text in the largest square that
 * fits inside the padding. The setters store a value and call invalidate. onDraw recomputes the
 * circle from the current size each time, so it follows layout changes.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Circular progress: a grey rim, a bar over it that sweeps clockwise from the top by the progress
 * in degrees (0 to 360), and a text in the middle.
 */
public class ProgressWheel extends View {

    private static final int RIM_COLOR = 0xFFDDDDDD;
    private static final int BAR_COLOR = 0xFFE50011;

    /**
     * Degrees of the bar arc, used unchanged as the sweep angle.
     */
    private int progress;
    private String text = "";

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels for the current density, shared by the rim and the bar.
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(RIM_COLOR);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(BAR_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /**
     * Progress in degrees: 180 is half the circle.
     */
    public void setProgress(int degrees) {
        this.progress = degrees;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles its path, so the circle is pulled in by half the width to keep it
        // inside the view.
        float inset = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Example: a 100 x 80 view without padding gives size 80, left 10 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        circle.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(circle, 0, 360, false, rimPaint);
        // Start angle -90 is the top of the circle, and the sweep runs clockwise.
        canvas.drawArc(circle, -90, progress, false, barPaint);
        // ascent is negative, so this puts the text's vertical middle on the centre: with ascent
        // -20 and descent 5 the baseline sits 7.5 px below it.
        float baseline = circle.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, circle.centerX(), baseline, textPaint);
    }
}
