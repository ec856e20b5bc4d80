// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a FragmentActivity whose window holds a
// SlidingMenu, with the activity's content view above it and the behind view as its left menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutId) {
        setContentView(getLayoutInflater().inflate(layoutId, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
    }

    /**
     * Optional here; SlidingMenu's activity throws IllegalStateException in onPostCreate when no
     * behind view was set in onCreate.
     */
    public void setBehindContentView(int layoutId) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutId, slidingMenu, false));
    }
}
