/*
 * Shows the name field's clear icon only while the field holds text, checked on every change.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            InviteBaby

class InviteBabyNameWatcher implements TextWatcher {
    final InviteBaby activity;

    InviteBabyNameWatcher(InviteBaby invitebaby) {
        activity = invitebaby;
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
            activity.iv_nameDel.setVisibility(View.GONE);
        } else {
            activity.iv_nameDel.setVisibility(View.VISIBLE);
        }
    }
}
