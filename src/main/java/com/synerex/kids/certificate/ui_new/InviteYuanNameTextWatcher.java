/*
 * Keeps the name field's clear icon on InviteYuanZhang in step with the field's content: the icon
 * is hidden while the text is empty and shown otherwise.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InviteYuanNameTextWatcher implements TextWatcher {
    final InviteYuanZhang zhang;

    InviteYuanNameTextWatcher(InviteYuanZhang parent) {
        this.zhang = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This runs on every edit, so clearing the name by hand also hides the icon at once.
        if (TextUtils.isEmpty(s)) {
            this.zhang.nameClearIcon.setVisibility(View.GONE);
        } else {
            this.zhang.nameClearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
