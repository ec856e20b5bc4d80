/*
 * Adds only setAdapter, which hands a WheelAdapter to setViewAdapter, so the older picker gets the
 * same measuring, scrolling and change reporting as the base wheel.
 */
package com.synerex.kids.certificate.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker wheel of view.dateView, under the older time picker's name for its adapter setter.
 */
public class WheelView extends com.synerex.kids.certificate.view.dateView.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Like setViewAdapter, this clears the row height and offset but keeps the current index.
     */
    public void setAdapter(WheelAdapter adapter) {
        setViewAdapter(adapter);
    }
}
