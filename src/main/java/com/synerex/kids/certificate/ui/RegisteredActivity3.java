/*
 * Serves three flows on one screen, chosen by intent extras. In registration it collects a
 * username and password and passes them to RegisteredActivity4. With "updateRight" it binds the
 * weixinCode to the phone using the entered password and then logs in through
 * AppSession.splashActivity. With "isFromSetting" it checks the entered password against the
 * current user's stored login password before starting the change-phone flow in
 * RegisteredActivity. initViews sets texts and visibility for each flow, and onClick tests the
 * extras in the same order, so the labels always match the action the button performs.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.TipManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisteredActivity3 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    Button bt_registered_next3;
    EditText et_newUserName, et_newpwd;
    private TextView tv_PwdLost;
    RelativeLayout rl_name;

    private LinearLayout rlBack;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;

    TextView tv_prompt;
    ProgressBar progress;

    @Override
    public void initViews() {
        setContentView(R.layout.registered_main3);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tv_PwdLost = (TextView) findViewById(R.id.tv_PwdLost);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        progress = (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);

        tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
        et_newUserName = (EditText) findViewById(R.id.et_newUserName);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        bt_registered_next3 = (Button) findViewById(R.id.bt_registered_next3);
        // The updateRight flow needs only a password, so the name row is hidden and the
        // lost-password link is shown.
        if (getIntent().getBooleanExtra("updateRight", false)) {// 更改密码，第三个界面
            tvRight.setText("");
            bt_registered_next3.setText(getResources().getString(R.string.finish));
            tvTitle.setText(getResources().getString(R.string.register_title_password3));
            et_newpwd.setHint(getResources().getString(R.string.register_title_password3));
            rl_name.setVisibility(View.GONE);
            tv_PwdLost.setVisibility(View.VISIBLE);
        } else {// 注册，第三个界面
            tvTitle.setText(getResources().getString(R.string.register_title_detail));
            et_newpwd.setHint(getResources().getString(R.string.register_title_password));
            tvRight.setText("3/4");
            rl_name.setVisibility(View.VISIBLE);
            bt_registered_next3.setText(getResources().getString(R.string.next));
            tv_PwdLost.setVisibility(View.GONE);
        }
        // Applied in every flow, even when the name row is hidden.
        ResponseParser.limitInput(this, et_newUserName, 15, true);// 设置用户名长度不超过15字
        // Checked after the updateRight block, so if both extras are set these labels win,
        // matching onClick, which tests isFromSetting first.
        if (getIntent().getBooleanExtra("isFromSetting", false)) { // 设置界面修改手机号
            tvRight.setText("1/3");
            tvTitle.setText(getResources().getString(R.string.update_phone));
            tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
            rl_name.setVisibility(View.GONE);
            tv_PwdLost.setVisibility(View.GONE);
            bt_registered_next3.setText(getResources().getString(R.string.next));
            et_newpwd.setHint(getResources().getString(R.string.input_password));
        }
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        bt_registered_next3.setOnClickListener(this);
        tv_PwdLost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.bt_registered_next3:
                // isFromSetting takes precedence over updateRight here, matching the order of the
                // label setup in initViews.
                if (getIntent().getBooleanExtra("isFromSetting", false)) { // 修改手机，密码为登录密码
                    String pwd = et_newpwd.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getResources().getString(R.string.regist_password));
                    } else {
                        // The check is local: the trimmed input must equal the current user's
                        // stored login password exactly, and no request is sent.
                        if (AppSession.getInstance().getCurrentUser().getLoginPwd().equals(pwd)) { //密码正确
                            // Starts the change-phone flow in RegisteredActivity; the
                            // isFromSetting extra keeps later screens in that flow, as
                            // RegisteredActivity2 shows.
                            Intent intent = new Intent(RegisteredActivity3.this, RegisteredActivity.class);
                            intent.putExtra("isFromSetting", true);
                            startActivity(intent);
                        } else { // 密码错误
                            TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getResources().getString(R.string.setting_password_wrong));
                        }
                    }
                } else {
                    if (getIntent().getBooleanExtra("updateRight", false)) {// 绑定微信
                        bindWx();
                    } else {
                        accessNetwork();
                    }
                }
                break;
            case R.id.tv_PwdLost:
                jump(ForgotPwdActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the input and opens the next registration step
     */
    private void accessNetwork() {
        final String newUserName = et_newUserName.getText().toString().trim();
        if (TextUtils.isEmpty(newUserName)) {
            TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getResources().getString(R.string.regist_username));
            return;
        }

        final String newUserPassword = et_newpwd.getText().toString().trim();
        if (TextUtils.isEmpty(newUserPassword)) {
            TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getResources().getString(R.string.regist_password));
            return;
        } else if (newUserPassword.length() < 8) {
            TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getResources().getString(R.string.password_min));
            return;
        }

        // Continues only when the phone extra exists; otherwise the click does nothing visible.
        if (getIntent().getStringExtra("registered_phone") != null) {
            Intent intent = new Intent(RegisteredActivity3.this, RegisteredActivity4.class);
            intent.putExtra("registered_phone", getIntent().getStringExtra("registered_phone"));
            intent.putExtra("newUserName", newUserName);
            intent.putExtra("newUserPassword", newUserPassword);
            // Passes weixinCode and isWX on only when both were present, as in
            // RegisteredActivity2.
            if (getIntent().getBooleanExtra("isWX", false)) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("weixinCode"))) {
                    intent.putExtra("weixinCode", getIntent().getStringExtra("weixinCode"));
                    intent.putExtra("isWX", true);
                }
            }
            startActivity(intent);
        }

    }

    /**
     * 微信绑定APP
     */
    private void bindWx() {
        final String pwd = et_newpwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getResources().getString(R.string.regist_password));
            return;
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("registered_phone")) || TextUtils.isEmpty(getIntent().getStringExtra("weixinCode"))) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            progress.setVisibility(View.GONE);
            showToast(getString(R.string.login_error));
            return;
        }

        progress.setVisibility(View.VISIBLE);
        HttpManager.getInstance().setUrl("http://api.example");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", getIntent().getStringExtra("registered_phone"));
        params.put("password", pwd);
        params.put("code", getIntent().getStringExtra("weixinCode"));
        HttpManager.getInstance().request(RegisteredActivity3.this, "/v6/login/bindWx.do",
                params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String json) {
                        progress.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject obj = JSON.parseObject(json);
                            // On rtnCode "1" the same phone and password are used to log in. If
                            // AppSession.splashActivity is null, nothing follows the hidden
                            // progress bar.
                            if (obj.getString("rtnCode").equals("1")) {
                                // 绑定账号
                                if (AppSession.splashActivity != null) {
                                    AppSession.splashActivity.loginWithPassword(RegisteredActivity3.this, RegisteredActivity3.this, tv_prompt, getIntent().getStringExtra("registered_phone"), pwd, "2");
                                }
                            } else {
                                TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, obj.getString("rtnMsg"));
                            }
                        } else {
                            TipManager.getInstance().show(RegisteredActivity3.this, tv_prompt, getString(R.string.login_error));
                        }
                    }
                }

        );
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * MobclickAgent onResume and onPause are paired in the lifecycle to record time on this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
