/*
 * Dialog click handler that only dismisses the dialog it belongs to and changes nothing else in
 * the activity.
 */
package com.synerex.kids.certificate.ui;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;

class WriteNoticeActivity$29 implements OnSweetClickListener {
	final WriteNoticeActivity activity;

	WriteNoticeActivity$29(WriteNoticeActivity writenoticeactivity) {
		activity = writenoticeactivity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetalertdialog) {
		sweetalertdialog.dismiss();
	}
}
