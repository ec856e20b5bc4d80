/*
 * Check-change listener for AddBaby that unticks motherCheck whenever the watched button becomes
 * checked, so the two are not both ticked; unchecking does nothing.
 */
package com.synerex.kids.certificate.ui_new;

import android.widget.CompoundButton;

class CheckedExclusiveListener2 implements CompoundButton.OnCheckedChangeListener {
    final AddBaby addBaby;

    CheckedExclusiveListener2(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.addBaby.motherCheck.setChecked(false);
        }
    }
}
