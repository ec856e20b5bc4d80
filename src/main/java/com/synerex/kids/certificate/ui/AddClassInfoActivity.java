/*
 * Lets a user type a class name, posts it with the logged-in user's school id to the save-class
 * endpoint, and acts on the reply. Two buttons start the same request and differ only in what
 * happens on success. The continue-save button clears the form so another class can be entered.
 * The finish button either returns the new class to the caller or, when the continue button is
 * shown, first asks in a dialog whether to invite a teacher. Both buttons stay disabled while a
 * request is in flight.
 */
package com.synerex.kids.certificate.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui_new.YuanzhangInviteTea;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <div>
 * 添加班级页面
 * </div>
 * 
 */
public class AddClassInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Class-name input, capped at 20 characters while typing and checked again against the same
	 * limit before submitting.
	 */
	private EditText etNick;

	private TextView tvTitle;

	TextView tvRight;

	private LinearLayout rlBack;

	Button bt_conti_save;

	/**
	 * Read from the intent extra, defaulting to true; it sets the continue button's visibility and
	 * whether a finish shows the invite-teacher dialog.
	 */
	boolean isShowButton = true;

	/**
	 * Filled once in initViews and used by showAddTeaDialog to size the dialog, so initViews must
	 * run before any dialog is built.
	 */
	DisplayMetrics dm;

	private String TAG="AddClassInfoActivity";

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG);
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}
	@Override
	public void initViews() {
		setContentView(R.layout.activity_add_class_info);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		isShowButton = getIntent().getBooleanExtra("isShowButton", true);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		etNick = (EditText) findViewById(R.id.etNick);
		etNick.setHint(getString(R.string.input_classname));
		bt_conti_save = (Button) findViewById(R.id.bt_conti_save);
		if (isShowButton) {
			bt_conti_save.setVisibility(View.VISIBLE);
		} else {
			bt_conti_save.setVisibility(View.GONE);
		}
		tvTitle.setText(getString(R.string.add_class));
		tvRight.setText(getString(R.string.finish));
		tvRight.setVisibility(View.VISIBLE);
		// The limit of 20 here matches the length check in accessNetwork.
		ResponseParser.limitInput(this, etNick, 20, false);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		bt_conti_save.setOnClickListener(this);
	}

	/**
	 * Continue-save calls accessNetwork with false, so on success the form clears and the screen
	 * stays open; finish calls it with true.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.bt_conti_save:
			accessNetwork(false);
			break;
		case R.id.tvRight:
			accessNetwork(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void accessNetwork(final boolean isClose) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus()
				.getApplicationWindowToken(), 2);
		// The input is trimmed first, so whitespace-only input counts as empty and "  abc  " is
		// measured as 3 characters.
		String nick = etNick.getText().toString().trim();
		// 判断班级名称是否为空
		if (TextUtils.isEmpty(nick)) {
			showToast(getString(R.string.classname_notempty));
			// 判断班级名称是否过长
		} else if (nick.length() > 20) {
			showToast(getString(R.string.classname_toolong));
			// 判断是否处于登录状态
		} else if (!NetworkUtils.isNetworkAvailable(AddClassInfoActivity.this)) {
			showToast(getString(R.string.login_error));
		} else {
			// Disabling both buttons stops a second tap from posting the same class twice; every
			// failure branch turns them back on, and success does too through reflash unless the
			// activity finishes.
			tvRight.setClickable(false);
			bt_conti_save.setClickable(false);
			HttpManager.getInstance().setUrl(
					"http://n30.api.kindergarten.example");
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", nick);
			// schoolId is added only when a user is logged in and has a non-empty school id;
			// otherwise the request carries just the name.
			if (AppSession.getInstance().getLoginUser() != null
					&& !TextUtils.isEmpty(AppSession.getInstance()
							.getLoginUser().getSchoolId())) {
				map.put("schoolId", AppSession.getInstance().getLoginUser()
						.getSchoolId());
			}
			// 网络请求
			HttpManager.getInstance().request(this,
					"/v6/address/saveClassInfo.do", map, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String data) {
							// 如果没有返回数据，视为登陆已失效。
							if (!TextUtils.isEmpty(data)) {
								JSONObject jsonObject = JSON.parseObject(data);
								// Only rtnCode "1" counts as success; any other code re-enables
								// the buttons and shows the server's rtnMsg.
								if (jsonObject.getString("rtnCode").equals("1")) {
									showToast(getString(R.string.add_seccess));
									if (isClose) {
										// "data" is a JSON string holding pid, name and schoolId;
										// it is passed on unparsed and parsed where it is used.
										String classInfo = jsonObject
												.getString("data");
										if (isShowButton && isClose) {
											showAddTeaDialog(classInfo);
										} else {
											JSONObject dataJson = JSON
													.parseObject(classInfo);
											String classId = dataJson
													.getString("pid");
											String className = dataJson
													.getString("name");
											String schoolId = dataJson
													.getString("schoolId");
											Intent intent = new Intent();
											intent.putExtra("classId", classId);
											intent.putExtra("schoolId",
													schoolId);
											intent.putExtra("className",
													className);
											// Result code 3 returns the new class's id, school id
											// and name to the caller.
											setResult(3, intent);
											finish();
										}
									} else {
										reflash();
									}
								} else {
									tvRight.setClickable(true);
									bt_conti_save.setClickable(true);
									String rtnMsg = jsonObject
											.getString("rtnMsg");
									showToast(rtnMsg);
								}
							} else {
								tvRight.setClickable(true);
								bt_conti_save.setClickable(true);
								showToast(getResources().getString(R.string.login_error));
							}
						}
					});
		}

	}

	/**
	 * Puts the form back to its starting state so another class can be entered.
	 */
	protected void reflash() {
		tvRight.setClickable(true);
		bt_conti_save.setClickable(true);
		etNick.setText("");
	}

	/**
	 * Only one dialog at a time: showAddTeaDialog dismisses any earlier one before replacing it.
	 */
	Dialog dlg;

	final void showAddTeaDialog(final String classInfo) {
		dissmissDialog(dlg);
		dlg = new Dialog(this, R.style.FullHeightDialog);
		dlg.setCanceledOnTouchOutside(false);
		// Returning true for BACK consumes the key without dismissing, so besides HOME only the
		// two buttons close the dialog; other keys return false and get default handling.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = true;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					break;
				case KeyEvent.KEYCODE_HOME:
					dissmissDialog(dlg);
					break;
				default:
					flag = false;
					break;
				}
				return flag;
			}
		});
		dlg.show();
		// 得到加载view
		final View layout = View.inflate(this, R.layout.address_addteacher_dialog, null);
		final Window window = dlg.getWindow();
		// 设置布局
		WindowManager.LayoutParams mParams = window.getAttributes();
		// Example: a 1080×1920 screen gives 960×680 (1920/3+40). The two listed sizes use smaller
		// margins instead: 640×960 gives 560×300 (960/4+60).
		mParams.width = dm.widthPixels - 120;
		mParams.height = dm.heightPixels / 3 + 40;
		if ((dm.heightPixels == 960 && dm.widthPixels == 640)
				|| (dm.heightPixels == 800 && dm.widthPixels == 480)) {
			mParams.width = dm.widthPixels - 80;
			mParams.height = dm.heightPixels / 4 + 60;
		}
		window.setContentView(layout);
		window.setAttributes(mParams);
		TextView tv = (TextView) window.findViewById(R.id.tv_alertdialog_title);
		// The title reads etNick, which still holds the submitted name because reflash has not yet
		// run.
		tv.setText(getResources().getString(R.string.isadd)
				+ etNick.getText().toString().trim()
				+ getResources().getString(R.string.teacher));
		// 添加老师
		((Button) window.findViewById(R.id.btn_add))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens YuanzhangInviteTea with the new class's fields and request code 0,
						// then clears the form; this activity stays open underneath.
						dissmissDialog(dlg);
						JSONObject dataJson = JSON.parseObject(classInfo);
						String classId = dataJson.getString("pid");
						String className = dataJson.getString("name");
						String schoolId = dataJson.getString("schoolId");
						Intent in = new Intent(AddClassInfoActivity.this,
								YuanzhangInviteTea.class);
						in.putExtra("isgotoaddress", true);
						in.putExtra("classId", classId);
						in.putExtra("schoolId", schoolId);
						in.putExtra("className", className);
						startActivityForResult(in, 0);
						reflash();
					}
				});
		((Button) window.findViewById(R.id.btn_notadd))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns the same code-3 result as the no-dialog path and closes the
						// screen.
						dissmissDialog(dlg);
						JSONObject dataJson = JSON.parseObject(classInfo);
						String classId = dataJson.getString("pid");
						String className = dataJson.getString("name");
						String schoolId = dataJson.getString("schoolId");
						Intent intent = new Intent();
						intent.putExtra("classId", classId);
						intent.putExtra("schoolId", schoolId);
						intent.putExtra("className", className);
						setResult(3, intent);
						reflash();
						finish();
					}
				});
	}

	/**
	 * Accepts null or already-dismissed dialogs, so it can be called on first use while dlg is
	 * still null.
	 */
	protected void dissmissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

}
