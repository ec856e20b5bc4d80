/*
 * Checks InviteYuanZhang's fields before calling sendInvite. A toast is shown for the first failed
 * check, in this order: empty phone, phone rejected by RegisteredActivity.isMobileNO, then empty
 * name.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.ui.RegisteredActivity;

class InviteYuanSubmitListener implements View.OnClickListener {
    final InviteYuanZhang zhang;

    InviteYuanSubmitListener(InviteYuanZhang parent) {
        this.zhang = parent;
    }

    @Override
    public void onClick(View v) {
        // The else-if chain stops at the first failure, so each tap shows at most one message and
        // the invite goes out only when all three checks pass.
        if (ValidationUtils.isEmpty(this.zhang.phoneEdit.getText()
                .toString())) {
            this.zhang
                    .showToast(this.zhang.getString(R.string.input_phone3));
        } else if (!RegisteredActivity.isMobileNO(this.zhang.phoneEdit
                .getText().toString())) {
            this.zhang
                    .showToast(this.zhang.getString(R.string.gd_phone_err));
        } else if (ValidationUtils.isEmpty(this.zhang.nameEdit.getText()
                .toString())) {
            this.zhang.showToast(this.zhang
                    .getString(R.string.mystr_input_yuan_name));
        } else {
            this.zhang.sendInvite();
        }
        if (AppSession.getInstance().getCurrentUser()
                .getRoleId().equals("4")) {
        }
    }
}
