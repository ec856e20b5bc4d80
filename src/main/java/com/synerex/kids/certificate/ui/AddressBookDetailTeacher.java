/*
 * Shows one teacher's profile, passed in as a serialized UnicmfUser under the "user" extra, and
 * lets the viewer copy text, dial the phone number and, when allowed, delete the teacher.
 * initViews binds and fills the views and uses the login user's role to decide whether the delete
 * label tvRight is visible. setListener then wires the taps. Tapping tvRight opens a confirm
 * dialog whose confirm path runs delTeacher, which calls the delete endpoint and, on success,
 * returns RESULT_OK with the launch position. The bottom popups share the single bottomPop field,
 * so each one dismisses any popup still showing before replacing it.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AddressBookDetailTeacher extends BaseActivity implements
		OnClickListener {
	ImageView iv_detil_teachersex;
	private RoundedImageView iv_icon;
	private TextView tv_name;
	private TextView tv_birthday;
	private TextView tv_address;
	private TextView tv_schoollevel;
	private TextView tv_school;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tv_class;
	private TextView tv_phone;
	/**
	 * The teacher being shown, read from the launch intent and replaced in onActivityResult.
	 * initViews declares a local with the same name for the login user, so from that point
	 * this.user means the displayed teacher.
	 */
	private UnicmfUser user;
	private TextView tvRight;
	ProgressBar pb;
	/**
	 * Launch "position" extra, default 0. delTeacher sends it back unchanged in its success
	 * result.
	 */
	int position = 0;
	/**
	 * Shared by every bottom sheet: each show method overwrites it, and the click handlers read
	 * this field rather than a local.
	 */
	PopupWindow bottomPop;
	boolean isNotShowPo = false;
	
	@Override
	public void onResume() {
		super.onResume();
		// Page-level analytics are keyed by TAG. onPause ends the same page name.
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
	 * Because this is an instance field initializer, it is set at construction, before onResume
	 * can read it.
	 */
	private String TAG="AddressBookDetailTeacher";
	@Override
	public void initViews() {
		setContentView(R.layout.activity_addressbook_teacherdetail);
		// Everything below depends on this extra: without it, no view is looked up or filled.
		user = (UnicmfUser) getIntent().getSerializableExtra("user");
		if (user != null) {
			tvRight = (TextView) findViewById(R.id.tvRight);
			position = getIntent().getIntExtra("position", 0);
			pb = (ProgressBar) findViewById(R.id.pb);
			iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tv_name = (TextView) findViewById(R.id.tv_name);
			iv_detil_teachersex = (ImageView) findViewById(R.id.iv_detil_teachersex);
			tv_birthday = (TextView) findViewById(R.id.tv_birthday);
			tv_address = (TextView) findViewById(R.id.tv_address);
			tv_schoollevel = (TextView) findViewById(R.id.tv_schoollevel);
			tv_school = (TextView) findViewById(R.id.tv_school);
			rlBack = (LinearLayout) findViewById(R.id.rlBack);
			tv_class = (TextView) findViewById(R.id.tv_class);
			tv_phone = (TextView) findViewById(R.id.tv_phone);
			iv_icon.setOval(true);
			// The stored icon path is relative, so it is appended to the file host.
			// R.drawable.ic_teach is handed to the display options for this load.
			mLoader.displayImage("http://file.kidsapp.example" + user.getIconUrl(),
					iv_icon,
					MyApp.getDisplayOptions(R.drawable.ic_teach));
			iv_icon.setScaleType(ScaleType.FIT_XY);

			tv_name.setText(user.getCnName());

			// Sex 0 selects the boy drawable and 1 the girl drawable. A null or any other value
			// leaves the background as the layout set it.
			if (user.getSex() != null && user.getSex() == 0) {
				iv_detil_teachersex
						.setBackgroundResource(R.drawable.addressbook_classdetail_boy);
			} else if (user.getSex() != null && user.getSex() == 1) {
				iv_detil_teachersex
						.setBackgroundResource(R.drawable.addressbook_classdetail_girl);
			}
			tv_phone.setText(user.getMobile());
			tv_birthday.setText(user.getBirthday());
			tv_address.setText(user.getHomeAddress());
			tv_schoollevel.setText(user.getEducation());
			tv_school.setText(user.getGraduate());
			tvTitle.setText(getString(R.string.teacher_detail));
			tvRight.setText(getResources().getString(R.string.detail_del));
			// A null or empty class name is written as an empty string rather than keeping the
			// layout's text.
			if (!TextUtils.isEmpty(user.getClassName())) {
				tv_class.setText(user.getClassName());
			} else {
				tv_class.setText("");
			}
			isNotShowPo = getIntent().getBooleanExtra("isNotShowPo", false);
			// 根据登录用户的角色决定是否显示删除按钮
			UnicmfUser user = AppSession.getInstance().getLoginUser();
			// A true "ifDelete" extra shows the delete label regardless of roles. Otherwise a
			// missing login user hides it, and a role "1" viewer sees it for anyone except their
			// own entry.
			if (getIntent().getBooleanExtra("ifDelete", false)) {
				tvRight.setVisibility(View.VISIBLE);
			} else {
				// Without a login user the delete button stays hidden.
				if (user == null) {
					tvRight.setVisibility(View.GONE);
				} else if (user.getRoleId().equals("1")) {
					// 不能删除自己
					if (user.getPid().equals(this.user.getPid())) {
						// Same pid means a role "1" viewer is looking at their own entry.
						tvRight.setVisibility(View.GONE);
					} else {
						tvRight.setVisibility(View.VISIBLE);
					}
				} else if (user.getRoleId().equals("4") || user.getPid().equals(this.user.getPid())||this.user.getRoleId().equals("2")||this.user.getRoleId().equals("1")) {
					// For other roles the label is hidden when the viewer has role "4", is the
					// teacher (same pid), or the teacher has role "2" or "1". For example, a role
					// "3" viewer opening a different role "3" teacher matches none of these tests
					// and reaches the visible branch.
					tvRight.setVisibility(View.GONE);

				} else {
					tvRight.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void setListener() {
		// This needs the views that initViews binds.
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		// The phone number reacts to a plain tap with the copy-or-dial sheet. Education and school
		// react to a long press with the copy-only sheet.
		tv_phone.setOnClickListener(tvLongClickListener);
		tv_schoollevel.setOnLongClickListener(tvLongClickListener1);
		tv_school.setOnLongClickListener(tvLongClickListener1);
	}
	
	final void showNoticePop(final String content) {

		// The old popup is closed before bottomPop is reassigned; otherwise it would stay on
		// screen with nothing left referring to it.
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = (View) inflater.inflate(R.layout.bottom_pop, null, false);
		Button btn_first = (Button) layout.findViewById(R.id.btnFirst);
		Button btn_second = (Button) layout.findViewById(R.id.btnSecond);
		Button btn_third = (Button) layout.findViewById(R.id.btnThird);
		Button btn_fourth = (Button) layout.findViewById(R.id.btnFourth);
		Button btn_resend_notice = (Button) layout
				.findViewById(R.id.btn_resend_notice);
		// bottom_pop has four option buttons. This sheet keeps the first as copy and the second as
		// dial, and hides the third and fourth.
		btn_second.setVisibility(View.VISIBLE);
		btn_third.setVisibility(View.GONE);
		btn_fourth.setVisibility(View.GONE);
		btn_first.setText(getString(R.string.copy_text));
		btn_second.setText(getString(R.string.call_phone));
		

		// btn_resend_notice only closes the sheet.
		btn_resend_notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btn_first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				// This is the older android.text.ClipboardManager, whose setText stores the string
				// as plain text.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cmb.setText(content);
			}
		});

		btn_second.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}

				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + content));  
				startActivity(callIntent);

			}
		});
		// The MATCH_PARENT height passed here is replaced below by WRAP_CONTENT, so the sheet
		// spans the width but is only as tall as its buttons.
		bottomPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(layout);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// A translucent black background. Giving the popup a background is what lets
		// setOutsideTouchable close it on a tap outside.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		// The sheet is anchored to this layout's ll_detail_main view, at the bottom centre with no
		// offset.
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * This builds the same sheet as showNoticePop, but with only the copy button, for text that is
	 * not a phone number.
	 */
	final void showTextPop(final String content) {

		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = (View) inflater.inflate(R.layout.bottom_pop, null, false);
		Button btn_first = (Button) layout.findViewById(R.id.btnFirst);
		Button btn_second = (Button) layout.findViewById(R.id.btnSecond);
		Button btn_third = (Button) layout.findViewById(R.id.btnThird);
		Button btn_fourth = (Button) layout.findViewById(R.id.btnFourth);
		Button btn_resend_notice = (Button) layout
				.findViewById(R.id.btn_resend_notice);
		// Only btnFirst and the close button stay visible.
		btn_second.setVisibility(View.GONE);
		btn_third.setVisibility(View.GONE);
		btn_fourth.setVisibility(View.GONE);
		btn_first.setText(getString(R.string.copy_text));
		

		btn_resend_notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btn_first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cmb.setText(content);
			}
		});

		bottomPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(layout);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Despite its name, this listener is registered as a plain click listener. It trims the tapped
	 * TextView's text and offers it for copying or dialling; an empty number still opens the
	 * sheet.
	 */
	private OnClickListener tvLongClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String content = ((TextView) v).getText().toString().trim();
			showNoticePop(content);
		}
	};
	private OnLongClickListener tvLongClickListener1 = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The text is trimmed of outer whitespace before it is copied.
			String content = ((TextView) v).getText().toString().trim();
			showTextPop(content);
			// Returning false leaves the long press unconsumed, so the view's own handling after a
			// long press still runs.
			return false;
		}
	};


	@Override
	public void onClick(View v) {
		// Only the back row and the delete label are registered with this listener.
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.tvRight:
			// Deletion always goes through this confirm dialog. The first listener just closes it;
			// the second closes it and then calls delTeacher.
			showChooseDialog(getString(R.string.tishi),
					getString(R.string.delete_teacher),
					getString(R.string.cancel), getString(R.string.determine),
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog ctDialog) {
							ctDialog.dismiss();
						}
					}, new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog ctDialog) {
							ctDialog.dismiss();
							delTeacher();
						}
					});
			break;
		}

	}

	/**
	 * Deletes the teacher on screen, identified by mobile and pid with btype "3", and closes the
	 * screen with RESULT_OK on success.
	 */
	final void delTeacher() {
		// Without a network, only a toast is shown and no request is made.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
			return;
		}
		// The base host is set on the shared HttpManager instance before the relative path below
		// is requested.
		HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
		Map<String, Object> params = new HashMap<String, Object>();
		UnicmfUser user = AppSession.getInstance().getLoginUser();
		// A missing login user or login pid is treated as an expired session, and nothing is sent.
		if (user == null || TextUtils.isEmpty(user.getPid())) {
			showToast(getResources().getString(R.string.outtime));
			return;
		}
		// These params describe the teacher shown (this.user), not the login user checked just
		// above.
		params.put("mobile", this.user.getMobile());
		params.put("pid", this.user.getPid());
		params.put("btype", "3");
		// The progress bar stays visible until the callback hides it, before it looks at the
		// response.
		pb.setVisibility(View.VISIBLE);
		HttpManager.getInstance().get(this, "/v6/data/deleteData.do", params,
				new ApiRequest.ResponseCallback() {
					@Override
					public void onCompleted(String source) {
						pb.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(source)) {
							com.alibaba.fastjson.JSONObject jo = JSON
									.parseObject(source);
							// rtnCode "1" means success. For example, a body of {"rtnCode":"1"}
							// with launch position 2 returns RESULT_OK carrying position 2 and
							// finishes the screen. Any other code shows the server's rtnMsg
							// instead.
							String result = jo.getString("rtnCode");
							if (result.equals("1")) {
								showToast(getString(R.string.delete_success));
								Intent intent = new Intent();
								intent.putExtra("position", position);
								setResult(RESULT_OK, intent);
								AddressBookDetailTeacher.this.finish();
							} else {
								showToast(jo.getString("rtnMsg"));
							}
						} else {
							// An empty response body is reported as a delete error.
							showToast(getResources().getString(
									R.string.delete_error));
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned "user" refreshes the text fields and the sex icon, while the class name and
		// avatar keep their current values.
		if (resultCode == RESULT_OK) {
			if (data != null) {

				user = (UnicmfUser) data.getSerializableExtra("user");
				if (user != null) {
					tv_name.setText(user.getCnName());
					if (user.getSex() != null) {
						if (user.getSex() == 0) {
							iv_detil_teachersex
									.setBackgroundResource(R.drawable.addressbook_classdetail_boy);
						} else if (user.getSex() == 1) {
							iv_detil_teachersex
									.setBackgroundResource(R.drawable.addressbook_classdetail_girl);
						}
					}
					tv_phone.setText(user.getMobile());
					tv_birthday.setText(user.getBirthday());
					tv_address.setText(user.getHomeAddress());
					tv_schoollevel.setText(user.getEducation());
					tv_school.setText(user.getGraduate());
					// The same data is forwarded as this activity's result, so whoever opened this
					// screen also receives the updated user.
					setResult(RESULT_OK, data);
				}
			}
		}

	}

	private void showDelPop() {

		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = (View) inflater.inflate(R.layout.bottom_pop, null, false);
		Button btn_first = (Button) layout.findViewById(R.id.btnFirst);
		Button btn_second = (Button) layout.findViewById(R.id.btnSecond);
		Button btn_third = (Button) layout.findViewById(R.id.btnThird);
		Button btn_fourth = (Button) layout.findViewById(R.id.btnFourth);
		Button btn_resend_notice = (Button) layout
				.findViewById(R.id.btn_resend_notice);
		btn_second.setVisibility(View.GONE);
		btn_fourth.setVisibility(View.GONE);
		btn_third.setVisibility(View.GONE);
		btn_first.setText(getString(R.string.delfromyuan));

		btn_resend_notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btn_first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				showChooseDialog(getString(R.string.tishi),
						getString(R.string.delete_teacher),
						getString(R.string.cancel),
						getString(R.string.determine),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog ctDialog) {
								ctDialog.dismiss();
								showToast(getResources().getString(
										R.string.delete_success));

							}
						},
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog ctDialog) {
								ctDialog.dismiss();

								delTeacher();

							}

						});
			}
		});

		bottomPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(layout);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
