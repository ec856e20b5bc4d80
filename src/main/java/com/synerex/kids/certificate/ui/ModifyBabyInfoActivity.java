/*
 * Edits a student's name, phone and entry date, starting from the UnicmfUser passed in the "user"
 * extra. initViews fills the fields from that user, the date picker rewrites the date label, and
 * the finish button validates the input and posts the edit. A name or phone is sent only if it
 * changed, while the date and the logged-in account's school, class and creator details go with
 * every request. On a success code the same user object is updated and handed back to the caller
 * as RESULT_OK under the "user" extra.
 */
package com.synerex.kids.certificate.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 *修改婴儿信息
 */

public class ModifyBabyInfoActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = ModifyBabyInfoActivity.class.getSimpleName();
    private LinearLayout rlBack;
    private TextView tvTitle, tvRight;
    private EditText mName;
    private EditText mTel;
    TextView mIndate;
    private String tempName;
    ProgressBar progressBar;
    Calendar calendar;
    /**
     * Student being edited. It holds the values the inputs are compared against and is returned
     * once updated.
     */
    UnicmfUser user;

    @Override
    public void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_baby_info1);
        // The caller must pass a UnicmfUser under "user", because the field setup below reads from
        // it directly.
        user = (UnicmfUser) getIntent().getSerializableExtra("user");
        progressBar = (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);// 返回键
        tvTitle = (TextView) findViewById(R.id.tvTitle);// 标题
        tvRight = (TextView) findViewById(R.id.tvRight);
        mName = (EditText) findViewById(R.id.mName);
        mTel = (EditText) findViewById(R.id.mTel);
        mIndate = (TextView) findViewById(R.id.mIndate);
        tvTitle.setText(getResources().getString(R.string.update_students));
        tvRight.setText(getResources().getString(R.string.finish));
        tvRight.setVisibility(View.VISIBLE);
        mIndate.setHint(getResources().getString(R.string.select_date));
        mName.setText(user.getCnName());
        mTel.setText(user.getMobile());

        mIndate.setText(ResponseParser.formatDate(user.getEnterTime()));
        // The picker opens at the current date on first use, not at the stored entry date, and
        // afterwards at the last picked date.
        calendar = Calendar.getInstance();
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mIndate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIndate:
                new DatePickerDialog(ModifyBabyInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        // monthOfYear is zero-based, so month index 2 is shown as 3. Parts are not
                        // zero-padded, so a picked month index 2 and day 5 give the form year-3-5.
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mIndate.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                // A changed name or phone is submitted directly. Otherwise the edit is still
                // submitted whenever the date label is non-empty, and only an empty date asks the
                // user to make a change.
                if (!mName.getText().toString().trim().equals(user.getCnName())||!mTel.getText().toString().trim().equals(user.getMobile())) {
                    submitEdit();
                } else {
                    if (ValidationUtils.isEmpty(mIndate.getText().toString())) {
                        showToast(getResources().getString(R.string.please_update));
                    } else {
                        submitEdit();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitEdit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the window token of the focused view before validating.
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        final String name = mName.getText().toString().trim();
        final String tel = mTel.getText().toString().trim();
        final String indate = mIndate.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.add_name));
        } else if (TextUtils.isEmpty(tel)) {
            showToast(getResources().getString(R.string.add_phone));
        } else if (tel.length() < 11) {
            showToast(getResources().getString(R.string.phone_error));
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.not_net));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                HttpManager.getInstance().setUrl("https://api.kidscert.example");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pid", user.getPid());
                // Name and mobile are sent only when they differ from the stored user values.
                if (!name.equals(user.getCnName())) {
                    map.put("cnName", name);
                }
                if (!tel.equals(user.getMobile())) {
                    map.put("mobile", tel);
                }

                // The entry date is always sent as the label text, whether or not it changed.
                map.put("enterTime", indate);
                String classId = AppSession.getInstance().getLoginUser().getClassId();
                String schoolId = AppSession.getInstance().getLoginUser().getSchoolId();
                String schoolName = AppSession.getInstance().getLoginUser().getSchoolName();
                // School and class fields come from the logged-in account, not from the edited
                // student, and empty values are left out.
                if (!TextUtils.isEmpty(classId)) {
                    map.put("classId", classId);
                }
                if (!TextUtils.isEmpty(schoolId)) {
                    map.put("schoolId", schoolId);
                }
                if (!TextUtils.isEmpty(schoolName)) {
                    map.put("schoolName", schoolName);
                }
                // The creator is the logged-in account, not the student.
                map.put("creatorId", AppSession.getInstance().getLoginUser().getPid());
                map.put("creatorName", AppSession.getInstance().getLoginUser().getCnName());

                HttpManager.getInstance().request(this, "/v6/address/updateBaby.do", map, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String response) {

                        progressBar.setVisibility(View.GONE);
                        // This response is parsed directly rather than through ResponseParser.
                        // Only rtnCode "1" counts as success, and any other code shows rtnMsg.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject.getString("rtnCode").equals("1")) {
                                showToast(getResources().getString(R.string.update_se));
                                // Copies the sent values into the same user object, so the caller
                                // receives the updated student without reloading it.
                                user.setMobile(tel);
                                user.setCnName(name);
                                user.setEnterTime(indate);
                                Intent intent = new Intent();
                                intent.putExtra("user", user);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                showToast(jsonObject.getString("rtnMsg"));
                            }


                        } else {
                            showToast(getResources().getString(R.string.modify_error));
                        }


                    }
                });
            }
        }
    }
}
