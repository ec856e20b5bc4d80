/*
 * Lays out a role-dependent grid on the first pre-draw pass after the parent has a width. Seven
 * fixed tiles become squares of side uWidth, and the last slot goes to tvChange or tvSettings
 * depending on the user's role id. Once the sizes are set, it sets the shared isMeasured flag and
 * calls the activity's isShowSplash. That call therefore happens at most once while the flag stays
 * true.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class MainGridRolePreDraw implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainGridRolePreDraw(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.isMeasured) {
            activity.cWidth = activity.llParent.getMeasuredWidth();
            // uWidth is shared through the activity, and ViewPagerItemClickListener later reads
            // the value computed here for its touch band.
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

            params = (RelativeLayout.LayoutParams) activity.tvAttendance
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvAttendance.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvApplicantList
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvApplicantList.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.mGallery
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.mGallery.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvBrochures
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvBrochures.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) activity.tvNews
                    .getLayoutParams();
            params.width = activity.uWidth;
            params.height = activity.uWidth;
            activity.tvNews.setLayoutParams(params);

            // Needs user and its role id to be non-null. A role id ending in "13" swaps the last
            // tile: tvChange is shown and sized, and tvSettings is removed from layout with GONE.
            // Any other id sizes tvSettings and leaves tvChange's visibility as it already was.
            if (activity.user.getRoleId().endsWith("13")) {
                activity.tvChange.setVisibility(View.VISIBLE);
                activity.tvSettings.setVisibility(View.GONE);
                params = (RelativeLayout.LayoutParams) activity.tvChange
                        .getLayoutParams();
                params.width = activity.uWidth;
                params.height = activity.uWidth;
                activity.tvChange.setLayoutParams(params);
            } else {
                params = (RelativeLayout.LayoutParams) activity.tvSettings
                        .getLayoutParams();
                params.width = activity.uWidth;
                params.height = activity.uWidth;
                activity.tvSettings.setLayoutParams(params);
            }

            activity.isMeasured = true;
            // Sits inside the guard and after all sizing, so it runs only on the single pass that
            // measured the grid.
            activity.isShowSplash();
        }
        return true;
    }
}
