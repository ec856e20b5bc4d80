/*
 * Click handler that closes the parent AddBaby screen's popup, and does nothing when the popup is
 * null or already hidden.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

class AddBabyDismissListener implements View.OnClickListener {
    final AddBaby baby;

    AddBabyDismissListener(AddBaby parent) {
        this.baby = parent;
    }

    @Override
    public void onClick(View arg0) {
        if (this.baby.popup != null && this.baby.popup.isShowing()) {
            this.baby.popup.dismiss();
        }
    }
}
