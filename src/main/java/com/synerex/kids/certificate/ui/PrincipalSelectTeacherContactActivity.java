/*
 * Shows the school's teacher address list so the logged-in user can pick recipients for a notice,
 * then posts that notice and can also send it by SMS. The title, content and photo URLs come in
 * through the launching Intent. The list is fetched once on the first onStart, the current user is
 * dropped from it and every remaining entry starts selected. babyList holds every row and
 * selectedList the chosen subset; the adapter, the row checkbox listener, row taps and the
 * select-all button all read and change these two lists and keep the button label and isSelectAll
 * in step. Tapping send posts the notice at once, or, when the SMS box is ticked, first fetches
 * the SMS quota, works out how many messages the send costs and asks for confirmation, which then
 * calls sendNotice(true).
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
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
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the toolbar and select-all clicks, row taps and the page-level SMS
 * checkbox. Row checkboxes use the separate listener field instead.
 */
@SuppressLint("NewApi")
public class PrincipalSelectTeacherContactActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Inflates the list rows in ContactAdapter.getView.
     */
    private LayoutInflater inflater;
    private ListView lv;
    private LinearLayout rlBack;
    private TextView tvTitle;
    TextView tvRight;
    ProgressBar pb;
    /**
     * Every recipient shown, in server order, minus the logged-in user. The adapter reads it
     * directly, so it must stay in step with notifyDataSetChanged calls.
     */
    List<UnicmfUser> babyList;
    /**
     * The chosen recipients. Row checkboxes are checked by testing membership here, and sendNotice
     * sends to exactly these users.
     */
    List<UnicmfUser> selectedList;
    ContactAdapter adapter;
    Button btnCancelAll;
    /**
     * True when every row is selected. It decides whether a tap on btnCancelAll clears the
     * selection or fills it. It starts true because loading selects everyone.
     */
    boolean isSelectAll = true;
    private String title;
    String content;
    private List<String> urls;
    /**
     * Mirrors the page-level checkbox. It picks between posting at once and checking the SMS quota
     * first.
     */
    private boolean sendSMS = false;
    CheckBox checkbox;
    private int type = 2;
    /**
     * Makes onStart load the list only once. Without it, each return to the activity would append
     * the server list to babyList again.
     */
    private boolean startFlag = false;
    private String TAG = "PrincipalSelectTeacherContactActivity";

    /**
     * Reports the page to MobclickAgent under TAG. It is paired with onPageEnd in onPause.
     */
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

    /**
     * Creates both lists before the adapter is attached, because getCount reads babyList as soon
     * as the ListView asks for rows.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_contact_list);
        initOptions(R.drawable.img_default);
        babyList = new ArrayList<UnicmfUser>();
        selectedList = new ArrayList<UnicmfUser>();
        inflater = LayoutInflater.from(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle.setText(getResources().getString(R.string.notice_sendnotice_selectp));
        tvRight = (TextView) findViewById(R.id.tvRight);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        tvRight.setText(getResources().getString(R.string.notice_list_send));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
        lv = (ListView) findViewById(R.id.lv_select_stu);
        btnCancelAll = (Button) findViewById(R.id.btnCancelAll);
        checkbox = (CheckBox) findViewById(R.id.cb);
        // This checkbox only sets sendSMS through onCheckedChanged at the end of the class. It
        // never touches the row selection.
        checkbox.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        // The photo list is later joined into the imgUrl parameter by sendNotice.
        urls = intent.getStringArrayListExtra("photos");
        type = intent.getIntExtra("type", 2);

        adapter = new ContactAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        btnCancelAll.setOnClickListener(this);
    }

    /**
     * The load is deferred to onStart so the views and adapter from initViews exist when the
     * response arrives.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!startFlag) {
            getPrincipalData();
            startFlag = true;
        }
    }

    /**
     * Without a network it only shows a toast and returns, leaving the list empty. Otherwise it
     * shows the progress bar and requests the address list for the user's school and role.
     */
    private void getPrincipalData() {
        boolean network = NetworkUtils.isNetworkAvailable(PrincipalSelectTeacherContactActivity.this);
        if (!network) {
            showToast(getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
            return;
        }
        pb.setVisibility(View.VISIBLE);
        // The base URL is set on the shared HttpManager singleton before each request. The
        // relative path passed to get is resolved against it.
        HttpManager.getInstance().setUrl("http://n30.api.school-notice.example");
        Map<String, Object> map = new HashMap<String, Object>();
        final UnicmfUser user = AppSession.getInstance().getLoginUser();
        map.put("userId", user.getPid());
        map.put("schoolId", user.getSchoolId());
        map.put("roleId", user.getRoleId());
        // Only the first page is requested, with a page size of 1000, so all entries that fit in
        // one page arrive in one response.
        map.put("pageNo", "1");
        map.put("pageSize", "1000");
        HttpManager.getInstance().get(PrincipalSelectTeacherContactActivity.this,
                "/v6/address/getTeacherAddressList.do", map,
                new ApiRequest.ResponseCallback() {
                    // An empty response shows login_error. An rtnCode other than "1" shows the
                    // server's rtnMsg. Only "1" parses the data array into UnicmfUser objects.
                    public void onCompleted(String response) {
                        pb.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject js = JSON.parseObject(response);
                            String rtnCode = js.getString("rtnCode");
                            if (rtnCode.equals("1")) {
                                List<UnicmfUser> list = JSON.parseObject(js.getString("data"),
                                        new TypeReference<List<UnicmfUser>>() {
                                        });
                                babyList.addAll(list);
                                // the logged-in user is not offered as a recipient
                                for (int i = 0; i < babyList.size(); i++) {
                                    if (babyList.get(i).getPid().equals(user.getPid())) {
                                        babyList.remove(babyList.get(i));
                                    }
                                }
                                // After filtering, everyone is selected, which matches the initial
                                // isSelectAll value of true.
                                selectedList.clear();
                                selectedList.addAll(babyList);
                                // Tells the ListView to call getCount again so the new rows
                                // appear.
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(js.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.login_error));
                        }
                    }
                });
    }

    /**
     * Binds each row from babyList and derives the checkbox state from selectedList, so redrawing
     * always reflects the current selection.
     */
    class ContactAdapter extends BaseAdapter {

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
            ViewHolder holder = null;
            // Recycled rows reuse their holder, so the checkbox listener is attached once per
            // inflated row, not on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.contact_simple_item, null);
                holder.tvBabyName = (TextView) convertView.findViewById(R.id.tvBabyName);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.cb.setOnCheckedChangeListener(listener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UnicmfUser account = babyList.get(position);
            // Picks the default avatar by comparing roleId as a string. "8" or "10" get one image,
            // "1" or "2" another, and every other value the third.
            if (account.getRoleId().equals("8") || account.getRoleId().equals("10")) {
                holder.ivAvatar.setImageResource(R.drawable.ic_baby);
            } else if (account.getRoleId().equals("1") || account.getRoleId().equals("2")){
                holder.ivAvatar.setImageResource(R.drawable.ic_yuanzhang);
            } else {
                holder.ivAvatar.setImageResource(R.drawable.ic_teach);
            }
            // The tag is set before setChecked. The change listener that setChecked may fire reads
            // the tag, so it sees this row's account. Because the checked state equals membership
            // in selectedList, that callback's add or remove changes nothing.
            holder.cb.setTag(account);
            if (selectedList.contains(account)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            String name = account.getCnName();
            holder.tvBabyName.setText(name);
            if (account.getRoleId().equals("8") || account.getRoleId().equals("10")) {
                // The image URL is a fixed host prefix plus iconUrl. The placeholder matches the
                // same role branch chosen above.
                mLoader.displayImage("http://file.school-notice.example" + account.getIconUrl(),
                        holder.ivAvatar, MyApp
                                .getDisplayOptions(R.drawable.ic_baby));
            } else if (account.getRoleId().equals("1") || account.getRoleId().equals("2")){
                mLoader.displayImage("http://file.school-notice.example" + account.getIconUrl(),
                        holder.ivAvatar, MyApp
                                .getDisplayOptions(R.drawable.ic_yuanzhang));
            } else {
                mLoader.displayImage("http://file.school-notice.example" + account.getIconUrl(),
                        holder.ivAvatar, MyApp
                                .getDisplayOptions(R.drawable.ic_teach));
            }
            holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            return convertView;
        }
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvBabyName;
        CheckBox cb;
        ImageView ivAvatar;
    }

    /**
     * Keeps selectedList in step with a row checkbox. The contains guard stops duplicates when
     * setChecked(true) fires for an already-selected user. Example: with 5 rows all selected,
     * unchecking one leaves 4, so the label becomes select_all and isSelectAll turns false.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton
            .OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            UnicmfUser tag = (UnicmfUser) buttonView.getTag();
            if (isChecked) {
                if (!selectedList.contains(tag)) {
                    selectedList.add(tag);
                }
            } else {
                selectedList.remove(tag);
            }
            if (selectedList.size() == babyList.size()) {
                btnCancelAll.setText(getResources().getString(R.string.unselect_all));
                isSelectAll = true;
            } else {
                btnCancelAll.setText(getResources().getString(R.string.select_all));
                isSelectAll = false;
            }
        }
    };

    /**
     * A tap anywhere on the row toggles it. selectedList is updated before setChecked, so the
     * listener that setChecked triggers finds the list already in the matching state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        UnicmfUser account = babyList.get(position);
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb);

        if (selectedList.contains(account)) {
            selectedList.remove(account);
            cb.setChecked(false);
        } else {
            selectedList.add(account);
            cb.setChecked(true);
        }
        if (selectedList.size() == babyList.size()) {
            btnCancelAll.setText(getResources().getString(R.string.unselect_all));
            isSelectAll = true;
        } else {
            btnCancelAll.setText(getResources().getString(R.string.select_all));
            isSelectAll = false;
        }
    }

    /**
     * Posts the notice to every user in selectedList. It relies on onClick having refused an empty
     * selection. The send button is disabled and greyed until the response arrives.
     */
    final void sendNotice(final boolean isSendSms) {
        boolean network = NetworkUtils.isNetworkAvailable(this);
        if (!network) {
            ToastUtils.show(this, getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
            return;
        }
        tvRight.setClickable(false);
        tvRight.setTextColor(getResources().getColor(R.color.all_secondcolor));
        pb.setVisibility(View.VISIBLE);
        String toIds = "";
        String mobiles = "";
        // Builds comma-joined id and mobile strings, then cuts the trailing comma. Example: pids
        // 11 and 12 give "11,12," and then "11,12".
        for (UnicmfUser u : selectedList) {
            toIds += u.getPid() + ",";
            mobiles += u.getMobile() + ",";
        }
        // The list's toString has the form "[a, b]". Stripping the brackets and turning ", " into
        // "," gives "a,b". An empty list gives "".
        String photoUrl = urls.toString().substring(1,
                urls.toString().length() - 1).replace(", ", ",");
        mobiles = mobiles.substring(0, mobiles.length() - 1);
        final UnicmfUser account = AppSession.getInstance().getLoginUser();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("toType", "0");
        map.put("msgTo", toIds.substring(0, toIds.length() - 1));
        map.put("toMobileLIst", mobiles);
        map.put("msgFrom", account.getPid());
        map.put("title", title);
        map.put("content", content);
        map.put("imgUrl", photoUrl);
        map.put("msgCate", "1");
        map.put("schoolId", account.getSchoolId());
        map.put("roleId", account.getRoleId());
        if (!TextUtils.isEmpty(account.getClassId())) {
            map.put("classId", account.getClassId());
        }
        // The SMS choice is sent as the string "1" or "0".
        if (isSendSms) {
            map.put("isSendSms", "1");
        } else {
            map.put("isSendSms", "0");
        }
        if (!TextUtils.isEmpty(account.getSchoolName())) {
            map.put("schoolName", account.getSchoolName());
        }
        if (!TextUtils.isEmpty(account.getClassId())) {
            map.put("classId", account.getClassId());
        }
        HttpManager.getInstance().request(PrincipalSelectTeacherContactActivity.this,
                "/v6/message/saveMessage.do", map, HttpMethod.POST,
                new ApiRequest.ResponseCallback() {
                    public void onCompleted(String response) {
                        pb.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject js = JSON.parseObject(response);
                            String rtnCode = js.getString("rtnCode");
                            // On success it shows a toast, returns RESULT_OK to the caller and
                            // finishes. It then stores the isRNSt flag. For an SMS send it adds
                            // the number of selected recipients to the session user's smsUsed.
                            if (rtnCode.equals("1")) {
                                showToast(getResources().getString(R.string.notice_seccess));
                                setResult(RESULT_OK);
                                finish();
                                SpUtil.putBoolean2("isRNSt", true);
                                if (isSendSms) {
                                    int selectSize = selectedList.size();
                                    int smsUsed = AppSession.getInstance().getLoginUser().getSmsUsed();
                                    AppSession.getInstance().getLoginUser().setSmsUsed(selectSize +
                                            smsUsed);
                                }
                            } else {
                                // On failure the send button is re-enabled and recoloured so the
                                // user can try again.
                                tvRight.setClickable(true);
                                tvRight.setTextColor(getResources().getColor(R.color
                                        .next_textcolor_selector));
                                showToast(js.getString("rtnMsg"));
                            }
                        } else {
                            tvRight.setClickable(true);
                            tvRight.setTextColor(getResources().getColor(R.color
                                    .next_textcolor_selector));
                            showToast(getResources().getString(R.string.notice_error));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between clearing the selection and selecting every row. notifyDataSetChanged
            // redraws the rows so their checkboxes follow selectedList.
            case R.id.btnCancelAll:
                if (isSelectAll) {
                    isSelectAll = false;
                    selectedList.clear();
                    btnCancelAll.setText(getResources().getString(R.string.select_all));
                } else {
                    isSelectAll = true;
                    selectedList.clear();
                    selectedList.addAll(babyList);
                    btnCancelAll.setText(getResources().getString(R.string.unselect_all));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                // This guard is what lets sendNotice assume at least one recipient.
                if (selectedList.size() == 0) {
                    showToast(getResources().getString(R.string.select_one));
                    return;
                }
                // Without SMS the notice is posted at once. With SMS the quota is fetched first,
                // and sending only happens from the confirmation dialog.
                if (!sendSMS) {
                    sendNotice(false);
                } else {
                    boolean network = NetworkUtils.isNetworkAvailable(this);
                    if (!network) {
                        pb.setVisibility(View.GONE);
                        showToast(getResources().getString(R.string.not_net));
                        return;
                    }
                    tvRight.setClickable(false);
                    tvRight.setTextColor(getResources().getColor(R.color.all_secondcolor));
                    pb.setVisibility(View.VISIBLE);
                    // The base URL is set again before this request, just as in getPrincipalData.
                    HttpManager.getInstance().setUrl("http://n30.api.school-notice.example");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
                    HttpManager.getInstance().get(PrincipalSelectTeacherContactActivity.this,
                            "/v6/login/getSmsData.do", map, new ApiRequest.ResponseCallback() {

                                @Override
                                public void onCompleted(String response) {
                                    pb.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(response)) {
                                        JSONObject js = JSON.parseObject(response);
                                        String rtnCode = js.getString("rtnCode");
                                        if (rtnCode.equals("1")) {
                                            // restCount is the school's SMS allowance left,
                                            // computed as smsCount minus smsUsed.
                                            int smsUsed = js.getInteger("smsUsed");
                                            int backCount = smsUsed;
                                            int smsCount = js.getInteger("smsCount");
                                            int restCount = smsCount - backCount;
                                            //最大一条短信70个字
                                            //计算总共发送条数，当发送条数不大于剩余条数时，询问是否发送
                                            String content = PrincipalSelectTeacherContactActivity.this
                                                    .content + "\r\n" +
                                                    AppSession.getInstance().getLoginUser().getSchoolName();
                                            // The SMS text is the content, a CRLF and the school
                                            // name. Example: content "abc" (3) + 2 + a
                                            // 10-character name = 15, so len = 15 + 41 = 56 and
                                            // sendCount = 56/70 + 1 = 1. Content of 30 characters
                                            // gives len 71 and 2 messages. The total is sendCount
                                            // times the number of recipients.
                                            int len = content.length() +
                                                    42 - 1;
                                            int sendCount = len / 70 + 1;
                                            int count = selectedList.size();
                                            int sendSum = sendCount * count;
                                            // When the cost exceeds the allowance, an information
                                            // dialog is shown instead. Its button unchecks the SMS
                                            // checkbox, which sets sendSMS false, so the next tap
                                            // posts without SMS.
                                            if (sendSum > restCount) {
                                                SweetAlertDialog.OnSweetClickListener dismissSiL =
                                                        new SweetAlertDialog
                                                                .OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog
                                                                                sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        checkbox.setChecked(false);
                                                    }
                                                };
                                                showDialogForType(0, false, getResources()
                                                        .getString(R.string.tishi),
                                                        getResources().getString(R.string
                                                                .not_money_noti), null,
                                                        getResources().getString(R.string
                                                                .determine), null, dismissSiL);
                                                tvRight.setClickable(true);
                                                return;
                                            }
                                            // The prompt states the remaining allowance and how
                                            // many messages this send will use.
                                            String str = getResources().getString(R.string
                                                    .msg_keyong) + restCount + getResources()
                                                    .getString(R.string.msg_tiao) +
                                                    getResources()
                                                            .getString(R.string.msg_noti) +
                                                    (sendSum) + getResources().getString(R.string
                                                    .msg_issend2);
                                            // Cancel turns the same dialog into a cancellation
                                            // notice with one OK button and no listeners, so
                                            // nothing is sent.
                                            SweetAlertDialog.OnSweetClickListener cancelClick =
                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog
                                                                                    sweetAlertDialog) {
                                                            sweetAlertDialog.setTitleText
                                                                    (getResources()
                                                                            .getString(R.string
                                                                                    .notice_select_cancle))
                                                                    .setContentText
                                                                            (getResources()
                                                                                    .getString(R
                                                                                            .string
                                                                                            .notice_select_cancle2))
                                                                    .setConfirmText("OK")
                                                                    .showCancelButton(false)
                                                                    .setCancelClickListener(null)
                                                                    .setConfirmClickListener(null)
                                                                    .changeAlertType(1);
                                                        }
                                                    };
                                            // Confirm calls sendNotice(true), which repeats the
                                            // network check and disables the send button again.
                                            SweetAlertDialog.OnSweetClickListener confirmClick =
                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog
                                                                                    sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            sendNotice(true);
                                                        }
                                                    };
                                            showChooseDialog(getResources().getString(R.string
                                                    .tishi), str, getResources().getString(R
                                                    .string.cancel), getResources().getString(R
                                                    .string.determine), cancelClick, confirmClick);
                                            // The button is re-enabled while the dialog is open,
                                            // because the send itself only starts from
                                            // confirmClick.
                                            tvRight.setClickable(true);
                                            tvRight.setTextColor(getResources().getColor(R.color
                                                    .next_textcolor_selector));
                                        } else {
                                            // A non-"1" rtnCode and an empty response are handled
                                            // the same way: the button is re-enabled and msg_error
                                            // is shown.
                                            tvRight.setClickable(true);
                                            tvRight.setTextColor(getResources().getColor(R.color
                                                    .next_textcolor_selector));
                                            showToast(getResources().getString(R.string
                                                    .msg_error));
                                        }
                                    } else {
                                        tvRight.setClickable(true);
                                        tvRight.setTextColor(getResources().getColor(R.color
                                                .next_textcolor_selector));
                                        showToast(getResources().getString(R.string.msg_error));
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Registered only on the page-level checkbox in initViews. It just records the choice for the
     * next send tap.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        sendSMS = isChecked;
    }


}
