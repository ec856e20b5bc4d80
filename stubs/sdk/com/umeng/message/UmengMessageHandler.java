// Stand-in for the Umeng push SDK's UmengMessageHandler: builds the notification for a received message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.a.a_2;

public class UmengMessageHandler {

    /** The default look: a plain notification with the message's title and text. */
    public Notification getNotification(Context context, a_2 message) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.e)
                .setContentText(message.f)
                .setAutoCancel(true)
                .build();
    }
}
