/*
 * First step of phone registration, also reused for changing a phone number and for linking a
 * WeChat login. The user enters a phone number, which is checked locally for a leading 1 plus ten
 * digits. The number is then sent to the server's registered check. Intent extras choose the mode:
 * isFromSetting relabels the screen, and notShowRight hides the step counter. The same extras are
 * read again when the reply arrives, to choose the next screen. Errors appear inline in tv_error1
 * through TipManager.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.R;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.TipManager;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

public class RegisteredActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	EditText et_re_phone;
	TextView tv_error1;
	private TextView tv_xieyi, tishi;
	Button bt_registered_next1;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvLeft;
	private LayoutInflater inflater;
	ProgressBar progress;
	ImageView ibDel;
	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.registered_main);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLeft= (TextView) findViewById(R.id.tvLeft);
		inflater = LayoutInflater.from(this);
		tvRight= (TextView) findViewById(R.id.tvRight);
		tvRight.setVisibility(View.VISIBLE);

		progress=(ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle.setText(getResources().getString(R.string.register_title_phone));
		tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
		ibDel=(ImageView) findViewById(R.id.ibDel);
		// Step counter for the normal registration flow; the extras below can replace or hide it.
		tvRight.setText("1/4");
		et_re_phone = (EditText) findViewById(R.id.et_re_phone);
		tv_error1 = (TextView) findViewById(R.id.tv_prompt);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		 tishi= (TextView) findViewById(R.id.tishi);
		bt_registered_next1 = (Button) findViewById(R.id.bt_registered_next1);
		// notShowRight marks the WeChat linking flow and hides the step counter.
		if(getIntent().getBooleanExtra("notShowRight",false)){
			tvRight.setVisibility(View.GONE);
			tvRight.setText("");
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("userPhone"))){
			et_re_phone.setText(getIntent().getStringExtra("userPhone"));
		}
		// The settings flow shows step "2/3" and hides the agreement link and its prompt.
		if(getIntent().getBooleanExtra("isFromSetting", false)){
			tvRight.setText("2/3");
			tishi.setVisibility(View.GONE);
			tv_xieyi.setVisibility(View.GONE);
			tvTitle.setText(getResources().getString(R.string.update_phone));
			tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
			et_re_phone.setHint(getResources().getString(R.string.new_phone));
		}
		// The clear button is shown only while the field has text.
		et_re_phone.addTextChangedListener(new TextWatcher() { 
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					ibDel.setVisibility(View.GONE);
				}else{
					ibDel.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		bt_registered_next1.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		ibDel.setOnClickListener(this);

	}

	/**
	 * 验证手机号规则 
	 */
	public static boolean isMobileNO(String mobileNums) { 
		// Requires the whole string to be "1" followed by exactly ten digits: "12345678901"
		// passes, while "21234567890" or a 12-digit string fails.
		if(TextUtils.isEmpty(mobileNums)){
			return false;
		}else{
			return mobileNums.matches("[1]\\d{10}");
		}
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int index) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			this.finish();
			break;
		case R.id.ibDel:
			et_re_phone.setText("");
			break;
		case R.id.tv_xieyi:
			startActivity(new Intent(RegisteredActivity.this,AgreementActivity.class));
			break;
		case R.id.bt_registered_next1:
			accessNetwork();
			break;
		default:
			break;
		}
	}

	private void accessNetwork() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {

			// Trimmed before validation, so surrounding spaces are neither counted nor sent.
			final String phone = et_re_phone.getText().toString().trim();

			// Empty input and malformed input get different inline messages; only a valid number
			// reaches the server.
			if (TextUtils.isEmpty(phone)) {
				TipManager.getInstance().show(this, tv_error1,
						getString(R.string.add_phone));
			} else if (phone.length() < 11 || !isMobileNO(phone)) {
				TipManager.getInstance().show(this, tv_error1,
						getString(R.string.phone_error));
			} else {
				// The spinner is shown before the request and hidden first thing in the callback,
				// whatever the outcome.
				progress.setVisibility(View.VISIBLE);
				HttpManager.getInstance().setUrl("http://api.example");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phone);
				HttpManager.getInstance().request(this,
						"/v6/login/ifRegisted.do", params, HttpMethod.GET,
						new ApiRequest.ResponseCallback() {

							@Override
							public void onCompleted(String response) {
								progress.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(response)) {
									JSONObject json = JSON.parseObject(response);
									String code = json.getString("rtnCode");
									// The same rtnCode means different things per flow: "1"
									// continues to RegisteredActivity2 in the settings and normal
									// flows, while "0" shows phone_zhuce.
									if(getIntent().getBooleanExtra("isFromSetting", false)){
										if (code.equals("1")) {
											Intent intent = new Intent(
													RegisteredActivity.this,
													RegisteredActivity2.class);
											intent.putExtra("registered_phone",
													phone);
											intent.putExtra("isFromSetting",
													true);
											startActivity(intent);
										} else if (code.equals("0")){
											TipManager
													.getInstance()
													.show(RegisteredActivity.this,
															tv_error1,
															getResources().getString(R.string.phone_zhuce));
										} else {
											TipManager
													.getInstance()
													.show(RegisteredActivity.this,
															tv_error1,
															json.getString("rtnMsg"));
										}	
									}else if(getIntent().getBooleanExtra("notShowRight", false)){
										// In the WeChat flow "0" goes straight to
										// RegisteredActivity3 carrying updateRight, and "1" goes
										// to RegisteredActivity2. Both pass isWX and the incoming
										// weixinCode. Any other code shows nothing.
										if (code.equals("0")) {
											Intent intent = new Intent(
													RegisteredActivity.this,
													RegisteredActivity3.class);
											intent.putExtra("updateRight", true);
											intent.putExtra("registered_phone",phone);
											intent.putExtra("isWX", true);
											intent.putExtra("weixinCode", getIntent().getStringExtra("weixinCode"));
											startActivity(intent);
										} else if (code.equals("1")) {
											Intent intent = new Intent(
													RegisteredActivity.this,
													RegisteredActivity2.class);
											intent.putExtra("registered_phone",phone);
											intent.putExtra("isWX", true);
											intent.putExtra("weixinCode", getIntent().getStringExtra("weixinCode"));
											startActivity(intent);
										}
										
									}else{
									// Normal registration: "1" goes to the next step with only the
									// phone, and codes other than "0" show the server's rtnMsg.
									if (code.equals("1")) {
										Intent intent = new Intent(
												RegisteredActivity.this,
												RegisteredActivity2.class);
										intent.putExtra("registered_phone",
												phone);
										startActivity(intent);
									} else if (code.equals("0")){
										TipManager
												.getInstance()
												.show(RegisteredActivity.this,
														tv_error1,
														getResources().getString(R.string.phone_zhuce));
									} else {
										TipManager
												.getInstance()
												.show(RegisteredActivity.this,
														tv_error1,
														json.getString("rtnMsg"));
									}
									}
								} else {
									// An empty response body is reported with the same message
									// used for having no network.
									TipManager
											.getInstance()
											.show(RegisteredActivity.this,
													tv_error1,
													getString(R.string.login_error));
								}
							}
						});
			}
		}
	}
}
