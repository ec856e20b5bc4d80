/*
 * Click handler that closes the activity's noUserDialog, launches a fresh SplashActivity from
 * targetActivity's context, then finishes targetActivity so the splash flow restarts in its place
 * rather than above it.
 */
package com.synerex.kids.certificate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RestartClickListener implements View.OnClickListener {

    final SplashActivity activity;
    final Activity targetActivity;

    RestartClickListener(SplashActivity activity, Activity targetActivity) {
        this.activity = activity;
        this.targetActivity = targetActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.noUserDialog);
        Intent intent = new Intent(targetActivity, SplashActivity.class);
        activity.startActivity(intent);
        targetActivity.finish();
    }
}
