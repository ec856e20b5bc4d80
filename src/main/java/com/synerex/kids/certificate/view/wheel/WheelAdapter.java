/*
 * Passes a null context to ArrayWheelAdapter, which does not keep it, and uses the string array as
 * the items unchanged.
 */
package com.synerex.kids.certificate.view.wheel;

import com.synerex.kids.certificate.view.dateView.ArrayWheelAdapter;

/**
 * Text items for the older time picker's wheels.
 */
public class WheelAdapter extends ArrayWheelAdapter<String> {

    public WheelAdapter(String[] items) {
        super(null, items);
    }
}
