/*
 * Shows the phone field's clear icon on the teacher invite screen only while the field holds text.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            InviteTeaForTea

class InviteTeacherWatcher
    implements TextWatcher {
    final InviteTeaForTea activity;

    InviteTeacherWatcher(InviteTeaForTea inviteteafortea) {
        activity = inviteteafortea;
    }

    /**
     * Nothing is needed after or before a change; the visibility is decided in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Empty text hides the icon with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(charsequence)) {
            activity.phoneClearIcon.setVisibility(View.GONE);
        } else {
            activity.phoneClearIcon.setVisibility(View.VISIBLE);
        }
    }
}
