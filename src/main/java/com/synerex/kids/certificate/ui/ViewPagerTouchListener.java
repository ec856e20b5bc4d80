/*
 * Records each touch's coordinates, truncated to int, in the activity's x and y for the pager
 * click check. It returns false so the click still happens.
 */
package com.synerex.kids.certificate.ui;

import android.view.MotionEvent;
import android.view.View;

class ViewPagerTouchListener implements View.OnTouchListener {
    final MainActivity.ViewPagerAdapter adapter;

    ViewPagerTouchListener(MainActivity.ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.activity.x = (int) event.getX();

        adapter.activity.y = (int) event.getY();
        return false;
    }
}
