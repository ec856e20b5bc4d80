/*
 * Checks SharedPrefsStore over the preferences HttpManager reads its tag from. A value that is not
 * cipher text comes back as stored, an empty value stays empty and a missing key gives null.
 * remove reports success and deletes the key.
 */
package com.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsStoreTest {

    @Test
    public void readsTheStoredTagFallsBackToTheRawValueAndRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("aibeibei", Context.MODE_PRIVATE);
        prefs.edit().putString("tag", "not-a-cipher-text").putString("empty", "").commit();
        SharedPrefsStore store = new SharedPrefsStore(context);

        assertEquals("not-a-cipher-text", store.get("tag"));
        assertEquals("", store.get("empty"));
        assertNull(store.get("missing"));

        // remove is expected to return true for a key that existed, after which get gives null.
        assertTrue(store.remove("tag"));
        assertNull(store.get("tag"));
    }
}
