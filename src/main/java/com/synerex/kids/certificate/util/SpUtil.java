package com.synerex.kids.certificate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerex.kids.certificate.MyApp;

/**
 * Plain key/value settings of the app. They live in the same preferences file as the encrypted
 * values of {@link SecurePrefs} and com.http.request.SharedPrefsStore, so that removing a key here
 * (the "tag" at log-out) removes it for those readers too.
 */
public class SpUtil {

    private static SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences(SecurePrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key is missing. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString2(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /** The stored number, or -1 when none was ever stored (SplashActivity reads that as the first run). */
    public static int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void remove2(String key) {
        prefs().edit().remove(key).commit();
    }
}
