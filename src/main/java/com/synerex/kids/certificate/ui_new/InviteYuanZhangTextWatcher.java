/*
 * Keeps the phone field's clear icon on InviteYuanZhang in step with the field's content: the icon
 * is hidden while the text is empty and shown otherwise.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InviteYuanZhangTextWatcher implements TextWatcher {
    final InviteYuanZhang zhang;

    InviteYuanZhangTextWatcher(InviteYuanZhang parent) {
        this.zhang = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This is checked on every edit, so removing the last digit hides the icon immediately.
        if (TextUtils.isEmpty(s)) {
            this.zhang.phoneClearIcon.setVisibility(View.GONE);
        } else {
            this.zhang.phoneClearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
