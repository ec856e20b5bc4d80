/*
 * Click handler for AddBaby that ticks fatherCheck; clicking again never unticks it.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

class ButtonCheckClickListener implements View.OnClickListener {
    final AddBaby addBaby;

    ButtonCheckClickListener(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onClick(View arg0) {
        this.addBaby.fatherCheck.setChecked(true);
    }
}
