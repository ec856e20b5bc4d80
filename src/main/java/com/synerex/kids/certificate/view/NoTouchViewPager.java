/*
 * A ViewPager whose two touch callbacks both return false, so its pages change only through code.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that only the code moves (setCurrentItem): it never takes a touch for a swipe,
 * so taps still reach its pages.
 */
public class NoTouchViewPager extends ViewPager {

    public NoTouchViewPager(Context context) {
        super(context);
    }

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch with the page views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming a touch means no drag ever starts here.
        return false;
    }
}
