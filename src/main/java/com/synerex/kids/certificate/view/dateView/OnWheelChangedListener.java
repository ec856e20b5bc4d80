/*
 * Receives the old and new index each time a WheelView's current item changes, whether from
 * setCurrentItem or from scrolling.
 */
package com.synerex.kids.certificate.view.dateView;

/**
 * Told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
