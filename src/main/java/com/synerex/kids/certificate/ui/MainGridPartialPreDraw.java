/*
 * Sizes three tiles of a smaller grid as squares of side uWidth on the first pre-draw pass after
 * the parent is measured. It then sets MainActivity's shared isMeasured flag so later passes do
 * nothing.
 */
package com.synerex.kids.certificate.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class MainGridPartialPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainGridPartialPreDraw(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.isMeasured) {
            activity.cWidth = activity.llParent.getMeasuredWidth();
            // Integer arithmetic truncates: cWidth 1000 with mWidth 25 gives (1000 - 125) / 4 =
            // 218, dropping the .75.
            activity.uWidth = (activity.cWidth - activity.mWidth * 5) / 4;
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams) activity.rlNotice
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.rlNotice.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tv_main_patents_yuansuodongtai
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tv_main_patents_yuansuodongtai.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvSettings
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvSettings.setLayoutParams(params);
            activity.isMeasured = true;
        }
        // Returning true lets the frame draw, even on the pass that changed the sizes.
        return true;
    }
}
