/*
 * Lets a signed-in user edit one teacher's profile. The form is filled from the UnicmfUser passed
 * in the launching intent under "user". Sex is picked from a list dialog, birthday from a date
 * picker and education from a single-choice list dialog. On save, submitEdit validates the input,
 * sends only the changed fields plus fixed identity fields to the server, and on success returns
 * the updated user to the caller under the same "user" key. The user field and the education
 * option list tempList are shared by the form, the education dialog, its adapter and the submit
 * callback, while a wheel-based birthday popup keeps its own state in age, the wheels and
 * updateDays.
 */
package com.synerex.kids.certificate.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.TmepBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.dateView.NumericWheelAdapter;
import com.synerex.kids.certificate.view.dateView.OnWheelChangedListener;
import com.synerex.kids.certificate.view.dateView.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyTeacherInfoActivity extends BaseActivity implements OnClickListener{

	/**
	 * Divider shown together with ll_update_zhiwu; both are made visible only when the role check
	 * in initViews passes.
	 */
	View view_zhiwu;
	LinearLayout ll_update_zhiwu;
	private LinearLayout rlBack;
	private TextView tvTitle;
	TextView tvRight;
	//视图声明
	private EditText mName,et_zhiwu;
	private EditText mTel;
	TextView mSex, mBirth, mLev;
	private EditText mSchool;
	private RelativeLayout rl_sex,rl_xueli;
	Button bt_conti_save;
	private LayoutInflater inflater;
	DisplayMetrics dm;
	Dialog updateVerdlg;
	/**
	 * Teacher being edited, read from the intent in initViews; submitEdit compares the form
	 * against it and, after a successful save, overwrites its fields and sends it back as the
	 * result.
	 */
	UnicmfUser user;
	EducationAdapter educationAdapter;
	/**
	 * Education options for the current education dialog, rebuilt on every showXueLiPopu call and
	 * read by EducationAdapter and both dialog click handlers.
	 */
	List<TmepBean> tempList;
	/**
	 * Date used to seed the date picker; onDateSet writes the picked date back, so reopening the
	 * picker starts from the last pick instead of today.
	 */
	Calendar calendar;
	/**
	 * Progress indicator shown while the update request is pending and hidden when it completes or
	 * when the network check fails.
	 */
	ProgressBar pb;
	/**
	 * Page name reported to the analytics calls in onResume and onPause.
	 */
	private String TAG = "ModifyTeacherInfoActivity";
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired between onResume and onPause so each visit is timed
		// by this TAG.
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
		// The layout must be set before any findViewById call below, or they would find nothing.
		setContentView(R.layout.activity_modify_teacher_info);
		pb = (ProgressBar)findViewById(R.id.pb);
		// The same "user" key is used for the result intent on a successful save, so the caller
		// gets the edited object back under the key it sent.
		user = (UnicmfUser) getIntent().getSerializableExtra("user");
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		mName = (EditText) findViewById(R.id.mName);
		mTel = (EditText) findViewById(R.id.mTel);
		et_zhiwu = (EditText) findViewById(R.id.et_zhiwu);
		mLev = (TextView) findViewById(R.id.mLev);
		mSchool = (EditText) findViewById(R.id.mSchool);

		rl_sex = (RelativeLayout)findViewById(R.id.rl_sex);
		rl_xueli = (RelativeLayout)findViewById(R.id.rl_xueli);
		bt_conti_save = (Button) findViewById(R.id.bt_conti_save);

		mSex = (TextView) findViewById(R.id.mSex);
		mBirth = (TextView) findViewById(R.id.mBirth);

		inflater = LayoutInflater.from(this);
		// Screen metrics are captured once here and later used to size the education dialog.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		ll_update_zhiwu = (LinearLayout)findViewById(R.id.ll_update_zhiwu);
		view_zhiwu = (View) findViewById(R.id.view_zhiwu);
		tvTitle.setText(getResources().getString(R.string.updat_teac_detail));
		tvRight.setVisibility(View.VISIBLE);
		
		// Each field is filled only when the stored value is non-empty, so the layout's own text
		// stays in place otherwise.
		if(user!=null && !TextUtils.isEmpty(user.getCnName())) {
			mName.setText(user.getCnName());
		}
		
		if(user!=null && !TextUtils.isEmpty(user.getMobile())) {
			mTel.setText(user.getMobile());
		}
		if(!TextUtils.isEmpty(user.getRoleName())) {
			et_zhiwu.setText(user.getRoleName());
		}
		
		if(user!=null && user.getSex()!=null) {
			// Stored sex 0 maps to the boy label and 1 to the girl label; submitEdit maps these
			// labels back to 0 and 1, and any other stored number leaves the text unchanged.
			if(user.getSex() == 0) {
				mSex.setText(getResources().getString(R.string.boy));
			} else if(user.getSex() == 1) {
				mSex.setText(getResources().getString(R.string.girl));
			}
		} else {
			mSex.setText("");
		}
		
		if(user!=null && !TextUtils.isEmpty(user.getBirthday())) {
			// The birthday is shown through ResponseParser.formatDate, and submitEdit formats the
			// stored value the same way, so an untouched birthday compares equal and is not
			// resent.
			mBirth.setText(ResponseParser.formatDate(user.getBirthday()));
		}
		
		if(user!=null && !TextUtils.isEmpty(user.getEducation())) {
			mLev.setText(user.getEducation());
		}
		
		if(user!=null && !TextUtils.isEmpty(user.getGraduate())) {
			mSchool.setText(user.getGraduate());
		}
		
		calendar = Calendar.getInstance();
		//按登录用户与被修改教师的角色决定是否显示职位编辑
		UnicmfUser manager = AppSession.getInstance().getLoginUser();
		if(manager!=null){
			
			if(manager.getRoleId().equals("1")&&(user.getRoleId().equals("2")||user.getRoleId().equals("4"))){
				
				ll_update_zhiwu.setVisibility(View.VISIBLE);
				view_zhiwu.setVisibility(View.VISIBLE);	
				
				
			}
			else if(manager.getRoleId().equals("2")&&user.getRoleId().equals("4")){
			
				ll_update_zhiwu.setVisibility(View.VISIBLE);
				view_zhiwu.setVisibility(View.VISIBLE);	
			
			}
			
		}
		

	}

	@Override
	public void setListener() {

		// Two views open the same sex dialog (mSex and rl_sex) and two trigger the save (tvRight
		// and bt_conti_save), matching the shared cases in onClick.
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		mSex.setOnClickListener(this);
		mBirth.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		bt_conti_save.setOnClickListener(this);
		rl_xueli.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		
		// Routes clicks by view id; cases that share a body are stacked so either view triggers
		// the same action.
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
			
		case R.id.bt_conti_save:
		case R.id.tvRight:
			
			submitEdit();
			break;
		case R.id.mSex:
		case R.id.rl_sex:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Item index 0 is the boy label and 1 the girl label, so which indexes straight into
			// this array; the same strings are matched again in submitEdit.
			final String[] sexes = {getResources().getString(R.string.boy),
					getResources().getString(R.string.girl)};
			builder.setItems(sexes, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					mSex.setText(sexes[which]);
					
				}
			});
			builder.show();
			break;
		
		case R.id.rl_xueli:
			showXueLiPopu();
			break;
			
		case R.id.mBirth:
			DatePickerDialog dp = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Month is zero-based in Calendar and in the picker callback, so it is
							// stored as is but shown plus one: picking month index 2, day 5 of
							// year Y gives the text "Y-3-5", without zero padding.
							calendar.set(Calendar.YEAR, year);
							calendar.set(Calendar.MONTH, monthOfYear);
							calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							String date = (year) + "-"
									+ (monthOfYear + 1 ) + "-"
									+ (dayOfMonth);
							mBirth.setText(date);
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			
			dp.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a modal single-choice education list. Any dialog already showing is dismissed first so
	 * only one exists, and a fresh option list and adapter are built each time.
	 */
	private void showXueLiPopu(){
		if (updateVerdlg != null && updateVerdlg.isShowing())
			updateVerdlg.dismiss();
		updateVerdlg = new Dialog(this, R.style.FullHeightDialog);
		updateVerdlg.setCanceledOnTouchOutside(false);
		updateVerdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Returning true for the back key consumes it, so together with
				// setCanceledOnTouchOutside(false) the dialog closes only through OK or Cancel.
				return (keyCode == KeyEvent.KEYCODE_BACK);
			}
		});
		// The dialog is shown before its window attributes are changed and its content is set, and
		// the sizes below are applied to that window.
		updateVerdlg.show();
		View view = View.inflate(this, R.layout.list, null);
		Window dialogWindow = updateVerdlg.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		int screenWidth = dm.widthPixels;
		int updateDlgWidth = screenWidth;
		// Width is the screen width minus 120 pixels and height is half the screen height plus
		// 240: on a 1080 by 1920 screen the dialog is 960 by 1200 pixels.
		layoutParams.width = updateDlgWidth - 120;

		int screenHeight = dm.heightPixels;
		int nextLinkMsgDlgHeight = screenHeight / 2;
		layoutParams.height = nextLinkMsgDlgHeight + 240;
		dialogWindow.setContentView(view);
		dialogWindow.setAttributes(layoutParams);

		// 获取list
		ListView lv = (ListView) view.findViewById(R.id.lv_main);
		tempList = new ArrayList<TmepBean>();
		tempList.clear();

		// Seven options are added in a fixed order. The one whose text equals the teacher's stored
		// education starts checked, based on the saved value rather than any value picked earlier
		// in this screen, and none is checked when the stored value is empty or unmatched.
		TmepBean shuoshi = new TmepBean();
		shuoshi.setContent(getString(R.string.education_shuoshi));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_shuoshi))) {
			shuoshi.setSelect(true);
		}else {
			shuoshi.setSelect(false);
		}
		
		tempList.add(shuoshi);

		TmepBean boshi = new TmepBean();
		boshi.setContent(getString(R.string.education_boshi));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_boshi))) {
			boshi.setSelect(true);
		}else {
			boshi.setSelect(false);
		}
		
		tempList.add(boshi);

		TmepBean ben = new TmepBean();
		ben.setContent(getString(R.string.education_ben));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_ben))) {
			ben.setSelect(true);
		}else {
			ben.setSelect(false);
		}
		
		tempList.add(ben);

		TmepBean dazhuan = new TmepBean();
		dazhuan.setContent(getString(R.string.education_dazhuan));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_dazhuan))) {
			dazhuan.setSelect(true);
		}else {
			dazhuan.setSelect(false);
		}
		
		tempList.add(dazhuan);

		TmepBean zhongzhuan = new TmepBean();
		zhongzhuan.setContent(getString(R.string.education_zhongz));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_zhongz))) {
			zhongzhuan.setSelect(true);
		}else {
			zhongzhuan.setSelect(false);
		}
		
		tempList.add(zhongzhuan);

		TmepBean gao = new TmepBean();
		gao.setContent(getString(R.string.education_gao));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_gao))) {
			gao.setSelect(true);
		}else {
			gao.setSelect(false);
		}
		
		tempList.add(gao);

		TmepBean chu = new TmepBean();
		chu.setContent(getString(R.string.education_chu));
		if (!TextUtils.isEmpty(user.getEducation()) && user.getEducation().equals(getString(R.string.education_chu))) {
			chu.setSelect(true);
		}else {
			chu.setSelect(false);
		}
		
		tempList.add(chu);

		educationAdapter = new EducationAdapter();
		lv.setAdapter(educationAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TmepBean countryAddressBook;
				// Tapping an option flips it and clears every other one, so at most one is
				// selected, and tapping the selected one again leaves none selected.
				for (int i = 0; i < tempList.size(); i++) {
					countryAddressBook = tempList.get(i);
					if (i == position) {
						if (countryAddressBook.isSelect())
							countryAddressBook.setSelect(false);
						else
							countryAddressBook.setSelect(true);
					} else {
						countryAddressBook.setSelect(false);
					}
				}
				// The adapter reads isSelect from tempList in getView, so this refresh is what
				// updates the check boxes on screen.
				educationAdapter.notifyDataSetChanged();
			}
		});

		Button mOk = (Button) dialogWindow.findViewById(R.id.btn_ok);

		mOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (updateVerdlg != null && updateVerdlg.isShowing())
					updateVerdlg.dismiss();
				
				TmepBean tempBean;
				// Copies the selected option's text to mLev; when nothing is selected, mLev keeps
				// its previous text.
				for (int i = 0; i < tempList.size(); i++) {
					tempBean = tempList.get(i);
					if (tempBean.isSelect()) {
						mLev.setText(tempBean.getContent());
					}
				}
			}
		});

		Button mCancel = (Button) dialogWindow.findViewById(R.id.btn_cancel);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (updateVerdlg != null && updateVerdlg.isShowing())
					updateVerdlg.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == ModifyTeacherInfoActivity.RESULT_OK) {
			if (data != null) {
				data.getStringExtra("className");
			}
		}
	}
	
	/**
	 * Validates the form, skips the request when nothing differs from the stored user, and
	 * otherwise sends a GET update whose callback either returns the edited user and finishes or
	 * re-enables the save controls.
	 */
	private void submitEdit() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden before any toast or progress indicator is shown.
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		final String name = mName.getText().toString().trim();
		final String tel = mTel.getText().toString().trim();
		final String sex = mSex.getText().toString().trim();
		final String birth = mBirth.getText().toString().trim();
		final String education = mLev.getText().toString().trim();
		final String school = mSchool.getText().toString().trim();
		final String jobTitle = et_zhiwu.getText().toString().trim();
		
		// Checks stop at the first failure in this order: name, position text, phone empty, phone
		// shorter than 11 characters, then network. A ten-character phone entry fails the length
		// check, while eleven or more characters pass.
		if (TextUtils.isEmpty(name)) {
			showToast(getResources().getString(R.string.add_name));
		} else if (TextUtils.isEmpty(jobTitle)) {
			showToast(getResources().getString(R.string.empty_zhiwu));
		} else if (TextUtils.isEmpty(tel)) {
			showToast(getResources().getString(R.string.add_phone));
		} else if (tel.length() < 11) {
			showToast(getResources().getString(R.string.phone_error));
		}else if (!NetworkUtils.isNetworkAvailable(ModifyTeacherInfoActivity.this)) {
			// Restores the progress and clickable state in case an earlier submit left them
			// changed.
			pb.setVisibility(View.GONE);
			tvRight.setClickable(true);
			bt_conti_save.setClickable(true);
			showToast(getResources().getString(R.string.not_net));
		} else  {
			// 100 is the sex code when the label is neither boy nor girl, for example an empty
			// field; old_sex uses the same 100 when nothing is stored, so two empty values compare
			// equal.
			int sex_new = 100;
			if(sex.equals(getResources().getString(R.string.boy))) {
				sex_new = 0;
			} else if(sex.equals(getResources().getString(R.string.girl))){
				sex_new = 1;
			}
			
			// Each old value falls back to "" when the stored one is empty, so it can be compared
			// with the trimmed form text without null checks.
			String old_name = "";
			if(!TextUtils.isEmpty(user.getCnName())) {
				old_name = user.getCnName();
			}
			
			String old_jobTitle = "";
			if(!TextUtils.isEmpty(user.getRoleName())) {
				old_jobTitle = user.getRoleName();
			}
			
			String old_tel = "";
			if(!TextUtils.isEmpty(user.getMobile())) {
				old_tel = user.getMobile();
			}
			
			String old_education = "";
			if(!TextUtils.isEmpty(user.getEducation())) {
				old_education = user.getEducation();
			}
			
			String old_birth = "";
			if(!TextUtils.isEmpty(user.getBirthday())) {
				old_birth = ResponseParser.formatDate(user.getBirthday());
			}
			
			String old_school = "";
			if(!TextUtils.isEmpty(user.getGraduate())) {
				old_school = user.getGraduate();
			}
			
			int old_sex = 100;
			if(user.getSex() != null) {
				old_sex = user.getSex();
			} 
			
			
			// Only when all seven fields match the stored values does the user get the no-change
			// toast, and no request is made.
			if (old_name.equals(name)
					&& old_tel.equals(tel)
					&& old_education.equals(education) 
					&& old_birth.equals(birth)
					&& old_school.equals(school)
					&& old_sex == sex_new
					&& old_jobTitle.equals(jobTitle)) {
					
				showToast(getResources().getString(R.string.not_update));
			} else {
				
				// Both save controls are disabled while the request is in flight so repeated taps
				// cannot send duplicate updates; every failure path in the callback re-enables
				// them.
				pb.setVisibility(View.VISIBLE);
				tvRight.setClickable(false);
				bt_conti_save.setClickable(false);

				HttpManager.getInstance().setUrl("http://api.school-service.example");

				Map<String, Object> params = new HashMap<String, Object>();
				// pid and oldCnName are always sent to identify the teacher, while the profile
				// fields below are added only when they differ from the stored values.
				params.put("pid", user.getPid());
				params.put("oldCnName",  user.getCnName());
				
				if(!old_name.equals(name)) {
					params.put("cnName", name);
				}
				if(!old_tel.equals(tel)) {
					params.put("mobile", tel);
				}
				
				
				// Integer against int compares by value here. Sex is sent when no stored value
				// exists or it differs, so a first choice on a user with no stored sex is sent.
				if(user.getSex() == null  || user.getSex() != sex_new) {
					// An empty or unknown sex label adds no sex parameter even when the value
					// differs from the stored one.
					if(sex.equals(getResources().getString(R.string.boy))) {
						params.put("sex", "0");
					} else if(sex.equals(getResources().getString(R.string.girl))){
						params.put("sex", "1");
					}
				}
				
				if(!old_education.equals(education)) {
					params.put("education", education);
				}
				
				if(!old_birth.equals(birth)) {
					params.put("birthday", birth);
				}
				
				if(!old_school.equals(school)) {
					params.put("graduate", school);
				}
				
				// Position id, position name and the creator fields from the logged-in user are
				// sent on every update, whether or not they changed.
				params.put("position", user.getRoleId());
				params.put("positionName", jobTitle);
				
				if(!TextUtils.isEmpty(user.getClassId())){
					params.put("classId", user.getClassId());
				}
				
				params.put("roleName",  AppSession.getInstance().getLoginUser().getRoleName());
				params.put("creatorId",  AppSession.getInstance().getLoginUser().getPid());
				params.put("creatorName",  AppSession.getInstance().getLoginUser().getCnName());
				

				HttpManager.getInstance().request(ModifyTeacherInfoActivity.this, "/v6/address/updateTeaInfo.do", params,HttpMethod.GET,new ApiRequest.ResponseCallback() {

					@Override
					public void onCompleted(String json) {
						// The progress indicator is hidden whatever the response, and the controls
						// are re-enabled only on the failure paths because success finishes the
						// screen.
						pb.setVisibility(View.GONE);
						if(!TextUtils.isEmpty(json)) {
							JSONObject obj = JSON.parseObject(json);
							
							// A rtnCode of "1" means success, and any other code shows the
							// server's rtnMsg.
							if(obj.getString("rtnCode").equals("1")) {
								
								showToast(getResources().getString(R.string.update_se));
								
								// The in-memory user gets every form value, not only the ones
								// sent, so the returned object matches what the screen showed. Sex
								// is left unchanged when its label is neither boy nor girl.
								user.setMobile(tel);
								if(sex.equals(getResources().getString(R.string.boy))) {
									user.setSex(0);
								} else if(sex.equals(getResources().getString(R.string.girl))){
									user.setSex(1);
								}
								user.setCnName(name);
								user.setBirthday(birth);
								user.setEducation(education);
								user.setGraduate(school);
								//职位
								user.setRoleName(jobTitle);
								Intent intent = new Intent();
								intent.putExtra("user", user);
								setResult(RESULT_OK, intent);
								finish();
								
							} else {
								tvRight.setClickable(true);
								bt_conti_save.setClickable(true);

								showToast(obj.getString("rtnMsg"));
							}
							
						} else {
							tvRight.setClickable(true);
							bt_conti_save.setClickable(true);

							showToast(getResources().getString(R.string.modify_error));
						}
					}
				});
			}

		}
	}
	
	/**
	 * Builds a bottom popup with year, month and day wheels, starting three years before today;
	 * the confirm button copies the age text that updateDays keeps current into mBirth.
	 */
	@SuppressWarnings("deprecation")
	private void showBirthdayPop() {

		if(bottomPop!=null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(curDate);
		// The starting date is today minus three years, formatted yyyy-MM-dd into age, so the
		// string always contains dashes and the branch below always parses it.
		cal1.add(Calendar.YEAR, -3);
		Date dateNew = cal1.getTime();
		age = sdf.format(dateNew);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View birth_view = inflater.inflate(R.layout.birthday_pop, null, false);  
        
        // 加入ViewFlipper
        viewfipper = new ViewFlipper(this);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		year = (WheelView)birth_view.findViewById(R.id.year);
		month = (WheelView)birth_view.findViewById(R.id.month);
		day = (WheelView)birth_view.findViewById(R.id.day);
		btn_submit = (Button)birth_view.findViewById(R.id.btn_submit);
		btn_cancel = (Button)birth_view.findViewById(R.id.btn_cancel);
		
		btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bottomPop!=null && bottomPop.isShowing()) {
					bottomPop.dismiss();
				} 
				mBirth.setText(age);
			}
		});
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bottomPop!=null && bottomPop.isShowing()) {
					bottomPop.dismiss();
				} 
			}
		});
		
		// 添加change事件
		Calendar c = Calendar.getInstance();
		
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};
		
		//初始化数据
				
		int curYear = c.get(Calendar.YEAR);
		if (age != null && age.contains("-")) {
			String[] array = age.split("-");
			// The year wheel covers curYear - 100 through curYear, so an index of 100 minus the
			// years back points at that year: three years back gives index 97. Month and day
			// become zero-based indexes.
			mCurYear = (100) - (curYear - Integer.parseInt(array[0]));
			mCurMonth = (Integer.parseInt(array[1])) - 1;
			mCurDay = (Integer.parseInt(array[2])) - 1;
		}

		dateType = getResources().getStringArray(R.array.date);
		
		// 月
		monthAdapter = new DateNumericAdapter(this, 1, 12, 5);
		monthAdapter.setTextType(dateType[1]);
		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(mCurMonth);
		month.addChangingListener(listener);

		// 年
		yearAdapter = new DateNumericAdapter(this, curYear - 100, curYear, 80);
		yearAdapter.setTextType(dateType[0]);
		year.setViewAdapter(yearAdapter);
		year.setCurrentItem(mCurYear);
		year.addChangingListener(listener);
		// 日
		updateDays(year, month, day);
		day.setCurrentItem(mCurDay);
		updateDays(year, month, day);
		day.addChangingListener(listener);

		viewfipper.addView(birth_view);
        // 500 times 12000 is 6,000,000 milliseconds between flips.
        viewfipper.setFlipInterval(500*12000);    
        bottomPop = new PopupWindow(viewfipper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(viewfipper);
        bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);  
	    bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true); 
        bottomPop.update();  
        // The popup is anchored at the bottom centre of the screen's root view and uses its own
        // slide animation style.
        bottomPop.showAtLocation((View) findViewById(R.id.modify_teacher_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        viewfipper.startFlipping();
	}	

	/**
	 * Birthday text kept by updateDays and showBirthdayPop as "year-month-day" and copied to
	 * mBirth when the wheel popup is confirmed.
	 */
	String age;
	PopupWindow bottomPop;
	private Button btn_submit, btn_cancel;
	private ViewFlipper viewfipper;

	/**
	 * Starting wheel indexes; showBirthdayPop replaces them from age before the wheels are set.
	 */
	private int mCurYear = 80;
	private int mCurMonth = 5;
	private int mCurDay = 14;
	private String[] dateType;
	private DateNumericAdapter dayAdapter;
	private DateNumericAdapter yearAdapter;
	private DateNumericAdapter monthAdapter;
	WheelView month, year, day;
	
	/**
	 * Numeric wheel adapter that sets text size 24 and a sans-serif typeface, and records in
	 * currentItem the last index whose text was requested.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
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
			currentItem = index;
			return super.getItemText(index);
		}
	}
	
	/**
	 * Rebuilds the day wheel for the selected month and refreshes age. The calendar year is the
	 * current year plus the year index, so subtracting 100 yields the year the wheel shows: index
	 * 97 gives the current year minus 3.
	 */
	final void updateDays(WheelView year, WheelView month, WheelView day) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// The number of days in the month comes from that offset calendar and sets the upper bound
		// of the day wheel.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateNumericAdapter(this, 1, maxDays,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setTextType(dateType[2]);
		day.setViewAdapter(dayAdapter);
		// Keeps the day index but clamps it to the new month length: with the 31st chosen (index
		// 30) and a 30-day month, min(30, 31) - 1 puts the wheel at index 29, the 30th.
		day.setCurrentItem(Math.min(maxDays, day.getCurrentItem() + 1) - 1,
				true);

		age = (calendar.get(Calendar.YEAR) - 100) + "-"
				+ (month.getCurrentItem() + 1) + "-"
				+ (day.getCurrentItem() + 1);
	}
	
	/**
	 * List adapter over tempList that shows each option as a check box, checked exactly when its
	 * bean is selected.
	 */
	class EducationAdapter extends BaseAdapter {

		private EducationAdapter() {}

		@Override
		public int getCount() {
			return tempList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return tempList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ListViewHolder holder = null;

			// Row views are reused through the holder stored in the tag, so check state and text
			// are reset on every call to avoid showing another row's values.
			if (arg1 == null) {
				holder = new ListViewHolder();
				arg1 = inflater.inflate(
						R.layout.addressbook_list_item, null);
				holder.cb_check = (CheckBox) arg1.findViewById(R.id.cb_check);
				arg1.setTag(holder);
			} else {
				holder = (ListViewHolder) arg1.getTag();
			}
			holder.cb_check.setChecked(false);
			TmepBean countryAddressBook = tempList.get(arg0);
			holder.cb_check.setText(countryAddressBook.getContent());
			if (countryAddressBook.isSelect())
				holder.cb_check.setChecked(true);
			else
				holder.cb_check.setChecked(false);
			return arg1;
		}

	}
	private class ListViewHolder {
		CheckBox cb_check;
	}
}
