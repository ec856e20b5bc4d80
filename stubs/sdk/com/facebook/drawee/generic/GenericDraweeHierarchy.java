// Stand-in for Fresco's GenericDraweeHierarchy: how the view draws its image (here: the ImageView's scale type).
package com.facebook.drawee.generic;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    private final ImageView view;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        view.setScaleType(scaleType.imageViewScaleType);
    }
}
