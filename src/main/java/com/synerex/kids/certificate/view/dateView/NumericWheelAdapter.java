/*
 * Items are computed from the range and the unit label rather than stored.
 */
package com.synerex.kids.certificate.view.dateView;

import android.content.Context;

/**
 * Wheel items minValue..maxValue, each followed by the unit label set with setTextType
 * (for example "2016年").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    /**
     * Null is stored as an empty string, so getItemText never appends the word null.
     */
    private String textType = "";

    /**
     * The context is not needed: item views are made with the wheel's own.
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setTextType(String textType) {
        this.textType = textType == null ? "" : textType;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: minValue 1 and maxValue 12 give 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 0 of a range starting at 2016 with unit 年 gives 2016年; int plus String
        // concatenates.
        return (minValue + index) + textType;
    }
}
