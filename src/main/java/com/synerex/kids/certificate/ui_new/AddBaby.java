/*
 * Runs the add-child form: a name, a cropped avatar, a birthday chosen on three wheels, a sex
 * toggle and a mother/father relation. The avatar path starts at onClick, which opens
 * showIconPopup. A camera or gallery result comes back through onActivityResult and goes to
 * cropImage. cropImage writes the cropped image to tempFile, and handleCropResult reads it back,
 * compresses it and passes it to uploadAvatar. The birthday popup and the avatar popup share the
 * single popup field, so each one dismisses the other. submitBaby sends the form state: sex is
 * read from girlBg visibility, relation from fatherCheck, and the birthday from the birthdayView
 * text.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.FileUtil;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.synerex.kids.certificate.view.dateView.NumericWheelAdapter;
import com.synerex.kids.certificate.view.dateView.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加宝贝页面<br/>
 * 
 * <ul>
 * <li>姓名</li>
 * <li>头像</li>
 * <li>生日</li>
 * <li>性别</li>
 * <li>关系</li>
 * </ul>
 * 
 */
public class AddBaby extends BaseActivity implements View.OnClickListener {
	EditText nameInput;
	private RoundedImageView headView;
	TextView birthdayView;
	private ImageView girlBg;
	private TextView girlText;
	private ImageView boyBg;
	private TextView boyText;
	CheckBox motherCheck;
	CheckBox fatherCheck;
	Button addButton;
	PopupWindow popup;
	private LinearLayout girlLayout;
	private LinearLayout boyLayout;
	private LinearLayout motherLayout;
	private LinearLayout fatherLayout;
	// 拍照临时文件
	private File tempFile;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private String[] dateLabels;
	private ViewFlipper flipper;
	/**
	 * Wheel positions for year, month and day. showBirthdayPopup always replaces these defaults,
	 * because it sets birthday to a dashed date just before it reads it.
	 */
	private int yearIndex = 80;
	private int monthIndex = 5;
	private int dayIndex = 14;
	private Button submitButton;
	private Button cancelButton;
	/**
	 * Holds the wheel date as a dashed year-month-day string. It is written by showBirthdayPopup
	 * and by every updateBirthday call.
	 */
	String birthday;
	/**
	 * Sent as the "icon" parameter only when it is not empty. Nothing in this class writes it.
	 */
	String iconUrl;
	private DateWheelAdapter dayAdapter;
	private DateWheelAdapter yearAdapter;

	/**
	 * 头像，生日，阵视图
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_add_baby);

		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.add_baby));
		titleView.setTextColor(getResources().getColor(R.color.black));

		// Must run after setContentView, since every findViewById in bindViews looks up views in
		// the layout just set.
		bindViews();
	}

	@Override
	public void onResume() {
		super.onResume();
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
	public void setListener() {
		motherLayout.setOnClickListener(new AddBabyCheckListener(this));
		fatherLayout.setOnClickListener(new ButtonCheckClickListener(this));
		motherCheck.setOnCheckedChangeListener(new CheckedExclusiveListener(
				this));
		fatherCheck.setOnCheckedChangeListener(new CheckedExclusiveListener2(
				this));
		addButton.setOnClickListener(new AddBabyClickListener2(this));

	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any branch runs, so a popup never opens underneath it.
		CommonUtil.hideKeyboard(this, nameInput);
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.img_head:
			showIconPopup();
			break;
		case R.id.text_baby_birthday:
			showBirthdayPopup();
			break;
		// The chosen sex is kept only as girlBg or boyBg visibility, and submitBaby reads girlBg
		// to pick the value it sends.
		case R.id.ll_girl:
			girlBg.setVisibility(View.VISIBLE);
			boyBg.setVisibility(View.GONE);
			girlText.setTextColor(getResources().getColor(R.color.black));
			boyText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
			break;
		case R.id.ll_boy:
			girlBg.setVisibility(View.GONE);
			boyBg.setVisibility(View.VISIBLE);
			girlText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
			boyText.setTextColor(getResources().getColor(R.color.black));
			break;

		default:
			break;
		}

	}

	/**
	 * Binds the form views and makes the avatar round. It also fixes tempFile, which serves both
	 * as the crop output target and as the file handleCropResult decodes.
	 */
	private void bindViews() {
		girlLayout = (LinearLayout) findViewById(R.id.ll_girl);
		boyLayout = (LinearLayout) findViewById(R.id.ll_boy);
		headView = (RoundedImageView) findViewById(R.id.img_head);
		nameInput = (EditText) findViewById(R.id.etUserName);
		birthdayView = (TextView) findViewById(R.id.text_baby_birthday);
		girlBg = (ImageView) findViewById(R.id.img_gril_bg);
		girlText = (TextView) findViewById(R.id.text_gril);
		boyBg = (ImageView) findViewById(R.id.img_boy_bg);
		boyText = (TextView) findViewById(R.id.text_boy);
		motherCheck = (CheckBox) findViewById(R.id.cb_mother);
		fatherCheck = (CheckBox) findViewById(R.id.cb_father);
		addButton = (Button) findViewById(R.id.btn_add);
		motherLayout = (LinearLayout) findViewById(R.id.ll_mother);
		fatherLayout = (LinearLayout) findViewById(R.id.ll_father);
		headView.setOval(true);
		headView.setMask(true);
		// 用来保存头像图片的文件
		tempFile = new File(FileUtil.getAppDirectory() + "/temp/",
				"Avatar_temp");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so the current avatar stays as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// A gallery pick returns the image URI in data, and that URI is cropped directly.
			case 0: // 相册

				if (data != null) {
					cropImage(data.getData());
				}

				break;
			// A camera result carries no data, so the photo is read from the fixed avatar URI in
			// ImageUtil.
			case 1: // 拍照

				cropImage(ImageUtil.getAvatarUri());

				break;

			// The crop step writes to tempFile rather than returning the image, so data is only
			// checked for null and its contents are not used.
			case 2: // 裁剪

				if (data != null) {

					handleCropResult(data);
				}

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Reads the cropped image from tempFile, not from the Intent. When decoding succeeds, it shows
	 * the bitmap at once and uploads it as JPEG at quality 70. When decoding fails, it only logs
	 * and uploads nothing.
	 */
	private void handleCropResult(Intent data) {

		final Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());

		if (bitmap != null) {
			AppLogger.error(" map != null");
			headView.setImageBitmap(bitmap);
			final byte[] bts = ResponseParser.compressBitmap(bitmap,
					Bitmap.CompressFormat.JPEG, 70);
			uploadAvatar(bts);
		} else {
			AppLogger.error(TAG, "\u037c\u01ac\u03aa\ufffd\ufffd");
		}
	}

	/**
	 * Without a network connection, this only shows a toast. Otherwise it posts the bytes as an
	 * octet stream named by the current millisecond time, for example 1700000000000.jpg, and
	 * PhotoUploadCallback handles the reply.
	 */
	private void uploadAvatar(byte[] bts) {
		if (!NetworkUtils.isNetworkAvailable(this)) {

			showToast(getResources().getString(R.string.not_net));

		} else {
			// The base URL is set on the shared HttpManager singleton, so it must be set before
			// request() is called.
			HttpManager.getInstance().setUrl("http://n30.api.example");

			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("fileName", System.currentTimeMillis() + ".jpg");
			parameters.put("file", bts);
			parameters.put("type", 0);

			HttpManager.getInstance().request(AddBaby.this,
					"/v6/file/newUpload.do", parameters,
					HttpMethod.OCTET_STREAM,
					new PhotoUploadCallback(AddBaby.this));
		}

	}

	/**
	 * Starts the system crop activity with request code 2. The crop is square (aspect 1:1) and the
	 * output is 150x150. The output goes to tempFile instead of being returned in the Intent, and
	 * handleCropResult relies on that.
	 */
	public void cropImage(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// The same file URI is also kept in the static AppConstants.savedState, where other code
		// can reach it.
		AppConstants.savedState = Uri.fromFile(this.tempFile);
		intent.putExtra("output", AppConstants.savedState);
		intent.putExtra("return-data", false);

		startActivityForResult(intent, 2);
	}

	private void showIconPopup() {

		// Only one popup is open at a time, because the same field holds both the avatar popup and
		// the birthday popup.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.bottom_pop, null, false);

		Button btn0 = (Button) view.findViewById(R.id.btnFirst);
		Button btn1 = (Button) view.findViewById(R.id.btnSecond);
		Button btn2 = (Button) view.findViewById(R.id.btnThird);
		Button btn3 = (Button) view.findViewById(R.id.btnFourth);
		Button btnCan = (Button) view.findViewById(R.id.btn_resend_notice);

		// The shared bottom_pop layout has four buttons. Only the first two are shown here, one
		// for the camera and one for the album.
		btn1.setVisibility(View.VISIBLE);
		btn2.setVisibility(View.GONE);
		btn3.setVisibility(View.GONE);

		btn0.setText(getResources().getString(R.string.paizhao));
		btn1.setText(getResources().getString(R.string.from_album));

		btnCan.setOnClickListener(new DismissPopupClickListener(this));

		btn0.setOnClickListener(new CameraClickListener(this));

		btn1.setOnClickListener(new GalleryClickListener(this));

		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popup.setContentView(view);
		popup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		popup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom);
		// 0xb0000000 is ARGB black with alpha 0xb0, which gives the dimmed backdrop. A background
		// drawable is set along with setOutsideTouchable so that touches outside the popup dismiss
		// it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		popup.setOutsideTouchable(true);
		popup.showAtLocation((View) findViewById(R.id.img_head), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void showBirthdayPopup() {

		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// The starting date is today minus three years, formatted as yyyy-MM-dd. For example, in
		// year Y it is Y-3 with the current month and day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		calendar.add(Calendar.YEAR, -3); // 活得当前时间的前3年
		birthday = formatter.format(calendar.getTime());

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.birthday_pop, null, false);

		flipper = new ViewFlipper(this);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));

		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		submitButton.setOnClickListener(new AddBabyClickListener(this));
		cancelButton.setOnClickListener(new AddBabyDismissListener(this));
		Calendar c = Calendar.getInstance();
		WheelDateChangeListener listener = new WheelDateChangeListener(this);
		int curYear = c.get(Calendar.YEAR);
		if (birthday != null && birthday.contains("-")) {
			String[] birthdays = birthday.split("-");
			// Maps the date onto wheel indexes. The year wheel runs from curYear-100 to curYear,
			// so a year three years back gives 100-3 = 97. Month and day are 1-based in the string
			// and 0-based on the wheels, so month 05 gives 4 and day 14 gives 13.
			yearIndex = 100 - (curYear - Integer.parseInt(birthdays[0]));
			monthIndex = Integer.parseInt(birthdays[1]) - 1;
			dayIndex = Integer.parseInt(birthdays[2]) - 1;
		}
		dateLabels = this.getResources().getStringArray(R.array.date);
		monthAdapter = new DateWheelAdapter(this, 1, 12, 5);
		monthAdapter.setTextType(dateLabels[1]);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.addChangingListener(listener);

		// The year wheel holds 101 years, from curYear-100 through curYear.
		yearAdapter = new DateWheelAdapter(this, curYear - 100, curYear, 80);
		yearAdapter.setTextType(dateLabels[0]);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.addChangingListener(listener);
		// day
		updateBirthday(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(dayIndex);
		updateBirthday(yearWheel, monthWheel, dayWheel);
		dayWheel.addChangingListener(listener);

		flipper.addView(view);
		// 10000*60*10 is 6,000,000 ms, which is 100 minutes. The flipper holds a single child.
		flipper.setFlipInterval(10000 * 60 * 10);

		popup = new PopupWindow(flipper, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popup.setContentView(flipper);
		popup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		popup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		popup.setOutsideTouchable(true);
		popup.update();
		popup.showAtLocation((View) findViewById(R.id.text_baby_birthday),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		flipper.startFlipping();
	}

	private DateWheelAdapter monthAdapter;

	/**
	 * 日期
	 * 
	 */
	private class DateWheelAdapter extends NumericWheelAdapter {

		/**
		 * Records the index of the last item whose text was requested. initialIndex keeps the
		 * constructor value.
		 */
		int lastItemIndex;

		int initialIndex;

		public DateWheelAdapter(Context context, int minValue, int maxValue,
				int initialIndex) {
			super(context, minValue, maxValue);
			this.initialIndex = initialIndex;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			lastItemIndex = index;
			return super.getItemText(index);
		}
	}

	/**
	 * Rebuilds the day wheel whenever year or month changes, so it always lists that month's day
	 * count, and it clamps the current day into range. For example, with day index 30 (the 31st)
	 * and a 30-day month, min(30, 31) - 1 gives 29, the 30th. Month and day are written into
	 * birthday unpadded, so indexes 4 and 13 become "5" and "14".
	 */
	final void updateBirthday(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before year and month change, so the calendar never rolls over (for
		// example, the 31st moved into a shorter month). This also means currentDay is 1, and the
		// day adapter gets initialIndex 0.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int curY = calendar.get(Calendar.YEAR);
		calendar.set(Calendar.YEAR, curY + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateWheelAdapter(this, 1, maxDays, currentDay - 1);
		dayAdapter.setTextType(dateLabels[2]);
		day.setViewAdapter(dayAdapter);
		int currentItem = day.getCurrentItem();
		currentItem++;
		int position = Math.min(maxDays, currentItem) - 1;
		day.setCurrentItem(position, true);
		birthday = (calendar.get(Calendar.YEAR) - 100) + "-"
				+ (month.getCurrentItem() + 1) + "-"
				+ (day.getCurrentItem() + 1);
	}

	/**
	 * Without a network connection, this only shows a toast. Otherwise it disables addButton and
	 * posts the form to addBaby.do, where AddBabyCallback handles the reply. The name is sent as
	 * typed, without trimming. The birthday is added only when the text is not empty and differs
	 * from the placeholder string.
	 */
	final void submitBaby() {
		if (!NetworkUtils.isNetworkAvailable(this)) {

			showToast(getResources().getString(R.string.not_net));

		} else {
			addButton.setClickable(false);
			HttpManager.getInstance().setUrl("http://n30.api.example");

			Map<String, Object> parameters = new HashMap<String, Object>();
			if (ValidationUtils.isNotEmpty(iconUrl)) {
				parameters.put("icon", iconUrl);
			}
			parameters.put("cnName", nameInput.getText().toString());
			parameters.put("creatorId", AppSession.getInstance()
					.getCurrentUser().getPid());
			// Sex is "1" only when the girl marker is visible. Otherwise, including when no sex
			// was picked, it is "0".
			int sex = 0;
			if (girlBg.getVisibility() == View.VISIBLE) {
				sex = 1;
			}
			parameters.put("sex", sex + "");
			if (ValidationUtils.isNotEmpty(birthdayView.getText().toString())
					&& !birthdayView
							.getText()
							.toString()
							.equals(getString(R.string.mystr_input_baby_birthday))) {
				parameters.put("birthday", birthdayView.getText().toString());
				if (ValidationUtils.isNotEmpty(birthdayView.getText()
						.toString())) {
					long currentTime = System.currentTimeMillis();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date date = formatter.parse(birthdayView.getText()
								.toString());
						long selectBirthday = date.getTime();
						if (selectBirthday < currentTime) {
							showToast(getResources().getString(
									R.string.after_time));
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			// The relation defaults to the mother string and switches to the father string only
			// when fatherCheck is checked.
			String relation = getResources().getString(R.string.initstu_mather);
			if (fatherCheck.isChecked()) {
				relation = getResources().getString(R.string.initstu_father);
			}
			parameters.put("relation", relation);

			HttpManager.getInstance().request(AddBaby.this,
					"/v6/address/addBaby.do", parameters, HttpMethod.POST,
					new AddBabyCallback(AddBaby.this));
		}
	}
}
