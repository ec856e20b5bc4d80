/*
 * Two start-up paths through SplashActivity. With no stored firstLoginFlag it starts GuideActivity
 * and finishes. With the flag at 1 it stays open and shows the ll_splash_weixinlogin,
 * ll_splash_phonelogin and bt_login_registered views.
 */
package com.synerex.kids.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void aFirstRunOpensTheGuide() {
        SplashActivity splash = open(SplashActivity.class, new Intent());

        // Also confirms the application class from the manifest, MyApp, is created here, unlike
        // the tests that force a plain Application with @Config.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals(GuideActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLauncherShowsItsLoginAndRegisterButtons() {
        // Set before open(...) so the splash screen already sees the guide as done when it starts.
        SpUtil.putInt("firstLoginFlag", 1);
        SplashActivity splash = open(SplashActivity.class, new Intent());

        for (int id : new int[] {R.id.ll_splash_weixinlogin, R.id.ll_splash_phonelogin, R.id.bt_login_registered}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        assertEquals("注册", text(splash, R.id.bt_login_registered));
    }
}
