/*
 * Key listener for the selection dialog: back (code 4, KeyEvent.KEYCODE_BACK) is consumed so the
 * dialog stays open, home (code 3) closes selectDlg, and any other key is reported as not handled.
 */
package com.synerex.kids.certificate.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InformationForTypeActivity$18 implements DialogInterface.OnKeyListener {
	final InformationForTypeActivity this$0;

	InformationForTypeActivity$18(InformationForTypeActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		boolean isKeyHandled = true;
		if (keyCode != 4) {
			if (keyCode == 3) {
				this$0.dissmissDialog(this$0.selectDlg);
			} else {
				isKeyHandled = false;
			}
			return isKeyHandled;
		} else {
			return isKeyHandled;
		}
	}
}
