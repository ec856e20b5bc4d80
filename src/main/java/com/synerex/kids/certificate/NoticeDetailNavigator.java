/*
 * Runs once login is ready and opens NewNoticeDetailActivity for the notice that
 * NoticePushResponseHandler accepted. The handler's numeric type picks the ctype extra. The
 * notice, its status, its pid and the current user's role travel as extras. It also stores
 * REFRESH_FIRSTPAGE_LEFTVIEW in AppConstants.ActionHolder.action.
 */
package com.synerex.kids.certificate;

import android.content.Intent;
import android.text.TextUtils;

import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.ui.NewNoticeDetailActivity;

class NoticeDetailNavigator implements SplashActivity.LoginCallback {

	final NoticePushResponseHandler parent;
	final UnicmfMessage message;

	NoticeDetailNavigator(NoticePushResponseHandler parent2, UnicmfMessage message2) {
		this.parent = parent2;
		this.message = message2;
	}

	@Override
	public void onLoginReady() {
		AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
		Intent intent = new Intent(this.parent.app.getApplicationContext(), NewNoticeDetailActivity.class);
		// NEW_TASK is required because the start comes from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Types 1 to 5 and 8 map to ctype strings; any other type leaves ctype unset.
		if (this.parent.type == 1) {
			intent.putExtra("ctype", "school");
		} else if (this.parent.type == 2) {
			intent.putExtra("ctype", "class");
		} else if (this.parent.type == 3) {
			intent.putExtra("ctype", "recruit");
		} else if (this.parent.type == 4) {
			intent.putExtra("ctype", "plan");
		} else if (this.parent.type == 5) {
			intent.putExtra("ctype", "diet");
			// A diet notice with both times set gets a new title: the formatted start, a dash, the
			// formatted end, then R.string.diet.
			if (!TextUtils.isEmpty(this.message.getStartTime())
					&& !TextUtils.isEmpty(this.message.getEndTime())) {
				this.message.setTitle(MyApp.formatDateString(this.message.getStartTime())
					+ "-"
					+ MyApp.formatDateString(this.message.getEndTime())
					+ this.parent.app.getResources().getString(R.string.diet));
			}
		} else if (this.parent.type == 8) {
			intent.putExtra("ctype", "group");
		}
		// Nothing is started without a login user. When there is one, the current user must also
		// be set, because its role id is read directly. Role "20" sets isParent to true and any
		// other role sets it to false.
		if (AppSession.getInstance().getLoginUser() != null) {
			if (AppSession.getInstance().getCurrentUser().getRoleId()
					.equals("20")) {
				intent.putExtra("isParent", true);
			} else {
				intent.putExtra("isParent", false);
			}
			intent.putExtra("currentUserType",
					AppSession.getInstance().getCurrentUser().getRoleId());
			intent.putExtra("notice", this.message);
			intent.putExtra("msgStatus", this.message.getMsgStatus());
			intent.putExtra("pid", this.message.getPid());
			intent.putExtra("isBackMain", true);
			this.parent.app.startActivity(intent);
		}
	}
}
