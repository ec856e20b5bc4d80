/*
 * Closes FirstPage's popup if it is open, then opens RegistrationActivity through the page's jump
 * helper.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.ui.RegistrationActivity;

class RegistrationClickListener implements View.OnClickListener {
    final FirstPage firstPage;

    RegistrationClickListener(FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed only when it is actually showing.
        if (firstPage.popupWindow.isShowing()) {
            firstPage.popupWindow.dismiss();
        }
        firstPage.jump(RegistrationActivity.class, true);
    }
}
