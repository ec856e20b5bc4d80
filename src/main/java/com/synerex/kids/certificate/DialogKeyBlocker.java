/*
 * Consumes Back by returning true, so a dialog using this listener cannot be cancelled with that
 * key. Every other key returns false and is handled normally.
 */
package com.synerex.kids.certificate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyBlocker implements DialogInterface.OnKeyListener {

	final MyApp app;

	DialogKeyBlocker(MyApp app) {
		this.app = app;
	}

	@Override
	public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
		boolean return_1 = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return_1= true;
			break;
		}
		return return_1;
	}
}
