/*
 * Lets the signed-in user view and edit their own profile: avatar, name, sex, birthday, address,
 * education and school or class. setDate repaints every field from the session user on each resume
 * and after each successful server update, so edits made in ModifyNickActivity appear on return.
 * Tapping a row opens ModifyNickActivity with a numeric type code, or opens a bottom popup held in
 * the shared bottomPop field. Avatars go from camera or gallery to the system crop activity, into
 * a fixed temp file, then to a compressed upload. Birthdays go through three wheels that keep the
 * age string current until submit.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.FileUtil;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.synerex.kids.certificate.view.dateView.NumericWheelAdapter;
import com.synerex.kids.certificate.view.dateView.OnWheelChangedListener;
import com.synerex.kids.certificate.view.dateView.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

@SuppressLint("NewApi")
public class UpdateDetailForTeacher extends BaseActivity implements View.OnClickListener {

	private LinearLayout rlBack;
	private Button btn_cancel, btn_submit;
	private ViewFlipper viewfipper;
	/**
	 * Rebuilt each time the birthday popup opens; dayAdapter is also replaced on every wheel
	 * change because month length depends on the chosen year and month.
	 */
	private DateNumericAdapter monthAdapter, dayAdapter, yearAdapter;
	WheelView year;
	WheelView month;
	WheelView day;
	/**
	 * Suffix labels from R.array.date: index 0 goes to the year wheel, 1 to month, 2 to day.
	 */
	private String[] dateType;
	/**
	 * Wheel indices, not calendar values: the year index counts from 100 years before now, so 80
	 * means 20 years ago, and month and day are zero-based. showBirthdayPop overwrites all three
	 * before use.
	 */
	private int mCurYear = 80, mCurMonth = 5, mCurDay = 14;
	private TextView tv_name, tv_sex, tv_birthday, tv_district, tv_schoollevel, tv_school, tv_class, tv_phone, yuan;
	private RoundedImageView iv_icon;

	private TextView tvTitle;

	/**
	 * Fixed destination of the crop activity; every crop overwrites the same file, and
	 * showResizeImage reads the result back from here.
	 */
	private File cropedfile;
	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
	 */
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESIZE_REQUEST_CODE = 2;
	/**
	 * Copy of the session user; setDate re-reads it from AppSession each time, and it is saved and
	 * restored with the instance state.
	 */
	private UnicmfUser user;
	RelativeLayout rl_usericon, rl_name, rl_sex, rl_birthday, rl_district, rl_schoollevel, rl_yuan, rl_school;
	View line2, line1, line10, view_5;
	ProgressBar pb;
	RelativeLayout rl_phone;
	/**
	 * Single popup slot shared by the copy, dial, photo and birthday popups; each show method
	 * dismisses whatever is open before replacing it.
	 */
	PopupWindow bottomPop;
	/**
	 * Role id set once in initViews; setDate and onClick compare it with fixed string codes to
	 * pick default icons, visible rows and whether the yuan row opens an editor.
	 */
	String currntUserType;
	/**
	 * Birthday string being edited; showBirthdayPop seeds it, updateDays rewrites it on every
	 * wheel change, and submit sends whatever it holds.
	 */
	String age;
	private String TAG = "UpdateDetailForTeacher";

	@Override
	public void onResume() {
		super.onResume();
		// Repaints from the session user each time the screen comes back to the front, which is
		// how edits saved elsewhere become visible.
		setDate();
		/** 基于activity的SDK调用Activity统计 */

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_address_book_detail_teacher);
		user = AppSession.getInstance().getCurrentUser();

		// Views are only bound when the session has a current user.
		if (user != null) {
			currntUserType = user.getRoleId();
			initOptions(R.drawable.people_default);
			pb = (ProgressBar) findViewById(R.id.pb);
			iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_sex = (TextView) findViewById(R.id.tv_sex);
			tv_birthday = (TextView) findViewById(R.id.tv_birthday);
			tv_district = (TextView) findViewById(R.id.tv_district);
			tv_schoollevel = (TextView) findViewById(R.id.tv_schoollevel);
			tv_school = (TextView) findViewById(R.id.tv_school);
			view_5 = findViewById(R.id.view_5);
			view_5.setVisibility(View.GONE);
			line10 = findViewById(R.id.line10);
			yuan = (TextView) findViewById(R.id.yuan);
			tv_class = (TextView) findViewById(R.id.tv_class);
			rl_usericon = (RelativeLayout) findViewById(R.id.rl_usericon);
			rl_name = (RelativeLayout) findViewById(R.id.rl_name);
			rl_yuan = (RelativeLayout) findViewById(R.id.rl_yuan);
			rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
			rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
			rl_district = (RelativeLayout) findViewById(R.id.rl_district);
			rl_schoollevel = (RelativeLayout) findViewById(R.id.rl_schoollevel);
			rl_school = (RelativeLayout) findViewById(R.id.rl_school);
			line1 = findViewById(R.id.line1);
			line2 = findViewById(R.id.line2);

			rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
			rl_phone.setVisibility(View.GONE);
			tv_phone = (TextView) findViewById(R.id.tv_phone);

			rlBack = (LinearLayout) findViewById(R.id.rlBack);

			iv_icon.setOval(true);
			String timestamp = String.valueOf(System.currentTimeMillis());
			// Every crop result lands at this same path under the app directory's temp folder.
			cropedfile = new File(FileUtil.getAppDirectory() + "/temp/", "Avatar_temp");
		}
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		rl_usericon.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_yuan.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_district.setOnClickListener(this);
		rl_schoollevel.setOnClickListener(this);
		rl_school.setOnClickListener(this);
	}

	/**
	 * 显示底部pop弹窗
	 * 
	 * @param source
	 *            手机或者是座机
	 */
	final void showNoticePop(final String source) {
		// Builds a fresh copy-and-dial popup for the given text. Any open popup is dismissed first
		// because bottomPop is reassigned below and would otherwise lose its reference while still
		// on screen.
		if (bottomPop != null) {
			if (bottomPop.isShowing()) {
				bottomPop.dismiss();
			}
		}
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.bottom_pop, null, false);
		Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
		Button btnThird = (Button) view.findViewById(R.id.btnThird);
		Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
		Button btnGone = (Button) view.findViewById(R.id.btn_resend_notice);
		// 设置底部pop显示items
		btnSecond.setVisibility(View.VISIBLE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getString(R.string.copy_text));
		btnSecond.setText(getString(R.string.call_phone));

		btnGone.setOnClickListener(new View.OnClickListener() {// 隐藏bottomPop
					@Override
					public void onClick(View v) {
						if (bottomPop.isShowing()) {
							bottomPop.dismiss();
						}
					}
				});

		btnFirst.setOnClickListener(new View.OnClickListener() {// 复制操作
					@Override
					public void onClick(View view) {
						if (bottomPop.isShowing()) {
							bottomPop.dismiss();
						}
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboard.setText(source);
					}
				});
		btnSecond.setOnClickListener(new View.OnClickListener() {// 拨打电话
					@Override
					public void onClick(View view) {
						if (bottomPop.isShowing()) {
							bottomPop.dismiss();
						}
						// ACTION_DIAL only prefills the dialer with the number; the user still
						// places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + source));
						startActivity(intent);
					}
				});
		// Created with MATCH_PARENT height, then narrowed to WRAP_CONTENT so the sheet only takes
		// the height of its buttons at the bottom of llParent.
		bottomPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(view);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, with a background drawable and outside touch enabled, so a tap outside or the
		// back key dismisses the popup.
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(cd);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * A plain click listener that opens the copy-and-dial popup with the tapped view's trimmed
	 * text; the view must be a TextView or the cast fails.
	 */
	private View.OnClickListener tvLongClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			String source = ((TextView) view).getText().toString().trim();
			showNoticePop(source);
		}
	};

	/**
	 * Long press opens the copy-only popup; returning false leaves the event unconsumed.
	 */
	private View.OnLongClickListener tvLongClickListener1 = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			String source = ((TextView) view).getText().toString().trim();
			showTextPop(source);
			return false;
		}
	};

	/**
	 * Same popup as showNoticePop, but only the copy action is visible.
	 */
	final void showTextPop(final String source) {
		if (bottomPop != null) {
			if (bottomPop.isShowing()) {
				bottomPop.dismiss();
			}
		}
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.bottom_pop, null, false);
		Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
		Button btnThird = (Button) view.findViewById(R.id.btnThird);
		Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
		Button btnGone = (Button) view.findViewById(R.id.btn_resend_notice);
		// 设置底部pop显示items
		btnSecond.setVisibility(View.GONE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getString(R.string.copy_text));

		btnGone.setOnClickListener(new View.OnClickListener() {// 隐藏bottomPop
					@Override
					public void onClick(View v) {
						if (bottomPop.isShowing()) {
							bottomPop.dismiss();
						}
					}
				});

		btnFirst.setOnClickListener(new View.OnClickListener() {// 复制操作
					@Override
					public void onClick(View view) {
						if (bottomPop.isShowing()) {
							bottomPop.dismiss();
						}

						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboard.setText(source);
					}
				});

		bottomPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(view);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(cd);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// One intent is prepared up front and reused by every editor case. The type extra carries
		// a per-row code: 1 name, 2 yuan, 3 sex, 4 district, 5 school level, 6 school. The title
		// extra carries the row's label.
		Intent td = new Intent(this, ModifyNickActivity.class);
		switch (v.getId()) {
		case R.id.rl_usericon:
			showMorePop();
			break;
		case R.id.rl_name:
			td.putExtra("type", 1);
			td.putExtra("title", this.getResources().getString(R.string.name));
			startActivity(td);
			break;
		case R.id.rl_sex:
			td.putExtra("type", 3);
			td.putExtra("title", this.getResources().getString(R.string.sex));
			startActivity(td);
			break;
		case R.id.rl_birthday:
			showBirthdayPop();
			break;
		case R.id.rl_yuan:
			// The yuan editor opens only for role id "1"; for other roles the tap does nothing.
			if (currntUserType.equals("1")) {
				td.putExtra("type", 2);
				td.putExtra("title", this.getResources().getString(R.string.yuan));
				startActivity(td);
			}
			break;
		case R.id.rl_district:
			td.putExtra("type", 4);
			td.putExtra("title", this.getResources().getString(R.string.district));
			startActivity(td);
			break;
		case R.id.rl_schoollevel:
			td.putExtra("type", 5);
			td.putExtra("title", this.getResources().getString(R.string.schoollevel));
			startActivity(td);
			break;
		case R.id.rl_school:
			td.putExtra("type", 6);
			td.putExtra("title", this.getResources().getString(R.string.school));
			startActivity(td);

			break;

		case R.id.rlBack:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored, so backing out of the camera, gallery or crop leaves the
		// current avatar untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:// 选择相册照片
				if (data != null) {
					resizeImage(data.getData());
				}
				break;
			case CAMERA_REQUEST_CODE:// 直接拍照
				// The camera wrote its photo to the URI passed as EXTRA_OUTPUT and may return no
				// intent data then, so that same URI is used instead of data.
				resizeImage(ImageUtil.getAvatarUri());
				break;
			case RESIZE_REQUEST_CODE:// 裁剪后
				// The image is read from cropedfile, so data is only checked for null, not used.
				if (data != null) {
					showResizeImage(data);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Offers taking a photo or picking from the gallery. Both results come back through
	 * onActivityResult and continue into cropping.
	 */
	private void showMorePop() {
		if (bottomPop != null) {
			if (bottomPop.isShowing()) {
				bottomPop.dismiss();
			}
		}
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.bottom_pop, null, false);
		Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
		Button btngone = (Button) view.findViewById(R.id.btn_resend_notice);
		Button btnThird = (Button) view.findViewById(R.id.btnThird);
		Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
		btnSecond.setVisibility(View.VISIBLE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getResources().getString(R.string.paizhao));
		btnSecond.setText(getResources().getString(R.string.from_album));

		btngone.setOnClickListener(new View.OnClickListener() {// 隐藏bottomPop
					@Override
					public void onClick(View v) {
						if (bottomPop.isShowing()) {
							bottomPop.dismiss();
						}
					}
				});

		btnFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				// 调用拍照
				if (ChooseMainActivity.isSDCardAvailable()) {
					Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getAvatarUri());
					intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					startActivityForResult(intent1, CAMERA_REQUEST_CODE);
				} else {
					showToast(getResources().getString(R.string.needsdcard));
				}
			}
		});
		btnSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				// 从相册中选择
				Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent2, IMAGE_REQUEST_CODE);
			}
		});
		bottomPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(view);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(cd);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 裁剪图片
	 */
	public void resizeImage(Uri uri) {

		// Hands the image to the system crop activity, asking for a square 1:1 region scaled to
		// 150 by 150. The result is written to cropedfile rather than returned inline.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// The output URI is also kept in AppConstants.savedState so onSaveInstanceState can
		// persist it if the activity is recreated while the crop screen is open.
		AppConstants.savedState = Uri.fromFile(cropedfile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppConstants.savedState);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, RESIZE_REQUEST_CODE);

	}

	/**
	 * 上传 头像
	 * 
	 * @param data
	 */
	private void showResizeImage(Intent data) {
		// Shows the cropped file as the avatar at once and uploads it as a JPEG at quality 70. A
		// missing or undecodable file only logs an error, and nothing is uploaded.
		Bitmap bitmap = BitmapFactory.decodeFile(cropedfile.getPath());
		if (bitmap != null) {

			iv_icon.setImageBitmap(bitmap);
			uploadAvatar(ResponseParser.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 70));
		} else {
			AppLogger.error(TAG, "图片为空");
		}
	}

	/**
	 * 请求服务器传递图片
	 * 
	 * @param bitmap
	 */
	private void uploadAvatar(byte[] bitmap) {
		// With no network the spinner is hidden and nothing is sent; otherwise the spinner stays
		// visible until the callback hides it.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			this.showToast(this.getResources().getString(R.string.not_net));
			return;
		} else {
			pb.setVisibility(View.VISIBLE);
			// setUrl changes the base address on the shared HttpManager instance, so it must run
			// before request.
			HttpManager.getInstance().setUrl("http://n30.api.service.example");
			Map<String, Object> params = new HashMap<String, Object>();
			// The file name is the current time in milliseconds plus .jpg.
			params.put("fileName", String.valueOf(System.currentTimeMillis()) + ".jpg");
			params.put("file", bitmap);
			params.put("userId", user.getPid());
			params.put("type", 1);
			params.put("roleId", user.getRoleId());
			
			// Sent as an octet stream: the JPEG bytes under file, with userId, roleId and type 1.
			HttpManager.getInstance()
					.request(this, "/v6/file/newUpload.do", params, HttpMethod.OCTET_STREAM, new ApiRequest.ResponseCallback() {
						@SuppressLint("NewApi")
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);
							// A non-null result counts as success. Its data field holds the new
							// icon path, which is stored on the session user before setDate
							// repaints.
							JSONObject json = ResponseParser.parseResponse(UpdateDetailForTeacher.this, response, true);
							if (json != null) {
								UpdateDetailForTeacher.this.showToast(UpdateDetailForTeacher.this.getResources().getString(R.string.icon_upload_secc));
								String avartarUrl = json.getString("data");
								AppSession.getInstance().getCurrentUser().setIconUrl(avartarUrl);
								setDate();

							} else {
								UpdateDetailForTeacher.this.showToast(UpdateDetailForTeacher.this.getResources().getString(R.string.icon_upload_error));
								
							}
						}
					});
		}
	}

	/**
	 * Repaints every field from the session user. Re-reading AppSession matters because updates
	 * are written to the session user, not to this activity's copy. Row visibility depends on
	 * currntUserType and, for the remaining roles, on whether a class name is set.
	 */
	final void setDate() {
		user = AppSession.getInstance().getCurrentUser();
		if (!TextUtils.isEmpty(user.getIconUrl())) {

			// The stored icon URL is a relative path appended to the file host. The circle crop
			// matches the oval avatar view.
			Glide.with(this).load("http://file.service.example" + user.getIconUrl()).placeholder(R.drawable.people_default)
					.transform(new BitmapTransformation[] { new CircleCropTransformation(this) }).into(this.iv_icon);
		
		} else {

			// With no icon URL a role-based default image is shown. A role id matching none of
			// these codes leaves whatever image the view already had.
			if (currntUserType.equals("4")) {
				Glide.with(this).load(Integer.valueOf(R.drawable.ic_teach)).transform(new BitmapTransformation[] { new CircleCropTransformation(this) })
						.into(this.iv_icon);
			} else if (currntUserType.equals("8") || currntUserType.equals("10")) {
				Glide.with(this).load(Integer.valueOf(R.drawable.ic_baby)).transform(new BitmapTransformation[] { new CircleCropTransformation(this) })
						.into(this.iv_icon);
			} else if (currntUserType.equals("1") || currntUserType.equals("13")) {
				Glide.with(this).load(Integer.valueOf(R.drawable.ic_yuanzhang)).transform(new BitmapTransformation[] { new CircleCropTransformation(this) })
						.into(this.iv_icon);
			}
		}
		iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);

		tv_name.setText(user.getCnName());

		// Sex 0 shows boy and 1 shows girl. Any other non-null value leaves the previous text in
		// place, and null clears it.
		if (user.getSex() != null) {
			if (user.getSex() == 0) {
				tv_sex.setText(this.getString(R.string.boy));
			} else if (user.getSex() == 1) {
				tv_sex.setText(this.getString(R.string.girl));
			}
		} else {
			tv_sex.setText("");
		}

		// Both are reset on every refresh, so the phone row stays hidden and view_5 becomes
		// visible.
		rl_phone.setVisibility(View.GONE);
		view_5.setVisibility(View.VISIBLE);
		// Starts with the school name; the role branches below may replace it with the class name
		// or clear it.
		tv_class.setText(user.getSchoolName());
		tv_birthday.setText(user.getBirthday());
		tv_district.setText(user.getStayAddress());
		tv_schoollevel.setText(user.getEducation());
		tv_school.setText(user.getGraduate());
		tvTitle.setText(this.getString(R.string.user_detail));

		// Role "1" hides the school and yuan rows with their divider lines and sets yuan's label
		// to the youeryan string.
		if (this.currntUserType.equals("1")) {

			initOptions(R.drawable.ic_yuanzhang);
			rl_school.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			rl_yuan.setVisibility(View.GONE);
			line10.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			yuan.setText(this.getResources().getString(R.string.youeryan));
			tv_class.setText(user.getSchoolName());

		} else if (this.currntUserType.equals("13")) {
			initOptions(R.drawable.ic_yuanzhang);
			line1.setVisibility(View.GONE);
			rl_yuan.setVisibility(View.GONE);
			// Role "13" also loads the icon through mLoader into the same view, in addition to the
			// Glide request above.
			mLoader.displayImage("http://file.service.example" + user.getIconUrl(), iv_icon,

			MyApp.getDisplayOptions(R.drawable.ic_yuanzhang));
		} else {
			initOptions(R.drawable.ic_teach);
			// For the remaining roles, a non-empty class name shows the yuan row labelled for
			// class, with the class name. Otherwise the school row shows the graduate field and
			// the class text is cleared.
			if (!TextUtils.isEmpty(user.getClassName())) {
				rl_yuan.setVisibility(View.VISIBLE);
				line10.setVisibility(View.VISIBLE);
				yuan.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				tv_class.setVisibility(View.VISIBLE);
				yuan.setText(this.getResources().getString(R.string.addteacher_class));
				tv_class.setText(user.getClassName());
			} else {
				rl_school.setVisibility(View.VISIBLE);
				tv_school.setText(user.getGraduate());
				line2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				rl_yuan.setVisibility(View.GONE);
				line10.setVisibility(View.GONE);
				yuan.setText("");
				tv_class.setText("");
			}
		}

	}

	/**
	 * Opens the three-wheel birthday picker preset to exactly three years before today, not to the
	 * stored birthday. Nothing is sent until submit is pressed.
	 */
	private void showBirthdayPop() {
		if (bottomPop != null) {
			if (bottomPop.isShowing()) {
				bottomPop.dismiss();
			}
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		Calendar calender = Calendar.getInstance();
		// 得到当前时间
		calender.setTime(curDate);
		// Example: if today is day 14 of month 6 in year Y, age becomes the yyyy-MM-dd string for
		// year Y minus 3, month 06, day 14.
		calender.add(Calendar.YEAR, -3);
		age = sdf.format(calender.getTime());

		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.birthday_pop, null, false);

		viewfipper = new ViewFlipper(this);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);

		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {
				if (bottomPop != null) {
					if (bottomPop.isShowing()) {
						bottomPop.dismiss();
					}
				}

				// Sends age as last rewritten by updateDays, so it matches the wheel positions at
				// the moment of submit.
				updateName(age);

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bottomPop != null) {
					if (bottomPop.isShowing()) {
						bottomPop.dismiss();
					}
				}
			}
		});

		Calendar cal = Calendar.getInstance();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};
		int curYear = cal.get(Calendar.YEAR);
		// age was just formatted with dashes, so this branch runs. It turns the string back into
		// wheel indices: year Y minus 3 gives mCurYear = 100 - 3 = 97, and month 06 and day 14
		// give indices 5 and 13.
		if (age != null) {
			String dates[] = null;
			if (age.contains("-")) {
				dates = age.split("-");
				mCurYear = 100 - (curYear - Integer.parseInt(dates[0]));
				mCurMonth = Integer.parseInt(dates[1]) - 1;
				mCurDay = Integer.parseInt(dates[2]) - 1;

			}

		}
		dateType = getResources().getStringArray(R.array.date);
		// month
		monthAdapter = new DateNumericAdapter(this, 1, 12, 5);
		monthAdapter.setTextType(dateType[1]);
		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(mCurMonth);
		month.addChangingListener(listener);

		// year
		yearAdapter = new DateNumericAdapter(this, curYear - 100, curYear, 80);
		yearAdapter.setTextType(dateType[0]);
		year.setViewAdapter(yearAdapter);
		year.setCurrentItem(mCurYear);
		year.addChangingListener(listener);
		// day
		updateDays(year, month, day);
		day.setCurrentItem(mCurDay);
		updateDays(year, month, day);
		day.addChangingListener(listener);

		viewfipper.addView(view);

		// 100 * 60000 ms is 6,000,000 ms, one flip every 100 minutes.
		viewfipper.setFlipInterval(100 * 60000);
		bottomPop = new PopupWindow(viewfipper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(viewfipper);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(cd);
		bottomPop.setOutsideTouchable(true);
		bottomPop.update();
		bottomPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		viewfipper.startFlipping();

	}

	/**
	 * Rebuilds the day wheel for the selected year and month and rewrites age. The calendar year
	 * is set to this year plus the year index, and 100 is subtracted when building age. So index
	 * 97 gives year Y+97 inside the calendar and Y-3 in the string. The day is set to 1 first so
	 * changing the month cannot roll over.
	 */
	final void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The last argument is 0 here because the day of month was just set to 1.
		dayAdapter = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter);
		// Keeps the day index inside the new month: index 30 (day 31) in a 30-day month gives
		// min(30, 31) - 1 = 29.
		day.setCurrentItem(Math.min(maxDays, day.getCurrentItem() + 1) - 1, true);

		// Month and day are not zero-padded, so the result reads like year-6-14 rather than
		// year-06-14.
		age = calendar.get(Calendar.YEAR) - 100 + "-" + (month.getCurrentItem() + 1) + "-"
				+ (day.getCurrentItem() + 1);
	}

	/**
	 * Posts the birthday: type 4 with the new birthday, pid, roleId and current name, plus
	 * roleName only when it is non-empty. The session user changes only after the server accepts,
	 * then setDate repaints.
	 */
	final void updateName(final String newbirth) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			this.showToast(this.getResources().getString(R.string.not_net));
			return;
		} else {

			// Same shared base URL change as in uploadAvatar; it must run before request.
			HttpManager.getInstance().setUrl("http://n30.api.service.example");
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", AppSession.getInstance().getCurrentUser().getPid());
			params.put("birthday", newbirth);
			params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
			params.put("oldCnName", AppSession.getInstance().getCurrentUser().getCnName());
			params.put("type", 4);
			// roleName
			if (!TextUtils.isEmpty(AppSession.getInstance().getCurrentUser().getRoleName())) {
				params.put("roleName", AppSession.getInstance().getCurrentUser().getRoleName());
			}
			params.put("oldCnName", AppSession.getInstance().getCurrentUser().getCnName());
			HttpManager.getInstance().request(this, "/v6/address/updateUserInfo.do", params, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							JSONObject json = ResponseParser.parseResponse(UpdateDetailForTeacher.this,
									response, false);

							// A null parse result counts as failure and leaves the stored birthday
							// unchanged.
							if (json == null) {

								ToastUtils.show(UpdateDetailForTeacher.this,
										UpdateDetailForTeacher.this.getResources().getString(R.string.birth_error));
							} else {
								AppSession.getInstance().getCurrentUser().setBirthday(newbirth);
								setDate();
								ToastUtils.show(UpdateDetailForTeacher.this,
										UpdateDetailForTeacher.this.getResources().getString(R.string.birth_seccess));
							}
						}
					});
		}
	}

	/** 保存当前用户信息 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts the user copy and the pending crop URI, which lives in a static field, into the
		// bundle. Both then survive the activity being recreated while the camera or crop screen
		// is in front.
		super.onSaveInstanceState(outState);
		outState.putSerializable("user", user);
		outState.putParcelable("temp", AppConstants.savedState);

	}

	/**
	 * Restores both values saved above. setDate on the next resume still repaints from the session
	 * user, not from the restored copy.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		user = (UnicmfUser) savedInstanceState.getSerializable("user");
		AppConstants.savedState = savedInstanceState.getParcelable("temp");
	}

	/**
	 * Numeric wheel adapter with text size 24 and a sans-serif face. It keeps the current value
	 * passed in and the last index it rendered.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Records the most recent index rendered before delegating to the base class.
			currentItem = index;
			return super.getItemText(index);
		}
	}

}
