/*
 * Sets the height from the image when the width is known and the drawable has a positive intrinsic
 * size: the height is the width times the image's height over its width. Otherwise ImageView
 * measures as usual.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width its parent gives and sets its height from the image's aspect
 * ratio, so a full-width picture is shown whole without distortion.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Without a bounded width or a sized drawable there is no ratio to apply.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example a 400x300 picture in a 1000 px wide view is shown 1000x750.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
