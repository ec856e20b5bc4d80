/*
 * Screen for inviting a teacher to a class, either by mobile number or by sharing through
 * ShareSDK. initViews builds the share text from the login user's schoolBid and writes the app
 * icon as a PNG to a fixed path for the share image. It then calls bindViews, which sets the
 * labels, hides the close button and contacts row, and reads the class extras. Tapping the mobile
 * row forwards those extras to NewAddTeacherInfoActivity. The share row opens the one-key share
 * sheet with that text and image.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.ui.NewAddTeacherInfoActivity;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class YuanzhangInviteTea extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView;
	
	private TextView text1;
	
	private TextView text2;
	
	/**
	 * Share body: a resource prefix, then the school's schoolBid, then a fixed suffix.
	 */
	String weixinText;
	
	private String title;
	
	/**
	 * shareWeixin reads the share image from this path, so the icon has to be written here before
	 * any share.
	 */
	String iconPath = "/sdcard/icon.png";
	File iconFile;
	
	boolean gotoAddress;
	String classId;
	String schoolId;
	String className;
	
	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_apply_ok);
		
		weixinText = getResources().getString(R.string.mystr_yuanzhang_invite_tea_weixin_tip) + AppSession.getInstance().getLoginUser().schoolBid + "邀请与我共同使用";
		
		title = getIntent().getStringExtra("title");
		
		iconFile = new File(iconPath);
		
		// Writes the icon at full PNG quality. If opening or writing the file fails, the error is
		// only printed and the screen still opens.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		FileOutputStream out;
		try {
			out = new FileOutputStream(iconFile);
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
    public void onResume() {
        super.onResume();
        com.umeng.a.b_2.a(TAG);
        com.umeng.a.b_2.b(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(TAG);
        com.umeng.a.b_2.a(this);
    }
	
	@Override
	protected void onDestroy() {
		setResult(0);
		super.onDestroy();
	}
	
	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack://返回
			finish();
			break;
		// Opens the mobile add screen with the extras this screen received, and waits for a result
		// with request code 0.
		case R.id.rl_mobile:
			Intent intent2 = new Intent(this, NewAddTeacherInfoActivity.class);
			intent2.putExtra("isgotoaddress", gotoAddress);
			intent2.putExtra("classId", classId);
			intent2.putExtra("schoolId", schoolId);
			intent2.putExtra("className", className);
			startActivityForResult(intent2, 0);
			break;
		case R.id.rl_weixin:
			// The title comes from R.string.mystr; shareWeixin uses R.string.beibei instead only
			// when this is empty.
			shareWeixin(getString(R.string.mystr), weixinText);
			break;
		case R.id.rl_close:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void shareWeixin(String title, String content){

		// initSDK runs before every share. SSO is turned off for authorisation, and the WeChat
		// favourites target is hidden from the sheet.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize(); 
		
		oks.addHiddenPlatform(WechatFavorite.NAME);
		if(ValidationUtils.isEmpty(title)) {
			oks.setTitle(getResources().getString(R.string.beibei));
		} else {
			oks.setTitle(title);
		}
		
		oks.setText(content);
		oks.setImagePath(iconPath);
		
		oks.setUrl("http://t.cn/R25G46e");
		// 启动分享GUI
		    oks.show(this);
	}
	
	private void bindViews(){
		
		titleView = (TextView)findViewById(R.id.tvTitle);
		text1 = (TextView)findViewById(R.id.text_1);
		text2 = (TextView)findViewById(R.id.text_2);
		titleView.setText(getString(R.string.add_teacher));
		titleView.setTextColor(getResources().getColor(R.color.black));
		
		TextView mobleText = (TextView)findViewById(R.id.text_user_name);
		// This local TextView shadows the weixinText field, which still holds the share text.
		TextView weixinText = (TextView)findViewById(R.id.tv_weixin);
		RelativeLayout close = (RelativeLayout)findViewById(R.id.rl_close);
		LinearLayout ll_tongxunlu = (LinearLayout)findViewById(R.id.ll_tongxunlu);
		
		close.setVisibility(View.GONE);
		ll_tongxunlu.setVisibility(View.GONE);
		
		mobleText.setText(getString(R.string.mystr_add_by_mobile));
		weixinText.setText(getString(R.string.mystr_add_by_weixin));
		
		// Missing string extras stay null, and isgotoaddress defaults to false.
		gotoAddress = getIntent().getBooleanExtra("isgotoaddress", false);
		classId = getIntent().getStringExtra("classId");
		schoolId = getIntent().getStringExtra("schoolId");
		className = getIntent().getStringExtra("className");
	}
}
