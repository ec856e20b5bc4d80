/*
 * Copies the checked state of a compound button into isSendSms: true when checked, false when
 * unchecked.
 */
package com.synerex.kids.certificate.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class WriteNoticeActivity$8 implements OnCheckedChangeListener {
	final WriteNoticeActivity activity;

	WriteNoticeActivity$8(WriteNoticeActivity writenoticeactivity) {
		activity = writenoticeactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			activity.isSendSms = true;
		} else {
			activity.isSendSms = false;
		}
	}
}
