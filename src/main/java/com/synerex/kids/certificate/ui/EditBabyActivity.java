/*
 * Lets a user edit an existing child record that arrives as a serialized User in the launching
 * intent's "baby" extra. initViews fills the form from that record, and setListener routes clicks
 * to onClick. onClick opens a date picker, closes the screen, or calls addBaby. addBaby checks the
 * input, posts every field to /users/updateAll, and on a success code copies the new values onto
 * the same User object, saves it through BabyDAO and finishes. The fields mYear, mMonth and mDay
 * are shared with onCreateDialog as each picker's starting date.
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
import com.alibaba.fastjson.JSONObject;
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
import com.synerex.kids.certificate.util.ResponseParser;

/**
 * description：编辑宝宝信息
 */
public class EditBabyActivity extends BaseActivity implements View.OnClickListener {
    private EditText etBabyName;
    private TextView tvRight;
    private TextView tvTitle;
    private Spinner spinerSex;
    private Spinner spinerBlood;
    private TextView tvBirthday;
    private EditText etPhoneNum;
    private TextView tvEnterDate;
    private EditText etParentName;
    private EditText etAddress;
    private LinearLayout rlBack;
    /**
     * Ids passed to showDialog, handed back to onCreateDialog, then kept by MyDateSetListener to
     * decide whether the birthday or the admission TextView receives the picked date.
     */
    private static final int DATE_PICKER_BIRTHDAY_ID = 0;
    private static final int DATE_PICKER_ENTER_ID = 1;
    /**
     * Set once to today's date in initViews, so both pickers open on the current day rather than
     * on the date already shown.
     */
    private int mYear;
    private int mDay;
    private int mMonth;
    /**
     * A spinner position indexes these arrays, and initViews matches the record's stored strings
     * against them by exact equality.
     */
    private static final String[] sexes = new String[]{"男", "女"};
    private static final String[] bloods = new String[]{"A型", "B型", "AB型", "O型"};
    /**
     * Stays null when the intent has no "baby" extra, in which case the form stays blank. On a
     * successful save it is changed in place and written back to the database.
     */
    private User baby;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_contact);
        baby = (User) getIntent().getSerializableExtra("baby");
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
        tvRight.setText("完成");
        //设置性别、血型的adpter
        spinerSex.setAdapter(new ArrayAdapter(this, R.layout.spiner_text_item, R.id.tvItem, sexes));
        spinerBlood.setAdapter(new ArrayAdapter(this, R.layout.spiner_text_item, R.id.tvItem, bloods));
        Calendar mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        tvTitle.setText("编辑宝宝信息");
        if (baby != null) {

            etBabyName.setText(baby.getName());
            etPhoneNum.setText(baby.getPhone());

            String birthday = baby.getBirthday();
            String admission = baby.getAdmission();

            // Stored dates are shown through ResponseParser.formatDate only when non-empty.
            // Whatever text ends up in the view is what addBaby later submits.
            if (!TextUtils.isEmpty(birthday)){
                tvBirthday.setText(ResponseParser.formatDate(birthday));
            }
            if (!TextUtils.isEmpty(admission)){
                tvEnterDate.setText(ResponseParser.formatDate(admission));
            }
            //选择性别、血型
            String sex = baby.getSex();
            String blood = baby.getBlood();
            if (!TextUtils.isEmpty(sex)) {
                // Keeps the last matching index and falls back to 0 when nothing matches. For
                // example, sex "女" selects position 1, while an unrecognised value shows the first
                // option.
                int selectPos = 0;
                for (int i = 0; i < sexes.length; i++) {
                    if (sexes[i].equals(sex)) {
                        selectPos = i;
                    }
                }
                spinerSex.setSelection(selectPos);
            }
            if (!TextUtils.isEmpty(blood)) {
                // Same lookup as for sex. For example, blood "AB型" selects position 2, and an
                // unknown value falls back to position 0.
                int selectPos = 0;
                for (int i = 0; i < bloods.length; i++) {
                    if (bloods[i].equals(blood)) {
                        selectPos = i;
                    }
                }

                spinerBlood.setSelection(selectPos);
            }
        }
    }

    @Override
    public void setListener() {
        // Parent name and address are never prefilled from the record, so they start empty and are
        // only sent if the user types them.
        tvBirthday.setOnClickListener(this);
        tvEnterDate.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvBirthday:           //生日
                // With showDialog, Android calls onCreateDialog once per id and then reuses the
                // cached dialog. Each id therefore keeps the listener it was created with.
                showDialog(DATE_PICKER_BIRTHDAY_ID);
                break;
            case R.id.tvEnterDate:          //入学时间
                showDialog(DATE_PICKER_ENTER_ID);
                break;

            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                addBaby();
                break;
        }
    }


    private void addBaby() {

        if (!NetworkUtils.isNetworkAvailable(this)) {

            showToast("网络不可用，请检查网络后重试");

        } else {

            // Dates are read back from the TextViews as display text. A date picked in this screen
            // looks like "2020-3-5", with no zero padding.
            final String blood = spinerBlood.getSelectedItem().toString();
            final String sex = spinerSex.getSelectedItem().toString();
            final String babyName = etBabyName.getText().toString().trim();
            final String phoneNum = etPhoneNum.getText().toString().trim();
            final String parentName = etParentName.getText().toString().trim();
            final String address    = etAddress.getText().toString().trim();
            final String birthday = tvBirthday.getText().toString().trim();
            final String enterDate = tvEnterDate.getText().toString().trim();
            // Checks run in this order: name, sex, birthday, phone. The first failure shows a
            // toast and no request is sent. Admission date, parent name and address are optional.
            if (TextUtils.isEmpty(babyName)) {
                showToast("宝贝姓名不能为空");
            } else if (TextUtils.isEmpty(sex)) {
                showToast("请选择宝贝的性别");
            } else if (TextUtils.isEmpty(birthday)) {
                showToast("请选择宝贝的生日");

            } else if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号码不能为空");
            } else {

                // Sets the engine's base address before every request, so the relative path below
                // resolves against it.
                HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase("http://backend.example");

                Map<String, Object> map = new HashMap<>();
                // Sends the phone number stored before editing alongside the new one, and the
                // record id under both "_id" and "id".
                map.put("oldphone", baby.getPhone());
                map.put("_id", baby.getId());
                map.put("id", baby.getId());
                map.put("name", babyName);
                map.put("sex", sex);
                map.put("birthday", birthday);
                map.put("phone", phoneNum);
                map.put("admission", enterDate);
                map.put("blood", blood);
                map.put("type",6 );
                // Optional fields are left out of the map entirely rather than sent as empty
                // strings.
                if (!TextUtils.isEmpty(parentName)) {
                    map.put("nickname", parentName);
                }
                if (!TextUtils.isEmpty(address)) {
                    map.put("address", address);
                }
                // The kindergarten and class come from the teacher held in AppSession, not from
                // the form.
                map.put("kindergarten", AppSession.getInstance().getTeahcer().getKindergarten());
                map.put("Class", AppSession.getInstance().getTeahcer().getClsName());
                // The callback receives the raw response body. Success is decided only by the
                // "code" field of that JSON.
                HttpAsyncQueryEngine.createInstance().executeAsync(this, "/users/updateAll", map, HTTPMethod.POST, new HttpAsyncRequest.ProcessReceivedDataCallback() {
                    @Override
                    public void onCompleted(String response) {
                        // An empty response is handled the same as a non-zero code: a failure
                        // toast, with the local record left unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                showToast("编辑宝贝成功");

                                // The local copy is updated only after the server reports success.
                                // Address is copied only when non-empty, and the parent name is
                                // never copied onto baby.
                                if (!TextUtils.isEmpty(address)) {
                                    baby.setAddress(address);
                                }
                                baby.setBirthday(birthday);
                                baby.setSex(sex);
                                baby.setBlood(blood);
                                baby.setName(babyName);
                                baby.setPhone(phoneNum);
                                baby.setAdmission(enterDate);
                                // Persists the updated object through BabyDAO before closing the
                                // screen, so local storage matches what the server accepted.
                                BabyDAO.getInstance(EditBabyActivity.this).updateRec(baby);
                                finish();
                            } else {
                                showToast("编辑宝贝失败");
                            }
                        } else {
                            showToast("编辑宝贝失败");
                        }
                    }
                });

            }


        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Each dialog starts at the date captured in initViews, and the id is bound into its
        // listener so one listener class serves both fields.
        return new DatePickerDialog(this, new MyDateSetListener(id), mYear, mMonth, mDay);

    }

    //日期选择器的监听事件
    private class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
        private int id;

        public MyDateSetListener(int id) {
            this.id = id;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long nowDate = System.currentTimeMillis();
            // The month from DatePicker is zero-based, hence the +1. For example, year 2020, month
            // 2, day 5 gives "2020-3-5", which the yyyy-MM-dd format still parses because
            // single-digit fields are accepted.
            String date1 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            Date dt1;
            try {
                dt1 = sdf.parse(date1);
                long num1 = dt1.getTime();
                // The parsed value is local midnight of the chosen day, so today is accepted and
                // any later day is rejected. A rejected pick leaves the existing text unchanged.
                if (nowDate < num1) {
                    showToast("您选择的时间有误，请重新选择");
                } else {

                    if (id == DATE_PICKER_BIRTHDAY_ID) {
                        tvBirthday.setText(date1);

                    } else if (id == DATE_PICKER_ENTER_ID) {
                        tvEnterDate.setText(date1);
                    }
                }

            } catch (ParseException e) {
                // A parse failure is only logged, and neither TextView is updated.
                e.printStackTrace();
            }

        }
    }


}
