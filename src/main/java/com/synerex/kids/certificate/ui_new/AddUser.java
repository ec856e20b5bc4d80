/*
 * Runs the entry screen for adding a person. A phone number can be typed in, picked from the
 * device contacts, or replaced by a WeChat invite sent through ShareSDK. The static
 * AppConstants.ActionHolder.action decides which hints appear, whether the WeChat row is shown,
 * and which invite text is built. On creation, the app icon is written as a PNG to a fixed path so
 * the share sheet can attach it. A contact pick returns through onActivityResult with request code
 * 1, and readContact turns it into a phone string.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 添加人员界面<br/>
 * 
 * (添加宝贝，邀请老师)：选用户入口<br/>
 * 
 * 1.手机号2.通讯录3.微信
 * 
 */
public class AddUser extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private LinearLayout contactsLayout;
	private LinearLayout weixinLayout;
	private TextView addText;
	private Button loginButton;
	EditText phoneInput;
	/**
	 * A fixed external path. initViews writes the icon PNG here and shareContent attaches it to
	 * the share.
	 */
	String iconPath = "/sdcard/icon.png";
	File iconFile;

	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_add);

		iconFile = new File(iconPath);
		Resources res = getResources();
		Bitmap map = BitmapFactory.decodeResource(res, R.drawable.icon);
		// The icon is rewritten on every initViews. Write errors are only printed, and the share
		// still points at iconPath.
		try {
			FileOutputStream fOut = new FileOutputStream(iconFile);
			map.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A one-shot flag: when it is set, the phone field is cleared and the flag is reset, so
		// later resumes keep the text.
		if (AppConstants.ActionHolder.enabled) {
			phoneInput.setText("");
			AppConstants.ActionHolder.enabled = false;
		}

		// APPLY_YUAN changes the hint only for role "4". The WeChat row is made visible only for
		// the child and teacher invite actions.
		if (ValidationUtils.isNotEmpty(AppConstants.ActionHolder.action)) {
			if (AppConstants.ActionHolder.action.equals("APPLY_YUAN")) {
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("4")) {
					phoneInput.setHint(getString(R.string.mystr_input_apply_yuan_hint));
				}
			} else if (AppConstants.ActionHolder.action
					.equals("APPLY_BABY")) {
				weixinLayout.setVisibility(View.VISIBLE);
				phoneInput
						.setHint(getString(R.string.mystr_intput_baby_mobile_id));
			} else if (AppConstants.ActionHolder.action
					.equals("INVITE_TEA_TEA")
					|| AppConstants.ActionHolder.action
							.equals("YUANZHANG_INVITE_TEA")) {
				weixinLayout.setVisibility(View.VISIBLE);
				phoneInput
						.setHint(getString(R.string.mystr_input_teacher_mobile_id));
			}
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the invite text as a prefix string, then the login user's classBid, then a suffix
	 * string. Any other action shares nothing. It calls equals on action directly, so action must
	 * be non-null here.
	 */
	private void shareInvite() {
		if (AppConstants.ActionHolder.action.equals("APPLY_BABY")) {
			String suoShu = getResources().getString(
					R.string.adduser_xiaoxi_tishi11)
					+ AppSession.getInstance().getLoginUser().classBid
					+ getResources().getString(R.string.adduser_xiaoxi_tishi12);
			shareContent(getString(R.string.mystr_str110), suoShu);
		} else if (AppConstants.ActionHolder.action
				.equals("INVITE_TEA_TEA")
				|| AppConstants.ActionHolder.action
						.equals("YUANZHANG_INVITE_TEA")) {
			String suoShu = getResources().getString(
					R.string.adduser_xiaoxi_tishi22)
					+ AppSession.getInstance().getLoginUser().classBid
					+ getResources().getString(R.string.adduser_xiaoxi_tishi23);
			shareContent(getResources().getString(R.string.mystr_str110),
					suoShu);
		}
	}

	/**
	 * Initialises ShareSDK on each call and hides the WeChat Favorites target. An empty title
	 * falls back to R.string.beibei. The image comes from iconPath, which initViews wrote.
	 */
	private void shareContent(String title, String content) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 去掉微信收藏
		oks.addHiddenPlatform(WechatFavorite.NAME);
		// title标题
		if (ValidationUtils.isEmpty(title)) {
			oks.setTitle(getResources().getString(R.string.beibei));
		} else {
			oks.setTitle(title);
		}

		// text是分享文本
		oks.setText(content);
		// imagePath是图片的本地路径

		oks.setImagePath(iconPath);

		// 分享链接
		oks.setUrl("http://share.example/app");

		// 启动分享GUI
		oks.show(this);

	}

	@Override
	public void setListener() {

		loginButton.setOnClickListener(new SearchUserClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.ll_tongxunlu:
			// Opens the system contact picker. The result comes back with request code 1.
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_weixin:
			shareInvite();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 clears the phone field whatever the request code was.
		if (resultCode == 100) {
			phoneInput.setText("");
		}
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Reads the first row of the picked contact's URI and fills the field with its
				// phone number.
				Cursor cursor = managedQuery(data.getData(), null, null, null,
						null);
				cursor.moveToFirst();
				// 通过ID号查询姓名和电话
				ContactInfo contact = readContact(cursor);
				phoneInput.setText(contact.phone);
			}
			break;
		default:
			break;
		}
	}

	class ContactInfo {
		String name;
		String phone;
	}

	/**
	 * Fills a ContactInfo from the picked row. When HAS_PHONE_NUMBER is positive, it queries every
	 * phone row with that contact id. The loop overwrites number each time, so the last number
	 * wins. A leading +86 is stripped and all spaces are removed, so "+86 12 34" becomes "1234".
	 * With no number, phone is "".
	 */
	private ContactInfo readContact(Cursor cursor) {
		ContactInfo info = new ContactInfo();

		// 获取用户名
		String name = cursor.getString(cursor
				.getColumnIndex(Phone.DISPLAY_NAME));
		info.name = name;
		String number = "";

		// 获取用户手机号码
		int phoneNumber = cursor.getInt(cursor
				.getColumnIndex(Phone.HAS_PHONE_NUMBER));
		if (phoneNumber > 0) {
			// 通过contactId去系统读取用户的手机号
			String contactId = cursor.getString(cursor
					.getColumnIndex(Phone._ID));
			Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + "=" + contactId, null, null);
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int index = phones.getColumnIndex(Phone.NUMBER);
					phones.getInt(phones.getColumnIndex(Phone.TYPE));
					number = phones.getString(index);
					if (number.startsWith("+86")) {
						number = number.substring(3, number.length());
					}
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		info.phone = number;
		info.phone = info.phone.replace(" ", "");
		return info;
	}

	/**
	 * The screen title comes from the "title" Intent extra, and it is null when the caller omits
	 * it.
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(R.color.black));
		phoneInput = (EditText) findViewById(R.id.etUserName);

		contactsLayout = (LinearLayout) findViewById(R.id.ll_tongxunlu);

		addText = (TextView) findViewById(R.id.text_add);
		loginButton = (Button) findViewById(R.id.btnLogin);

		weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);

	}

}
