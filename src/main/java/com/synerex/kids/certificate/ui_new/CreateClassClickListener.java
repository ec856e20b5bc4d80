/*
 * Click handler for CreatClass's submit button: an empty class name gets a prompt toast, and any
 * other input goes to CreatClass.submitClass.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;

class CreateClassClickListener implements View.OnClickListener {
    final CreatClass createClass;

    CreateClassClickListener(CreatClass createClass) {
        this.createClass = createClass;
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked; the length and content of the name are not validated here.
        if (ValidationUtils.isEmpty(this.createClass.nameInput.getText().toString())) {
            this.createClass.showToast(this.createClass.getString(R.string.mystr_input_class_name));
        } else {
            this.createClass.submitClass();
        }
    }
}
