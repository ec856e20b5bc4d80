/*
 * Starts a download from the optional-update dialog: closes updateDialog, shows the download
 * dialog, and passes the complete url straight to downloadApk.
 */
package com.synerex.kids.certificate;

import android.view.View;

class UrlClickListener implements View.OnClickListener {

    final SplashActivity activity;
    final String url;

    UrlClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.updateDialog);
        activity.showDownloadDialog();
        activity.downloadApk(url);
    }

}
