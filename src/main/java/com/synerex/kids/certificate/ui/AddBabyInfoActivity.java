/*
 * Adds a child, given a name and a mobile number, to the logged-in user's class by POSTing to an
 * address-book endpoint. While either field is edited, it searches the device's phone contacts and
 * shows matches in a list. An AsyncQueryHandler loads the contacts once into allContacts, keeping
 * one row per contact id. Each keystroke starts a background search whose result replaces
 * contactList, the list that backs the adapter; the static lastest counter discards stale
 * searches. Tapping a match fills both fields. Save clears the form for another entry, while the
 * title-bar finish action submits and closes with result 1.
 */
package com.synerex.kids.certificate.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Contact;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ContactFilter;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBabyInfoActivity extends BaseActivity implements View.OnClickListener {
    private boolean isFirst = true;
    private TextView tvTitle;

    private LinearLayout rlBack;
    EditText et_mName;
    ImageView iv_back;
    EditText et_mTel;
    Button bt_save;
    private UnicmfUser user;
    ProgressBar pb;
    Calendar calendar;
    Calendar calendar1;
    private int curyear;
    TextView tvLeft;
    private TextView tvRight;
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
        setContentView(R.layout.add_baby_info);
        // The logged-in user is read once; its class, school and creator fields go into every add
        // request and gate the finish action.
        user = AppSession.getInstance().getLoginUser();
        pb = (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        iv_back = (ImageView) findViewById(R.id.title_img);
        et_mName = (EditText) findViewById(R.id.et_mName);
        et_mTel = (EditText) findViewById(R.id.et_mTel);
        bt_save = (Button) findViewById(R.id.bt_save);

        tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));


        tvTitle.setText(getString(R.string.add_baby));
        tvRight.setText(getString(R.string.finish));
        iv_back.setVisibility(View.GONE);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(getResources().getString(R.string.cancel));
        tvRight.setVisibility(View.VISIBLE);
        calendar = Calendar.getInstance();
        calendar1 = Calendar.getInstance();
        curyear = calendar.get(Calendar.YEAR);
        initSuggest();
        // The name field is passed to ResponseParser.limitInput with 15 and false.
        ResponseParser.limitInput(this,et_mName,15,false);


    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        bt_save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // When the caller set the goclassdetailfortea extra, the teacher's class-detail
                // screen is opened before this one finishes.
                if (getIntent().getBooleanExtra("goclassdetailfortea", false)) {
                    jump(AddressBookClassDetailForTActivity.class, true);
                }
                finish();
                break;
            case R.id.tvRight:
                // Only the finish action refuses to submit when the user has no class id; the Save
                // button goes straight to submitEdit.
                if (TextUtils.isEmpty(user.getClassId()))
                    showToast(getString(R.string.nothaveclass));
                else
                    submitEdit(true);
                break;

            case R.id.bt_save:
                submitEdit(false);
                break;
            default:
                break;
        }

    }






    /**
     * The adapter reads contactList by position, so contactList must only be changed on the UI
     * thread, followed by a notify.
     */
    private BaseAdapter adapter;
    private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
    private TextWatcher watcher;
    List<Contact> contactList = new ArrayList<Contact>();

    /**
     * Checks run in this order, and the first failure shows a toast and stops: empty name, empty
     * phone, malformed phone, then no network. Only after all of them pass is the spinner shown
     * and the request sent. isFinish chooses between closing the screen and clearing the form on
     * success.
     */
    private void submitEdit(final boolean isFinish) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AddBabyInfoActivity.this.getCurrentFocus()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String cname = et_mName.getText().toString().trim();
        String phone = et_mTel.getText().toString().trim();
        if (TextUtils.isEmpty(cname)) {
            showToast(getString(R.string.add_name));
        } else if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.add_phone));
        } else if (phone.length() < 11 || !isMobileNO(phone)) {
            showToast(getString(R.string.phone_error));
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            pb.setVisibility(View.GONE);
            showToast(getString(R.string.login_error));
        } else {
            pb.setVisibility(View.VISIBLE);
            // The base URL is set on the shared HttpManager singleton immediately before the
            // request that uses the relative path below.
            HttpManager.getInstance().setUrl("https://n30.api.school.example");
            Map<String, Object> params = new HashMap<String, Object>();


            // Only mobile and cnName come from the form; the school, class and creator fields come
            // from the session user.
            params.put("mobile", phone);
            params.put("schoolId", user.getSchoolId());
            params.put("schoolName", user.getSchoolName());
            params.put("creatorId", user.getPid());
            params.put("className", user.getClassName());
            params.put("creatorName", user.getCnName());
            params.put("classId", user.getClassId());
            params.put("cnName", cname);

            HttpManager.getInstance().request(AddBabyInfoActivity.this, "/v6/address/addBaby.do", params, HttpMethod.POST, new ApiRequest.ResponseCallback() {

                @Override
                public void onCompleted(String result) {
                    pb.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        if (json.getString("rtnCode").equals("1")) {
                            showToast(getString(R.string.add_seccess));
                            if (isFinish) {
                                setResult(1);
                                finish();
                            } else {
                                // Each setText fires the text watcher, which makes the suggestion
                                // list visible again. Hiding the list therefore has to come after
                                // both fields are cleared.
                                et_mName.setText("");
                                et_mTel.setText("");
                                listView.setVisibility(View.GONE);

                            }
                        } else {
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(R.string.modify_error));
                    }

                }

            });

        }

    }


    /**
     * Rebuilt on each query result and keyed by contact id, so that a contact with several phone
     * rows adds only its first row in sort order.
     */
    private Map<Integer, Contact> contactIdMap; // 联系人Map



    // 初始化列表中的值
   public void initSuggest() {
       listView = (ListView) findViewById(R.id.suggest_list);
        contactList = new ArrayList<Contact>();
        asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
       initSuData();
        adapter = new BaseAdapter() {

            // Rows are reused through the ViewHolder stored in the view's tag; a new row is
            // inflated only when convertView is null.
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = new ViewHolder();
                Contact contact = getItem(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.suggest_list_item, null);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.number = (TextView) convertView.findViewById(R.id.number);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.name.setText(contact.getName());
                holder.number.setText(contact.getNumber());
                return convertView;
            }

            // Every row reports id 0; the click handler works by position instead.
            public long getItemId(int position) {
                return 0;
            }

            public Contact getItem(int position) {
                return contactList.get(position);
            }

            public int getCount() {
                return contactList.size();
            }
        };

       addListtener();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener(
                        ) {
                    // Removes every non-digit from the chosen number, so "+86 138-1234-5678"
                    // becomes "8613812345678". The i-- re-checks the character that slid into
                    // position i after a removal. Filling the fields fires the watcher, so the
                    // list is hidden last.
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 点击后选这个值
                        String key = contactList.get(position).getNumber();
                        for(int i = 0; i < key.length(); i++) { // 遍历键
                            char c = key.charAt(i);
                            if(!Character.isDigit(c)) { // 判断是一个数字非数字
                                key = key.substring(0, i) + key.substring(i + 1, key.length()); // 如果不是，则去掉
                                i--; // 索引-1
                            }
                        }

                        // 显示到et_mName
                        et_mName.setText(contactList.get(position).getName());
                        et_mTel.setText(key);
                        listView.setVisibility(View.GONE);
                    }
                });
    }

   private void initSuData() {
        // onQueryComplete reads columns by index, 1 for display name, 2 for number and 4 for
        // contact id, so this projection's order must not change. Rows arrive sorted by the
        // localized sort key, ascending.
        Uri cuserUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 想要的数据
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
        // 异步开始查询
        asyncQueryHandler.startQuery(0, null, cuserUri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    // 异步查询的实现类
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        // 查询完成后回调类
        // token，比如是查询语句的标志、
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor leaves allContacts as it was.
            if (cursor != null && cursor.getCount() > 0) {
                contactIdMap = new HashMap<Integer, Contact>();
                cursor.moveToFirst(); // 指向第一行
                for (int i = 0; i < cursor.getCount(); i++) { // 对结果页循环
                    cursor.moveToPosition(i); // 指向第i行
                    String name = cursor.getString(1); // 姓名
                    String number = cursor.getString(2); // 号码
                    Integer contactId = cursor.getInt(4); // 联系人唯一id


                    // Later rows for an already seen contact id are skipped, so only the first
                    // number per contact is offered.
                    if (!contactIdMap.containsKey(contactId)) {
                        Contact map= new Contact();
                        map.setName(name);
                        map.setNumber(number);

                        // Contacts go into allContacts only; contactList stays empty until a
                        // search copies them over.
                        allContacts.add(map);
                        // contactId塞入
                        contactIdMap.put(contactId, map);


                    }
                }
            }
            super.onQueryComplete(token, cookie, cursor);
        }
    }

   class ViewHolder {
       TextView name;
       TextView number;
   }
    /**
     * A static counter shared by every instance of this screen. Each search takes the next value,
     * and only the search holding the latest value may publish its result.
     */
    static int lastest = 0;


    //添加列表监听事件
    private void addListtener() {
        // One watcher serves both fields, so editing either one searches with that field's full
        // text. Empty text shows all contacts. refreshList runs at once with the old contactList,
        // and the background search refreshes again when it finishes.
        watcher = new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // 开始监听
                if (!TextUtils.isEmpty(arg0)) {
                    searchList(arg0.toString());

                } else {
                    searchList("");
                }
                refreshList();
                listView.setVisibility(View.VISIBLE); // 变为可见
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        };
        et_mName.addTextChangedListener(watcher);
        et_mTel.addTextChangedListener(watcher);
    }

    /**
     * Returns false for null or empty input, and otherwise true only for exactly 11 digits
     * starting with 1, e.g. "13800000000".
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        return mobiles.matches("^1[0-9]{10}$");
    }
    ListView listView; // 声明列表控件
    ArrayList<Contact> searchContacts = new ArrayList<Contact>();
    ArrayList<Contact> allContacts = new ArrayList<Contact>();

    /**
     * The filtering runs off the UI thread, and requestId is checked both before posting and again
     * on the UI thread, because a newer keystroke may arrive in between. Typing "a" then "ab"
     * takes ids 1 and 2; if search 1 ends after search 2 began, lastest is 2, so its result is
     * dropped. For an empty key, searchContacts is allContacts itself, but addAll copies it, so
     * clearing contactList leaves allContacts intact.
     */
    final void searchList(final String key) {
        final int requestId = ++lastest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(key)) {
                    searchContacts = allContacts;
                } else {
                    searchContacts = ContactFilter.filterContacts(key, allContacts);
                }
                if (requestId == lastest) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (requestId == lastest) {
                                contactList.clear();
                                contactList.addAll(searchContacts);
                                refreshList();
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Must be called on the UI thread, because the adapter reads contactList there.
     */
    public void refreshList() {


        adapter.notifyDataSetChanged();
    }

    /**
     * The page name reported to the analytics start and end calls.
     */
    private String TAG = "AddBabyInfoActivity";



}
