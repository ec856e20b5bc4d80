/*
 * Builds the about screen through the full Robolectric lifecycle and checks that its tv_version
 * view shows the expected version label.
 */
package com.synerex.kids.certificate.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.synerex.kids.certificate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    @Test
    public void showsTheInstalledVersion() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();

        // The literal is compared whole, label prefix included, so any change to the wording or to
        // the version fails this test.
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
