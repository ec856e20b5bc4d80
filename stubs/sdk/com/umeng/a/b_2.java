// Stand-in for the Umeng analytics SDK's agent under its short name com.umeng.a.b_2 (the same calls as
// com.umeng.analytics.MobclickAgent). Records and sends nothing.
package com.umeng.a;

import android.content.Context;

public class b_2 {

    /** onPageStart. */
    public static void a(String page) {
    }

    /** onPageEnd. */
    public static void b(String page) {
    }

    /** onPause. */
    public static void a(Context context) {
    }

    /** onResume. */
    public static void b(Context context) {
    }

    /** A start-up switch, called with false. */
    public static void a(boolean enabled) {
    }

    /** onKillProcess: called just before the process exits. */
    public static void c(Context context) {
    }
}
