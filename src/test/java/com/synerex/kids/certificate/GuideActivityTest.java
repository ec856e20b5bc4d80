/*
 * Checks the guide screen's exit path. With the stored firstLoginFlag at -1, the pager jumps to
 * its last page, where the enter button must be visible. Clicking it must start SplashActivity,
 * finish the guide and leave a different firstLoginFlag behind.
 */
package com.synerex.kids.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerex.kids.certificate.util.SecurePrefs;
import com.synerex.kids.certificate.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theLastPageLeadsBackToTheSplashScreenWhichThenSkipsTheGuide() {
        // The flag is written to the same preferences file the app uses (SecurePrefs.PREFS_NAME).
        // commit() writes synchronously, so the value is in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(SecurePrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt("firstLoginFlag", -1).commit();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View enter = guide.findViewById(R.id.btn_guide_enter);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);

        // Passing false turns off smooth scrolling, so the page change, and with it the enter
        // button's visibility, takes effect at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The flag is read back through SpUtil, so the check covers the value as the app's own
        // accessor returns it, not only the raw preferences entry.
        assertNotEquals(-1, SpUtil.getInt("firstLoginFlag"));
    }
}
