/*
 * Two constructors let it be made in code or inflated from a layout with attributes; beyond them
 * it adds only a, which rebuilds the tab strip.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip over the notice categories' ViewPager: one tab per page title of the pager's adapter,
 * the page's tab marked selected. Built on the library's TabPageIndicator.
 */
public class CountTabPageIndicator extends TabPageIndicator {

    public CountTabPageIndicator(Context context) {
        super(context);
    }

    public CountTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rebuilds the tabs from the pager's adapter (notifyDataSetChanged). */
    public void a() {
        // Reads the titles from the pager's adapter again, so call it after the titles change.
        notifyDataSetChanged();
    }
}
