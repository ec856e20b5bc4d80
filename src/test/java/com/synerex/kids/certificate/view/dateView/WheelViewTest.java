/*
 * Shows a WheelView in a bare activity with a text adapter, then drags it with synthetic touch
 * events that never lift. The tests check which item becomes current and which change steps are
 * reported. They also check that the wheel stops at its first item unless it is cyclic.
 */
package com.synerex.kids.certificate.view.dateView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private Activity activity;
    private WheelView wheel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
    }

    @Test
    public void draggingUpTwoItemsPicksTheValueTwoFurtherAndReportsEachStep() {
        // Items run from 1 to 12, so index 0 shows 1 and index 2 shows 3, with the 月 suffix set on
        // the next line.
        NumericWheelAdapter months = new NumericWheelAdapter(activity, 1, 12);
        months.setTextType("月");
        show(months);
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + "->" + newValue);
            }
        });

        // A negative distance drags up, and two item heights move the wheel from index 0 to 2.
        drag(-2 * itemHeight());

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("3月", months.getItemText(wheel.getCurrentItem()));
        // The listener fires once per item passed, so a two-item drag reports 0->1 and then 1->2,
        // not a single 0->2 jump.
        assertEquals("[0->1, 1->2]", changes.toString());
    }

    @Test
    public void aWheelStopsAtItsFirstItemUnlessItIsCyclic() {
        show(new ArrayWheelAdapter<String>(activity, new String[]{"a", "b", "c"}));

        // Dragging down from index 0 would go before the first item, so a non-cyclic wheel stays
        // at 0.
        drag(itemHeight());
        assertEquals(0, wheel.getCurrentItem());

        wheel.setCyclic(true);
        drag(itemHeight());
        // Once cyclic, a drag of one item down from index 0 wraps to the last of three items,
        // index 2.
        assertEquals(2, wheel.getCurrentItem());
    }

    private void show(AbstractWheelTextAdapter adapter) {
        wheel.setViewAdapter(adapter);
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling runs layout, so getHeight is non-zero when drags are sized from it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int itemHeight() {
        // Five items are visible.
        return wheel.getHeight() / 5;
    }

    /** Drags by distance pixels (down when positive), without letting go. */
    private void drag(int distance) {
        long down = SystemClock.uptimeMillis();
        // Starting in the middle of the wheel leaves room for a two-item drag in either direction.
        int start = wheel.getHeight() / 2;
        touch(down, MotionEvent.ACTION_DOWN, start);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // distance * i / steps is integer arithmetic, e.g. a distance of -100 gives moves of
            // -10, -20 … -100 from the start, ending exactly at start + distance.
            touch(down, MotionEvent.ACTION_MOVE, start + distance * i / steps);
        }
    }

    private void touch(long downTime, int action, int y) {
        // All events share the DOWN time, so together they form one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }
}
