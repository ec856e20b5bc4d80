/*
 * Shows one child record: initViews reads a serialized user and flags from the launching Intent,
 * then getBabyInfo fetches the latest record by pid and, on success, replaces the user field and
 * calls setData to fill the views. Long-pressing the address or parent line opens a bottom popup
 * with copy (and, for the parent line, dial) actions; each popup is built fresh into the single
 * shared bottomPop field. The title-bar delete action goes through a confirmation dialog to
 * delBaby, which on success returns RESULT_OK and closes. onActivityResult reloads the record when
 * a launched screen hands back an updated user.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest.ResponseCallback;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AddressBookDetailBaby extends BaseActivity implements OnClickListener {
	/**
	 * The logged-in user from AppSession, read once in initViews; its role id decides whether the
	 * forum row is shown, and it is passed to the chat screen.
	 */
	private UnicmfUser cur;
	/**
	 * Record on display: starts as the Intent's "user" extra and is replaced by the server
	 * response in getBabyInfo and by onActivityResult; setData and every action read it, so it
	 * must be non-null by the time they run.
	 */
	UnicmfUser user;
	/**
	 * Seeded from the Intent but overwritten in getBabyInfo before every request, so the request
	 * always uses a pid taken from user.
	 */
	private String babyPid;
	private LinearLayout rlBack;
	private RoundedImageView iv_icon;
	private TextView tv_name;
	private TextView tv_weight;
	private TextView tv_chengwei;
	private TextView tv_height;
	private TextView tv_parentName;
	private TextView tv_birthday;
	RelativeLayout rl_photo;
	private TextView tvTitle;
	RelativeLayout rl_forum;
	ProgressBar pb;
	View view_msg;
	private TextView tv_class;
	private TextView tv_address;
	private TextView tvRight;
	ImageView iv_detil_babysex;
	/**
	 * Most recently built popup; every show method dismisses the current one before replacing this
	 * reference, and the button handlers read the field at click time.
	 */
	PopupWindow bottomPop;
	private String TAG = "AddressBookDetailBaby";

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG); // 友盟统计页面
		b_2.b(this); // 友盟统计用户时间
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}

	@Override
	public void initViews() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_addressbook_studentdetail);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setText(getResources().getString(R.string.detail_del));
		iv_detil_babysex = (ImageView) findViewById(R.id.iv_detil_babysex);
		user = (UnicmfUser) getIntent().getSerializableExtra("user");
		babyPid = getIntent().getStringExtra("babyPid");
		cur = AppSession.getInstance().getCurrentUser();
		pb = (ProgressBar) findViewById(R.id.pb);
		iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		view_msg = (View) findViewById(R.id.view_msg);
		tv_chengwei = (TextView) findViewById(R.id.tv_chengwei);
		tv_parentName = (TextView) findViewById(R.id.tv_parentName);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_height = (TextView) findViewById(R.id.tv_height);
		rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		rl_forum = (RelativeLayout) findViewById(R.id.rl_forum);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle.setText(getString(R.string.babydetail));
		// Runs after all views are bound because its success callback calls setData, which writes
		// into these views.
		getBabyInfo();
		// The forum row and its separator are made visible only when the current user's role id is
		// "4"; otherwise they keep their layout visibility.
		if (cur.getRoleId().equals("4")) {
			view_msg.setVisibility(View.VISIBLE);
			rl_forum.setVisibility(View.VISIBLE);
		}
		// Defaults to false, so the delete action stays hidden unless the launcher explicitly
		// passes "ifDelete" as true.
		boolean isDelete = getIntent().getBooleanExtra("ifDelete", false);
		if (isDelete) {
			tvRight.setVisibility(View.VISIBLE);

		} else {
			tvRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies fields of user into the views; called only from getBabyInfo's success callback, after
	 * user has been replaced with the server record.
	 */
	final void setData() {
		iv_icon.setOval(true);
		// The icon path from the record is appended to a fixed host prefix; ic_baby is passed in
		// the display options for the loader.
		mLoader.displayImage("http://file.babyapp.example" + user.getIconUrl(), iv_icon, MyApp.getDisplayOptions(R.drawable.ic_baby));
		iv_icon.setScaleType(ScaleType.FIT_XY);
		// Sex 0 and 1 pick different badges; null or any other value leaves the badge as it
		// already was.
		if (null != user.getSex() && user.getSex() == 0) {
			iv_detil_babysex.setBackgroundResource(R.drawable.addressbook_classdetail_boy);
		} else if (null != user.getSex() && user.getSex() == 1) {
			iv_detil_babysex.setBackgroundResource(R.drawable.addressbook_classdetail_girl);
		}
		// An empty class name leaves the layout's existing text in place instead of clearing it.
		if (!TextUtils.isEmpty(user.getClassName())) {
			tv_class.setText(user.getClassName());
		}
		tv_name.setText(user.getCnName());
		// A missing birthday shows a placeholder string; otherwise the raw value is passed through
		// ResponseParser.formatDate.
		if (TextUtils.isEmpty(user.getBirthday())) {
			tv_birthday.setText(getResources().getString(R.string.mdy));
		} else {
			tv_birthday.setText(ResponseParser.formatDate(user.getBirthday()));
		}
		if (TextUtils.isEmpty(user.getHomeAddress())) {
			tv_address.setText("");
		} else {
			tv_address.setText(user.getHomeAddress());
		}
		// Zero is treated as not recorded; for example a weight of 12 is shown as "12" followed by
		// the R.string.mg unit text.
		if (user.getWeight() != 0) {
			tv_weight.setText(user.getWeight() + getResources().getString(R.string.mg));
		} else {
			tv_weight.setText(getResources().getString(R.string.mg_empty));
		}
		if (user.getHeigth() != 0) {
			tv_height.setText(user.getHeigth() + getResources().getString(R.string.cm));
		} else {
			tv_height.setText(getResources().getString(R.string.cm_empty));
		}
		// Four cases by which of relation R and related name N are present, with login L: both
		// gives "R：N   L", only N gives "N   L", only R gives "R：L", neither gives just L and
		// relabels tv_chengwei with R.string.parent.
		if (!TextUtils.isEmpty(user.getRelation()) && !TextUtils.isEmpty(user.getRelatedUserName())) {
			tv_parentName.setText(user.getRelation() + "：" + user.getRelatedUserName() + "   " + user.getLoginName());
		} else if (TextUtils.isEmpty(user.getRelation()) && !TextUtils.isEmpty(user.getRelatedUserName())) {
			tv_parentName.setText(user.getRelatedUserName() + "   " + user.getLoginName());
		} else if (!TextUtils.isEmpty(user.getRelation()) && TextUtils.isEmpty(user.getRelatedUserName())) {
			tv_parentName.setText(user.getRelation() + "：" + user.getLoginName());
		} else {
			tv_chengwei.setText(getResources().getString(R.string.parent));
			tv_parentName.setText(user.getLoginName());
		}
	}

	/**
	 * Forum, photo, back and delete clicks all go to this Activity's onClick, which dispatches on
	 * view id.
	 */
	@Override
	public void setListener() {
		rl_forum.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		// The address long-press copies the visible text, while the parent line uses
		// user.getMobile() instead, so it can offer dialing as well.
		tv_address.setOnLongClickListener(tvLongClickListener1);
		tv_parentName.setOnLongClickListener(tvLongClickListener2);
		tvRight.setOnClickListener(this);
	}

	/**
	 * Opens the copy/dial popup for the record's mobile number on a plain click.
	 */
	private OnClickListener tvLongClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			showNoticePop(user.getMobile());

		}
	};
	private OnLongClickListener tvLongClickListener2 = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			showNoticePop(user.getMobile());
			// Returning false reports the long press as not consumed.
			return false;
		}
	};
	private OnLongClickListener tvLongClickListener1 = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View arg0) {
			// Copies exactly what the pressed view shows, trimmed, not the raw field from user.
			String content = ((TextView) arg0).getText().toString().trim();
			showTextPop(content);
			return false;
		}
	};

	/**
	 * 复制等
	 * 
	 */

	final void showNoticePop(final String content) {
		// The old window is dismissed before the field is reassigned, since after reassignment
		// nothing would hold a reference to dismiss it.
		if (bottomPop != null) {
			if (bottomPop.isShowing())
				bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.bottom_pop, null, false);

		Button btnFirst = (Button) v.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) v.findViewById(R.id.btnSecond);
		Button btnThird = (Button) v.findViewById(R.id.btnThird);
		Button btnFourth = (Button) v.findViewById(R.id.btnFourth);
		Button btncancle = (Button) v.findViewById(R.id.btn_resend_notice);

		// Only the first two buttons are used here: copy and dial.
		btnSecond.setVisibility(View.VISIBLE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getString(R.string.copy_text));
		btnSecond.setText(getString(R.string.call_phone));

		btncancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}
			}
		});
		btnFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Uses the android.text ClipboardManager, whose setText replaces the clipboard
				// contents with plain text.
				cmb.setText(content);
			}
		});
		btnSecond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
				startActivity(intent);
			}
		});

		// Created with MATCH_PARENT for both sizes, then height is switched to WRAP_CONTENT below
		// so the sheet takes only its content's height at the bottom.
		bottomPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 设置生效视图，很重要
		bottomPop.setContentView(v);
		// 设置弹出窗口的宽
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口是否可获取焦点
		bottomPop.setFocusable(true);
		// 设置窗口动画
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// A background drawable is set so that, together with setOutsideTouchable, a tap outside
		// the window closes it.
		bottomPop.setBackgroundDrawable(dw);
		// 设置点击窗口外边窗口消失
		bottomPop.setOutsideTouchable(true);
		// 设置父视图
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Same popup construction as showNoticePop, but with a single copy button for arbitrary text.
	 */
	final void showTextPop(final String content) {
		if (bottomPop != null) {
			if (bottomPop.isShowing())
				bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.bottom_pop, null, false);

		Button btnFirst = (Button) v.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) v.findViewById(R.id.btnSecond);
		Button btnThird = (Button) v.findViewById(R.id.btnThird);
		Button btnFourth = (Button) v.findViewById(R.id.btnFourth);
		Button btncancle = (Button) v.findViewById(R.id.btn_resend_notice);

		btnSecond.setVisibility(View.GONE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getString(R.string.copy_text));
		btncancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}
			}
		});
		btnFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(content);
			}
		});
		bottomPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 设置生效视图，很重要
		bottomPop.setContentView(v);
		// 设置弹出窗口的宽
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口是否可获取焦点
		bottomPop.setFocusable(true);
		// 设置窗口动画
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		// 设置点击窗口外边窗口消失
		bottomPop.setOutsideTouchable(true);
		// 设置父视图
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Passes both the whole record and its pid to the gallery screen.
		case R.id.rl_photo:
			Intent intent1 = new Intent(AddressBookDetailBaby.this, GalleryDetailActivity.class);
			intent1.putExtra("baby", user);
			intent1.putExtra("babyPid", user.getPid());
			jump(intent1, false);
			break;
		case R.id.rl_forum:
			goToForum();
			break;
		case R.id.rlBack:
			finish();
			break;
		// Deleting needs confirmation: the cancel listener only dismisses the dialog, and only the
		// confirm listener calls delBaby.
		case R.id.tvRight:
			//删除小孩
			OnSweetClickListener cancel_del = new OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			};
			OnSweetClickListener del = new OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					delBaby();
				}
			};
			showChooseDialog(getString(R.string.tishi), getString(R.string.delete_baby_tishi), getString(R.string.cancel),
					getString(R.string.determine), cancel_del, del);
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the chat screen for this child, passing pid, name, icon path and the current user cur.
	 */
	private void goToForum() {
		Intent itent = new Intent(this, MessageChatActivity.class);
		itent.putExtra("babyId", user.getPid());
		itent.putExtra("babyName", user.getCnName());
		itent.putExtra("chatToImgUrl", user.getIconUrl());
		itent.putExtra("currentTeacher", cur);
		jump(itent, false);
	}

	/**
	 * 删除baby的接口
	 */
	final void delBaby() {
		// Offline: hides the progress bar and shows a toast without sending any request.
		if (!NetworkUtils.isNetworkAvailable(AddressBookDetailBaby.this)) {
			pb.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
			return;
		}
		// The base URL is set on the shared HttpManager instance before each request, as in
		// getBabyInfo.
		HttpManager.getInstance().setUrl("http://n30.api.babyapp.example");
		Map<String, Object> params = new HashMap<String, Object>();
		// The request identifies the record by mobile and pid, with btype "3".
		params.put("mobile", user.getMobile());
		params.put("pid", user.getPid());
		params.put("btype", "3");
		pb.setVisibility(View.VISIBLE);
		HttpManager.getInstance().get(this, "/v6/data/deleteData.do", params, new ResponseCallback() {
			@Override
			public void onCompleted(String response) {
				pb.setVisibility(View.GONE);
				// rtnCode "1" is success: toast, RESULT_OK so the caller can refresh its list,
				// then finish; any other code shows the server's rtnMsg, and an empty body shows
				// delete_error.
				if (!TextUtils.isEmpty(response)) {
					JSONObject object = JSON.parseObject(response);
					if (object.getString("rtnCode").equals("1")) {
						showToast(getString(R.string.delete_success));
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(object.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.delete_error));
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK with data; a null "user" extra leaves user null, and getBabyInfo
		// would then return at once.
		if (resultCode == RESULT_OK && null != data) {
			user = (UnicmfUser) data.getSerializableExtra("user");
			if (null != user) {
				// Refetches the returned record, then sets RESULT_OK so this screen's own caller
				// also learns that something changed, even if the user just goes back.
				getBabyInfo();
				setResult(RESULT_OK);
			}
		}
	}

	/**
	 * A one-button popup whose delete button opens a second confirmation dialog; only confirming
	 * there calls delBaby.
	 */
	private void showDelPop() {
		if (bottomPop != null) {
			if (bottomPop.isShowing())
				bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.bottom_pop, null, false);

		Button btnFirst = (Button) v.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) v.findViewById(R.id.btnSecond);
		Button btnThird = (Button) v.findViewById(R.id.btnThird);
		Button btnFourth = (Button) v.findViewById(R.id.btnFourth);
		Button btncancle = (Button) v.findViewById(R.id.btn_resend_notice);

		btnSecond.setVisibility(View.GONE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getString(R.string.detail_del));
		btncancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}

			}
		});
		btnFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();

				}
				OnSweetClickListener cancel_del = new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				};
				OnSweetClickListener del = new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						delBaby();
					}
				};
				showChooseDialog(getString(R.string.tishi), getString(R.string.delete_phone),
						getString(R.string.delete_cancle), getString(R.string.delete_entil), cancel_del, del);

			}
		});
		bottomPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 设置生效视图，很重要
		bottomPop.setContentView(v);
		// 设置弹出窗口的宽
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口是否可获取焦点
		bottomPop.setFocusable(true);
		// 设置窗口动画
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		// 设置点击窗口外边窗口消失
		bottomPop.setOutsideTouchable(true);
		// 设置父视图
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void getBabyInfo() {
		// With no record there is no pid to ask for, so nothing happens and no message is shown.
		if (user == null) {
			return;
		}
		// Offline: only a toast; the views keep their layout text because setData is never called.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.babyapp.example");
			Map<String, Object> params = new HashMap<String, Object>();
			// When the logged-in user's role id is "20" the record's subPid field is used as the
			// pid instead of getPid().
			if (AppSession.getInstance().getLoginUser().getRoleId().equals("20")) {
				babyPid = user.subPid;
			} else {
				babyPid = user.getPid();
			}
			params.put("pid", babyPid);
			HttpManager.getInstance().request(this, "/v6/address/getBabyInfo.do", params, HttpMethod.GET, new ResponseCallback() {
				@Override
				public void onCompleted(String response) {
					if (!TextUtils.isEmpty(response)) {
						JSONObject object = JSON.parseObject(response);
						if (object.getString("rtnCode").equals("1")) {
							AppLogger.error("babyStr:" + object.getString("data"));
							// The parsed "data" object replaces user entirely, so fields from the
							// Intent's copy are not merged in.
							user = object.getObject("data", UnicmfUser.class);
							setData();
						} else {
							showToast(object.getString("rtnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.login_error));
					}
					// Runs for every server outcome (success, error code or empty body), but not
					// on the offline path.
					cancelProgressDialog();
				}
			});
		}
	}

}
