/*
 * Dialog that hides the system status bar on API 11 and later and closes itself once it loses
 * window focus.
 */
package com.synerex.kids.certificate.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class CustDialog extends Dialog{

	public CustDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests fullscreen on the decor view right after creation, hiding the status bar while
		// the dialog shows.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
	
	
	@Override
	public void show() {
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// The decor view stays hidden while super.show attaches the window and is made visible
			// only afterwards, then the attributes are reapplied with one extra flag.
			getWindow().getDecorView().setVisibility(View.GONE);
			super.show();
			getWindow().getDecorView().setVisibility(View.VISIBLE);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Add this flag while keeping every other window flag.
			lp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
			getWindow().setAttributes(lp);
		} else {
			super.show();
		}
	}

	// Close the dialog as soon as it loses window focus
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if( !hasFocus) {
			this.dismiss();
		}
	}
}
