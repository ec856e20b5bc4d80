/*
 * Sizes the main screen's eight tiles as equal squares once the parent layout has a measured
 * width, from a pre-draw callback that runs before each frame. The tile side goes into
 * MainActivity's cWidth and uWidth, and the isMeasured flag on the activity limits the work to one
 * pass. While that flag is true, this listener and every other pre-draw listener in these files
 * skips its sizing.
 */
package com.synerex.kids.certificate.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class MainGridFullPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainGridFullPreDraw(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // onPreDraw fires on every frame while the listener is registered, so this flag turns
        // later calls into no-ops that only let drawing continue.
        if (!activity.isMeasured) {
            activity.cWidth = activity.llParent.getMeasuredWidth();
            // Four equal columns and five gaps of mWidth fill the width, and integer division
            // drops the remainder: cWidth 1080 and mWidth 30 give (1080 - 150) / 4 = 232.
            activity.uWidth = (activity.cWidth - activity.mWidth * 5) / 4;

            RelativeLayout.LayoutParams params;
            // The cast assumes each tile sits inside a RelativeLayout. setLayoutParams is called
            // after the edits so the view requests a new layout.
            params = (RelativeLayout.LayoutParams) activity.rlNotice
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.rlNotice.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvTakePhoto
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvTakePhoto.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.rl_MsgBoard
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.rl_MsgBoard.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvAttendance
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvAttendance.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tv_main_patents_yuansuodongtai
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tv_main_patents_yuansuodongtai.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.llGallery
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.llGallery.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvBrochures
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvBrochures.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvSettings
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvSettings.setLayoutParams(params);
            activity.isMeasured = true;

        }
        return true;
    }
}
