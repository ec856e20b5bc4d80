/*
 * Key listener that keeps the selection dialog open on Back and closes selectDlg on Home; other
 * keys go to default handling.
 */
package com.synerex.kids.certificate.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InformationForTypeActivity$9 implements DialogInterface.OnKeyListener {
    final InformationForTypeActivity this$0;

    InformationForTypeActivity$9(InformationForTypeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 and 3 are KeyEvent.KEYCODE_BACK and KEYCODE_HOME; returning true marks the key as
        // consumed.
        if (keyCode == 4) {
            return true;
        }
        if (keyCode == 3) {
            this.this$0.dissmissDialog(this.this$0.selectDlg);
            return true;
        }
        return false;
    }
}
