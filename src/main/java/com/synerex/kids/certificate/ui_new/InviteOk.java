/*
 * Confirmation screen shown after an invite or application. It reads the target's details from
 * intent extras and writes the app icon as a PNG to a fixed storage path for sharing. onResume
 * picks its two lines of text from ActionHolder.action. The SMS and share rows then build an
 * invitation whose wording depends on the current user's role id and on that same action.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.AppConstants.ActionHolder;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.a.b_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class InviteOk extends BaseActivity implements View.OnClickListener {
	private String title;
	private TextView tvTitle;
	private String mobile;
	private String targetName;
	private String targetClassName;
	private String inviteBabyName;

	private TextView text_1;
	private TextView text_2;

    File shareImage;
    /**
     * The same path is written in initViews and handed to the share sheet in showShare.
     */
    String imagePath = "/sdcard/icon.png";

	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_apply_ok);
		title = getIntent().getStringExtra("title");
		mobile = getIntent().getStringExtra("mobile");
		targetName = getIntent().getStringExtra("targetName");
		targetClassName = getIntent().getStringExtra("targetClassname");
		inviteBabyName = getIntent().getStringExtra("teaInviteParentBabyname");
        // 把图标写到SD卡上，供分享使用
        shareImage = new File(imagePath);
        // The icon is written at quality 100, a value the lossless PNG format ignores. Write
        // errors are only printed, so sharing then uses whatever file is already at the path.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(shareImage);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		bindViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			// The flag is saved before closing so that it outlives this screen.
			SpUtil.putBoolean2("isCleanEdittext", true);
			finish();
			break;
		case R.id.rl_mobile:
			sendSms();
			break;
		case R.id.rl_weixin:
			shareInvite();
			break;
		case R.id.rl_close:
			// Closing also sets ActionHolder.enabled, which the back row does not.
			ActionHolder.enabled = true;
			SpUtil.putBoolean2("isCleanEdittext", true);
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The action is checked for emptiness before any equals call. For APPLY_CLASS, or an
		// action not listed, the texts stay as the layout sets them.
		if(ValidationUtils.isNotEmpty(ActionHolder.action)){
		if (ActionHolder.action.equals("APPLY_YUAN")) {// 申请入园
			this.text_1.setText(getString(R.string.mystr_invite_ok_yuan_1));
			this.text_2.setText(getString(R.string.mystr_invite_ok_yuan_2));
		} else if (ActionHolder.action.equals("APPLY_CLASS")) {
		} else if (ActionHolder.action.equals("APPLY_BABY")) {// 邀请家长入园
			this.text_1.setText(getString(R.string.mystr_invite_parent_ok));
			this.text_2.setText(getString(R.string.mystr_invite_parent_ok2));
		} else if (ActionHolder.action.equals("INVITE_TEA_TEA")) {// 老师邀请老师入园
			this.text_1.setText(getString(R.string.mystr_invite_parent_ok));
			this.text_2.setText(getString(R.string.mystr_invite_ok_text2));
		}
		}
		b_2.a(TAG);
		b_2.b(this);
	}

	/**
	 * 打开短信界面，填入邀请内容
	 */
	private void sendSms() {

		// Nothing happens unless the role, the action and a mobile of exactly 11 characters all
		// match. For example, a 10-digit mobile sends no SMS at all.
		if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {// 家长
			if (ActionHolder.action.equals("APPLY_CLASS")) {// 邀请家长入班
				if (ValidationUtils.isNotEmpty(mobile)) {
					if (mobile.length() == 11) {
						// A smsto: URI opens the messaging app with the recipient already filled
						// in; the body is passed in the sms_body extra.
						Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
						String msg;
						if (ValidationUtils.isEmpty(targetClassName)) {
							msg = getString(R.string.mystr_invite_ok_1);
						} else if (targetClassName.endsWith(getString(R.string.mystr_invite_ok_50))) {
							msg = "'" + targetClassName;
						} else {
							msg = "'" + targetClassName + getString(R.string.mystr_invite_ok_2);
						}
						i.putExtra(
								"sms_body",
								this.targetName + getString(R.string.mystr_invite_ok_3)
										+ AppSession.getInstance().getLoginUser().getCnName() + getString(R.string.mystr_invite_ok_4)
										+ msg);
						this.startActivity(i);
					}
				}
			}
		} else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {// 老师
			if (ActionHolder.action.equals("APPLY_YUAN")) {// 申请入园
				if (ValidationUtils.isNotEmpty(mobile)) {
					if (mobile.length() == 11) {
						Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
						String msg;
						if (ValidationUtils.isEmpty(targetClassName)) {
							msg = getString(R.string.mystr_invite_ok_5) + this.targetName + getString(R.string.mystr_invite_ok_6);
						} else {
							msg = getString(R.string.mystr_invite_ok_7) + this.targetClassName + getString(R.string.mystr_invite_ok_8)
									+ this.targetName + getString(R.string.mystr_invite_ok_9);
						}
						i.putExtra(
								"sms_body",
								this.targetName + getString(R.string.mystr_invite_ok_10)
										+ AppSession.getInstance().getCurrentUser().getCnName() + getString(R.string.mystr_invite_ok_11)
										+ msg);
						this.startActivity(i);
					}
				}
			} else if (ActionHolder.action.equals("APPLY_CLASS")) {
			} else if (ActionHolder.action.equals("APPLY_BABY")) {// 邀请家长入园
				if (ValidationUtils.isNotEmpty(mobile)) {
					if (mobile.length() == 11) {
						Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
						String msg;
						if (ValidationUtils.isEmpty(targetClassName)) {
							msg = getString(R.string.mystr_invite_ok_12);
						} else {
							msg = "'" + this.targetClassName + getString(R.string.mystr_invite_ok_14);
						}
						// A missing baby name becomes a single space, so the message does not
						// contain the text "null".
						if (ValidationUtils.isEmpty(inviteBabyName)) {
							inviteBabyName = " ";
						}
						i.putExtra(
								"sms_body",
								this.targetName + getString(R.string.mystr_invite_ok_15)
										+ AppSession.getInstance().getCurrentUser().getCnName() + getString(R.string.mystr_invite_ok_16)
										+ inviteBabyName + getString(R.string.mystr_invite_ok_17) + msg);
						this.startActivity(i);
					}
				}
			} else if (ActionHolder.action.equals("INVITE_TEA_TEA")) {// 老师邀请老师入园
				if (ValidationUtils.isNotEmpty(mobile)) {
					if (mobile.length() == 11) {
						Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
						String msg;
						if (ValidationUtils.isEmpty(targetClassName)) {
							msg = getString(R.string.mystr_invite_ok_18);
						} else {
							msg = "'" + this.targetClassName + getString(R.string.mystr_invite_ok_19);
						}
						if (ValidationUtils.isEmpty(inviteBabyName)) {
							inviteBabyName = " ";
						}
						i.putExtra("sms_body", targetName + getString(R.string.mystr_invite_ok_20) + AppSession.getInstance().getCurrentUser().getCnName()
								+ getString(R.string.mystr_invite_ok_21) + msg);
						this.startActivity(i);
					}
				}
			}

		}

	}

	/**
	 * 通过分享平台发送邀请
	 */
	private void shareInvite() {
		// Each branch passes the action's string as the share title, while the local named title
		// becomes the share text.
		if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {// 家长
			if (ActionHolder.action.equals("APPLY_CLASS")) {// 邀请家长入班
				String title = getString(R.string.mystr_parent_in_class);
				showShare(getString(R.string.mystr_parentforclass), title);
			}
		} else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {// 老师
			if (ActionHolder.action.equals("APPLY_YUAN")) {// 申请入园
				String title = getString(R.string.mystr_tea_in_yuan);
				showShare(getString(R.string.mystr_tea_yuan), title);
			} else if (ActionHolder.action.equals("APPLY_CLASS")) {
			} else if (ActionHolder.action.equals("APPLY_BABY")) {// 邀请家长入园
				String title = getString(R.string.mystr_tea_invite_baby);
				showShare(getString(R.string.mystr_str110), title);
			} else if (ActionHolder.action.equals("INVITE_TEA_TEA")) {// 老师邀请老师入园
				String title = getString(R.string.mystr_tea_invite_tea);
				showShare(getString(R.string.mystr_str110), title);
			}
		}

	}
	/************************************************** 分享 ***********************************************************/
	private void showShare(String shareTitle, String shareContent) {
		// The SDK is initialised on every share, before the OnekeyShare object is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 隐藏微信收藏
		oks.addHiddenPlatform(WechatFavorite.NAME);
		// 标题为空时使用默认标题
		if(ValidationUtils.isEmpty(shareTitle)){
			shareTitle = this.getResources().getString(R.string.beibei);
		}
		oks.setTitle(shareTitle);
		// 分享文本
		oks.setText(shareContent);
		// imagePath是图片的本地路径
		oks.setImagePath(imagePath); // 确保SDcard下面存在此张图片
		// Every share carries this fixed landing address.
		oks.setUrl("http://share.school-service.example/invite");
		// 启动分享GUI
		oks.show(this);
	}


	private void bindViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);

		// title comes from the intent and may be null, in which case the TextView shows no text.
		tvTitle.setText(title);
		tvTitle.setTextColor(getResources().getColor(R.color.black));
	}

}
