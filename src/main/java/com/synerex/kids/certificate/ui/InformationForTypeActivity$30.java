/*
 * Cancel handler for the class selection dialog. It closes selectDlg and resets every entry's
 * select flag to 0, so the next opening of the dialog starts with nothing chosen.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.List;

class InformationForTypeActivity$30 implements View.OnClickListener {
    final InformationForTypeActivity this$0;
    final List val$classList;

    InformationForTypeActivity$30(InformationForTypeActivity this$0, List list) {
        this.this$0 = this$0;
        this.val$classList = list;
    }

    @Override
    public void onClick(View v) {
        this.this$0.dissmissDialog(this.this$0.selectDlg);
        // Clearing the flags discards the user's picks, since no request is sent on cancel.
        for (int i = 0; i < this.val$classList.size(); i++) {
            ((UnicmfUser) this.val$classList.get(i)).setSelect(0);
        }
    }
}
