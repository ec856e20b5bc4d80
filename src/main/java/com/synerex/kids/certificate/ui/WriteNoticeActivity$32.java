/*
 * Receives a broadcast carrying a "list" of image paths, appends them to the shared
 * AppConstants.cachedPaths and redraws the photo strip through initBottomPhotos. It handles only
 * the first broadcast that carries a list, because it unregisters itself at that point.
 */
package com.synerex.kids.certificate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerex.kids.certificate.AppConstants;

class WriteNoticeActivity$32 extends BroadcastReceiver {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$32(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no "list" extra are ignored and keep the receiver registered.
        if (intent != null
                && intent.getStringArrayListExtra("list") != null) {
            activity.filePathList = intent.getStringArrayListExtra("list");
            // Unregisters the activity's imageBroadcastReceiver, so later broadcasts are not
            // received until it is registered again.
            activity.unregisterReceiver(activity.imageBroadcastReceiver);
            activity.pb.show();
            activity.pb.setProgress(100).setMessage("");

            // Adds the selected image paths to the shared photo list
            if (activity.filePathList != null
                    && activity.filePathList.size() > 0) {
                for (int i = 0; i < activity.filePathList
                        .size(); i++) {
                    // Paths are appended, so photos picked earlier stay in the shared list.
                    AppConstants.cachedPaths
                            .add(activity.filePathList
                                    .get(i));
                }
            }
            activity.initBottomPhotos();
            activity.pb.cancel();
        }
    }
}
