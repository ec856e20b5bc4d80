/*
 * Consumes the Back key for a dialog shown from SplashActivity, so Back cannot dismiss it.
 */
package com.synerex.kids.certificate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitKeyListener implements DialogInterface.OnKeyListener {

    final SplashActivity activity;

    ExitKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks Back as handled; other keys return false and keep their default
        // behaviour.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
