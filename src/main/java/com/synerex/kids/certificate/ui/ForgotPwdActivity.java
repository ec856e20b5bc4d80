/*
 * Resets a password through three server calls on one screen. Tapping the verify label checks the
 * network and the phone number, then asks the server whether the phone is registered; only rtnCode
 * "0" goes on to request an SMS code. After that request succeeds, a 120-second countdown disables
 * the label. The submit button checks the phone, code and new password before sending them, and
 * rtnCode "1" cancels the countdown and logs out to LoginActivity. Errors appear in tv_prompt or
 * as toasts.
 */
package com.synerex.kids.certificate.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.CommonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.TipManager;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;
	TextView tvVerify;
	LinearLayout rlBack;
	private Button btnLogin;
	ProgressBar progressBar;

	private EditText etPhoneNum, etVerify, etNewPwd;

	TextView tv_prompt;

	AsyncTask<Void, Void, Void> task;

	/**
	 * Suffix shown after the seconds left. It is loaded in initViews and read by handler.
	 */
	String chongshi = "";

	/**
	 * Receives the seconds left as msg.what from the countdown's background loop and updates the
	 * label on the thread that created it, e.g. what=37 shows "37" followed by chongshi.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int showtime = msg.what;
			tvVerify.setText(showtime + chongshi);
		}
	};

	private String TAG = "ForgotPwdActivity";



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
	public void initViews() {
		// The layout is set here, so setListener relies on the views found in this method.
		setContentView(R.layout.activity_forgot_pwd);
		chongshi = getResources().getString(R.string.chongshi);

		tvVerify = (TextView) findViewById(R.id.tvVerify);

		tv_prompt = (TextView) findViewById(R.id.tv_prompt);

		btnLogin = (Button) findViewById(R.id.btn_forgotpwd);

		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etVerify = (EditText) findViewById(R.id.etVerify);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);

		progressBar = (ProgressBar) findViewById(R.id.pb);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);

		tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
		tvTitle.setText(getResources().getString(R.string.forgot_pass));
	}

	@Override
	public void setListener() {
		btnLogin.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		tvVerify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlBack:
			finish();
			break;// 返回键

		case R.id.tvVerify:
			InputMethodManager mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mImm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			verifyPhoneNum();
			break;
			case R.id.btn_forgotpwd:
				updatePwd();
				break;
			default:
				break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure, whose message appears in tv_prompt.
	 */
	private void updatePwd() {
		//非空校验
		String phone = etPhoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phone))
		{
			TipManager.getInstance().show(this, tv_prompt, getResources().getString(R.string.input_phone2));return;
		} else {
			if (!isMobileNO(phone)) {
				TipManager.getInstance().show(this, tv_prompt, getString(R.string.phone_error));
				return;
			}
		}
		String verifyCode = etVerify.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode))
		{
			TipManager.getInstance().show(this, tv_prompt, getResources().getString(R.string.input_yanzhengma));return;
		}

		String newPwd = etNewPwd.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd))
		{
			TipManager.getInstance().show(this, tv_prompt, getResources().getString(R.string.input_againpass));return;
		}

		progressBar.setVisibility(View.VISIBLE);
		// The base address on the shared HttpManager is set before every request this screen
		// makes.
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> requestMap = new HashMap<>();
		requestMap.put("phone", phone);
		requestMap.put("code", verifyCode);
		requestMap.put("password", newPwd);

		HttpManager.getInstance()
				.request(
						this,
						"/v6/login/verifyCodeAndUpdatePsw.do",
						requestMap,
						HttpMethod.GET, new ApiRequest.ResponseCallback() {
							@Override
							public void onCompleted(String jsonResult) {

								progressBar.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(jsonResult)) {
									JSONObject jo = JSON.parseObject(jsonResult);
									// Only rtnCode "1" counts as success; any other code shows the
									// server's rtnMsg.
									if (jo.getString("rtnCode").equals("1")) {
										// Cancelling keeps onPostExecute from running after
										// logout.
										if (task != null) task.cancel(true);

										logOut(LoginActivity.class, true, true, true, false);
									} else {
										showToast(jo.getString("rtnMsg"));
									}
								} else {
									TipManager.getInstance().show(ForgotPwdActivity.this, tv_prompt, getResources().getString(R.string.pass_error));

								}
							}
						});
	}

	/**
	 * 发送前 验证手机号是否合法
	 */
	private void verifyPhoneNum() {
		// With no network this shows an error and returns before any request is made.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progressBar.setVisibility(View.GONE);
			TipManager.getInstance().show(ForgotPwdActivity.this, tv_prompt, getString(R.string.login_error));
			return;
		}


		String username = etPhoneNum.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			TipManager.getInstance().show(this, tv_prompt, getString(R.string.add_phone));
			return;
		} else {
			if (username.length() < 11 || !isMobileNO(username)) {
				TipManager.getInstance().show(this, tv_prompt, getString(R.string.phone_error));
				return;
			}
		}

		progressBar.setVisibility(View.VISIBLE);
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> requestMap = new HashMap<>();
		requestMap.put("phone", username);

		HttpManager.getInstance().request(ForgotPwdActivity.this,
				"/v6/login/ifRegisted.do", requestMap, HttpMethod.GET,
				new ApiRequest.ResponseCallback() {
					@Override
					public void onCompleted(String jsonResult) {
						progressBar.setVisibility(View.GONE);
						JSONObject jsonObj = null;
						if (!TextUtils.isEmpty(jsonResult)) {
							jsonObj = JSON.parseObject(jsonResult);

							String code = jsonObj.getString("rtnCode");

							// Only rtnCode "0" leads to sending the code; any other value shows
							// the not-registered message.
							if (ValidationUtils.isNotEmpty(code) && code.equals("0")) {
								getVerifyCode();
							} else {
								TipManager.getInstance().show(ForgotPwdActivity.this, tv_prompt, getResources().getString(R.string.havenot_phone));

							}
						} else {
							TipManager.getInstance().show(ForgotPwdActivity.this, tv_prompt, getString(R.string.login_error));
						}

					}
				});

	}


	/**
	 * Checks the phone again, because the field can change while the registration check is
	 * pending.
	 */
	final void getVerifyCode() {

		String phone = etPhoneNum.getText().toString().trim();

		// 判断手机号
		if (TextUtils.isEmpty(phone)) {
			TipManager.getInstance().show(this, tv_prompt, getResources().getString(R.string.input_phone2));return;

		} else {
			if (!isMobileNO(phone)) {
				TipManager.getInstance().show(this, tv_prompt, getString(R.string.phone_error));
				return;
			}
		}


		// 发送验证码
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> requestMap = new HashMap<>();
		requestMap.put("phone", phone);
		HttpManager.getInstance().request(ForgotPwdActivity.this,
				"/v6/login/verifyPhone.do", requestMap, HttpMethod.GET,
				new ApiRequest.ResponseCallback() {
					@Override
					public void onCompleted(String jsonResult) {

						// A null result counts as failure. The message then comes from the raw
						// response's rtnMsg, or a generic string when the response is empty.
						JSONObject jo = ResponseParser.parseResponse(ForgotPwdActivity.this,
								jsonResult, false);

						if (jo != null) {
							jo.getString("rtnCode");
							showConfirmDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.yanzheng_seccess), getResources().getString(R.string.determine), false);
							wait60s();
						} else {
							String errorMsg = getResources().getString(R.string.yanzheng_error);

							if (!TextUtils.isEmpty(jsonResult)) {
								jo = JSON.parseObject(jsonResult);
								errorMsg = jo.getString("rtnMsg");
							}
							ToastUtils.show(ForgotPwdActivity.this, errorMsg);
						}

					}
				});

	}

	/*
     * 等待120秒，结束后才可以重新发送请求短信
     */
	final void wait60s() {
		// onPreExecute greys out and disables the label. The background loop posts 120 down to 1
		// at one-second steps through handler, and onPostExecute re-enables the label and restores
		// its text. The task is kept in task so updatePwd can cancel it.
		task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				tvVerify.setTextColor(Color.GRAY);
				tvVerify.setText("120" + getResources().getString(R.string.chongshi));
				tvVerify.setEnabled(false);
			}

			@Override
			protected Void doInBackground(Void... params) {
				int time = 120;
				while (time > 0) {
					handler.sendEmptyMessage(time);
					time--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				tvVerify.setTextColor(getResources().getColor(R.color.common_blue));
				tvVerify.setEnabled(true);
				tvVerify.setText(getResources().getString(R.string.yanzhengma));
			}
		};// 倒计时完毕置为可点击状态
		task.execute();
	}


	/**
	 * Accepts exactly 11 digits starting with 1, e.g. "13812345678". A null or empty value returns
	 * false.
	 */
	public static boolean isMobileNO(String mobiles){
		if(TextUtils.isEmpty(mobiles)) return false;
		return mobiles.matches("^1[0-9]{10}$") ;

	}

}
