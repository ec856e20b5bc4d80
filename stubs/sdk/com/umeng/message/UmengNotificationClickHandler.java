// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: told when the user opens a push notification.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.a.a_2;

public class UmengNotificationClickHandler {

    /** The default action launches the app: its launcher screen, in a new task. */
    public void launchApp(Context context, a_2 message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
