/*
 * Shows the month's attendance records for the user taken from AppSession as a scrolling list. The
 * two-argument constructor stores index and month in the arguments Bundle, onCreate reads them
 * back, and onCreateView builds the list and adapter and then calls getDataFromServer. The request
 * callback replaces the shared totalList, which the inner adapter reads for its row count and row
 * content. Each row shows a formatted creation day and a status text picked from the record's
 * numeric status.
 */
package com.synerex.kids.certificate.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.synerex.kids.certificate.bean.Attendance;
import com.synerex.kids.certificate.bean.UnicmfAttendance;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月考勤详情
 */
@SuppressLint("ValidFragment")
public class BabyMonthAttendanceDetailFragment extends BaseFragment {

    protected static final String TAG = "BabyMonthAttendanceDetailFragment";
    ProgressBar pb_main;
    String month;
    private String index;
    private Attendance attendance;
    private LayoutInflater inflater;
    private ListView lv;
    TextView tvTips;
    ListViewAdapter adapter;
    /**
     * Null until the first usable response arrives, which getCount counts as zero rows; each
     * response replaces the whole list.
     */
    List<UnicmfAttendance> totalList;
    private TextView tv_month;
    private static final String KEY_CONTENT = "key";

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }

    public BabyMonthAttendanceDetailFragment() {
    }

    /**
     * Values go into a Bundle so they come back when the framework recreates the fragment through
     * the no-argument constructor.
     */
    public BabyMonthAttendanceDetailFragment(String index, String month) {
        Bundle args = new Bundle();
        args.putString("index", index);
        args.putString("month", month);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was made with the empty constructor and no
        // arguments were set.
        index = getArguments().getString("index");
        month = getArguments().getString("month");
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baby_attendance_detail, null);
        lv = (ListView) view.findViewById(R.id.lv);
        tvTips = (TextView) view.findViewById(R.id.tvTips);
        pb_main = (ProgressBar) view.findViewById(R.id.pb_main);
        adapter = new ListViewAdapter();
        lv.setAdapter(adapter);
        // The empty-month tip is set up hidden and shown later only for a null or empty result.
        tvTips.setText(getActivity().getResources().getString(R.string.not_rollbook_formonth));
        tvTips.setVisibility(View.GONE);
        // A request starts on every view creation, not only the first.
        getDataFromServer();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getDataFromServer() {
        // With no network the spinner is hidden, an error toast shown and no request sent; unlike
        // the per-user fragment, the user id is not checked here.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            pb_main.setVisibility(View.GONE);
            showToast(getActivity().getResources().getString(R.string.login_error));
            return;
        }
        pb_main.setVisibility(View.VISIBLE);
        // The base address is set on the shared HttpManager instance right before the relative
        // path below is requested.
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> map = new HashMap<>();
        // One page of up to 10000 records is requested, so a whole month normally comes back in
        // one call; no later page is fetched.
        map.put("pageSize", 10000);
        map.put("pageNo", 1);
        map.put("atdMonthTime", index);
        // The login user's pid is the default id; when the current user's roleId equals "20", the
        // put below overwrites that same key with the login user's subPid. For example roleId "20"
        // sends subPid, any other roleId sends pid.
        map.put("userId", AppSession.getInstance().getLoginUser().getPid());
        // getRoleId must not be null here, since equals is called on it directly.
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
            map.put("userId", AppSession.getInstance().getLoginUser().subPid);
        }
        // Same endpoint and parameters as the per-user fragment, sent through request with
        // HttpMethod.GET stated explicitly.
        HttpManager.getInstance().request(getActivity(), "/v6/atd/getUserAtdList.do", map, HttpMethod.GET, new ApiRequest.ResponseCallback() {

            @Override
            public void onCompleted(String response) {
                pb_main.setVisibility(View.GONE);
                // If parseResponse yields null, only the hidden spinner changes and the list and
                // tip stay as they were.
                JSONObject json = ResponseParser.parseResponse(getActivity(), response, true);
                if (json != null) {
                    String data = json.getString("data");
                    // The data array is parsed into UnicmfAttendance records and stored even when
                    // null or empty; only the non-empty branch notifies the adapter.
                    totalList = JSON.parseArray(data, UnicmfAttendance.class);
                    if (totalList != null && totalList.size() > 0) {
                        tvTips.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        tvTips.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class GridViewHolder {
        TextView tvDay, tvDetail;
    }

    /**
     * Reads totalList directly, so the rows refresh only after notifyDataSetChanged is called.
     */
    class ListViewAdapter extends BaseAdapter {

        private ListViewAdapter() {
        }

        @Override
        public int getCount() {
            return totalList == null ? 0 : totalList.size();
        }

        @Override
        public Object getItem(int position) {
            return totalList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder viewHolder = null;
            // A recycled row already carries its GridViewHolder as the tag, so its views are
            // looked up only once, when the row is first inflated.
            if (convertView == null) {
                viewHolder = new GridViewHolder();
                convertView = inflater.inflate(R.layout.attendance_detail_item, null);
                viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
                viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }
            UnicmfAttendance attendance = totalList.get(position);
            viewHolder.tvDay.setText(ResponseParser.formatDay(getActivity(), attendance.getCreateTime()));
            // A null status leaves tvDetail untouched, so it keeps the text it last held.
            if (attendance.getAtdStatus() != null) {
                int status = attendance.getAtdStatus();
                String result = "";
                // Status 0 composes text from the record through
                // ResponseParser.buildAttendanceText; 1, 2 and 3 each map to one fixed string
                // resource. Any other value, such as 7, leaves the detail blank.
                if (status == 0) {
                    result = ResponseParser.buildAttendanceText(getActivity(), attendance);
                } else if (status == 1) {
                    result = getActivity().getResources().getString(R.string.attendance_shijia);
                } else if (status == 2) {
                    result = getActivity().getResources().getString(R.string.attendance_queqin);
                } else if (status == 3) {
                    result = getActivity().getResources().getString(R.string.attendance_bing);
                }
                viewHolder.tvDetail.setText(result);
            }
            return convertView;
        }
    }
}
