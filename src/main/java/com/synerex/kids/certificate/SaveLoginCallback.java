/*
 * Runs after a saved login succeeds and continues the splash flow by calling loadLeftInfo on the
 * activity.
 */
package com.synerex.kids.certificate;

import com.synerex.kids.certificate.ui.BaseActivity;

class SaveLoginCallback implements BaseActivity.AftersaveloginSucceedCallBack {

    final SplashActivity activity;

    SaveLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callBack() {
        activity.loadLeftInfo();
    }
}
