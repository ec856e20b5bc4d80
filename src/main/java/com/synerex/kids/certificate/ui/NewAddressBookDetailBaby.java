/*
 * Shows one baby's address-book record, taken from the launching intent, and lets staff act on it.
 * initViews binds the views, loads the photo, fills the text through setData, and makes the
 * message entry and menu button visible when the logged-in user has role "4"; setListener wires
 * the taps. Three bottom-sheet popups share the bottomPop field: one copies or dials the mobile
 * number, one copies a long-pressed value, and one edits or deletes the record. An edit comes back
 * through onActivityResult, which refreshes the fields; a delete is confirmed in a dialog, sent to
 * the server, and on success the screen finishes with RESULT_OK.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own View.OnClickListener, so most row and button taps are routed through the
 * single onClick switch further down.
 */
@SuppressLint("NewApi")
public class NewAddressBookDetailBaby extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Screen name passed to the b_2 calls in onResume and onPause.
	 */
	private String TAG = "NewAddressBookDetailBaby";

	private LinearLayout rlBack;

	private RoundedImageView iv_icon;
	private TextView tv_name;
	private TextView tv_class;
	private TextView phone;
	private TextView tv_guminyuan;
	private TextView tv_parentName;
	private TextView tv_xuexing;

	private TextView tv_sex;
	private TextView tv_phone;
	private TextView tv_birthday;
	private TextView tv_address;
	private TextView tvTitle;

	RelativeLayout rl_photo;
	RelativeLayout rl_forum;

	View view_last1;
	View view_last;

	private TextView btMsg;// 私聊发消息
	private Button btnRight;

	RelativeLayout rl_sex;
	RelativeLayout rl_guomin;
	RelativeLayout rl_parentName;
	/**
	 * Shared by all three popup builders; each one dismisses any popup still showing before it
	 * assigns a new one here.
	 */
	PopupWindow bottomPop;

	View view_line;

	/**
	 * The logged-in account. It decides the role-based visibility and is forwarded to the chat
	 * screen.
	 */
	private UnicmfUser cur;

	/**
	 * The baby record on display. onActivityResult replaces it with the edited copy.
	 */
	UnicmfUser user;

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG);
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume with the same pair of calls in swapped order.
		b_2.b(TAG);
		b_2.a(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_address_book_detail_baby);

		btnRight = (Button) findViewById(R.id.btnRight);

		btnRight.setBackgroundResource(R.drawable.bt_more);

		// The intent must carry a serialized UnicmfUser under "user"; it is dereferenced below
		// with no null check, as is cur.
		user = (UnicmfUser) getIntent().getSerializableExtra("user");

		cur = AppSession.getInstance().getLoginUser();

		pb = (ProgressBar) findViewById(R.id.pb);
		iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		view_last = (View) findViewById(R.id.view_last);
		view_line = (View) findViewById(R.id.view_line);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		phone = (TextView) findViewById(R.id.phone);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_xuexing = (TextView) findViewById(R.id.tv_xuexing);
		tv_guminyuan = (TextView) findViewById(R.id.tv_guminyuan);
		tv_parentName = (TextView) findViewById(R.id.tv_parentName);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		view_last1 = (View) findViewById(R.id.view_last1);
		btMsg = (TextView) findViewById(R.id.btMsg);
		rl_forum = (RelativeLayout) findViewById(R.id.rl_forum);

		rlBack = (LinearLayout) findViewById(R.id.rlBack);

		tvTitle.setText(getString(R.string.babydetail));

		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_guomin = (RelativeLayout) findViewById(R.id.rl_guomin);
		rl_parentName = (RelativeLayout) findViewById(R.id.rl_parentName);

		// The parent-name row is hidden here, though setData and onActivityResult still write its
		// text.
		rl_parentName.setVisibility(View.GONE);
		view_line.setVisibility(View.GONE);

		iv_icon.setCornerRadius(15);

		// The record's icon path is appended to a fixed host; ic_baby is the placeholder used by
		// the display options.
		mLoader.displayImage(
				"http://file.kindergarten.example" + user.getIconUrl(), iv_icon,
				MyApp.getDisplayOptions(R.drawable.ic_baby));
		iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);

		// setData has to run after every findViewById above, because it writes into those views.
		setData();

		// Hidden by default so it only appears in the role "4" branch.
		view_last1.setVisibility(View.GONE);
		// Role "4" may message the baby's parents and manage the record
		if (cur.getRoleId().equals("4")) {
			view_last1.setVisibility(View.VISIBLE);
			view_last.setVisibility(View.VISIBLE);
			rl_forum.setVisibility(View.VISIBLE);
			btMsg.setVisibility(View.VISIBLE);

			btnRight.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Spinner that delBaby shows during the delete request and hides when the reply arrives.
	 */
	ProgressBar pb;

	private void setData() {
		tv_name.setText(user.getCnName());
		tv_class.setText(user.getClassName());
		// With no stored relation, the label falls back to the generic parent string.
		if (TextUtils.isEmpty(user.getRelation())) {
			phone.setText(getResources().getString(R.string.jiazhang));
		} else {
			phone.setText(user.getRelation());
		}
		tv_parentName.setText(user.getParentName());
		// Sex code 0 shows the boy string and 1 shows the girl string; null or any other code
		// leaves the field blank.
		String sex = "";
		if (user.getSex() != null) {
			if (user.getSex() == 0) {
				sex = getString(R.string.boy);
			} else if (user.getSex() == 1) {
				sex = getString(R.string.girl);
			}
		}
		tv_sex.setText(sex);

		// With a related user name the field shows two lines, the name above the mobile number;
		// otherwise it shows only the number.
		if (TextUtils.isEmpty(user.getRelatedUserName())) {
			tv_phone.setText(user.getMobile());
		} else {
			tv_phone.setText(user.getRelatedUserName() + "\n"
					+ user.getMobile());
		}

		tv_birthday.setText(ResponseParser.formatDate(user.getBirthday()));
		// 血型
		if (TextUtils.isEmpty(user.getBlood())
				|| user.getBlood().equals(getResources().getString(R.string.select))) {
			// Both an empty value and a value equal to the R.string.select placeholder are shown
			// as blank.
			tv_xuexing.setText("");
		} else {
			tv_xuexing.setText(user.getBlood());
		}
		tv_guminyuan.setText(user.getAllergic());
		if (TextUtils.isEmpty(user.getHomeAddress())) {
			tv_address.setText("");
		} else {
			tv_address.setText(user.getHomeAddress());
		}

	}

	@Override
	public void setListener() {
		btnRight.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_guomin.setOnClickListener(this);
		rl_parentName.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
		rl_forum.setOnClickListener(this);
		btMsg.setOnClickListener(this);
		rlBack.setOnClickListener(this);

		// The phone field uses a plain click that opens the copy-or-dial menu; the other fields
		// below use a long press that offers copy only.
		tv_phone.setOnClickListener(tvLongClickListener);
		tv_birthday.setOnLongClickListener(tvLongClickListener1);
		tv_xuexing.setOnLongClickListener(tvLongClickListener1);
		tv_guminyuan.setOnLongClickListener(tvLongClickListener1);
		tv_address.setOnLongClickListener(tvLongClickListener1);
		tv_parentName.setOnLongClickListener(tvLongClickListener1);

	}

	/**
	 * Despite its name this is an ordinary click listener. It always acts on the record's mobile
	 * number, not on the text shown, which may also contain a name.
	 */
	private View.OnClickListener tvLongClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showNoticePop(user.getMobile());
		}
	};

	private View.OnLongClickListener tvLongClickListener1 = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Copies exactly what the view displays, trimmed, so a blank field copies an empty
			// string.
			String string = ((TextView) v).getText().toString().trim();
			showTextPop(string);
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	/**
	 * Builds the copy-or-dial bottom sheet for string s from the shared bottom_pop layout and
	 * shows it at the bottom of the screen.
	 */
	final void showNoticePop(final String s) {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.bottom_pop,
				null, false);

		Button btn_move_class = (Button) contentView
				.findViewById(R.id.btnFirst);
		Button btn_copyText = (Button) contentView
				.findViewById(R.id.btnSecond);

		Button btn_forbidden = (Button) contentView
				.findViewById(R.id.btnThird);
		Button btn_del = (Button) contentView
				.findViewById(R.id.btnFourth);

		Button btn_resend_notice = (Button) contentView
				.findViewById(R.id.btn_resend_notice);

		// In bottom_pop, btnFirst becomes "copy" and btnSecond becomes "call"; the third and
		// fourth buttons stay hidden.
		btn_copyText.setVisibility(View.VISIBLE);
		btn_forbidden.setVisibility(View.GONE);
		btn_del.setVisibility(View.GONE);

		btn_move_class.setText(getString(R.string.copy_text));
		btn_copyText.setText(getString(R.string.call_phone));
		// btn_resend_notice acts as the cancel button and only closes the sheet.
		btn_resend_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read when the click happens; by then it has been assigned below to
				// this same popup, so it is not null.
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		btn_move_class.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Uses the deprecated android.text.ClipboardManager, which puts s on the clipboard
				// as plain text.
				cmb.setText(s);
			}
		});
		btn_copyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}

				// ACTION_DIAL opens the dialer with the number filled in and places no call, so no
				// call permission is needed.
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + s));
				startActivity(intent);

			}
		});

		// The size given to the constructor is overridden next; the final height wraps the
		// buttons, so the sheet covers only the bottom of the screen.
		bottomPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(contentView);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background set lets a tap outside or the back
		// key close the sheet.
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		// Anchored to the llParent root view, pinned to the bottom and centred horizontally, with
		// no offset.
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Same sheet as showNoticePop, cut down to a single copy button for the long-pressed text s.
	 */
	final void showTextPop(final String s) {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.bottom_pop,
				null, false);

		Button btn_move_class = (Button) contentView
				.findViewById(R.id.btnFirst);
		Button btn_copyText = (Button) contentView
				.findViewById(R.id.btnSecond);
		Button btn_forbidden = (Button) contentView
				.findViewById(R.id.btnThird);
		Button btn_del = (Button) contentView
				.findViewById(R.id.btnFourth);
		Button btn_resend_notice = (Button) contentView
				.findViewById(R.id.btn_resend_notice);

		// Only btnFirst (copy) and the cancel button stay visible.
		btn_copyText.setVisibility(View.GONE);
		btn_forbidden.setVisibility(View.GONE);
		btn_del.setVisibility(View.GONE);

		btn_move_class.setText(getString(R.string.copy_text));
		btn_resend_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		btn_move_class.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(s);
			}
		});

		bottomPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(contentView);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Taps from views with no case here, such as the sex, allergy and parent-name rows, fall
	 * through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_photo:
			Intent intent = new Intent(this, GalleryDetailActivity.class);
			// The gallery gets both the whole record and its pid as a separate extra.
			intent.putExtra("baby", user);
			intent.putExtra("babyPid", user.getPid());
			jump(intent, false);
			break;
		// The forum row and the message button open the same chat.
		case R.id.rl_forum:
		case R.id.btMsg:
			goToForum();
			break;
		case R.id.rlBack:
			finish();
			break;
		case R.id.btnRight:
			showDelPop();
			break;
		}
	}

	/**
	 * Opens the chat for this baby and passes the logged-in account as "currentTeacher" so the
	 * chat screen knows the sender.
	 */
	private void goToForum() {
		Intent intent = new Intent(this, MessageChatActivity.class);
		intent.putExtra("babyId", user.getPid());
		intent.putExtra("babyName", user.getCnName());
		intent.putExtra("chatToImgUrl", user.getIconUrl());
		intent.putExtra("currentTeacher", cur);
		jump(intent, false);
	}

	/**
	 * Asks the server to delete this record. On success it closes the screen with RESULT_OK, and
	 * every failure is reported with a toast.
	 */
	final void delBaby() {

		// With no network the request is skipped and only the error toast is shown.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);

			showToast(getString(R.string.login_error));
			return;
		}

		pb.setVisibility(View.VISIBLE);

		// Sets the base address on the shared HttpManager instance before the relative path used
		// below.
		HttpManager.getInstance().setUrl(
				"http://n30.api.kindergarten.example");
		Map<String, Object> request = new HashMap<String, Object>();
		UnicmfUser account = AppSession.getInstance().getLoginUser();

		// The session must hold a logged-in account with a non-empty pid and name; otherwise the
		// "outtime" toast is shown and nothing is sent.
		if (account != null && !TextUtils.isEmpty(account.getPid())
				&& !TextUtils.isEmpty(account.getCnName())) {
			request.put("mobile", user.getMobile());
			request.put("pid", user.getPid());
			// The request names the record by the baby's mobile and pid, with btype fixed at "3".
			request.put("btype", "3");

			HttpManager.getInstance()
					.get(this, "/v6/data/deleteData.do", request,
							new ApiRequest.ResponseCallback() {

								@Override
								public void onCompleted(String result) {
									// The reply callback hides the spinner before anything else,
									// so it is hidden whatever the outcome.
									pb.setVisibility(View.GONE);

									if (!TextUtils.isEmpty(result)) {
										JSONObject parseObject = JSON
												.parseObject(result);
										String string = parseObject
												.getString("rtnCode");
										// Only rtnCode "1" counts as success. Any other code shows
										// the server's rtnMsg, and an empty reply shows the
										// generic delete error.
										if (string
												.equals("1")) {
											showToast(getString(R.string.delete_success));
											// RESULT_OK lets the launching screen know the record
											// is gone before this one finishes.
											setResult(RESULT_OK);
											finish();
										} else {
											showToast(parseObject
													.getString("rtnMsg"));
										}
									} else {
										showToast(getResources()
												.getString(
														R.string.delete_error));
									}

								}
							});
		} else {
			showToast(getResources().getString(R.string.outtime));
		}

	}

	/**
	 * requestCode is not checked, so any RESULT_OK reply that carries a "user" extra replaces the
	 * displayed record.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null) {
			// May set user to null if the extra is missing; the fields are refreshed only when it
			// is not null.
			user = (UnicmfUser) data.getSerializableExtra("user");

			if (user != null) {

				tv_name.setText(user.getCnName());

				String sex = "";
				if (user.getSex() != null) {
					if (user.getSex() == 0) {
						sex = getString(R.string.boy);
					} else if (user.getSex() == 1) {
						sex = getString(R.string.girl);
					}
				}
				tv_sex.setText(sex);
				tv_parentName.setText(user.getParentName());
				tv_guminyuan.setText(user.getAllergic());
				tv_birthday.setText(user.getBirthday());
				tv_xuexing.setText(user.getBlood());
				tv_phone.setText(user.getMobile());
				tv_address.setText(user.getHomeAddress());
				// Passes RESULT_OK on to the caller so it knows the record was edited.
				setResult(RESULT_OK);
			}

		}

	}

	/**
	 * Builds the manage sheet opened by the right title-bar button: btnFirst edits the record,
	 * btnSecond asks to confirm a delete, and the cancel button closes the sheet.
	 */
	private void showDelPop() {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.bottom_pop,
				null, false);

		Button btn_move_class = (Button) contentView
				.findViewById(R.id.btnFirst);
		Button btn_copyText = (Button) contentView
				.findViewById(R.id.btnSecond);
		Button btn_forbidden = (Button) contentView
				.findViewById(R.id.btnThird);
		Button btn_del = (Button) contentView
				.findViewById(R.id.btnFourth);
		Button btn_resend_notice = (Button) contentView
				.findViewById(R.id.btn_resend_notice);

		btn_copyText.setVisibility(View.VISIBLE);
		btn_forbidden.setVisibility(View.GONE);
		btn_del.setVisibility(View.GONE);

		btn_move_class.setText(getString(R.string.update_baby_detail));
		btn_copyText.setText(getString(R.string.detail_del));
		btn_resend_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		// Closes the sheet, then opens a confirmation dialog; delBaby runs only from its confirm
		// listener, and cancel just closes the dialog.
		btn_copyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}

				SweetAlertDialog.OnSweetClickListener cancleListener = new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				};
				SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						delBaby();
					}
				};
				showChooseDialog(getString(R.string.tishi),
						getString(R.string.delete_phone),
						getString(R.string.delete_cancle),
						getString(R.string.delete_entil), cancleListener,
						confirmListener);
			}
		});

		btn_move_class.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				Intent intent = new Intent(NewAddressBookDetailBaby.this,
						ModifyBabyInfoActivity.class);
				intent.putExtra("user", user);
				// Request code 0; the edited record comes back through onActivityResult.
				startActivityForResult(intent, 0);
			}
		});

		bottomPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(contentView);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
}
