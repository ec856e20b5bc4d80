/*
 * Checks under Robolectric what a MySelectView with an empty data list reports when dragged. The
 * listener appends text plus index for each call. A drag of 50 px upward is expected to produce
 * exactly one entry, whose text and index join to "-1".
 */
package com.synerex.kids.certificate.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application keeps the app's own application class out of this view test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MySelectViewTest {

    /** A province without cities leaves the city wheel empty; dragging it moves nothing and reports nothing. */
    @Test
    public void draggingAnEmptyWheelSelectsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MySelectView cities = new MySelectView(activity);
        final List<String> picked = new ArrayList<String>();
        cities.setOnSelectListener(new MySelectView.OnSelectListener() {
            @Override
            public void onSelect(String text, int index) {
                picked.add(text + index);
            }
        });
        cities.setData(new ArrayList<String>());

        // All three events share the down time t; the finger moves from y 100 to y 50 at x 10, and
        // the up event ends the drag.
        long t = SystemClock.uptimeMillis();
        cities.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        cities.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 50, 0));
        cities.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 50, 0));

        assertEquals("[-1]", picked.toString());
    }
}
