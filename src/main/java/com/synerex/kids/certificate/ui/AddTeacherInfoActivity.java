/*
 * Collects a new staff member for the logged-in user's school (name, phone, a role from a six-item
 * dialog and, for the zhuban or fuban roles, a class) and posts them to the addTeacher endpoint.
 * Typing in the name or phone field filters the device's phone contacts, which are loaded once in
 * the background into allContacts, and shows the matches in an inner list; tapping a match fills
 * both fields. When started with the isyuanfirst extra, a chain of bottom popups leads the user
 * through picking a role and then adding a class. Names, phones and classes picked on other
 * screens come back through onActivityResult, which tells them apart by result code alone.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Contact;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ContactFilter;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.view.InnerListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setListener uses views that are looked up in initViews, so initViews must run first.
 */
public class AddTeacherInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rlBack;
    private TextView tvTitle;
    private TextView tvRight;
    Button bt_sele_class, bt_save;
    EditText et_mName, et_mTel;
    TextView tv_mRole, tv_class;
    private Calendar calendar;
    View view_line, view_line2;
    private UnicmfClass mClassData;
    private UnicmfUser user;
    PopupWindow bottomPop;
    /**
     * Screen coordinates of et_mName. The click handlers on both edit fields measure it again
     * while location[1] is still 0.
     */
    final int[] location = new int[2];
    /**
     * Result code that a picker returns when it sends back both a name and a phone number; see
     * onActivityResult.
     */
    private final int NAME = 999;
    private final int PHONE = 888;
    private TextWatcher watcher;
    private BaseAdapter adapter;
    InnerListView listView;
    ProgressBar pb;
    /**
     * Holds the most recent non-empty text typed into either field.
     */
    CharSequence searchString;
    /**
     * Ticket of this screen's latest search; a result is applied only if it still equals lastest.
     */
    int index;
    /**
     * Static counter shared by every instance, raised once per non-empty text change.
     */
    static int lastest = 0;
    private String TAG = "AddTeacherInfoActivity";
    ScrollView scrol;//整个滚动屏幕
    boolean isyuanfirst = false;
    Handler mHandler = new Handler();
    /**
     * Repeats the search with the current searchString; the focus listeners remove it from
     * mHandler when a field loses focus, so a pending run is dropped.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            searchList(searchString.toString());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Measured again on each resume so the scroll target follows the current layout.
        et_mName.getLocationOnScreen(location);
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_teacher1);
        scrol = (ScrollView) this.findViewById(R.id.scrol);
        pb = (ProgressBar) this.findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        // The extra decides whether the guided popups appear. The preference flag below is written
        // as true on every open, whatever the extra says.
        isyuanfirst = this.getIntent().getBooleanExtra("isyuanfirst", false);
        SpUtil.putBoolean2("isyuanfirst", true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tv_mRole = (TextView) findViewById(R.id.tv_mRole);
        tv_class = (TextView) findViewById(R.id.tv_class);

        bt_sele_class = (Button) findViewById(R.id.bt_sele_class);
        bt_save = (Button) findViewById(R.id.bt_save);

        view_line = findViewById(R.id.view_line);
        view_line2 = findViewById(R.id.view_line2);

        et_mName = (EditText) findViewById(R.id.et_mName);
        et_mTel = (EditText) findViewById(R.id.et_mTel);
        tvTitle.setText(getString(R.string.add_teacher));
        tvRight.setText(getString(R.string.finish));
        tvRight.setVisibility(View.VISIBLE);
        calendar = Calendar.getInstance();
        // Must come after scrol is assigned, because the suggestion list is bound to that
        // ScrollView.
        initSuggest();
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tv_mRole.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        bt_sele_class.setOnClickListener(this);
        et_mName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields scroll to the name field's position. For example, a measured y of
                // 600 gives scrollTo(0, 560), so the content 40 px above the field ends up at the
                // top.
                if (location[1] == 0)
                    et_mName.getLocationOnScreen(location);
                scrol.scrollTo(0, location[1] - 40);
            }
        });
        et_mTel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (location[1] == 0)
                    et_mName.getLocationOnScreen(location);
                scrol.scrollTo(0, location[1] - 40);
            }
        });

        bt_save.setOnClickListener(this);
        // Deferred by 20 ms because showAtLocation needs the anchor view attached to a window,
        // which is not yet the case while setup is still running.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isyuanfirst) {
                    showAddRolePopu();
                }
            }
        }, 20);

    }

    /**
     * Dismisses any open bottomPop and then shows a fresh bottom popup; its button opens the same
     * six-role dialog used by tv_mRole.
     */
    final void showAddRolePopu() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view21 = infla.inflate(R.layout.splash_add_teacher_first, null);
        Button bt_add_role = (Button) view21.findViewById(R.id.tv_add_teacher);
        bt_add_role.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AddTeacherInfoActivity.this);
                final String[] ss = {getString(R.string.fuyan), getString(R.string.yuanzhu),
                        getString(R.string.zhuban), getString(R.string.fuban), getString(R.string.zhaosheng),
                        getString(R.string.yuanyi) };
                builder.setItems(ss, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        tv_mRole.setTextColor((getResources().getColor(R.color.common_black)));
                        tv_mRole.setText(ss[which]);
                        // The tag is the list index plus 2. For example, picking zhuban (which =
                        // 2) stores "4", and submitEdit sends this tag as roleId.
                        tv_mRole.setTag(String.valueOf(which + 2));
                        // In guided mode, any role other than zhuban reopens the role popup, so
                        // the flow moves on to the class step only after zhuban. Outside guided
                        // mode, any role leads straight to the class popup.
                        if (isyuanfirst
                                && !tv_mRole.getText().toString().trim().equals((getString(R.string.zhuban)))) {
                            showAddRolePopu();
                        } else {
                            showAddClassPopu();
                        }
                    }
                });
                builder.show();
            }
        });

        // Each call replaces bottomPop, so the field always points at the most recently shown
        // popup; the next call and the button handlers dismiss it through this field.
        bottomPop = new PopupWindow(view21, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        bottomPop.setContentView(view21);
        bottomPop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        bottomPop.setOutsideTouchable(false);
        bottomPop.showAtLocation((View) findViewById(R.id.rl_addteacher_main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same pattern as the role popup; its button closes the popup and calls addClass.
     */
    final void showAddClassPopu() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view21 = infla.inflate(R.layout.splash_add_class_first, null);
        Button bt_add_calss = (Button) view21.findViewById(R.id.bt_add_class);
        bt_add_calss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                addClass();
            }
        });

        bottomPop = new PopupWindow(view21, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        bottomPop.setContentView(view21);
        bottomPop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        bottomPop.setOutsideTouchable(false);
        bottomPop.showAtLocation((View) findViewById(R.id.rl_addteacher_main), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.rlBack:// 返回按钮
            finish();
            break;

        case R.id.tvRight:// 完成按钮
            // Submits the form; on success this screen closes instead of being cleared.
            submitEdit(true);
            break;

        case R.id.tv_mRole:
            // The role dialog opens only when the logged-in user's role id is "1" or "2". For
            // other users, tapping does nothing.
            if (AppSession.getInstance().getLoginUser().getRoleId().equals("1")
                    || AppSession.getInstance().getLoginUser().getRoleId().equals("2")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddTeacherInfoActivity.this);
                final String[] ss = {getString(R.string.fuyan), getString(R.string.yuanzhu),
                        getString(R.string.zhuban), getString(R.string.fuban), getString(R.string.zhaosheng),
                        getString(R.string.yuanyi) };
                builder.setItems(ss, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_mRole.setTextColor((getResources().getColor(R.color.common_black)));
                        tv_mRole.setText(ss[which]);
                        tv_mRole.setTag(String.valueOf(which + 2));
                        // The class row (both dividers, the label and the button) is shown only
                        // for zhuban and fuban, the same two roles for which submitEdit requires a
                        // class.
                        if (tv_mRole.getText().toString().trim().equals((getString(R.string.zhuban)))
                                || tv_mRole.getText().toString().trim().equals((getString(R.string.fuban)))) {
                            view_line.setVisibility(View.VISIBLE);
                            view_line2.setVisibility(View.VISIBLE);
                            tv_class.setVisibility(View.VISIBLE);
                            bt_sele_class.setVisibility(View.VISIBLE);
                        } else {
                            view_line.setVisibility(View.GONE);
                            view_line2.setVisibility(View.GONE);
                            tv_class.setVisibility(View.GONE);
                            bt_sele_class.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();
            }
            break;

        case R.id.bt_sele_class:
            addClass();
            break;

        case R.id.tv_class:
            // 选择班级
            final Intent class1 = new Intent(this,SelectClassListActivity.class);
            // The chosen class comes back in onActivityResult with RESULT_OK, carried as the
            // serializable "class" extra.
            startActivityForResult(class1, 0);
            break;

        case R.id.bt_sele_name: {
            addName();
            break;
        }
        case R.id.bt_sele_phone: {
            addPhone();
            break;
        }

        case R.id.bt_save: {
            // Empties the suggestion lists before submitting. On success this path clears the form
            // so another person can be entered.
            searchContacts.clear();
            contactList.clear();
            adapter.notifyDataSetChanged();
            submitEdit(false);
            break;

        }

        }
    }

    /**
     * Starts with request code 0 like every picker here; the class it returns is handled in
     * onActivityResult by result code.
     */
    public void addClass() {
        Intent class1 = new Intent(this,AddClassInfoActivity.class);
        class1.putExtra("isShowButton", false);
        startActivityForResult(class1, 0);
    }

    /**
     * addName and addPhone open the same screen and differ only in the "type" extra.
     */
    private void addName() {
        Intent intent = new Intent(this,AddPhoneActivity.class);
        intent.putExtra("type", "name");
        startActivityForResult(intent, 0);
    }

    private void addPhone() {
        Intent intent = new Intent(this,AddPhoneActivity.class);
        intent.putExtra("type", "phone");
        startActivityForResult(intent, 0);
    }

    /**
     * Accepts exactly 11 digits that start with 1, because matches() must cover the whole string.
     * "13812345678" passes; "+8613812345678" and "138-1234-5678" fail. Empty or null input returns
     * false.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        String regex = "[1][0123456789]\\d{9}";
        return mobiles.matches(regex);
    }

    private void submitEdit(final boolean isFinish) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String name = et_mName.getText().toString().trim();
        String s_role = tv_mRole.getText().toString().trim();
        String s_class = tv_class.getText().toString().trim();
        String tel = et_mTel.getText().toString().trim();

        // Checks run in this order and stop at the first failure. The hint texts role_hini and
        // class_hini mean nothing has been picked yet, since refalsh puts them back.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.add_name));
        } else if (s_role.equals(getString(R.string.role_hini))) {
            showToast(getString(R.string.add_role));
        } else if ((s_role.equals(getString(R.string.zhuban)) || s_role.equals(getString(R.string.fuban)))
                && s_class.equals(getResources().getString(R.string.class_hini))) {
            showToast(getString(R.string.add_class_name));
        } else if (TextUtils.isEmpty(tel)) {
            showToast(getString(R.string.add_phone));
        } else if (tel.length() < 11 || !isMobileNO(tel)) {
            showToast(getString(R.string.phone_error));
        } else {
            // 验证通过，执行提交操作
            // 判断网络
            if (!NetworkUtils.isNetworkAvailable(this)) {
                pb.setVisibility(View.GONE);
                showToast(getString(R.string.login_error));
            } else {
                pb.setVisibility(View.VISIBLE);
                HttpManager.getInstance().setUrl("https://n30.api.school-service.example");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("btype", "3");
                params.put("type", "1");
                params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
                params.put("schoolName", AppSession.getInstance().getLoginUser().getSchoolName());
                // roleId is the tag written by the role dialog (list index plus 2).
                params.put("roleId", (String) tv_mRole.getTag());
                // A class is needed only for zhuban or fuban; its id and name are taken from
                // mClassData.
                if (s_role.equals(getString(R.string.zhuban)) || s_role.equals(getString(R.string.fuban))) {
                    // 选择班主任或者副班主任时，班级信息必填
                    if (mClassData == null) {
                        showToast(getString(R.string.select_class));
                        return;
                    }
                    params.put("classId", mClassData.getPid());
                    params.put("className", mClassData.getName());
                }
                params.put("cnName", name);
                params.put("mobile", tel);
                HttpManager.getInstance().request(AddTeacherInfoActivity.this, "/v6/address/addTeacher.do",
                        params, HttpMethod.POST, new ApiRequest.ResponseCallback() {

                            @Override
                            public void onCompleted(String response) {
                                // The progress bar is hidden first, whatever the outcome of the
                                // request.
                                pb.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject resultJson = JSON.parseObject(response);
                                    // rtnCode "1" means success; any other code shows the server's
                                    // rtnMsg. An empty response shows modify_error instead.
                                    if (resultJson.getString("rtnCode").equals("1")) {
                                        showToast(getString(R.string.add_seccess));
                                        // The finish button returns RESULT_CANCELED to the caller
                                        // and closes the screen; the save button keeps the screen
                                        // open and resets the fields.
                                        if (isFinish) {
                                            setResult(RESULT_CANCELED);
                                            finish();
                                        } else {
                                            refalsh();
                                        }

                                    } else {
                                        showToast(resultJson.getString("rtnMsg"));
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.modify_error));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Restores the grey hint texts so that validation treats role and class as unset again.
     * Clearing the two edit fields fires the text watcher with empty text, which hides the
     * suggestion list.
     */
    protected void refalsh() {
        tv_mRole.setTextColor(getResources().getColor(R.color.text_black_6b727a));
        tv_class.setTextColor(getResources().getColor(R.color.text_black_6b727a));
        tv_mRole.setText(getResources().getString(R.string.role_hini));
        tv_class.setText(getResources().getString(R.string.class_hini));
        et_mName.setText("");
        et_mTel.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == NAME) {
            if (data != null) {
                et_mName.setText(data.getStringExtra("et_Name"));
                et_mTel.setText(data.getStringExtra("et_Phone"));
            }
        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                mClassData = (UnicmfClass) data.getSerializableExtra("class");
                tv_class.setTextColor(getResources().getColor(R.color.common_black));
                tv_class.setText(mClassData.getName());
            }
        }
        // This is a separate check after the chain above. It builds a class holding only the pid
        // and shows the returned name without changing the text colour.
        if (resultCode == 3) {
            if (data != null) {
                mClassData = new UnicmfClass();
                mClassData.setPid(data.getStringExtra("classId"));
                tv_class.setText(data.getStringExtra("className"));
            }
        }
    }

    /**
     * Rows the adapter shows. Callers change this list and then notify the adapter.
     */
    List<Contact> contactList = new ArrayList<Contact>();
    /**
     * Result of the latest filter run; searchList copies it into contactList.
     */
    ArrayList<Contact> searchContacts = new ArrayList<Contact>();
    /**
     * Contacts keyed by contact id; filled together with allContacts when the query finishes.
     */
    private Map<Integer, Contact> contactIdMap;
    /**
     * Every phone row loaded from the device, in sort-key order; filtering runs against an empty
     * list until the query has finished.
     */
    private ArrayList<Contact> allContacts = new ArrayList<Contact>();
    private AsyncQueryHandler asyncQueryHandler;

    /**
     * Sets up the suggestion list in order: the query handler, the contact query, the adapter,
     * then the text watchers, since typing calls refreshList, which uses the adapter.
     */
    public void initSuggest() {
        listView = (InnerListView) findViewById(R.id.suggest_list);
        listView.setParentScrollView(scrol);
        listView.setMaxHeight(500);
        contactList = new ArrayList<Contact>();
        ContentResolver contentResolver = getContentResolver();
        // Created before initSuData, which starts its query through this handler.
        asyncQueryHandler = new MyAsyncQueryHandler(contentResolver);
        initSuData();
        adapter = new BaseAdapter() {

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public Contact getItem(int arg0) {
                // Reads contactList directly, so that list must be changed before
                // notifyDataSetChanged is called.
                return contactList.get(arg0);
            }

            @Override
            public int getCount() {
                return contactList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = new ViewHolder();
                Contact contact = (Contact) getItem(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.suggest_list_item, null);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.number = (TextView) convertView.findViewById(R.id.number);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.name.setText(contact.getName());
                viewHolder.number.setText(contact.getNumber());
                return convertView;
            }
        };
        addListtener();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                et_mName.setText(contactList.get(arg2).getName());
                String tel = contactList.get(arg2).getNumber();
                // Normalises the picked number. For example, "+86 138-1234-5678" loses "+86" and
                // then every non-digit, giving "13812345678", which isMobileNO accepts.
                if (tel.startsWith("+86")) {
                    tel = tel.substring(3, tel.length());
                }
                int len = tel.length();
                String newTel = "";
                for (int index = 0; index < len; index++) {
                    if (isNumber(tel.charAt(index))) {
                        newTel = newTel + tel.charAt(index);
                    }
                }
                et_mTel.setText(newTel);
                // Runs after both setText calls. Their watcher runs a search that shows the list,
                // so it is hidden again here.
                listView.setVisibility(View.GONE);
            }
        });
    }

    class ViewHolder {
        TextView name;
        TextView number;
    }

    /**
     * True only for the ASCII digits 0 to 9; spaces, dashes and plus signs return false.
     */
    final boolean isNumber(char c) {
        if (c >= '0' && c <= '9') {
            return true;
        } else {
            return false;
        }
    }

    private void addListtener() {
        // One watcher is shared by both fields, so whichever field changes, its text becomes the
        // search term.
        watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Takes a new ticket before searching, so an earlier search that completes
                    // late is discarded.
                    index = ++lastest;
                    searchString = s;
                    searchList(searchString.toString());
                } else {
                    // Empty text only hides the list; contactList keeps its old rows.
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_mName.addTextChangedListener(watcher);
        et_mTel.addTextChangedListener(watcher);
        et_mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mHandler.removeCallbacks(mRunnable);
                }
            }
        });
        et_mTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mHandler.removeCallbacks(mRunnable);
                }
            }
        });
    }

    /**
     * Filters allContacts on the calling thread, then swaps the result into contactList on the UI
     * thread. For an empty string, the previous searchContacts is kept.
     */
    final void searchList(final String string) {
        if (!TextUtils.isEmpty(string)) {
            searchContacts = ContactFilter.filterContacts(string, allContacts);
        }
        // Skips posting when a newer search has already taken a ticket.
        if (index == lastest) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // only the newest search may update the list
                    if (index == lastest) {
                        // Checked again at run time, since another search may have started between
                        // posting and running.
                        contactList.clear();
                        contactList.addAll(searchContacts);
                        refreshList();
                    }
                }
            });
        }

    }

    /**
     * Makes the list visible even when the filter found no rows.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Walks every contact. For each one it looks up the raw contact row whose _id equals the
     * contact id, then, if the contact has a phone number, reads the phone rows belonging to that
     * raw contact. Each inner cursor is closed before the next contact.
     */
    private void queryContacts() {
        String id;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor cursor1 = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "_id=?",
                        new String[] {id }, null);
                String contactId = "";
                if (cursor1.moveToFirst()) {
                    contactId = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                }
                cursor1.close();

                // has_phone_number is read as a string and parsed, so a value above 0 means at
                // least one number.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0) {
                    Cursor cursor2 = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?",
                            new String[] {contactId }, null);
                    while (cursor2.moveToNext()) {
                        cursor2.getString(cursor2.getColumnIndex("data1"));
                        cursor2.getString(cursor2.getColumnIndex("data2"));
                    }
                    cursor2.close();

                }
            }
            cursor.close();
        }
    }

    /**
     * Starts a background query for phone rows with seven columns, sorted by the localized sort
     * key in ascending order; the rows arrive in MyAsyncQueryHandler.onQueryComplete.
     */
    private void initSuData() {
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        final String[] PHONES_PROJECTION = new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
                Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.LOOKUP_KEY };
        // Token 0 and a null cookie; onQueryComplete does not check either.
        asyncQueryHandler.startQuery(0, null, phoneUri, PHONES_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");

    }

    @SuppressLint("UseSparseArrays")
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor adds nothing, so allContacts stays empty and contactIdMap
            // keeps its previous value.
            if (cursor != null && cursor.getCount() > 0) {
                contactIdMap = new HashMap<Integer, Contact>();
                cursor.moveToFirst();
                // Column indexes follow the projection: 1 is DISPLAY_NAME, 2 is NUMBER and 4 is
                // CONTACT_ID. A contact with two numbers adds two entries to allContacts, but
                // contactIdMap keeps only the last one for that id.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    int contactId = cursor.getInt(4);
                    Contact contact = new Contact();
                    contact.setName(name);
                    contact.setNumber(number);
                    allContacts.add(contact);
                    contactIdMap.put(contactId, contact);
                }
            }
            // Called after the rows have been copied, so the cursor is handed on only after it has
            // been fully read.
            super.onQueryComplete(token, cookie, cursor);
        }

    }
}
