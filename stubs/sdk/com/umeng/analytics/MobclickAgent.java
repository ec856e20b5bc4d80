// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): page and session
// tracking calls, under both their readable and their short (a/b) names. Records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Short name of onPageStart. */
    public static void a(String page) {
    }

    /** Short name of onPageEnd. */
    public static void b(String page) {
    }

    /** Short name of onPause. */
    public static void a(Context context) {
    }

    /** Short name of onResume. */
    public static void b(Context context) {
    }
}
