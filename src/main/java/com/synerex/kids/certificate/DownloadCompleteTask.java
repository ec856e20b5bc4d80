/*
 * Posted once the download is written: closes the progress dialog, if one exists, and then calls
 * app.installApk().
 */
package com.synerex.kids.certificate;

class DownloadCompleteTask implements Runnable {

	final ApkDownloadThread task;

	DownloadCompleteTask(ApkDownloadThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.app.progressDialog != null) {
			task.app.progressDialog.cancel();
		}
		task.app.installApk();
	}
}
