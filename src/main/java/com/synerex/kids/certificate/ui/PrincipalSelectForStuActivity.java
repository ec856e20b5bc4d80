/*
 * Lets the user pick which children receive a notice, load those children from the server, and
 * then post the notice, optionally with text messages. onStart loads the list once: accessNetwork
 * when type is 4, getPrincipalData otherwise. Both fill babyList and select every entry. Row taps,
 * row checkboxes and the select-all button all edit selectedList, which is shared with
 * ContactAdapter and read when sending. The send button either posts at once through
 * sendNotice(false), or, when the SMS box is checked, first asks for the SMS quota, checks that
 * the message fits, and calls sendNotice(true) after the user confirms.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择宝宝的页面
 * 
 */
public class PrincipalSelectForStuActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    /** 联系人布局 */
    private ListView lv;
    /** 全选 */
    Button btnCancelAll;
    /** 返回按钮 */
    private LinearLayout rlBack;
    /** 宝宝列表 */
    List<UnicmfUser> babyList;
    /** 发送短信的复选框 */
    CheckBox smsCheckbox;
    /**
     * Built in initViews and bound to lv there; later loads and selection changes only call
     * notifyDataSetChanged on it, so babyList and selectedList must stay the lists it reads.
     */
    ContactAdapter adapter;

    /** 加载进度条 */
    ProgressBar pb;
    /** 收件人列表 */
    List<UnicmfUser> selectedList;
    /** 是否全选 */
    boolean isSelectAll = true;
    /**
     * Set only by onCheckedChanged from smsCheckbox; onClick reads it to pick between the SMS
     * quota check and a plain send.
     */
    private boolean sendSMS = false;
    /** 通知类型 */
    int type = 4;
    /** 标题文本 */
    private TextView tvTitle;
    // 通知标题
    private String title;
    // 通知内容
    String content;
    // 通知图片
    private List<String> urls;

    /**
     * Created in initViews and used by ContactAdapter.getView to inflate rows, so getView must not
     * run before initViews.
     */
    private LayoutInflater inflater;
    /** 手动发送 */
    TextView btnRight;
    /** 加载数据的标识 */
    private final int LOAD = 1;
    /** 是否已经从网络读取过一次角色列表 */
    private boolean startFlag = false;
    /** 友盟统计 */
    private String TAG = "PrincipalSelectForStuActivity";
    

    /**
     * Passes TAG and then the activity to b_2 after the base class resumes; onPause makes the
     * matching calls in the reverse order.
     */
    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);

    }

    /**
     * Mirrors onResume: b_2 gets TAG first and the activity second, after the base class pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    /**
     * Both lists are created here before the adapter is made, because ContactAdapter reads
     * babyList and selectedList directly. Progress stays hidden until a request starts. The notice
     * title, content, photo URLs and type come from the launching Intent, and type defaults to 4
     * when no extra is given.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_contact_list);
        initOptions(R.drawable.ic_baby);
        babyList = new ArrayList<UnicmfUser>();
        selectedList = new ArrayList<UnicmfUser>();
        inflater = LayoutInflater.from(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle.setText(getResources().getString(
                R.string.notice_sendnotice_selectp));
        btnRight = (TextView) findViewById(R.id.tvRight);
        btnRight.setTextColor(getResources().getColor(
                R.color.next_textcolor_selector));
        btnRight.setText(getResources().getString(R.string.notice_list_send));
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(R.id.lv_select_stu);
        btnCancelAll = (Button) findViewById(R.id.btnCancelAll);
        smsCheckbox = (CheckBox) findViewById(R.id.cb);
        smsCheckbox.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        urls = intent.getStringArrayListExtra("photos");
        // This value decides which loader onStart calls and, in sendNotice, which msgCate is
        // posted and whether a score toast can appear.
        type = intent.getIntExtra("type", 4);
        adapter = new ContactAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * Row checkboxes are not wired here; ContactAdapter attaches the shared listener field to each
     * row's checkbox when it creates the row.
     */
    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        btnCancelAll.setOnClickListener(this);
    }

    /**
     * The startFlag check makes the list load only on the first onStart. The loaders append to
     * babyList without clearing it, so loading again after returning to this screen would add
     * every child a second time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!startFlag) {
            if (type == 4) {
                accessNetwork();
            } else {
                getPrincipalData(LOAD);
            }
            startFlag = true;
        }
    }

    /**
     * 根据用户类型访问网络
     */
    private void getPrincipalData(int tag) {
        // With no network it only shows a toast and hides the progress bar. Otherwise it sets the
        // base URL on the shared HttpManager, builds the query from the logged-in user and fetches
        // the student address list.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://api.kindergarten.example");
            Map<String, Object> params = new HashMap<String, Object>();
            UnicmfUser user = AppSession.getInstance().getLoginUser();
            // onStart passes LOAD (1), so that call takes the else branch and asks for type 1
            // scoped to the user's classId; a tag of 4 would instead ask for type 2 scoped to
            // schoolId. The scope key is left out when the user has no such id.
            if (tag == 4) {
                params.put("type", 2);
                if (!TextUtils.isEmpty(user.getSchoolId())) {
                    params.put("schoolId", user.getSchoolId());
                }
            } else {
                params.put("type", 1);
                if (!TextUtils.isEmpty(user.getClassId())) {
                    params.put("classId", user.getClassId());
                }
            }
            HttpManager.getInstance().get(this,
                    "/v6/address/getStudentAddressList.do", params,
                    new ApiRequest.ResponseCallback() {

                        @Override
                        public void onCompleted(String body) {
                            // The callback hides the progress bar first, so it disappears on
                            // success, on a server error and on an empty body alike.
                            pb.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(body)) {
                                JSONObject jo = JSON.parseObject(body);
                                // rtnCode "1" means success; any other code shows the server's
                                // rtnMsg. An empty body shows the generic error string instead.
                                if (jo.getString("rtnCode").equals("1")) {
                                    String data = jo.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        List<UnicmfUser> list = JSON
                                                .parseArray(data,
                                                        UnicmfUser.class);
                                        // An empty or missing data array leaves the list and the
                                        // selection untouched. Otherwise every loaded child starts
                                        // out selected, which matches isSelectAll starting as
                                        // true.
                                        if (list != null && list.size() > 0) {
                                            babyList.addAll(list);
                                            selectedList.clear();
                                            selectedList.addAll(babyList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    showToast(jo.getString("rtnMsg"));
                                }
                            } else {
                                showToast(getResources().getString(
                                        R.string.login_error));
                            }
                        }
                    });
        }

    }

    /**
     * Toggles the tapped child in selectedList and sets the row checkbox to match. setChecked also
     * fires the shared row listener, which repeats the same add or remove; its contains check
     * keeps the child from being added twice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        UnicmfUser user = babyList.get(position);
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
        if (selectedList.contains(user)) {
            selectedList.remove(user);
            cb.setChecked(false);
        } else {
            selectedList.add(user);
            cb.setChecked(true);
        }

        // The button text and isSelectAll follow whether every child is selected. With 5 children
        // and 5 selected it offers unselect-all; after one more tap it is 4 of 5, and it offers
        // select-all.
        if (selectedList.size() == babyList.size()) {
            btnCancelAll.setText(getResources().getString(
                    R.string.unselect_all));
            isSelectAll = true;
        } else {
            btnCancelAll.setText(getResources().getString(R.string.select_all));
            isSelectAll = false;
        }
    }

    /**
     * 发送公告
     */
    final void sendNotice(boolean sendSMS) {
        // Precondition: selectedList is not empty, because the trailing-comma trim below would
        // fail on an empty string. onClick returns before calling this when nothing is selected.
        // With no network it only hides the progress bar and shows a toast; otherwise the send
        // button is disabled and greyed until the reply comes back.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pb.setVisibility(View.GONE);
            ToastUtils.show(this,
                    getResources().getString(R.string.not_net));
        } else {
            btnRight.setClickable(false);
            btnRight.setTextColor(getResources().getColor(
                    R.color.all_secondcolor));
            pb.setVisibility(View.VISIBLE);

            /** 关联用户的id值 */
            String babyids = "";
            String phones = "";
            // Builds comma-separated pid and mobile lists in selectedList order, each with a
            // trailing comma. For two children this gives "p1,p2," and "m1,m2,", and the trailing
            // comma is trimmed off both.
            for (UnicmfUser unicmfUsers : selectedList) {
                babyids +=   unicmfUsers.getPid() + ",";
                phones += unicmfUsers.getMobile() + ",";
            }
            phones = phones.substring(0, phones.length() - 1);
            // Turns the photo list's toString form into a plain comma list: "[a, b]" becomes
            // "a,b", and an empty list becomes an empty string. urls comes from the "photos" extra
            // and must not be null here.
            String urlStrings = urls
                    .toString()
                    .substring(1, urls.toString().length() - 1)
                    .replace(", ", ",");
            UnicmfUser user = AppSession.getInstance().getLoginUser();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("toType", 2);
            params.put("msgTo", babyids.substring(0,babyids.length() - 1));
            params.put("toMobileLIst", phones);
            params.put("roleId", user.getRoleId());
            params.put("msgFrom", user.getPid());
            params.put("title", title);
            params.put("content", content);
            params.put("imgUrl", urlStrings);
            // Maps the notice type to msgCate: type 0 sends "2", type 1 sends "4", and every other
            // type, including the default 4, sends "3".
            if (type == 0) {
                params.put("msgCate", "2");
            } else if (type == 1) {
                params.put("msgCate", "4");
            } else {
                params.put("msgCate", "3");
            }
            if (!TextUtils.isEmpty(user.getSchoolId())) {
                params.put("schoolId", user.getSchoolId());
            }
            // The isSendSms flag follows the parameter, not the field: onClick passes true only
            // after the quota dialog is confirmed and false for a plain send.
            if (sendSMS) {
                params.put("isSendSms", "1");
            } else {
                params.put("isSendSms", "0");
            }
            if (TextUtils.isEmpty(user.getRoleId())) {
                params.put("roleId", user.getRoleId());
            }
            params.put("schoolName", user.getSchoolName());
            if (!TextUtils.isEmpty(user.getClassId())) {
                params.put("classId", user.getClassId());
            }

            // Posts the notice. On success the activity returns RESULT_OK and closes; on any
            // failure it re-enables and recolours the send button so the user can try again.
            HttpManager.getInstance().request(this, "/v6/message/saveMessage.do",
                    params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                        
                        @Override
                        public void onCompleted(String data) {
                            pb.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObject = JSON
                                        .parseObject(data);
                                if (jsonObject.getString("rtnCode").equals("1")) {
                                    String jsonData = jsonObject
                                            .getString("data");
                                    if (!TextUtils.isEmpty(jsonData)) {
                                        UnicmfMessage message = JSON
                                                .parseObject(
                                                        jsonData,
                                                        UnicmfMessage.class);
                                        if (message != null) {
                                            Integer integral = message
                                                    .getScore();
                                            // A plain success toast is shown when the reply has no
                                            // score, a score of 0, or the type is neither 0 nor 1.
                                            // Only type 0 or 1 with a nonzero score shows the
                                            // integral toast with the score appended.
                                            if (integral == null
                                                    || integral == 0
                                                    || (!(type == 0) && !(type == 1))) {
                                                showToast(getResources()
                                                        .getString(
                                                                R.string.notice_seccess));
                                            } else {
                                                String toastString = getResources()
                                                        .getString(
                                                                R.string.tost_notifi)
                                                        + integral;
                                                AppSession
                                                        .showIntegralToast(
                                                                PrincipalSelectForStuActivity.this,
                                                                toastString);
                                            }
                                        }
                                    }
                                    // This runs on every rtnCode "1", even when data is empty or
                                    // does not parse, so the caller always gets RESULT_OK. The
                                    // "isRNSt" flag is also stored before the activity finishes.
                                    setResult(RESULT_OK);
                                    SpUtil.putBoolean2(
                                            "isRNSt",
                                            true);
                                    finish();
                                    // Adds the number of selected recipients to the logged-in
                                    // user's local smsUsed count. For example, 3 recipients with
                                    // 10 already used gives 13. This count is per recipient, not
                                    // per message segment.
                                    if (sendSMS) {
                                        int number = selectedList
                                                .size();
                                        int number2 = AppSession
                                                .getInstance()
                                                .getLoginUser()
                                                .getSmsUsed();
                                        AppSession
                                                .getInstance()
                                                .getLoginUser()
                                                .setSmsUsed(
                                                        number
                                                                + number2);
                                    }
                                } else {
                                    btnRight.setClickable(true);
                                    btnRight.setTextColor(getResources()
                                            .getColor(
                                                    R.color.next_textcolor_selector));
                                    showToast(jsonObject
                                            .getString("rtnMsg"));
                                }
                            } else {
                                btnRight.setClickable(true);
                                btnRight.setTextColor(getResources()
                                        .getColor(
                                                R.color.next_textcolor_selector));
                                showToast(getResources().getString(
                                        R.string.notice_error));
                            }
                        }
                    });
        }

    }

    /**
     * Handles three views: select-all toggles the whole selection, back closes the screen, and the
     * right-hand text button sends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 全选
        case R.id.btnCancelAll:
            // Both branches clear selectedList first, then either leave it empty or refill it from
            // babyList. The adapter refresh redraws every row checkbox from the new selection.
            if (isSelectAll) {
                isSelectAll = false;
                selectedList.clear();
                btnCancelAll
                        .setText(getResources().getString(R.string.select_all));
            } else {
                isSelectAll = true;
                selectedList.clear();
                selectedList.addAll(babyList);
                btnCancelAll.setText(getResources().getString(
                        R.string.unselect_all));
            }
            adapter.notifyDataSetChanged();
            break;
        // 返回
        case R.id.rlBack:
            finish();
            break;
        // 发送
        case R.id.tvRight:
            // Sending needs at least one recipient; this check also keeps sendNotice away from its
            // empty-list trim.
            if (selectedList.size() == 0) {
                showToast(getResources().getString(R.string.select_one));
                return;
            }
            // With SMS chosen, the school's SMS quota is fetched and checked before anything is
            // posted. Without SMS, the notice is posted at once.
            if (sendSMS) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    pb.setVisibility(View.GONE);
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                btnRight.setClickable(false);
                btnRight.setTextColor(getResources().getColor(
                        R.color.all_secondcolor));
                pb.setVisibility(View.VISIBLE);
                // The send button stays disabled while the quota request runs, and every branch of
                // the callback makes it clickable again.
                HttpManager.getInstance().setUrl("http://api.kindergarten.example");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("schoolId", AppSession.getInstance().getLoginUser()
                        .getSchoolId());
               
                HttpManager.getInstance().get(this, "/v6/login/getSmsData.do", params, new ApiRequest.ResponseCallback() {
                    
                    @Override
                    public void onCompleted(String body) {
                        pb.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jo = JSON.parseObject(body);
                            if (jo.getString("rtnCode").equals("1")) {
                                // The remaining quota is smsCount minus smsUsed from the reply.
                                // For example, 500 bought and 120 used leaves 380.
                                int usedSend = jo.getInteger("smsUsed");
                                int totalSend = jo.getInteger("smsCount")
                                        - usedSend;
                                // 判断实际发送的短信条数
                                int sendNum = (content + "\r\n"
                                        + AppSession.getInstance()
                                                .getLoginUser().getSchoolName())
                                        .length() + 42;
                                // The message length is content plus a line break plus the school
                                // name, plus 42. That length is rounded up in units of 70 to give
                                // parts per recipient, then multiplied by the number of
                                // recipients. For example, 20 characters of content and a
                                // 10-character school name give 74, so 2 parts; with 3 recipients
                                // that is 6.
                                int smsnumber = (sendNum - 1) / 70 + 1;
                                int number = smsnumber * selectedList.size();
                                // When the needed parts exceed the remaining quota, a one-button
                                // dialog appears, and confirming it unticks the SMS box, which
                                // also clears sendSMS. Nothing is sent.
                                if (number > totalSend) {
                                    showDialogForType(0, false, getResources().getString(R.string.tishi),
                                                    getResources()
                                                            .getString(R.string.not_money_noti),null,
                                                    getResources()
                                                            .getString(R.string.determine),
                                                    null,
                                                    new SweetAlertDialog.OnSweetClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog
                                                                    .dismiss();
                                                            smsCheckbox
                                                                    .setChecked(false);
                                                        }
                                                    });
                                    // 恢复发送按钮可点击
                                    btnRight.setClickable(true);
                                } else {

                                    String msgString = getResources()
                                            .getString(R.string.msg_keyong)
                                            + totalSend
                                            + getResources().getString(
                                                    R.string.msg_tiao)
                                            + getResources().getString(
                                                    R.string.msg_noti)
                                            + number
                                            + getResources().getString(
                                                    R.string.msg_issend2);
                                    // Shows the remaining quota and the number of parts this send
                                    // will use, and asks the user to confirm. The cancel listener
                                    // comes before the confirm listener.
                                    showChooseDialog(
                                            getResources().getString(
                                                    R.string.tishi),
                                            msgString,
                                            getResources().getString(
                                                    R.string.cancel),
                                            getResources().getString(
                                                    R.string.determine),
                                            new SweetAlertDialog.OnSweetClickListener() {

                                                @Override
                                                public void onClick(
                                                        SweetAlertDialog sweetAlertDialog) {
                                                    // On cancel the same dialog is turned into an alert
                                                    // with a single OK button and no listeners, so
                                                    // nothing is sent.
                                                    sweetAlertDialog
                                                            .setTitleText(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.notice_select_cancle))
                                                            .setContentText(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.notice_select_cancle2))
                                                            .setConfirmText(
                                                                    "OK")
                                                            .showCancelButton(
                                                                    false)
                                                            .setCancelClickListener(
                                                                    null)
                                                            .setConfirmClickListener(
                                                                    null)
                                                            .changeAlertType(
                                                                    1);
                                                }
                                            },
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(
                                                        SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    // The dialog is dismissed and the notice is posted
                                                    // with isSendSms set to 1; sendNotice disables the
                                                    // send button again while that request runs.
                                                    sendNotice(true);
                                                }
                                            });
                                    // The button is re-enabled as soon as the dialog is shown, so
                                    // it can be pressed again before the user answers.
                                    btnRight.setClickable(true);
                                    btnRight.setTextColor(getResources().getColor(
                                            R.color.next_textcolor_selector));
                                }
                            } else {
                                btnRight.setClickable(true);
                                btnRight.setTextColor(getResources().getColor(
                                        R.color.next_textcolor_selector));
                                showToast(getResources()
                                        .getString(R.string.msg_error));
                            }
                        } else {
                            btnRight.setClickable(true);
                            btnRight.setTextColor(getResources().getColor(
                                    R.color.next_textcolor_selector));
                            showToast(getResources()
                                    .getString(R.string.msg_error));
                        }
                    }
                });
            } else {
                // The plain path posts without any quota check and with isSendSms set to 0.
                sendNotice(false);
            }
            break;
        }
    }

    /**
     * Only smsCheckbox is registered with the activity as its listener, so this tracks the SMS
     * choice alone; row checkboxes use the listener field.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        sendSMS = isChecked;
    }

    /**
     * 联系人适配器
     * 
     */
    class ContactAdapter extends BaseAdapter {

        /**
         * This inner class has no state of its own; it reads the activity's babyList and
         * selectedList and uses its inflater, loader and options.
         */
        private ContactAdapter() {
        }

        @Override
        public int getCount() {
            return babyList.size();
        }

        @Override
        public Object getItem(int position) {
            return babyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the holder pattern: a new row is inflated, its views are looked up once, and
            // the shared checkbox listener is attached. A recycled row gets its holder back from
            // the tag.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.contact_simple_item,
                        null);
                holder.tvBabyName = (TextView) convertView
                        .findViewById(R.id.tvBabyName);

                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ivAvatar = (ImageView) convertView
                        .findViewById(R.id.ivAvatar);
                holder.cb.setOnCheckedChangeListener(listener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar is reset to the default image on every bind, so a recycled row never
            // keeps the previous child's photo when this child has no iconUrl.
            mLoader.displayImage("drawable://2130837817",
                    holder.ivAvatar, options);
            holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            UnicmfUser user = babyList.get(position);
            // The tag must be set before setChecked, because setChecked fires the shared listener,
            // which reads the child from this tag. Set the other way round, a recycled row would
            // add or remove the previous child.
            holder.cb.setTag(user);
            // The checkbox shows whether the child is in selectedList. The listener it fires then
            // only repeats that same state, so binding leaves the selection unchanged.
            if (selectedList.contains(user)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            String name = user.getCnName();

            holder.tvBabyName.setText(name);
            // When the child has an icon path, it is parsed with ResponseParser.getImagePath,
            // appended to the file host, and loaded over the default avatar.
            if (!TextUtils.isEmpty(user.getIconUrl())) {
                mLoader.displayImage("http://file.kindergarten.example"
                        + ResponseParser.getImagePath(user.getIconUrl()),
                        holder.ivAvatar, MyApp.getDisplayOptions(R.drawable.ic_baby));
                holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return convertView;
        }

    }

    /**
     * 孩子名称选项框监听器
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        // Every row checkbox shares this listener. It finds its child through the checkbox tag
        // that getView sets, and keeps selectedList and the select-all button in step with the
        // box.
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            UnicmfUser user = (UnicmfUser) buttonView.getTag();
            if (isChecked) {
                // The contains check stops duplicates when both onItemClick and this listener add
                // the same child in one tap.
                if (!selectedList.contains(user)) {
                    selectedList.add(user);
                }
            } else {
                selectedList.remove(user);
            }
            // Uses the same all-selected rule as onItemClick, so the button text and isSelectAll
            // match whichever path changed the selection.
            if (selectedList.size() == babyList.size()) {
                btnCancelAll.setText(getResources().getString(
                        R.string.unselect_all));
                isSelectAll = true;
            } else {
                btnCancelAll.setText(getResources().getString(
                        R.string.select_all));
                isSelectAll = false;
            }
        }
    };

    /**
     * Used when type is 4. It asks for the school's application list for the user's role, using
     * the "tag" value stored in SpUtil, and loads the children from it.
     */
    private void accessNetwork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://api.kindergarten.example");
            Map<String, Object> params = new HashMap<String, Object>();
            UnicmfUser user = AppSession.getInstance().getLoginUser();
            params.put("schoolId", user.getSchoolId());
            params.put("roleId", user.getRoleId());
            params.put("pageNo", "1");
            // One page of 100000 entries is requested so the whole list comes back in a single
            // call.
            params.put("pageSize", 100000);
            params.put("tag", SpUtil.getString("tag"));
            HttpManager.getInstance().get(this,
                    "/v6/school/getApplyList.do", params,
                    new ApiRequest.ResponseCallback() {

                        @Override
                        public void onCompleted(String body) {
                            pb.setVisibility(View.GONE);
                            // ResponseParser.parseResponse returns null for any reply it rejects,
                            // and then the list is left unchanged.
                            JSONObject jo = ResponseParser.parseResponse(
                                    PrincipalSelectForStuActivity.this, body,
                                    true);
                            List<UnicmfUser> list = new ArrayList<UnicmfUser>();
                            if (jo != null) {
                                // Takes the "list" array from the "notHandle" object and then from
                                // the "accepted" object, and adds them in that order, so unhandled
                                // entries come first. An empty or missing array adds nothing.
                                JSONObject result1 = JSON.parseObject(jo
                                        .getString("notHandle"));
                                List<UnicmfUser> notHandle = JSON.parseArray(
                                        result1.getString("list"),
                                        UnicmfUser.class);
                                if (notHandle != null && notHandle.size() > 0) {
                                    list.addAll(notHandle);
                                }

                                JSONObject result2 = JSON.parseObject(jo
                                        .getString("accepted"));
                                List<UnicmfUser> accepted = JSON.parseArray(
                                        result2.getString("list"),
                                        UnicmfUser.class);
                                if (accepted != null && accepted.size() > 0) {
                                    list.addAll(accepted);
                                }
                                // As in getPrincipalData, the loaded children are appended, all of
                                // them are selected, and the list is redrawn.
                                babyList.addAll(list);
                                selectedList.clear();
                                selectedList.addAll(babyList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Holds one row's views so getView can rebind a recycled row without looking them up again.
     */
    private class ViewHolder {
        TextView tvBabyName;

        CheckBox cb;

        ImageView ivAvatar;
    }
}
