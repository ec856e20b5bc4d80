/*
 * Lists attendance entries for the logged-in user from a paged GET request. The user ticks entries
 * by tapping a row, by checking a row's checkbox, or with the select-all toggle. The ticked
 * entries are posted together with the status type. selectedList and babyList are shared by the
 * adapter, the listeners and the network callbacks. onStop clears and nulls both lists, and
 * onStart rebuilds the selection and reloads page 1. The submit button is disabled on click, and
 * every path through submit re-enables it.
 */
package com.synerex.kids.certificate.ui;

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
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Attendance;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.utils.CommonUtils;

/**
 * @declaration 出入园管理
 */
public class AttendenceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvTitle;
    private LinearLayout rlBack;
    private Button btnRight;
    private Button btnCancelAll;
    private ListView lv;
    private CheckBox checkbox;
    private RelativeLayout rlBottom;
    private LayoutInflater inflater;
    private ContactAdapter adapter;
    /**
     * Entries the user has ticked. contains and remove match entries through Attendance equality.
     * The list is set to null in onStop and recreated in onStart.
     */
    List<Attendance> selectedList;
    /**
     * Entries from the last successful page. Each load replaces the whole list, so the list shows
     * one page at a time.
     */
    List<Attendance> babyList;
    /**
     * Decides what the toggle button does next. onClick flips it, and both item listeners
     * recompute it by comparing list sizes.
     */
    boolean isSelectAll = true;
    ProgressBar pb;
    /**
     * Sent as "type" on submit. It also picks the title and button text in initViews.
     */
    private int status = 1;// 1:入园,2:离园
    /**
     * Sent as pageNo. It is reset to 1 in onStart and advanced after each successful load.
     */
    int curPageNum = 1;
    private UnicmfUser cur;
    private String content;
    /**
     * Used as the page name for analytics start and end events.
     */
    private String TAG = "AttendenceActivity";

    @Override
    public void onResume() {
        super.onResume();    // 统计时长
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
        setContentView(R.layout.activity_attendence);
        cur = AppSession.getInstance().getLoginUser();
        // Defaults to 1 when the extra is missing. Values other than 0, 1 and 2 leave the title
        // and button text unset.
        status = getIntent().getIntExtra("status", 1);
        selectedList = new ArrayList<Attendance>();
        inflater = LayoutInflater.from(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        pb = (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setBackgroundResource(R.drawable.btn_orange_round_selector);
        btnRight.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(R.id.lv);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        // The bottom bar and the header checkbox start hidden.
        rlBottom.setVisibility(View.GONE);
        btnCancelAll = (Button) findViewById(R.id.btnCancelAll);
        checkbox = (CheckBox) findViewById(R.id.cb);
        checkbox.setVisibility(View.GONE);
        if (status == 1) {
            tvTitle.setText(getString(R.string.in_rollbook));
            btnRight.setText(getString(R.string.in));
        } else if (status == 2) {
            tvTitle.setText(getString(R.string.out_rollbook));
            btnRight.setText(getString(R.string.out));
        } else if (status == 0) {
            tvTitle.setText(getString(R.string.level));
            btnRight.setText(getString(R.string.level));
        }

    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        btnCancelAll.setOnClickListener(this);
    }

    /**
     * selectedList may have been nulled by onStop, so it is recreated before the list is reloaded
     * from page 1.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (selectedList == null) {
            selectedList = new ArrayList<Attendance>();
        }
        curPageNum = 1;
        getBabyList();
    }

    /**
     * With no network, shows a toast and sends nothing. Otherwise it sets the shared HttpManager
     * base URL and asks for 5 entries of the current page for this user.
     */
    private void getBabyList() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.login_error));
            return;
        }
        HttpManager.getInstance().setUrl("http://n30.api.schoolapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", cur.getPid());
        params.put("pageNo", "" + curPageNum);
        params.put("pageSize", "5");
        HttpManager.getInstance().get(this,"/v6/atd/getUserAtdList.do", params, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String result) {

                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            // Success here is the string "1" under rtnCode. Any other code shows
                            // the server's rtnMsg.
                            if (json.getString("rtnCode").equals("1")) { // 成功
                              // A new adapter replaces the old one, so the ListView shows only
                              // this page.
                              babyList = JSON.parseArray(json.getString("data"), Attendance.class);
                              adapter = new ContactAdapter();
                              lv.setAdapter(adapter);
                              curPageNum ++;
                            } else {
                                showToast(json.getString("rtnMsg"));
                            }

                        } else {
                            showToast(getResources().getString(R.string.login_error));
                        }

                    }


                });
    }


    private void submit() {
        // onClick disabled btnRight before calling submit, so both early exits must re-enable it
        // or the button would stay dead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            btnRight.setClickable(true);
            return;
        }
        if (selectedList.size() == 0) {
            showToast(getResources().getString(R.string.select_one));
            btnRight.setClickable(true);
            return;
        }
        pb.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", status);
        // Each selected entry becomes a set of indexed keys in list order. Two selections give
        // students[0][name] and students[1][name], and so on for each field, with every value
        // passed through convertNull.
        for (int i = 0; i < selectedList.size(); i++) {
            Attendance att = selectedList.get(i);
            params.put("students[" + i + "][phone]", CommonUtils.convertNull(att.getPhone()));
            params.put("students[" + i + "][name]", CommonUtils.convertNull(att.getName()));
            params.put("students[" + i + "][kindergarten]", CommonUtils.convertNull(att.getKindergarten()));
            params.put("students[" + i + "][id]", CommonUtils.convertNull(att.getId()));
            params.put("students[" + i + "][photo]", CommonUtils.convertNull(att.getPhoto()));
        }

        HttpManager.getInstance().request(this,"/attendance/setStatus.do",params, HttpMethod.POST,
                new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String result) {
                        pb.setVisibility(View.GONE);
                        // Re-enabled on every response, whether it succeeded or failed.
                        btnRight.setClickable(true);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            // The success check for this call is the integer code 0, not rtnCode.
                            int code = json.getInteger("code");
                            if (code == 0) {// 成功
                                // Submitted entries leave the displayed list, and the selection
                                // starts over. The bottom bar is hidden once the list is empty.
                                babyList.removeAll(selectedList);
                                selectedList.clear();
                                selectedList = new ArrayList<Attendance>();
                                if (babyList.size() == 0) {
                                    rlBottom.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                // The dialog text joins the button text, such as the "in" label,
                                // with the success string.
                                showConfirmDialog(getResources().getString(R.string.tishi), btnRight.getText().toString() + getResources().getString(R.string.success), getResources().getString(R.string.determine), false);
                            } else {
                                showConfirmDialog(getResources().getString(R.string.tishi), btnRight.getText().toString() + getResources().getString(R.string.failure), getResources().getString(R.string.determine), false);
                            }

                        } else {
                            showConfirmDialog(getResources().getString(R.string.tishi), btnRight.getText().toString() + getResources().getString(R.string.failure), getResources().getString(R.string.determine), false);
                        }

                    }

                });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both lists are dropped here, and onStart rebuilds them before they are used again.
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }
        if (babyList != null) {
            babyList.clear();
            babyList = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Toggles the tapped entry's membership and its row checkbox. setChecked also fires the
        // checkbox listener, whose contains check stops the entry from being added twice.
        Attendance attendance = babyList.get(arg2);
        CheckBox temp = (CheckBox) arg1.findViewById(R.id.cb);
        if (selectedList.contains(attendance)) {
            selectedList.remove(attendance);
            temp.setChecked(false);
        } else {
            selectedList.add(attendance);
            temp.setChecked(true);
        }
        // All entries count as selected only when the sizes match. The toggle label and flag
        // follow from that.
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
            case R.id.rlBack:
                finish();
                break;
            case R.id.btnCancelAll:
                // Starts from an empty selection. If everything was selected, the selection stays
                // empty; otherwise every loaded entry is added. notifyDataSetChanged then redraws
                // each checkbox from selectedList.
                selectedList.clear();
                selectedList = new ArrayList<Attendance>();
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
            case R.id.btnRight: // 提交
                // Blocks repeat taps while a submit is in flight. submit and its callback
                // re-enable the button.
                v.setClickable(false);
                submit();
                break;
            default:
                break;
        }
    }

    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The tag is the Attendance shown in this row, set by getView before the checkbox
            // state is changed.
            Attendance a = (Attendance) buttonView.getTag();
            if (isChecked) {
                if (!selectedList.contains(a))
                    selectedList.add(a);
            } else {
                selectedList.remove(a);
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
     * Reads babyList directly, so babyList must be set before this adapter is attached.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.contact_simple_item, null);
                holder.tvBabyName = (TextView) convertView
                        .findViewById(R.id.tvBabyName);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                // The listener is attached once per inflated row and reused when the row is
                // recycled.
                holder.cb.setOnCheckedChangeListener(listener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Attendance a = babyList.get(position);
            // The tag is set before setChecked. When a recycled checkbox changes state, the
            // listener then updates the entry now shown, not the row's previous entry.
            holder.cb.setTag(a);
            if (selectedList.contains(a)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }

            String babyName = a.getName();
            holder.tvBabyName.setText(babyName);


            // The image path appends the entry's photo value to the upload prefix, and ic_baby is
            // handed to the display options.
            mLoader.displayImage("http://file.schoolapp.example/upload/image/" + a.getPhoto(), holder.ivAvatar,MyApp.getDisplayOptions(R.drawable.ic_baby));
            holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);

            return convertView;
        }
    }

    /**
     * Caches a row's views in the row's tag so that getView does not look them up again.
     */
    private class ViewHolder {
        TextView tvBabyName;
        ImageView ivAvatar;
        CheckBox cb;

    }
}
