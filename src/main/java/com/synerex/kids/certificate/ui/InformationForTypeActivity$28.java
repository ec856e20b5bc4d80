/*
 * Key listener for the selection dialog that swallows the Back key and closes selectDlg on Home.
 */
package com.synerex.kids.certificate.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InformationForTypeActivity$28 implements DialogInterface.OnKeyListener {
    final InformationForTypeActivity this$0;

    InformationForTypeActivity$28(InformationForTypeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes it so Back cannot dismiss the
        // dialog, and keys other than Home (3) pass through.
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
