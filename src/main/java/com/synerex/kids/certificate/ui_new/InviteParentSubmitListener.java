/*
 * Checks the teacher's parent-invite form when it is submitted, and sends the invite only if every
 * check passes.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.ui.RegisteredActivity;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            InviteParentForTeacher

class InviteParentSubmitListener implements android.view.View.OnClickListener {
    final InviteParentForTeacher activity;

    InviteParentSubmitListener(InviteParentForTeacher inviteparentforteacher) {
        activity = inviteparentforteacher;
    }

    @Override
    public void onClick(View view) {
        // The checks run in order: phone present, phone format passes
        // RegisteredActivity.isMobileNO, then class name present. The first failure shows its own
        // toast and stops, so each tap shows at most one message. Only a fully valid form calls
        // sendInvite.
        if (ValidationUtils.isEmpty(activity.phoneEdit.getText().toString())) {
            activity.showToast(activity.getString(R.string.input_phone3));
        } else if (!RegisteredActivity.isMobileNO(activity.phoneEdit.getText().toString())) {
            activity.showToast(activity.getString(R.string.gd_phone_err));
        } else if (ValidationUtils.isEmpty(activity.nameEdit.getText().toString())) {
            activity.showToast(activity.getString(R.string.mystr_input_class_name));
        } else {
            activity.sendInvite();
        }

        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4"))
            return;
        else
            return;
    }
}
