/*
 * Shows the class roster for one attendance action and lets the teacher pick which children it
 * applies to before handing off to EnsureRollCallActivity. The "status" extra (1, 2, 3 or 4) picks
 * the title, the button text and the query. getBabyList fetches every child in the login user's
 * class in one request and starts with all of them selected. babyList holds the fetched rows and
 * selectedList the checked subset; the adapter, the checkbox listener, row taps and the select-all
 * button all edit selectedList and keep isSelectAll and the button label in step. Both lists reach
 * the confirm screen through AppSession.friends and AppSession.members, and onStop empties them so
 * that onResume refetches.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级点名
 */
public class RollCallListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static reference to the latest created instance, assigned in initViews.
     */
    public static RollCallListActivity instance = null;
    private LayoutInflater inflater;
    private ListView lv;
    TextView btnRight;
    Button btnCancelAll;
    CheckBox cb_isSendSms;
    RelativeLayout rlBottom;
    /**
     * Rows from the last successful fetch, in server order; the adapter and onItemClick read
     * positions straight from this list.
     */
    final List<UnicmfUser> babyList = new ArrayList<UnicmfUser>();
    /**
     * Checked rows, tested with contains and remove, so membership depends on UnicmfUser.equals;
     * right after a fetch it equals babyList.
     */
    final List<UnicmfUser> selectedList = new ArrayList<UnicmfUser>();
    ContactAdapter adapter;
    //是否全选
    boolean isSelectAll = true;
    /**
     * Action code from the intent: 1 and 2 each have their own wording, while 3 and 4 have their
     * own titles but share server status 3 in getBabyList.
     */
    int status = 1;
    int curPageNum = 1;
    /**
     * Makes onStart fetch only once per instance; later reloads go through needReload in onResume.
     */
    private boolean isGetted = false;
    /**
     * Set by onStop so that returning to the screen refetches the emptied lists; onActivityResult
     * clears it when the confirm screen returns result code 5.
     */
    private boolean needReload = false;
    ProgressBar pb;
    /**
     * Mirrors the SMS checkbox; onClick ignores it when the login user's getIfBack() is 1.
     */
    boolean sendSMS = false;
    UnicmfUser cur;

    private TextView tvTitle;
    private LinearLayout rlBack;
    TextView tvTips;
    private boolean isRefresh;

    private String TAG = "RollCallListActivity";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Activity results are delivered before onResume, so a result code 5 from the confirm
        // screen has already cleared this flag and restored the lists, and no refetch happens.
        if (needReload) {
            needReload = false;
            getBabyList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void initViews() {
        isRefresh = getIntent().getBooleanExtra("isRefulash",false);
        setContentView(R.layout.activity_rollcall_list);
        instance = this;
        // cur must be non-null when status is 1 or 2, since the title branches below read its
        // school id.
        cur = AppSession.getInstance().getLoginUser();
        status = getIntent().getIntExtra("status", 1);
        initOptions(R.drawable.ic_baby);
        inflater = LayoutInflater.from(this);
        pb = (ProgressBar) findViewById(R.id.pb);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTips = (TextView) findViewById(R.id.tvTips);

        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        btnRight = (TextView) findViewById(R.id.tvRight);
        btnRight.setClickable(true);
        btnRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
        cb_isSendSms = (CheckBox) findViewById(R.id.cb_isSendSms);
        cb_isSendSms.setVisibility(View.GONE);
        // The SMS checkbox is hidden only when the login user's getIfBack() is 1; a null user
        // falls to the visible branch. onClick applies the same test to force sendSMS off.
        if (AppSession.getInstance().getLoginUser() != null
                && AppSession.getInstance().getLoginUser().getIfBack() == 1) {
            cb_isSendSms.setVisibility(View.GONE);
        } else {
            cb_isSendSms.setVisibility(View.VISIBLE);
        }

        lv = (ListView) findViewById(R.id.lv);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        btnCancelAll = (Button) findViewById(R.id.btnCancelAll);

        // For status 1 and 2 the wording depends on whether the user has a school id, and an empty
        // id picks the class-style strings. Status 3 and 4 use one string for both title and
        // button, and any other status leaves both unset.
        if (status == 1) {
            if (TextUtils.isEmpty(cur.getSchoolId())) {
                tvTitle.setText(getResources().getString(R.string.in_callname));
                btnRight.setText(getResources().getString(R.string.in_class));
            } else {
                tvTitle.setText(getResources().getString(R.string.in_rollbook));
                btnRight.setText(getResources().getString(R.string.in));
            }
        } else if (status == 2) {
            if (TextUtils.isEmpty(cur.getSchoolId())) {
                tvTitle.setText(getResources().getString(R.string.out_callname));
                btnRight.setText(getResources().getString(R.string.out_class));
            } else {
                tvTitle.setText(getResources().getString(R.string.out_rollbook));
                btnRight.setText(getResources().getString(R.string.out));
            }
        } else if (status == 3) {
            tvTitle.setText(getResources().getString(R.string.attendance_shijia));
            btnRight.setText(getResources().getString(R.string.attendance_shijia));
        } else if (status == 4) {
            tvTitle.setText(getResources().getString(R.string.attendance_bing));
            btnRight.setText(getResources().getString(R.string.attendance_bing));
        }
        adapter = new ContactAdapter();
        lv.setAdapter(adapter);
        // Only records the choice; it is read when the confirm screen is opened.
        cb_isSendSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RollCallListActivity.this.sendSMS = isChecked;
            }
        });
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        btnCancelAll.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start re-enables btnRight and loads the roster; later starts leave reloading
        // to onResume and needReload.
        if (!isGetted) {
            if (btnRight != null) {
                btnRight.setClickable(true);
            }
            getBabyList();
            isGetted = true;
        }
    }


    /**
     * 获取宝贝列表
     */
    private void getBabyList() {
        // With no network the spinner is hidden and the lists keep whatever they held, which after
        // onStop is nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        pb.setVisibility(View.VISIBLE);
        // The shared HttpManager's base URL is set on every call, before the relative path below
        // is requested.
        HttpManager.getInstance().setUrl("http://api.school-app.example");
        Map<String, Object> params = new HashMap<>();
        // Re-reads the session user; if it is null no request is sent and the spinner stays
        // visible.
        cur = AppSession.getInstance().getLoginUser();
        if (cur != null) {
            if (!TextUtils.isEmpty(cur.getClassId())) {
                params.put("classId", cur.getClassId());
            }
            // Status 3 and 4 both query server status 3, so a status 4 screen sends status=3.
            if (status == 3 || status == 4) {
                params.put("status", 3);
            } else {
                params.put("status", status);
            }
            // One page of up to 1000 rows is requested, so the whole class arrives at once and no
            // further pages are fetched.
            params.put("pageNo", 1);
            params.put("pageSize", 1000);
            HttpManager.getInstance().get(this, "/v6/atd/getAtdUserList.do", params, new ApiRequest.ResponseCallback() {

                @Override
                public void onCompleted(String results) {
                    pb.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    btnRight.setVisibility(View.VISIBLE);
                    rlBottom.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(results)) {
                        JSONObject res = JSON.parseObject(results);
                        // rtnCode "1" marks success; any other code shows rtnMsg and hides the
                        // bottom bar while the current lists are left as they were.
                        if (res.getString("rtnCode").equals("1")) {//1代表成功
                            List<UnicmfUser> list = JSON.parseObject(res.getString("data"), new TypeReference<List<UnicmfUser>>() {
                            });
                            // Replaces both lists and starts with every child selected, so the
                            // button offers to unselect all.
                            babyList.clear();
                            babyList.addAll(list);
                            selectedList.clear();
                            selectedList.addAll(babyList);
                            btnCancelAll.setText(getResources().getString(R.string.unselect_all));
                            adapter.notifyDataSetChanged();
                            curPageNum = curPageNum + 1;
                            // An empty roster hides the button and bottom bar and shows a tip.
                            // Role "4" with the saved flag stored under pid plus "isHavestu" (pid
                            // "7" reads key "7isHavestu") gets attendance_no_baby; otherwise the
                            // text depends on status and, for 1 and 2, on whether the user has a
                            // school id.
                            if (babyList.size() <= 0) {
                                rlBottom.setVisibility(View.GONE);
                                btnRight.setVisibility(View.GONE);
                                if (status == 3 || status == 4) {
                                    if (SpUtil.getBoolean(cur.getPid() + "isHavestu", false) && cur.getRoleId().equals("4")) {
                                        tvTips.setVisibility(View.VISIBLE);
                                        tvTips.setText(getResources().getString(R.string.attendance_no_baby));
                                    } else {
                                        tvTips.setVisibility(View.VISIBLE);
                                        tvTips.setText(getResources().getString(R.string.attendance_no_baby_leave));
                                    }
                                } else if (status == 1) {
                                    if (SpUtil.getBoolean(cur.getPid() + "isHavestu", false) && cur.getRoleId().equals("4")) {
                                        tvTips.setVisibility(View.VISIBLE);
                                        tvTips.setText(getResources().getString(R.string.attendance_no_baby));
                                    } else {
                                        if (TextUtils.isEmpty(cur.getSchoolId())) {
                                            tvTips.setText(getResources().getString(R.string.attendance_no_baby_in2));
                                        } else {
                                            tvTips.setText(getResources().getString(R.string.attendance_no_baby_in));
                                        }
                                        tvTips.setVisibility(View.VISIBLE);
                                    }
                                } else if (status == 2) {
                                    if (SpUtil.getBoolean(cur.getPid() + "isHavestu", false) && cur.getRoleId().equals("4")) {
                                        tvTips.setVisibility(View.VISIBLE);
                                        tvTips.setText(getResources().getString(R.string.attendance_no_baby));
                                    } else {
                                        if (TextUtils.isEmpty(cur.getSchoolId())) {
                                            tvTips.setText(getResources().getString(R.string.attendance_no_baby_out2));
                                        } else {
                                            tvTips.setText(getResources().getString(R.string.attendance_no_baby_out));
                                        }
                                        tvTips.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                tvTips.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                btnRight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast(res.getString("rtnMsg"));
                            rlBottom.setVisibility(View.GONE);
                        }

                    } else {
                        showToast(getResources().getString(R.string.login_error));
                        rlBottom.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Emptying both lists and flagging needReload makes onResume fetch a fresh roster. This
        // also runs when the confirm screen covers this one, which is why onActivityResult
        // rebuilds the lists.
        if (selectedList != null) {
            selectedList.clear();
        }
        if (babyList != null) {
            babyList.clear();
        }
        adapter.notifyDataSetChanged();
        needReload = true;
    }

    /**
     * Adapter over babyList; each row's checkbox shows whether that child is in selectedList.
     */
    class ContactAdapter extends BaseAdapter {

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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.roll_list_item, null);
                holder.tvBabyName = (TextView) convertView.findViewById(R.id.tvBabyName);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener and tag are set before setChecked, so when a recycled row's state
            // flips, the callback gets this row's child. That state already matches selectedList,
            // so the callback leaves the list unchanged.
            holder.cb.setOnCheckedChangeListener(listener);
            UnicmfUser m = (UnicmfUser) babyList.get(position);
            holder.cb.setTag(m);
            if (selectedList.contains(m)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            holder.tvBabyName.setText(m.getCnName());
            //设置头像
            if (m.getSex() != null) {
                // Sex 0 gets the boy placeholder, any other non-null value the other one, and null
                // the default baby image; all three load the icon path appended to the file host
                // and crop it to a circle.
                if (m.getSex() == 0) {
                    Glide.with(RollCallListActivity.this).load("http://file.school-app.example" + m.getIconUrl()).placeholder(R.drawable.boy).
                            transform(new CircleCropTransformation(RollCallListActivity.this)).into(holder.ivAvatar);
                } else {
                    Glide.with(RollCallListActivity.this).load("http://file.school-app.example" + m.getIconUrl()).placeholder(R.drawable.gril).
                            transform(new CircleCropTransformation(RollCallListActivity.this)).into(holder.ivAvatar);
                }
            } else {
                Glide.with(RollCallListActivity.this).load("http://file.school-app.example" + m.getIconUrl()).placeholder(R.drawable.ic_baby).
                        transform(new CircleCropTransformation(RollCallListActivity.this)).into(holder.ivAvatar);
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvBabyName;
        CheckBox cb;
        ImageView ivAvatar;
    }

    /**
     * Shared by every row checkbox and reads the child from the tag set in getView. The contains
     * check keeps duplicates out of selectedList.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            UnicmfUser m = (UnicmfUser) buttonView.getTag();
            if (isChecked) {
                if (!selectedList.contains(m)) {
                    selectedList.add(m);
                }
            } else {
                selectedList.remove(m);
            }
            // Three of three checked gives the "unselect all" label and isSelectAll true, two of
            // three gives "select all" and false; an empty roster counts as all selected because 0
            // equals 0.
            if (selectedList.size() == babyList.size()) {
                btnCancelAll.setText(getResources().getString(R.string.unselect_all));
                isSelectAll = true;
            } else {
                btnCancelAll.setText(getResources().getString(R.string.select_all));
                isSelectAll = false;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap toggles the child here, and setChecked then fires the listener, which finds
        // selectedList already matching and changes nothing more.
        UnicmfUser m = (UnicmfUser) babyList.get(position);
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
        if (selectedList.contains(m)) {
            selectedList.remove(m);
            cb.setChecked(false);
        } else {
            selectedList.add(m);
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancelAll:
                // Toggles between none and all: the list is always cleared first and refilled from
                // babyList only when the previous state was not all selected.
                selectedList.clear();
                if (isSelectAll) {
                    isSelectAll = false;
                    btnCancelAll.setText(getResources().getString(R.string.select_all));
                } else {
                    isSelectAll = true;
                    selectedList.addAll(babyList);
                    btnCancelAll.setText(getResources().getString(R.string.unselect_all));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                // An empty roster and an empty selection each give their own toast and leave the
                // button enabled.
                if (babyList.size() <= 0 && selectedList.size() <= 0) {
                    showToast(getResources().getString(R.string.no_students));
                    return;
                }
                if (selectedList.size() <= 0) {
                    showToast(getResources().getString(R.string.sel_students));
                    return;
                }

                // Disabled so repeated taps do not open the confirm screen twice; onActivityResult
                // turns it back on.
                btnRight.setClickable(false);

                Intent intent = new Intent(RollCallListActivity.this, EnsureRollCallActivity.class);
                intent.putExtra("status", status);
                // Matches the checkbox rule in initViews: a user whose getIfBack() is 1 always
                // sends sendSMS false.
                if (AppSession.getInstance().getLoginUser().getIfBack() == 1) {
                    intent.putExtra("sendSMS", false);
                } else {
                    intent.putExtra("sendSMS", sendSMS);
                }
                // The lists travel through AppSession's static lists rather than the intent; they
                // are cleared first so no earlier entries remain, then friends gets the whole
                // roster and members the selection.
                AppSession.friends.clear();
                AppSession.members.clear();
                AppSession.friends.addAll(babyList);
                AppSession.members.addAll(selectedList);
                intent.putExtra("isSelectAll", isSelectAll);
                // Request code 5; onActivityResult checks only the result code, which must also be
                // 5.
                startActivityForResult(intent, 5);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return re-enables the button, whatever the result.
        if (btnRight != null) {
            btnRight.setClickable(true);
        }
        if (resultCode == 5) {
            if (data != null) {
                // Clearing needReload here makes the following onResume keep the restored lists
                // instead of refetching the roster that onStop emptied.
                needReload = false;
                selectedList.clear();
                babyList.clear();
                adapter.notifyDataSetChanged();

                AppSession.friends.addAll(babyList);
                AppSession.members.addAll(selectedList);

                // The lists are refilled from whatever AppSession.friends and AppSession.members
                // hold on return, and those shared lists are then emptied.
                if (AppSession.friends.size() != 0) {
                    babyList.addAll(AppSession.friends);
                    AppSession.friends.clear();
                }
                if (AppSession.members.size() != 0) {
                    selectedList.addAll(AppSession.members);
                    AppSession.members.clear();
                }

                // The selection state comes from the result extra, false when it is absent, and
                // sets the button label.
                isSelectAll = data.getBooleanExtra("isSelectAll", false);
                if (isSelectAll) {
                    btnCancelAll.setText(getResources().getString(R.string.unselect_all));
                } else {
                    btnCancelAll.setText(getResources().getString(R.string.select_all));
                }
                adapter.notifyDataSetChanged();
            }

        }
    }
}
