/*
 * Checks CreatYuan's three inputs in order: name, address and second address. It shows the first
 * empty field's hint as a toast. Only when all three are filled does it call submitInvite.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.util.ValidationUtils;

class FormSubmitClickListener implements View.OnClickListener {
    final CreatYuan creatYuan;

    FormSubmitClickListener(CreatYuan creatYuan) {
        this.creatYuan = creatYuan;
    }

    @Override
    public void onClick(View view) {
        if (ValidationUtils.isEmpty(creatYuan.et_name.getText().toString())) {
            // The field's hint text doubles as the error message, so changing a hint changes what
            // the user is told here.
            creatYuan.showToast(creatYuan.et_name.getHint().toString());
        } else if (ValidationUtils.isEmpty(creatYuan.et_address.getText().toString())) {
            creatYuan.showToast(creatYuan.et_address.getHint().toString());
        } else if (ValidationUtils.isEmpty(creatYuan.et_address2.getText().toString())) {
            creatYuan.showToast(creatYuan.et_address2.getHint().toString());
        } else {
            creatYuan.submitInvite();
        }
    }
}
