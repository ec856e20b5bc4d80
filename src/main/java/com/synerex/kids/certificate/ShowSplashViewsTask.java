/*
 * Swaps the splash background and shows weixinLoginButton, phoneLoginButton and registerButton.
 * Because it touches views, it must run on the UI thread.
 */
package com.synerex.kids.certificate;

import android.view.View;

class ShowSplashViewsTask implements Runnable {
    final SplashActivity activity;

    ShowSplashViewsTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.splashParent.setBackgroundResource(R.drawable.splash_bj_temp);
        activity.weixinLoginButton.setVisibility(View.VISIBLE);
        activity.phoneLoginButton.setVisibility(View.VISIBLE);
        activity.registerButton.setVisibility(View.VISIBLE);
    }
}
