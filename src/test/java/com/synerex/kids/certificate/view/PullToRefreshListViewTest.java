/*
 * Puts a two-item PullToRefreshListView into a bare activity and drives it with synthetic touch
 * gestures. The tests check that the header occupies row zero, and that a long enough pull fires
 * the refresh listener only once until onRefreshComplete is called.
 */
package com.synerex.kids.certificate.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView list;
    /**
     * Counts onRefresh calls. JUnit builds a new instance for each test, so the count starts at
     * zero every time.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("first", "second")));
        activity.setContentView(list);
        // Idling lets the list be laid out before any touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
    }

    @Test
    public void theHeaderIsRowZeroSoTheFirstItemIsAtPositionOne() {
        // The screens read their items at position - 1.
        assertEquals(3, list.getCount());
        assertEquals("first", list.getItemAtPosition(1));
    }

    @Test
    public void aPullPastTheHeaderRefreshesOnceUntilTheCallerCompletesIt() {
        // A 20-pixel pull is too short to trigger a refresh.
        pull(20);
        assertEquals("a short pull springs back", 0, refreshes);

        pull(400);
        assertEquals(1, refreshes);
        pull(400);
        assertEquals("no second refresh while one runs", 1, refreshes);

        list.onRefreshComplete();
        pull(400);
        assertEquals(2, refreshes);
    }

    private void pull(int distance) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 10);
        // Moves go in 10-pixel steps from y=10 to 10+distance, e.g. 41 moves for a distance of
        // 400, so the view sees a gradual drag rather than a jump.
        for (int y = 10; y <= 10 + distance; y += 10) {
            touch(down, MotionEvent.ACTION_MOVE, y);
        }
        touch(down, MotionEvent.ACTION_UP, 10 + distance);
    }

    private void touch(long downTime, int action, int y) {
        // x stays at 50, so only vertical motion is reported. Every event shares the DOWN time, so
        // together they form one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
