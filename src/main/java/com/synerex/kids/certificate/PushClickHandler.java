/*
 * Handles a tap on an Umeng push notification. It reads notificationType and pushContent from the
 * map in s into app.pendingTasks and app.pendingUrl, resetting both first so values from an
 * earlier tap do not carry over. When logged in, types above 1000 are handled here and lower types
 * go to app.onPushMessage. When logged out, it runs the SDK default and starts SplashActivity with
 * the push values as extras.
 */
package com.synerex.kids.certificate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerex.kids.certificate.ui.InformationForTypeActivity;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.Map;

class PushClickHandler extends UmengNotificationClickHandler {

	final MyApp app;

	PushClickHandler(MyApp app) {
		this.app = app;
	}

	@Override
	public void launchApp(Context context, com.umeng.message.a.a_2 message) {
		Map map = message.s;
		this.app.pendingTasks = 0;
		this.app.pendingUrl = "";
		if (map != null && map.containsKey("notificationType")) {
			// notificationType must be a numeric string, otherwise parseInt throws
			// NumberFormatException.
			this.app.pendingTasks = Integer.parseInt((String) map
					.get("notificationType"));

			if (map.containsKey("pushContent")) {
				this.app.pendingUrl = (String) map.get("pushContent");
			}

			if (AppSession.getInstance().isLoggedIn()) {
				if (this.app.pendingTasks > 1000) {
					String pid = (String) map.get("graId");

					// Type 10007 shows a system notice on the splash screen. Other types above
					// 1000 open InformationForTypeActivity.
					if (this.app.pendingTasks == 10007) {
						String pendingUrl = "";
						if (map.containsKey("sysMsgUrl")) {
							pendingUrl = (String) map.get("sysMsgUrl");
						}

						String sysMsgId = "";
						if (map.containsKey("sysMsgId")) {
							sysMsgId = (String) map.get("sysMsgId");
						}

						// Both the URL and the id are needed; without them, or without a splash
						// screen reference, the tap does nothing.
						if (!TextUtils.isEmpty(pendingUrl) && !TextUtils.isEmpty(sysMsgId)) {
							if (AppSession.splashActivity != null) {
								AppSession.splashActivity.showSystemNotice(sysMsgId, pendingUrl);
							}
						}
					} else {
						// Only a push whose graId matches the current user's pid opens the list.
						// The first comma-separated item of pushContent becomes msgType; for
						// example, "3,xyz" passes "3" to ValidationUtils.toInt.
						if (AppSession.getInstance().getCurrentUser().getPid()
							.equals(pid)) {
							Intent intent = new Intent(this.app.getApplicationContext(),InformationForTypeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String[] pushContents = this.app.pendingUrl.split(",");
							if (pushContents != null && pushContents.length >= 1) {
								intent.putExtra("msgType", ValidationUtils.toInt(pushContents[0]));
								intent.putExtra("graId", pid);
								this.app.startActivity(intent);
							}
						}
					}
				} else {
					this.app.onPushMessage(this.app.pendingTasks,
							this.app.pendingUrl, message, map);
				}
			} else {
				// The SDK's default launch runs first, then SplashActivity is started with the
				// push values as extras.
				super.launchApp(context, message);

				Intent intent = new Intent(this.app.getApplicationContext(),
						SplashActivity.class);

				String chiId = (String) map.get("chiId");
				String parId = (String) map.get("parId");
				String notificationType = (String) map
						.get("notificationType");
				String graId = (String) map.get("graId");

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("notificationType", notificationType);
				// Types 7 and 8 also pass c as currentAlias.
				if ((this.app.pendingTasks == 8)
						|| (this.app.pendingTasks == 7)) {
					intent.putExtra("currentAlias", message.c);
				}

				if (!TextUtils.isEmpty((CharSequence) map.get("pushContent"))) {
					intent.putExtra("pushContent",
							(String) map.get("pushContent"));
				}
				intent.putExtra("graId", graId);
				intent.putExtra("parId", parId);
				intent.putExtra("chiId", chiId);
				// Both branches start the same intent. Type 10007 adds the system message extras
				// when the URL is non-empty.
				if (this.app.pendingTasks == 10007) {
					String sysMsgUrl = "";
					if (map.containsKey("sysMsgUrl")) {
						sysMsgUrl = (String) map.get("sysMsgUrl");
					}

					String sysMsgId = "";
					if (map.containsKey("sysMsgId")) {
						sysMsgId = (String) map.get("sysMsgId");
					}

					if (!TextUtils.isEmpty(sysMsgUrl)
							&& !TextUtils.isEmpty(sysMsgUrl)) {
						intent.putExtra("sysMsgUrl", sysMsgUrl);
						intent.putExtra("sysMsgId", sysMsgId);
					}
					this.app.startActivity(intent);
				} else {
					this.app.startActivity(intent);
				}
			}
		}
	}
}
