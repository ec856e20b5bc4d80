/*
 * Runs the verification-code step for a phone number passed in the "registered_phone" extra. As
 * soon as listeners are attached it requests a code. On success it shows a confirm dialog and
 * starts a 120-second countdown that keeps tv_Verify disabled. The next button sends the typed
 * code to the server for checking. If the check passes, registration continues to
 * RegisteredActivity3, or, when "isFromSetting" is true, updatePhone changes the account phone. A
 * successful change shows a full-screen dialog and, two seconds later, dialogHandler saves the new
 * phone and logs out. Every request first sets the base URL on the shared HttpManager instance.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.TipManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisteredActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Length of the resend countdown in seconds. wait60s counts down from this value, and handler
     * shows each step as the number plus "S", so the label starts at "120S".
     */
    private static final int VERIFY_CODE_TIME = 120; // 发送验证码时间间隔
    Button bt_registered_next2;
    TextView tv_Verify;
    EditText et_re_yanzheng;
    private LinearLayout rlBack;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private LayoutInflater inflater;
    private LayoutInflater mInflater;
    /**
     * Holds the countdown AsyncTask; each successful code request replaces it with a new task.
     */
    private AsyncTask<Void, Void, Void> task;

    /**
     * Filled in initViews with the display size. showLogOut reads it to size the dialog, so
     * initViews must run before any logout dialog is shown.
     */
    DisplayMetrics dm;
    TextView tv_prompt;
    ProgressBar progress;

    @Override
    public void initViews() {
        setContentView(R.layout.registered_main2);
        mInflater = LayoutInflater.from(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        inflater = LayoutInflater.from(this);

        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        progress = (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);

        tvTitle.setText(getResources().getString(R.string.register_title_yanzheng));
        tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
        tvRight.setText("2/4");


        et_re_yanzheng = (EditText) findViewById(R.id.et_re_yanzheng);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);

        tv_Verify = (TextView) findViewById(R.id.tv_Verify);
        bt_registered_next2 = (Button) findViewById(R.id.bt_registered_next2);
        // In the change-phone flow from settings this screen is the last of three steps, so the
        // counter reads 3/3 and the button says finish.
        if (getIntent().getBooleanExtra("isFromSetting", false)) { // 修改手机号
            tvRight.setText("3/3");
            bt_registered_next2.setText(getResources().getString(R.string.finish));
        }
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        bt_registered_next2.setOnClickListener(this);

        tv_Verify.setOnClickListener(this);
        // Requests a code right away, so the user receives one without tapping; tapping tv_Verify
        // later requests another.
        getVerifyCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.tv_Verify:
                // Hides the soft keyboard before a resend so it does not cover the prompt or
                // dialog.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getCurrentFocus()
                                .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                getVerifyCode();
                break;
            case R.id.bt_registered_next2:
                accessNetwork();
                break;
            default:
                break;
        }
    }

    /**
     * [修改手机号]
     */
    final void updatePhone(final String verifyCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progress.setVisibility(View.GONE);
            showToast(getString(R.string.login_error));
            return;
        }

        HttpManager.getInstance().setUrl("http://api.example");
        Map<String, Object> params = new HashMap<>();
        params.put("pid", AppSession.getInstance().getCurrentUser().getPid());
        params.put("code", verifyCode);
        params.put("oldPhone", AppSession.getInstance().getCurrentUser().getLoginName());
        params.put("newPhone", getIntent().getStringExtra("registered_phone"));

        progress.setVisibility(View.VISIBLE);
        HttpManager.getInstance().request(RegisteredActivity2.this, "/v6/address/updatePhone.do",
                params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String json) {
                        progress.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject obj = JSON.parseObject(json);
                            // Only rtnCode "1" counts as success; any other code shows the
                            // server's rtnMsg in tv_prompt, and an empty response falls through to
                            // the generic error toast.
                            if (obj.getString("rtnCode").equals("1")) {
                                showLogOut();

                                // 两秒后退出登录
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("newPhone", getIntent().getStringExtra("registered_phone"));
                                        message.setData(bundle);
                                        dialogHandler.sendMessage(message);
                                    }
                                }, 2000);
                            } else {
                                TipManager.getInstance().show(RegisteredActivity2.this, tv_prompt, obj.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.login_error));
                        }
                    }
                }

        );
    }

    /**
     * Created during construction of the activity, so it handles messages on the main thread,
     * where dismissing the dialog and logging out are done.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { // 退出登录
                dissmissDialog(logoutDialog);

                // Writes "userName" only when the new phone is non-empty, so a missing extra never
                // overwrites the saved name with nothing.
                if (!TextUtils.isEmpty(msg.getData().getString("newPhone"))) {
                    SpUtil.putString2("userName", msg.getData().getString("newPhone")); //更新手机号后将旧的手机号更新为新的
                }
                logOut(LoginActivity.class, true, false, true, false);
            }
        }

    };

    /**
     * Receives countdown values as msg.what from the background thread of wait60s and writes them
     * to tv_Verify on the main thread; for example, what = 37 shows "37S".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_Verify.setText(msg.what + "S");
        }

    };

    /**
     * Kept in a field so that showLogOut can close an earlier instance and dialogHandler can close
     * it before logging out.
     */
    Dialog logoutDialog;

    @SuppressLint("NewApi")
    protected void showLogOut() {
        // Closes any dialog still showing, so repeated successes never stack two dialogs.
        dissmissDialog(logoutDialog);
        logoutDialog = new Dialog(this, R.style.FullHeightDialog);
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed so the dialog cannot be left before logout runs. Home dismisses
                // it. Other keys return false and get normal handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    case KeyEvent.KEYCODE_HOME:
                        dissmissDialog(logoutDialog);
                        return true;
                }
                return false;
            }
        });
        logoutDialog.show();

        View view = View.inflate(this, R.layout.dialog_logout, null);

        // The window is fetched and configured after show(). Its content is then replaced with the
        // dialog_logout layout at full display size.
        Window window = logoutDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the btn_ok image one fifth of the way down; a 1920-pixel-tall display gives a top
        // margin of 384.
        layoutParams.topMargin = dm.heightPixels / 5;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView iv_out = (ImageView) view.findViewById(R.id.btn_ok);
        iv_out.setLayoutParams(layoutParams);
        window.setContentView(view);
        window.setAttributes(params);
    }

    /**
     * Dismisses the dialog if it is showing
     *
     * @param dialog dialog to dismiss
     */
    protected void dissmissDialog(Dialog dialog) {
        // Works when the dialog is null or already hidden, so callers may call it unconditionally.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Checks the entered verification code with the server
     */
    private void accessNetwork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progress.setVisibility(View.GONE);
            showToast(getString(R.string.login_error));
            return;
        }

        final String phone = getIntent().getStringExtra("registered_phone");
        // Without the phone extra there is nothing to verify against, so the user is asked for a
        // phone and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.input_phone2));
            return;
        }
        final String verifyCode = et_re_yanzheng.getText().toString().trim();

        HttpManager.getInstance().setUrl("http://api.example");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", verifyCode);

        progress.setVisibility(View.VISIBLE);
        HttpManager.getInstance().request(RegisteredActivity2.this, "/v6/login/verifyCode.do",
                params, HttpMethod.GET, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String json) {
                        progress.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject obj = JSON.parseObject(json);
                            if (obj.getString("rtnCode").equals("1")) {
                                // The same extra that set the labels in initViews picks the
                                // branch: change phone goes to updatePhone, and otherwise
                                // registration continues to RegisteredActivity3 with the phone and
                                // verified code.
                                if (getIntent().getBooleanExtra("isFromSetting", false)) { // 修改手机号
                                    updatePhone(verifyCode);
                                } else { // 注册
                                    Intent intent = new Intent(RegisteredActivity2.this, RegisteredActivity3.class);
                                    intent.putExtra("registered_phone", getIntent().getStringExtra("registered_phone"));
                                    intent.putExtra("yanzheng", verifyCode);// 验证码

                                    // weixinCode and isWX are forwarded only when isWX is set and
                                    // the code is non-empty; otherwise neither extra reaches the
                                    // next step.
                                    if (getIntent().getBooleanExtra("isWX", false)) {
                                        if (!TextUtils.isEmpty(getIntent().getStringExtra("weixinCode"))) {
                                            intent.putExtra("weixinCode", getIntent().getStringExtra("weixinCode"));
                                            intent.putExtra("isWX", true);
                                        }
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                TipManager.getInstance().show(RegisteredActivity2.this, tv_prompt, obj.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.login_error));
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
     * MobclickAgent onResume and onPause are paired in the lifecycle so each visible period of
     * this screen is recorded.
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

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        String phone = getIntent().getStringExtra("registered_phone");
        if (TextUtils.isEmpty(phone)) {
            progress.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.input_phone2));
            return;
        }

        progress.setVisibility(View.VISIBLE);
        HttpManager.getInstance().setUrl("http://api.example");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        HttpManager.getInstance().request(RegisteredActivity2.this, "/v6/login/verifyPhone.do",
                params, HttpMethod.GET, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String json) {
                        progress.setVisibility(View.GONE);
                        // A non-null result from ResponseParser.parseResponse is taken as success;
                        // only then does the countdown start, so a failed request leaves tv_Verify
                        // clickable.
                        if (ResponseParser.parseResponse(RegisteredActivity2.this, json, false) != null) {
                            String text = getResources().getString(R.string.yanzheng_seccess);
                            showConfirmDialog(getResources().getString(R.string.tishi),
                                    text, getResources().getString(R.string.determine), false);
                            //发送验证码时间间隔
                            wait60s();
                        } else {
                            String tips = getResources().getString(R.string.yanzheng_error);
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject obj = JSON.parseObject(json);
                                tips = obj.getString("rtnMsg");
                                showToast(tips);
                            }
                        }
                    }
                }

        );

    }

    /**
     * 倒数120秒以后才能点击发送验证码
     */
    final void wait60s() {
        task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() { // 第一个执行的方法
                tv_Verify.setTextColor(Color.GRAY);
                tv_Verify.setText(VERIFY_CODE_TIME + "S");
                tv_Verify.setEnabled(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each value is sent before the sleep, so 120 appears at once and the last
                // message, 1, is followed by one more second before onPostExecute runs.
                for (int i = VERIFY_CODE_TIME; i > 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) { // 最后执行的方法
                tv_Verify.setTextColor(getResources().getColor(R.color.common_blue));
                tv_Verify.setEnabled(true);
                tv_Verify.setText(getResources().getString(R.string.send_again));
            }
        };
        task.execute();
    }

}
