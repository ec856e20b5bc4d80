/*
 * Keeps the caller's array as given, without copying; a null array counts as zero items.
 */
package com.synerex.kids.certificate.view.dateView;

import android.content.Context;

/**
 * Wheel items taken from an array, each shown as its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    /**
     * The context is not needed: item views are made with the wheel's own.
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes and null elements give null text rather than an exception, and the
        // TextView then shows nothing.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
