/*
 * Overrides only the height measure: whatever the parent offers, the list is measured against a
 * very large AT_MOST bound, so its height becomes the sum of its rows.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a ScrollView: it measures itself tall enough for every row, so the
 * outer ScrollView does the scrolling.
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, as an upper bound, lets the list measure all
        // of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. The shift by 2 keeps the size clear of the two
        // high bits that hold a MeasureSpec's mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
