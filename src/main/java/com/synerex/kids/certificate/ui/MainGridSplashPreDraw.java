/*
 * Sizes the eight tiles of this grid layout as equal squares on the first pre-draw pass after
 * llParent is measured, and stores the side in MainActivity's uWidth. It then sets the shared
 * isMeasured flag and calls isShowSplash. The listener stays attached and returns true each time,
 * so the flag is what keeps both the sizing and the isShowSplash call from repeating on later
 * frames.
 */
package com.synerex.kids.certificate.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class MainGridSplashPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainGridSplashPreDraw(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.isMeasured) {
            activity.cWidth = activity.llParent.getMeasuredWidth();
            // Example: a parent 1440 wide with mWidth 40 gives (1440 - 200) / 4 = 310 per tile.
            activity.uWidth = (activity.cWidth - activity.mWidth * 5) / 4;

            RelativeLayout.LayoutParams params;
            // Each tile's params are cast to RelativeLayout.LayoutParams, so every tile must be a
            // direct child of a RelativeLayout, or a ClassCastException is thrown.
            params = (RelativeLayout.LayoutParams) activity.mNotice
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.mNotice.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvContact
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvContact.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvAttendance
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvAttendance.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvTakePhoto
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvTakePhoto.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.mGallery
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.mGallery.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.rl_MsgBoard
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.rl_MsgBoard.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvNews
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvNews.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvSettings
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvSettings.setLayoutParams(params);

            activity.isMeasured = true;
            // Called only after every tile has its final size, on the same pass that set the flag.
            activity.isShowSplash();
        }
        return true;
    }
}
