/*
 * Checks DeviceBean's static para map and its resolution string. getInstance fills device keys
 * into the shared map each time it runs, but must not wipe a key put in between calls.
 * getResolution must match the display metrics.
 */
package com.synerex.kids.certificate.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceBeanTest {

    @Test
    public void paraDescribesTheDeviceAndKeepsWhatTheLoginPut() {
        Application app = RuntimeEnvironment.getApplication();
        // para is static and outlives a single test, so it is emptied first; the checks then
        // depend only on this test's calls.
        DeviceBean.para.clear();
        // the login screen puts the phone, the login-time update later takes the same map
        DeviceBean.getInstance(app);
        DeviceBean.para.put("phone", "13800000000");
        // The second getInstance is the one that must keep "phone" while it refreshes the device
        // keys.
        DeviceBean.getInstance(app);

        assertEquals("13800000000", DeviceBean.para.get("phone"));
        assertTrue(DeviceBean.para.containsKey("model"));
        assertTrue(DeviceBean.para.containsKey("systemVersion"));
        assertTrue(DeviceBean.para.containsKey("netType"));
    }

    @Test
    public void resolutionIsWidthByHeightInPixels() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Built from the same DisplayMetrics: a display 480 wide and 800 high must read "480x800".
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, DeviceBean.getResolution(app));
    }
}
