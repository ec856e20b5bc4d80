/*
 * Gives the four tiles of this grid variant the same square side on the first pre-draw pass after
 * the parent is measured. It records the result in MainActivity's cWidth and uWidth.
 */
package com.synerex.kids.certificate.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class MainGridNewsPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainGridNewsPreDraw(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.isMeasured) {
            activity.cWidth = activity.llParent.getMeasuredWidth();
            // Uses the same four-column split as the other grid listeners: the width left after
            // five mWidth gaps, divided by four, e.g. (720 - 100) / 4 = 155.
            activity.uWidth = (activity.cWidth - activity.mWidth * 5) / 4;

            RelativeLayout.LayoutParams params;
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

            // Set only after every tile is sized, so later frames and the other pre-draw listeners
            // that share this flag leave the layout alone.
            activity.isMeasured = true;

        }
        return true;
    }
}
