/*
 * Click handler for AddBaby's add button: while the name field is empty it shows a prompt toast,
 * and otherwise it calls AddBaby.submitBaby.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ValidationUtils;

class AddBabyClickListener2 implements View.OnClickListener {
    final AddBaby addBaby;

    AddBabyClickListener2(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onClick(View v) {
        AppLogger.error("btnAddbtnAddbtnAddbtnAddbtnAddbtnAdd");
        // Only emptiness of the name is checked here.
        if (ValidationUtils.isEmpty(this.addBaby.nameInput.getText().toString())) {
            this.addBaby.showToast(this.addBaby.getString(R.string.mystr_input_baby_name_first));
        } else {
            this.addBaby.submitBaby();
        }
    }
}
