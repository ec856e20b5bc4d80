/*
 * Dialog key listener: Back is swallowed so it never closes the dialog, Home dismisses the
 * activity's versionDialog, and any other key returns false for default handling.
 */
package com.synerex.kids.certificate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HomeKeyListener implements DialogInterface.OnKeyListener {

    final SplashActivity activity;

    HomeKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            activity.dismissDialog(activity.versionDialog);
            return true;
        }
        return false;
    }
}
