/*
 * Posted once per downloaded chunk. It turns app.downloadProgress over app.lastActionTime into a
 * percentage and moves the progress text and bar to match.
 */
package com.synerex.kids.certificate;

import android.widget.RelativeLayout;

class DownloadProgressUpdater implements Runnable {

	final ApkDownloadThread task;

	DownloadProgressUpdater(ApkDownloadThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams) task.app.progressText
				.getLayoutParams();
		// Integer percentage; for example, 512000 of 2048000 bytes gives 25.
		int currentPos = (int) (task.app.downloadProgress * 100 / task.app.lastActionTime);
		if (currentPos <= 95) {
			// The label follows the bar only up to 95%. Because width/100 is integer division, a
			// width of 400 at 25% gives a margin of 4*25-20 = 80.
			tp.leftMargin = (task.app.progressBar.getWidth() / 100 * currentPos) - 20;
			task.app.progressText.setLayoutParams(tp);
		}
		if (currentPos >= 100) {
			task.app.progressText.setText("100%");
			task.app.progressBar.setProgress(100);
		} else {
			task.app.progressText.setText((int) (task.app.downloadProgress * 100/ task.app.lastActionTime) + "%");
			task.app.progressBar.setProgress((int) (task.app.downloadProgress * 100/ task.app.lastActionTime));
		}
	}
}
