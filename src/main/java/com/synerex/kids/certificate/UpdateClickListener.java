/*
 * Starts an update from the version dialog: closes versionDialog, shows the download dialog, and
 * downloads the APK whose address is the version's url appended to a fixed host prefix.
 */
package com.synerex.kids.certificate;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfVersion;

class UpdateClickListener implements View.OnClickListener {

    final SplashActivity activity;
    final UnicmfVersion version;

    UpdateClickListener(SplashActivity activity, UnicmfVersion version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.versionDialog);
        activity.showDownloadDialog();
        String url = "http://file.example" + version.getUrl();
        activity.downloadApk(url);
    }

}
