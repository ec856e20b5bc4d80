/*
 * Adds nothing but constructors, each passing straight to ListViewForScrollView, so it inherits
 * that class's measuring to the full height of all rows.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as ListViewForScrollView, under the name some screens use.
 */
public class NoScrollListView extends ListViewForScrollView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
