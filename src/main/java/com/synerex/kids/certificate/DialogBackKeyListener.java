/*
 * Key listener for the forced-update dialog. Back is consumed, so it cannot close the dialog. Home
 * dismisses app.forcedUpdateDialog. Any other key returns false.
 */
package com.synerex.kids.certificate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

	final MyApp app;

	DialogBackKeyListener(MyApp app) {
		this.app = app;
	}

	@Override
	public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
		boolean return_1 = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return_1 = true;
			break;
		case KeyEvent.KEYCODE_HOME:
			this.app.dismissDialog(this.app.forcedUpdateDialog);
			return_1 = true;
			break;
		}
		return return_1;
	}
}
