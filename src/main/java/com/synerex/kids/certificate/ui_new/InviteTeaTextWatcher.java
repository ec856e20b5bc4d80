/*
 * Keeps the clear icon next to InviteTeaForTea's input in step with its content: the icon is
 * hidden while the text is empty and shown otherwise.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InviteTeaTextWatcher implements TextWatcher {
    final InviteTeaForTea tea;

    InviteTeaTextWatcher(InviteTeaForTea parent) {
        this.tea = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This runs on every edit, so deleting the last character hides the icon at once.
        if (TextUtils.isEmpty(s)) {
            this.tea.nameClearIcon.setVisibility(View.GONE);
        } else {
            this.tea.nameClearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
