/*
 * Form screen for registering a new child with the server. initViews binds the views, fills the
 * two spinners from fixed string arrays and seeds the date pickers with today's date. Clicks go
 * through onClick. The birthday and admission fields open managed date dialogs, and a listener
 * bound to each dialog id writes the picked date back into the matching field. The finish action
 * runs addBaby, which validates the form and posts it together with the session teacher's
 * kindergarten and class. On success it stores the returned User in BabyDAO and closes the screen.
 */
package com.synerex.kids.certificate.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melsanex.sdk.asyncquery.HTTPMethod;
import com.melsanex.sdk.asyncquery.HttpAsyncQueryEngine;
import com.melsanex.sdk.asyncquery.HttpAsyncRequest;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.User;
import com.synerex.kids.certificate.db.BabyDAO;
import com.synerex.kids.certificate.utils.CommonUtils;
import com.http.request.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加宝宝
 */
public class AddBabyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout rlBack;
    private TextView tvTitle;
    private EditText etBabyName;
    private EditText etPhoneNum;
    private EditText etParentName;
    private EditText etAddress;
    private TextView tvBirthday;
    private TextView tvEnterDate;
    private TextView tvRight;
    private Spinner spinerSex;
    private Spinner spinerBlood;

    /**
     * These ids are passed to showDialog, come back into onCreateDialog, and then tell
     * MyDateSetListener which field receives the date.
     */
    private static final int DATE_PICKER_BIRTHDAY_ID = 0;
    private static final int DATE_PICKER_ENTER_ID = 1;
    /**
     * The initial date for both pickers, set once in initViews and never changed by a pick.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The selected entry is sent to the server as the literal text of the sex and blood
     * parameters.
     */
    private static final String[] sexes = {"男", "女"};
    private static final String[] bloods = {"A型", "B型", "AB型", "O型"};

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_contact);

        etBabyName = (EditText) findViewById(R.id.etBabyName);
        etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
        etParentName = (EditText) findViewById(R.id.etParentName);
        etAddress = (EditText) findViewById(R.id.etAddress);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvEnterDate = (TextView) findViewById(R.id.tvEnterDate);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        spinerSex = (Spinner) findViewById(R.id.spinerSex);
        spinerBlood = (Spinner) findViewById(R.id.spinerBlood);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.finish));

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spiner_text_item, R.id.tvItem, sexes);
        spinerSex.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.spiner_text_item, R.id.tvItem, bloods);
        spinerBlood.setAdapter(adapter2);

        Calendar currentDate = Calendar.getInstance();
        mYear = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog expects, so
        // no adjustment is needed here.
        mMonth = currentDate.get(Calendar.MONTH);
        mDay = currentDate.get(Calendar.DAY_OF_MONTH);

        tvTitle.setText(getString(R.string.add_baby));
    }

    @Override
    public void setListener() {
        tvBirthday.setOnClickListener(this);
        tvEnterDate.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBirthday:
                showDialog(DATE_PICKER_BIRTHDAY_ID);
                break;
            case R.id.tvEnterDate:
                showDialog(DATE_PICKER_ENTER_ID);
                break;
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                addBaby();
                break;

            default:
                break;
        }
    }

    /**
     * 添加宝宝
     */
    private void addBaby() {
        // The network check comes before any validation, so no field messages are shown while
        // offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.login_error));
            return;
        }

        String blood = spinerBlood.getSelectedItem().toString();
        String sex = spinerSex.getSelectedItem().toString();
        String babyName = etBabyName.getText().toString().trim();
        String phoneNum = etPhoneNum.getText().toString().trim();
        String parentName = etParentName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String birthday = tvBirthday.getText().toString().trim();
        String enterDate = tvEnterDate.getText().toString().trim();
        if (TextUtils.isEmpty(babyName)) {
            showToast(getString(R.string.baby_name_notempty));
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            showToast(getString(R.string.baby_sex));
            return;
        }

        // While no date has been picked, the field still shows the birthday label, so matching
        // that label means the birthday is missing.
        if (getString(R.string.birthday).equals(birthday) || TextUtils.isEmpty(birthday)) {
            showToast(getString(R.string.baby_birthday));
            return;
        }
        // The admission date is optional: the unchanged label is turned into an empty string and
        // sent as such.
        if (getString(R.string.admission_date).equals(enterDate)) {
            enterDate = "";
        }

        if (TextUtils.isEmpty(phoneNum)) {
            showToast(getString(R.string.phone_notempty));
            return;
        }
        // Only non-empty input gets here, and the phone format rule is the one shared with
        // RegisteredActivity.isMobileNO.
        if (!RegisteredActivity.isMobileNO(phoneNum)) {
            showToast(getString(R.string.input_phone));
            return;
        }

        HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase(
                "https://server.example");
        String url = "/users/reg";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", babyName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("phone", phoneNum);
        params.put("admission", enterDate);
        params.put("blood", blood);
        params.put("type", 6);
        // The parent name field is sent under the nickname key.
        params.put("nickname", parentName);
        params.put("address", address);
        // Kindergarten and class come from the teacher held by AppSession, so the new baby is
        // filed under that teacher's class.
        params.put("kindergarten", AppSession.getInstance().getTeahcer().getKindergarten());
        params.put("Class", AppSession.getInstance().getTeahcer().getClsName());
        // An empty response or a body that does not parse as a User shows the same failure toast
        // and keeps the form open for another try.
        HttpAsyncQueryEngine.createInstance().executeAsync(this, url, params,
                HTTPMethod.POST, new HttpAsyncRequest.ProcessReceivedDataCallback() {
                    @Override
                    public void onCompleted(String resultJSONStr) {
                        String json = CommonUtils.preParseJson(TAG, resultJSONStr);
                        if (TextUtils.isEmpty(json)) {
                            showToast(getString(R.string.addbaby_error));
                            return;
                        }
                        User parseObject = JSON.parseObject(json, User.class);
                        if (parseObject == null) {
                            showToast(getString(R.string.addbaby_error));
                            return;
                        }
                        showToast(getString(R.string.addbaby_seccess));
                        // The User returned by the server, not the form values, is stored locally,
                        // and it is inserted directly without the existence check the refresh
                        // service uses.
                        BabyDAO.getInstance(AddBabyActivity.this).insert(parseObject);
                        finish();
                    }
                });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // A managed dialog is created only the first time its id is shown and is reused
        // afterwards, so each dialog keeps its own listener and its last picked date.
        return new DatePickerDialog(this, new MyDateSetListener(id), mYear, mMonth, mDay);
    }

    /**
     * 时间选择器监听
     */
    private class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
        private int id;

        public MyDateSetListener(int id) {
            this.id = id;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long now = System.currentTimeMillis();
            Date birth = null;
            // The month is shifted to one-based and nothing is zero-padded: monthOfYear 2 and
            // dayOfMonth 5 give the parts 3 and 5. The same unpadded string is parsed, displayed
            // and later sent.
            String selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            try {
                birth = sdf.parse(selectedDate);
                long birthTime = birth.getTime();
                // The parsed value is local midnight of the chosen day, so today passes the check.
                // Any later day shows an error and leaves the field unchanged.
                if (now < birthTime) {
                    showToast(getString(R.string.date_error));
                } else {
                    if (id == DATE_PICKER_BIRTHDAY_ID) {
                        tvBirthday.setText(selectedDate);
                    } else if (id == DATE_PICKER_ENTER_ID) {
                        tvEnterDate.setText(selectedDate);
                    }
                }

            } catch (ParseException e) {
                // If parsing fails, neither field is changed.
                e.printStackTrace();
            }
        }
    }

}
