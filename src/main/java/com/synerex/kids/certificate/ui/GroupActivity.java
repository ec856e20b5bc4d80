/*
 * Main screen: a content fragment with a sliding menu on each side, opened from the two header
 * buttons. onCreate sets up the sliding menu, puts three fragments into their containers, loads
 * the login user's icon and wires the buttons. The back key opens a confirm dialog, and confirming
 * exits the app. The login user is written to instance state and put back into the session on
 * restore.
 */
package com.synerex.kids.certificate.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.GardenLeftFragment;
import com.synerex.kids.certificate.fragment.GardenRightFragment;
import com.synerex.kids.certificate.fragment.GroupGardenFragment;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

/***
 * 
 * 主页面
 * 
 * 
 */
public class GroupActivity extends SlidingFragmentActivity implements View.OnClickListener {
	private  SlidingMenu menu;
	private TextView titletext;
	private RoundedImageView userIcon;
	private ImageButton more;
	private SweetAlertDialog sweetdialog;
	private LinearLayout rlBack;
	private UnicmfUser currenUser;

	public void onResume() {
		super.onResume();

		// The icon's scale type is set again on each resume, as well as in onCreate.
		userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		b_2.b(GroupActivity.this);

	}

	public void onPause() {
		super.onPause();
		b_2.a(GroupActivity.this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.garden_main);
		// The behind view holds the left menu container, and the secondary menu layout holds the
		// right one.
		setBehindContentView(R.layout.garden_left);
		// 实例化滑动菜单对象
		menu = getSlidingMenu();

		menu.setFadeDegree(0.35f);
		menu.setAboveOffsetRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// LEFT_RIGHT mode enables both the primary and the secondary menu. Full-screen touch mode
		// lets a swipe anywhere on the content open them.
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setSecondaryMenu(R.layout.garden_right);
		menu.setSecondaryShadowDrawable(R.drawable.shadowright);
		currenUser = AppSession.getInstance().getLoginUser();
		// instance fragment
		GroupGardenFragment gardenfragment = new GroupGardenFragment();
		GardenLeftFragment menuLeftFragment = new GardenLeftFragment();
		GardenRightFragment gardenRightFragment = new GardenRightFragment();
		// replace layout with fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.gd_content, gardenfragment, GroupGardenFragment.class.getSimpleName())
		.commit();
		// Each container is filled in its own transaction and tagged with the fragment's simple
		// class name.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_left, menuLeftFragment, GardenLeftFragment.class.getSimpleName())
		.commit();
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.menu_right, gardenRightFragment , GardenRightFragment.class.getSimpleName()).commit();

		userIcon = (RoundedImageView) findViewById(R.id.userIcon);
		userIcon.setOval(true);
		userIcon.setBorderColor(getResources().getColor(R.color.common_white));
		userIcon.setBorderWidth(R.dimen.border_img);
		// The icon is requested only when a login user exists. Its path is appended to a fixed
		// file host, with display options built around a default drawable.
		if (AppSession.getInstance().getLoginUser() != null) {
			MyApp.getInstance().getImageLoader().displayImage("http://file.school.example"+ AppSession.getInstance().getLoginUser().getIconUrl(), userIcon, MyApp.getDisplayOptions(R.drawable.ic_yuanzhang));
		}
		userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		more = (ImageButton) findViewById(R.id.btnAdd);
		titletext = (TextView) findViewById(R.id.tvTitle);
		// setTitle is overridden to write into titletext, so this call has to come after titletext
		// is found.
		setTitle(getResources().getString(R.string.youeryan));
		rlBack.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			if (menu.e()) {
				menu.c();
			} else {
				menu.a();
			}
			break;
		case R.id.btnAdd:
			if (menu.getSecondaryMenu().isShown()) {
				menu.c();
			} else {
				menu.b();

			}
		default:
			break;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titletext.setText(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation before leaving the app. Other keys go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			ShowConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Cancel only closes the dialog. Confirm closes it, calls exitApp on the application, then
	 * finishes this activity.
	 */
	private void ShowConfirm() {
		showChooseDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.loginoutbeibei), getResources().getString(R.string.cancel), getResources().getString(R.string.determine), new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		}, new SweetAlertDialog.OnSweetClickListener() {

			@Override
			// 退出
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				MyApp.getInstance().exitApp();
				finish();

			}
		});

	}

	/**
	 * Builds and shows a dialog with both buttons visible, and keeps it in sweetdialog.
	 */
	public void showChooseDialog(String title, String content, String cancel, String con, SweetAlertDialog.OnSweetClickListener cancelListener,
			SweetAlertDialog.OnSweetClickListener conListener) {
		sweetdialog = new SweetAlertDialog(this, 3).setTitleText(title).setContentText(content).setCancelText(cancel).setConfirmText(con).showCancelButton(true)
				.setCancelClickListener(cancelListener).setConfirmClickListener(conListener);
		sweetdialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The session's login user is stored under "entity" so it can be put back after the
		// activity is re-created.
		outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved user goes back into the session before the default restore runs. If nothing
		// was saved under "entity", the session's login user becomes null.
		AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
		super.onRestoreInstanceState(savedInstanceState);
	}

}
