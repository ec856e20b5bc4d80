/*
 * Thread that only posts empty message 1 to the activity's mhandler, which does the actual work.
 */
package com.synerex.kids.certificate.ui;

class WriteNoticeActivity$5 extends Thread {
	final WriteNoticeActivity activity;

	WriteNoticeActivity$5(WriteNoticeActivity writenoticeactivity) {
		activity = writenoticeactivity;
	}

	@Override
	public void run() {
		activity.mhandler.sendEmptyMessage(1);
	}
}
