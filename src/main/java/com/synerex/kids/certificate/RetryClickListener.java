/*
 * Click handler that only dismisses the activity's noUserDialog, leaving the current screen in
 * place for another try.
 */
package com.synerex.kids.certificate;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final SplashActivity activity;

    RetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.noUserDialog);
    }
}
