/*
 * Runs on the activity's handler after ApkDownloadThread2 has closed the file: it dismisses the
 * progress dialog, then calls installApk.
 */
package com.synerex.kids.certificate;

class DownloadFinishedTask implements Runnable {
    final ApkDownloadThread2 downloader;

    DownloadFinishedTask(ApkDownloadThread2 downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.activity.progressDialog != null) {
            downloader.activity.progressDialog.cancel();
        }
        downloader.activity.installApk();
    }

}
