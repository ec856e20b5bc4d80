/*
 * Wheel listener for AddBaby's date wheels. Any change recomputes the birthday from all three
 * wheels together, so the old and new values passed in are ignored.
 */
package com.synerex.kids.certificate.ui_new;

import com.synerex.kids.certificate.view.dateView.OnWheelChangedListener;
import com.synerex.kids.certificate.view.dateView.WheelView;

class WheelDateChangeListener implements OnWheelChangedListener {
    final AddBaby addBaby;

    WheelDateChangeListener(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.addBaby.updateBirthday(this.addBaby.yearWheel, this.addBaby.monthWheel, this.addBaby.dayWheel);
    }
}
