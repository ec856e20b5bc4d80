/*
 * ImageView that rounds its corners by drawing itself into an offscreen bitmap, cutting each
 * corner's outer region away with a DST_OUT paint, then drawing that bitmap onto the real canvas.
 * Radii come from two styleable dimensions when XML attributes are given, otherwise from 10 scaled
 * by screen density. Every constructor calls initAttributes, which also builds both paints that
 * draw relies on. Each corner helper outlines the small wedge between the view's corner and a
 * quarter of an ellipse with the two radii, and clears it.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synerex.kids.certificate.R;

public class RoundCornerImage extends ImageView
{

    /**
     * With attributes present but a radius omitted, this 10 is used as raw pixels; without
     * attributes it is multiplied by density, e.g. 10 at density 2.0 gives 20.
     */
    private int cornerRadiusX = 10;
    private int cornerRadiusY = 10;

    private Paint clearPaint;
    private Paint drawPaint;

    public RoundCornerImage(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public RoundCornerImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundCornerImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Indices 0 and 1 of this styleable array are read as the X and Y radii.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView_model1);
            cornerRadiusX = a.getDimensionPixelSize(0, cornerRadiusX);
            cornerRadiusY = a.getDimensionPixelSize(1, cornerRadiusY);
        }
        else
        {
            float density = context.getResources().getDisplayMetrics().density;
            cornerRadiusX = (int) (cornerRadiusX * density);
            cornerRadiusY = (int) (cornerRadiusY * density);
        }

        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // DST_OUT erases destination pixels wherever the path's alpha is opaque, leaving
        // transparency; the white only supplies full alpha.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        drawPaint = new Paint();
        // A null xfermode means ordinary source-over when copying the finished bitmap to the
        // screen.
        drawPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // A separate bitmap is needed so clearing corners makes them transparent instead of
        // erasing whatever lies under the view; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        // super.draw paints background and image into the offscreen canvas, so corners are cut
        // from everything the ImageView draws.
        super.draw(canvas2);

        drawTopLeftCorner(canvas2);
        drawTopRightCorner(canvas2);
        drawBottomLeftCorner(canvas2);
        drawBottomRightCorner(canvas2);

        canvas.drawBitmap(bitmap, 0, 0, drawPaint);
        // A software canvas has already copied the frame, so the bitmap can be freed at once; a
        // hardware canvas only records a reference and renders it later.
        if (!canvas.isHardwareAccelerated())
        {
            bitmap.recycle();
        }
    }

    private void drawTopLeftCorner(Canvas canvas)
    {
        // Traces (0, ry) to the corner (0, 0) to (rx, 0), then sweeps -90 degrees from the oval's
        // top to its left point, e.g. rx = ry = 20 uses a 40x40 oval.
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas)
    {
        // Traces (0, h - ry) down to (0, h), across to (rx, h), then sweeps 90 degrees from the
        // oval's bottom to its left point.
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(
                new RectF(0, getHeight() - cornerRadiusY * 2, 0 + cornerRadiusX * 2, getHeight()),
                90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomRightCorner(Canvas canvas)
    {
        // Traces (w - rx, h) to (w, h) up to (w, h - ry), then sweeps 90 degrees from the oval's
        // right point to its bottom.
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(
                new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2,
                        getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawTopRightCorner(Canvas canvas)
    {
        // Traces (w, ry) up to (w, 0), left to (w - rx, 0), then sweeps 90 degrees from the oval's
        // top to its right point.
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), 0 + cornerRadiusY * 2),
                -90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

}
