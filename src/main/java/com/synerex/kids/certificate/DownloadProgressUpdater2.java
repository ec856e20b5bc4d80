/*
 * Runs on the activity's handler for each chunk ApkDownloadThread2 writes. It turns the shared
 * byte count flag and the total timestamp into a percentage shown on the bar and in a label that
 * moves along it.
 */
package com.synerex.kids.certificate;

import android.widget.RelativeLayout;

class DownloadProgressUpdater2 implements Runnable {
    final ApkDownloadThread2 downloader;

    DownloadProgressUpdater2(ApkDownloadThread2 downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downloader.activity.progressText.getLayoutParams();
        // flag is multiplied before dividing so the integer result is not truncated to 0: 512000
        // of 1024000 bytes gives 50.
        int progress = (int) (downloader.activity.flag * 100 / downloader.activity.timestamp);
        if (progress <= 95) {
            int progressbarWidth = downloader.activity.downloadProgressBar.getWidth();
            // Above 95% the label stops moving. For a 600-pixel bar at 50%, 600/100 = 6 and
            // 6*50-20 = 280 px.
            params.leftMargin = (progressbarWidth/100) * progress - 20;
            downloader.activity.progressText.setLayoutParams(params);
        }
        if(progress >= 100){
            downloader.activity.progressText.setText(100 + "%");
            downloader.activity.downloadProgressBar.setProgress(100);
        }
        else{
            downloader.activity.progressText.setText((int) (downloader.activity.flag * 100 / downloader.activity.timestamp) + "%");
            downloader.activity.downloadProgressBar.setProgress((int) (downloader.activity.flag * 100 / downloader.activity.timestamp));
        }
    }

}
