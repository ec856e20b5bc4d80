/*
 * Writes a value under the tag key with SecurePrefs and reads it back through both
 * SharedPrefsStore and SecurePrefs. A plain Application is used, so the app's own application
 * class is not started.
 */
package com.synerex.kids.certificate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.http.request.SharedPrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The token written by SecurePrefs is the one SharedPrefsStore (the HTTP layer) reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsTest {

    @Test
    public void tagWrittenSecurelyIsReadByTheHttpLayer() {
        Context context = RuntimeEnvironment.getApplication();
        new SecurePrefs(context).putSecure("tag", "tok-123");

        // Each read uses a new instance, so the value has to come from storage reached through the
        // context, not from object state.
        assertEquals("tok-123", new SharedPrefsStore(context).get("tag"));
        assertEquals("tok-123", new SecurePrefs(context).getString("tag"));
        // A key that was never written reads as null, not as an empty string.
        assertNull(new SharedPrefsStore(context).get("other"));
    }
}
