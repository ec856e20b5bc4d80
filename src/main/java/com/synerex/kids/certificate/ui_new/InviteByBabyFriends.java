/*
 * Invitation hub with three routes: a phone-number invite that opens AddUser, a WeChat web-page
 * share through ShareSDK, and either the family-circle friends list or, in friend-invite mode,
 * simply closing. initViews reads the title and optional baby from the Intent, writes the app icon
 * to imagePath as the share image and labels the title area. ShareSDK reports results through the
 * PlatformActionListener methods, which only post messages through UIHandler to handleMessage;
 * that method shows the toasts and a status-bar notification. showNotification then schedules the
 * notification's removal with a delayed MSG_CANCEL_NOTIFY message. ShareConstants.currentAction
 * decides both the third entry's label and the share title.
 */
package com.synerex.kids.certificate.ui_new;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.global.ShareConstants;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import m.framework.utils.UIHandler;

/**
 * 邀请入口：手机号邀请、微信分享、宝贝圈好友邀请
 */
public class InviteByBabyFriends extends BaseActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {
	private TextView titleView, textLine1, textLine2, weixinText,
			thirdInviteText;
	private String title ,mobile,targetName,targetClassName,teaInviteParentBabyName;
	private ImageView thirdInviteImage;
	private Platform platform;
	private Platform.ShareParams shareParams;// 分享内容
	private PlatformActionListener platformListener;
	private UnicmfUser baby;
	File shareImageFile;
	/**
	 * One fixed path is shared by the icon write in initViews and by setImagePath in shareContent;
	 * the share carries an image only if that write worked.
	 */
	String imagePath = "/sdcard/icon.png";

	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_invite_baby_group);
		title = getIntent().getStringExtra("title");
		mobile = getIntent().getStringExtra("mobile");
		targetName = getIntent().getStringExtra("targetName");
		targetClassName= getIntent().getStringExtra("targetClassname");
		teaInviteParentBabyName = getIntent().getStringExtra("teaInviteParentBabyname");

		// The extra may be absent, leaving baby null; shareToWeixin then falls back to a generic
		// text.
		baby = (UnicmfUser) getIntent().getSerializableExtra("baby");
		weixinText = (TextView) findViewById(R.id.tv_weixin);
		thirdInviteText = (TextView) findViewById(R.id.tv_third_invite);
		thirdInviteImage = (ImageView) findViewById(R.id.img_third_invite);
		// In friend-invite mode the third entry becomes a close button; onClick repeats the same
		// test so that it finishes instead of opening the friends list.
		if( ShareConstants.currentAction == "INVITE_BABY_FRIEND"){
			thirdInviteText.setText(getString(R.string.mystr_close_invite));
			thirdInviteImage.setImageResource(R.drawable.apply_colse);
		}
		
		shareImageFile = new File(imagePath);
		platformListener = this;
		shareParams = new Platform.ShareParams();
		

		// 把应用图标写到本地，作为分享图片
		Bitmap shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		try {
			// PNG is lossless, so the quality value of 100 is ignored. Any failure is only logged,
			// and initViews carries on to bindTitle.
			FileOutputStream out = new FileOutputStream(shareImageFile);
			shareIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Runs last because it relies on title, which was read from the Intent above.
		bindTitle();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b(TAG);
		MobclickAgent.a(this);
	}

	
	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rlBack:// 返回左按钮
			SpUtil.putBoolean2("isCleanEdittext", true);
			this.finish();
			break;
		case R.id.rl_mobile:
			Intent intent1 = new Intent(this, AddUser.class);
			// Only the title is passed on; the other extras read in initViews stay on this screen.
			intent1.putExtra("title", title);
			startActivity(intent1);
			break;
		case R.id.rl_weixin:
			shareToWeixin();
			break;
		case R.id.rl_friends:
			if( ShareConstants.currentAction == "INVITE_BABY_FRIEND"){
				finish();
			} else{
				startActivity(new Intent(this,BabyGroupFriendsList.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.a(TAG);
		MobclickAgent.b(this);
		
	}

	private void shareToWeixin() {
		String text = "";
		// Example: with a baby, the name and babyBid fill the two format arguments of the text in
		// that order; without one, a fixed string is used.
		if(baby == null){
			text = getString(R.string.mystr_invite_baby_group_invite_ok_1);
		}else{
			text = String
					.format(getResources().getString(R.string.mystr_invite_by_weixin_text1),
							baby.getCnName(), baby.babyBid);
		}
		
		String title = "";
		if(ShareConstants.currentAction == "INVITE_BABY_FRIEND"){
			title = getString(R.string.mystr_share_baby_group_weixin_title1);
		}else{
			title = getString(R.string.mystr_share_baby_group_weixin_title2);
		}
		shareContent(title, text);
	}

	private void shareContent(String title, String text) {
		shareParams.setTitle(title);
		shareParams.setImagePath(imagePath);
		shareParams.setTitleUrl("http://t.kidsapp.example/invite");
		shareParams.setUrl("http://t.kidsapp.example/invite");
		shareParams.setSite(getResources().getString(R.string.beibei));
		shareParams.setSiteUrl("http://t.kidsapp.example/invite");
		// A web-page share; the title link, the link and the site link all point to the same
		// invite page.
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setText(text);
		
		platform = null;
		platform = ShareSDK.getPlatform(this, Wechat.NAME);
		platform.share(shareParams);
		platform.setPlatformActionListener(platformListener);
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result of RESULT_OK closes this screen as well, whatever the requestCode.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}


	
	private void bindTitle() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		textLine1 = (TextView) findViewById(R.id.text_1);
		textLine2 = (TextView) findViewById(R.id.text_2);
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(R.color.black));
		// Compares the displayed title with the picker_done string; on a match the two lines
		// switch to the success wording, and the second turns red.
		if (titleView.getText().toString()
				.equals(getString(R.string.picker_done))) {
			textLine1.setText(getString(R.string.mystr_invite_ok_friends1));
			textLine2.setText(getString(R.string.mystr_invite_ok_friends2));
			textLine2.setTextColor(getResources().getColor(R.color.red));
		}
	}
	
	

	

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		// Each callback only packs its outcome into a MSG_Action_CCALLBACK message (arg1 1
		// success, 2 error, 3 cancel; arg2 the action) so that all UI work happens in
		// handleMessage.
		Message msg = new Message();
		msg.what = MSG_Action_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_Action_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The throwable itself travels in obj, because handleMessage picks the failure message
		// from its simple class name.
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_Action_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Values for msg.what; within MSG_Action_CCALLBACK, arg1 carries the sub-code set by the three
	 * callbacks.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_Action_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			showToast(text);
		}
			break;
		case MSG_Action_CCALLBACK: {
			switch (msg.arg1) {
			case 1: {
				// 成功
				int resId = com.mob.tools.c.i.b(this, "share_completed");
				if (resId > 0 && msg.obj != null) {
					Platform plat = (Platform) msg.obj;
					if (plat != null) {
						// Every platform except SinaWeibo also gets a notification; both the
						// notification and the toast need a positive id and a platform in obj.
						if (!"SinaWeibo".equals(plat.getName())) {
							showNotification(2000, getString(resId));
						}
						showToast("分享成功");
					}
				}
			}
				break;
			case 2: {
				// 失败
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)) {
					int resId = com.mob.tools.c.i.b(this,
							"wechat_client_inavailable");
					if (resId > 0) {
						showNotification(2000, getString(resId));
					}
				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					int resId = com.mob.tools.c.i.b(this,
							"google_plus_client_inavailable");
					if (resId > 0) {
						showNotification(2000, getString(resId));
					}
				} else if ("QQClientNotExistException".equals(expName)) {
					int resId = com.mob.tools.c.i.b(this,
							"qq_client_inavailable");
					if (resId > 0) {
						showNotification(2000, getString(resId));
					}
				} else if ("YixinClientNotExistException".equals(expName)
						|| "YixinTimelineNotSupportedException".equals(expName)) {
					int resId = com.mob.tools.c.i.b(this,
							"yixin_client_inavailable");
					if (resId > 0) {
						showNotification(2000, getString(resId));
					}
				} else {
					int resId = com.mob.tools.c.i.b(this, "share_failed");
					if (resId > 0) {
						showNotification(2000, getString(resId));
					}
				}
				showToast("分享失败");
			}
				break;
			case 3: {
				// 取消
				int resId = com.mob.tools.c.i.b(this, "share_canceled");
				if (resId > 0) {
					showNotification(2000, getString(resId));
				}
				showToast("分享取消");
			}
				break;
			}
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			// Sent by showNotification after its delay; arg1 holds the notification id to remove.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}
	
	// 打开通知栏消息
		private void showNotification(long cancelTime, String text) {
			try {
				Context app = this;
				NotificationManager nm = (NotificationManager) app
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Every notification from this screen reuses one id, and cancelling it first means
				// a new share result replaces the previous notice rather than stacking beside it.
				final int id = 165191050;

				nm.cancel(id);

				long when = System.currentTimeMillis();
				Notification notification = new Notification(R.drawable.ic_launcher,
						text, when);
				PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
				notification.setLatestEventInfo(app, "", text, pi);
				// FLAG_AUTO_CANCEL also removes the notice when the user taps it, before the timed
				// cancel.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				nm.notify(id, notification);

				// Callers pass 2000, so the notice is removed about two seconds later; zero or
				// less would leave it until tapped.
				if (cancelTime > 0) {
					Message msg = new Message();
					msg.what = MSG_CANCEL_NOTIFY;
					msg.obj = nm;
					msg.arg1 = id;
					UIHandler.sendMessageDelayed(msg, cancelTime, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
