/*
 * Click handler that closes AddBaby's popup if it is showing and does nothing when it is already
 * hidden.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final AddBaby addBaby;

    DismissPopupClickListener(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onClick(View v) {
        if (this.addBaby.popup.isShowing()) {
            this.addBaby.popup.dismiss();
        }
    }
}
