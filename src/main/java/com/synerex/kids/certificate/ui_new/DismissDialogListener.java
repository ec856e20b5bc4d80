/*
 * Dialog button handler for FirstPage that only dismisses the dialog it was clicked in and leaves
 * the page itself untouched.
 */
package com.synerex.kids.certificate.ui_new;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;

class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final FirstPage firstPage;

    DismissDialogListener(FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismiss();
    }
}
