/*
 * Check-change listener for AddBaby that unticks fatherCheck whenever the watched button becomes
 * checked, so the two are not both ticked; unchecking does nothing.
 */
package com.synerex.kids.certificate.ui_new;

import android.widget.CompoundButton;

class CheckedExclusiveListener implements CompoundButton.OnCheckedChangeListener {
    final AddBaby addBaby;

    CheckedExclusiveListener(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.addBaby.fatherCheck.setChecked(false);
        }
    }
}
