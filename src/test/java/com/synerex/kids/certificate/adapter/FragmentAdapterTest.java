/*
 * Checks that putting a new FragmentAdapter on the same ViewPager replaces the fragments shown.
 * The first adapter's fragment is attached once the main looper runs. After a second adapter with
 * new fragments is set and the looper runs again, the new fragment must be attached and the old
 * one detached. Page titles come from the string array given to the adapter.
 */
package com.synerex.kids.certificate.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentAdapterTest {

    @Test
    public void aNewAdapterShowsItsOwnTabsInPlaceOfTheOldOnes() {
        // The notice screen builds a new adapter with new fragments when its title tab changes.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager gets a generated id because fragments are added into a container identified by
        // its id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment oldAll = new Fragment();
        pager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), activity,
                new Fragment[]{oldAll, new Fragment()}, new String[]{"all", "school"}));
        // Idling the main looper lets any posted fragment transaction run before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(oldAll.isAdded());

        Fragment newAll = new Fragment();
        FragmentAdapter adapter = new FragmentAdapter(activity.getSupportFragmentManager(), activity,
                new Fragment[]{newAll, new Fragment()}, new String[]{"all", "class"});
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(newAll.isAdded());
        // Both adapters use positions 0 and 1. This line fails if the pager keeps showing the
        // first set's fragment at a position it has already filled.
        assertFalse(oldAll.isAdded());
        // The title comes from the second adapter's array, so position 1 now reads "class" instead
        // of "school".
        assertEquals("class", adapter.getPageTitle(1));
    }
}
