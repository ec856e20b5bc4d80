/*
 * Clips the ImageView's normal drawing to a path built from the padded bounds: either an oval or a
 * rounded rectangle with cornerRadius on both axes. Inside the clip it can paint a translucent
 * dark layer while pressed. After restoring the canvas it strokes the same shape, inset by half
 * the border width. Each setter stores its value and invalidates, and the path and bounds are
 * rebuilt on every draw.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView cut to a circle (oval) or a rounded rectangle, with an optional border. With the mask
 * on, the picture is darkened while the view is pressed.
 */
public class RoundedImageView extends ImageView {

    private static final int MASK_COLOR = 0x55000000;

    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.BLACK;
    /**
     * When true the shape is an oval and cornerRadius is ignored.
     */
    private boolean oval;
    /**
     * Turns the pressed darkening on; it is off by default.
     */
    private boolean mask;

    private final Path shapePath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        // Stroke style, so the border paint outlines the shape and does not fill it.
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(MASK_COLOR);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    /**
     * Takes a dimen resource id, such as R.dimen.left_img.
     */
    public void setBorderWidth(int dimenResId) {
        this.borderWidth = getResources().getDimension(dimenResId);
        invalidate();
    }

    public void setMask(boolean mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The pressed darkening follows the press state.
        if (mask) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // A zero-size area has nothing to clip, so the image is drawn plainly and no border is
        // drawn.
        if (bounds.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        shapePath.reset();
        addShape(shapePath, bounds);
        // The clip is undone before the border is drawn, so the stroke is not cut off.
        int saved = canvas.save();
        canvas.clipPath(shapePath);
        super.onDraw(canvas);
        if (mask && isPressed()) {
            // Drawn inside the clip, so the darkening covers only the shape.
            canvas.drawPath(shapePath, maskPaint);
        }
        canvas.restoreToCount(saved);

        if (borderWidth > 0) {
            // The stroke is centred on its path, so the path is inset by half the width to keep
            // the whole border inside the view.
            float half = borderWidth / 2;
            // Example: a 100 px square with a 4 px border gets a path from 2 to 98, and the stroke
            // fills 0 to 4 and 96 to 100.
            bounds.inset(half, half);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            shapePath.reset();
            addShape(shapePath, bounds);
            canvas.drawPath(shapePath, borderPaint);
        }
    }

    private void addShape(Path path, RectF rect) {
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }
}
