/*
 * Creates a class from a typed name by POSTing it together with the session user's school id, when
 * that id is present. On success it finishes with result code 300 and puts the new class's pid in
 * the "classId" extra. The save button is made unclickable while a request is in flight and made
 * clickable again on any failure; reflash also re-enables it and clears the name.
 */
package com.synerex.kids.certificate.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AddClassForNewUserActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rlBack;
    private TextView tvTitle;

    private EditText etNick;
    Button bt_conti_save;
    Dialog dlg;
    DisplayMetrics dm;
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
        setContentView(R.layout.activity_add_class_info);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etNick = (EditText) findViewById(R.id.etNick);
        etNick.setHint(getString(R.string.input_classname));
        bt_conti_save = (Button) findViewById(R.id.bt_conti_save);

        tvTitle.setText(getString(R.string.add_class));
        bt_conti_save.setText(getString(R.string.add_class_fornewu));
        // The class-name field is passed to ResponseParser.limitInput with 20 and false.
        ResponseParser.limitInput(this,etNick,20,false);

    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);

        bt_conti_save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.bt_conti_save:
                accessNetwork();
                break;
            default:
                break;
        }
    }


    /**
     * Checks run in this order: empty name, more than 20 characters (a 21-character name is
     * rejected), then no network. Only after all of them pass is the button disabled and the
     * request sent, which stops repeated taps from creating duplicate classes.
     */
    private void accessNetwork() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AddClassForNewUserActivity.this.getCurrentFocus()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String classname = etNick.getText().toString().trim();
        if (TextUtils.isEmpty(classname)) {
            showToast(getString(R.string.classname_notempty));
        } else if(classname.length()>20){
            showToast(getString(R.string.classname_toolong));
            return; // 如果大于20字，返回
        }else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.login_error));
        } else {
            bt_conti_save.setClickable(false);
            HttpManager.getInstance().setUrl("https://n30.api.school.example");
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("name", classname);
            // schoolId is sent only when a current user exists and has a non-empty school id;
            // otherwise the request carries only the name.
            if (AppSession.getInstance().getCurrentUser()!=null&&!TextUtils.isEmpty(AppSession.getInstance().getCurrentUser().getSchoolId())) {
                params.put("schoolId", AppSession.getInstance().getCurrentUser().getSchoolId());
            }
            HttpManager.getInstance().request(AddClassForNewUserActivity.this, "/v6/address/saveClassInfo.do", params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                @Override
                public void onCompleted(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        if (json.getString("rtnCode").equals("1")) {
                            showToast(getString(R.string.add_seccess));
                           // The data field holds JSON as a string, so it is parsed a second time
                           // to read pid.
                           String pid = JSON.parseObject(json.getString("data")).getString("pid");
                            Intent data = new Intent();
                            data.putExtra("classId", pid);
                            // The caller gets result code 300, with the new class id under
                            // "classId".
                            setResult(300, data);
                            finish();
                        } else {
                            // The button is re-enabled on a non-"1" rtnCode and on an empty body,
                            // so the user can retry.
                            bt_conti_save.setClickable(true);
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        bt_conti_save.setClickable(true);
                        showToast(getResources().getString(R.string.login_error));
                    }
                }
            });


        }
    }
    /**
     * Restores the form to its starting state: button clickable, name empty.
     */
    protected void reflash() {
        bt_conti_save.setClickable(true);
        etNick.setText("");
    }
    /**
     * The page name reported to the analytics start and end calls.
     */
    private String TAG = "AddClassForNewUserActivity";
}
