/*
 * Checks the phone number typed into InviteTeaForTea and asks the screen to send the invite only
 * when the number is non-empty and passes RegisteredActivity.isMobileNO. A failed check shows its
 * own toast instead.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.ui.RegisteredActivity;

class InviteTeaSubmitListener implements View.OnClickListener {
    final InviteTeaForTea tea;

    InviteTeaSubmitListener(InviteTeaForTea parent) {
        this.tea = parent;
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order, so an empty field reports the missing-phone message rather
        // than the format error.
        if (ValidationUtils.isEmpty(this.tea.phoneEdit.getText()
                .toString())) {
            this.tea
                    .showToast(this.tea.getString(R.string.input_phone3));
        } else if (!RegisteredActivity.isMobileNO(this.tea.phoneEdit
                .getText().toString())) {
            this.tea
                    .showToast(this.tea.getString(R.string.gd_phone_err));
        } else {
            this.tea.sendInvite();
        }
        if (AppSession.getInstance().getCurrentUser()
                .getRoleId().equals("4")) {
        }
    }
}
