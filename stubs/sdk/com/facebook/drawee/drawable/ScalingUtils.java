// Stand-in for Fresco's ScalingUtils: the scale types an image view can use.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    public enum ScaleType {
        /**
         * Fresco's ScaleType also offers FIT_CENTER, CENTER_INSIDE and others, absent here.
         */
        FIT_XY(ImageView.ScaleType.FIT_XY),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }
    }
}
