/*
 * Builds the notification for an incoming Umeng message. When r is 1, it fills a custom
 * RemoteViews layout with e, f, the pushTime from s and the app icon. Any other value uses the
 * SDK's default notification. For logged-in users it also checks the top activity name and sends a
 * start, stop or error message through MyApp, depending on the screen showing.
 */
package com.synerex.kids.certificate;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;

class PushNotificationHandler extends UmengMessageHandler {
	final MyApp app;

  PushNotificationHandler(MyApp app)
  {
    this.app = app;
  }

  @Override
  public Notification getNotification(Context context, com.umeng.message.a.a_2 message)
  {
    Notification result = null;
    String pushTime = "";
    // pushTime stays empty when s is null or lacks that key, which leaves the time view blank.
    if ((message.s != null) && (message.s.containsKey("pushTime")))
    {
      pushTime = (String)message.s.get("pushTime");
    }
    switch (message.r)
    {
    case 1:
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      builder.setAutoCancel(true);
      builder.setSmallIcon(R.drawable.icon);
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
      remoteViews.setTextViewText(R.id.notification_title, message.e);
      remoteViews.setTextViewText(R.id.notification_text, message.f);
      remoteViews.setTextViewText(R.id.notification_time, pushTime);
      remoteViews.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(this.app.getApplicationContext().getResources(), R.drawable.icon));
      builder.setContent(remoteViews);
      Notification notification = builder.build();
      // The custom view is also assigned directly to the built notification's contentView.
      notification.contentView = remoteViews;
      result = notification;
      if (AppSession.getInstance().isLoggedIn()) {
    	  Context c = this.app.getApplicationContext();
    	  String tn = this.app.getTopActivityName(c);
    	  // A null name skips every check. The checks are substring tests, the first match wins,
    	  // and a name that matches none of them sends nothing.
    	  if (tn != null) {
    	  	  if (tn.contains("FirstPage")) {
    			  this.app.sendStartMessage();
    		  } else if (tn.contains("MessageChatActivity")) {
    			  this.app.sendStopMessage();
    		  } else if (tn.contains("MessageActivity")) {
    			  this.app.sendErrorMessage();
    		  }
    	  }
      }
      break;
    default:                     //default 为默认类型，选择super.getNotifaction(paramContext, paramUMessage) 时，SDK会直接按PushSDK 的默认方式进行展示，不很使用用户的自定义展示方案
        result = super.getNotification(context, message);
    }

    return result; 
  }
}
