/*
 * Runs a one-field form that creates a class. submitClass hides the keyboard, validates the
 * trimmed name and the network, then disables the submit button and posts the name to
 * saveClassInfo.do. CreateClassCallback handles the reply. A school id is added only for a
 * role-"1" user whose login user has one. The title comes from the "title" Intent extra.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CreatClass extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	EditText nameInput;
	Button submitButton;

	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_add_class);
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
		submitButton.setOnClickListener(new CreateClassClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;

		default:
			break;
		}

	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(R.color.black));

		nameInput = (EditText) findViewById(R.id.etUserName);
		submitButton = (Button) findViewById(R.id.btnLogin);
	}

	/**
	 * Needs a focused view, since the keyboard is hidden through getCurrentFocus(). Checks run in
	 * order: network, empty name after trim, length over 20 (21 characters are rejected, 20 pass),
	 * then network again. Each failure shows a toast and sends nothing.
	 */
	final void submitClass() {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		String name = nameInput.getText().toString().trim();

		if (!NetworkUtils.isNetworkAvailable(CreatClass.this)) {
			showToast(getResources().getString(R.string.login_error));
		} else if (TextUtils.isEmpty(name)) {
			// 錯誤提示
			showToast(getString(R.string.classname_notempty));
		} else if (name.length() > 20) {
			// 錯誤提示
			showToast(getString(R.string.classname_toolong));
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.login_error));
		} else {
			submitButton.setClickable(false);
			HttpManager.getInstance().setUrl("http://n30.api.example");

			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("name", name);
			// schoolId is sent only when a login user exists with a non-empty school id and the
			// current user's role id is "1".
			if (AppSession.getInstance().getLoginUser() != null
					&& ValidationUtils.isNotEmpty(AppSession.getInstance()
							.getLoginUser().getSchoolId())
					&& AppSession.getInstance().getCurrentUser().getRoleId()
							.equals("1")) {
				parameters.put("schoolId", AppSession.getInstance()
						.getLoginUser().getSchoolId());
			}
			HttpManager.getInstance().request(CreatClass.this,
					"/v6/address/saveClassInfo.do", parameters, HttpMethod.POST,
					new CreateClassCallback(CreatClass.this));
		}

	}

}
