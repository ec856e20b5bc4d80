/*
 * Click handler for skipping the update: it closes the update dialog, stores the choice, then
 * resumes login.
 */
package com.synerex.kids.certificate;

import android.view.View;

import com.synerex.kids.certificate.util.SpUtil;

class SkipUpdateClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SkipUpdateClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.updateDialog);
        // The flag is written before autoLogin runs, so it is already stored when login starts.
        SpUtil.putBoolean2("isShowUpdate", true);
        activity.autoLogin();
    }
}
