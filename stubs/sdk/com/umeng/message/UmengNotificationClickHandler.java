// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: told when the user opens a push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengNotificationClickHandler {

    /** The default action opens nothing here; the app's own handler starts its screens. */
    public void launchApp(Context context, a_2 message) {
    }
}
