/*
 * Shows a paged list of new-student applications for the logged-in user's school. The `type`
 * argument picks the JSON section: 1 uses notHandle, 2 uses accepted, 3 uses notAccept.
 * `onCreateView` builds the adapter over the shared `noticeList` and requests page 1 with a page
 * size of 10. `onStart` then adds pull-to-refresh, which clears the list and reloads page 1, and a
 * scroll listener that requests the next page once the last row is visible. Each response is
 * appended to `noticeList`. Tapping a row opens `StudentDetailActivity` with that applicant.
 */
package com.synerex.kids.certificate.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.StudentDetailActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述： 新生报名界面
 */
@SuppressLint("ValidFragment")
public class RegistrationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Used as the page name reported to the analytics start/end calls.
     */
    protected static final String TAG = "NoticeFragment";
    NoticeAdapter adapter;
    /**
     * Shared by accessNetwork (appends), the refresh listener (clears), the adapter (reads) and
     * onItemClick (reads by position).
     */
    List<UnicmfUser> noticeList;
    private LayoutInflater inflater;
    PullToRefreshListView lv;
    /**
     * Counts from 1: a refresh resets it to 1, and reaching the bottom increments it before the
     * next request.
     */
    int pageNumber;
    /**
     * Any value other than 1, 2 or 3 matches no branch in the callback, so the list stays empty.
     */
    int type;

    /**
     * Android recreates fragments through a public no-argument constructor; type is then restored
     * from the saved arguments.
     */
    public RegistrationFragment() {
    }

    /**
     * type goes into the arguments bundle so it survives recreation; the lint suppression covers
     * this non-default constructor.
     */
    public RegistrationFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a fragment built with the empty constructor and given no
        // arguments would fail here.
        type = getArguments().getInt("type");
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        // Runs before the adapter is attached, so the image options exist before getView loads any
        // icons.
        initOptions(R.drawable.ic_baby);
        noticeList = new ArrayList<UnicmfUser>();
        // Each new view starts from page 1 with an empty list, so a re-created view does not keep
        // rows from the previous one.
        pageNumber = 1;
        View view = localInflater.inflate(R.layout.common_listview, null);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        adapter = new NoticeAdapter();
        lv.setAdapter(adapter);
        // The first page is requested here, before onStart attaches the refresh and scroll
        // listeners.
        accessNetwork(1, 10);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh indicator is ended here, because accessNetwork is
                // never reached to end it.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.login_error));
                    lv.onRefreshComplete();
                    return;
                }
                pageNumber = 1;
                // The list is cleared before page 1 is fetched, so the response replaces the old
                // rows instead of adding to them.
                noticeList.clear();
                accessNetwork(1, 10);
                // Called right after the request starts, so the cleared list is displayed until
                // the response appends new rows.
                adapter.notifyDataSetChanged();

            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动的时候时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // True when the last visible position equals the view's last index,
                        // meaning the user has scrolled to the very end.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // With no loaded rows, shows a "no data" toast and leaves pageNumber
                            // unchanged.
                            if (noticeList.size() == 0) {
                                showToast(getActivity().getResources().getString(R.string.havenot_data));
                                return;
                            }
                            // For example, after page 1 a scroll to the end requests page 2 with
                            // size 10, and its rows are appended below the first 10.
                            pageNumber = pageNumber + 1;
                            accessNetwork(pageNumber, 10);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    final void accessNetwork(int pageNo, int pageSize) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getResources().getString(R.string.login_error));
            lv.onRefreshComplete();
            return;
        }
        // Sets the base URL on the shared HttpManager singleton before each request, because the
        // path below is relative to it.
        HttpManager.getInstance().setUrl("http://n30.api.school.example");
        Map<String, Object> params = new HashMap<String, Object>();
        // Requires a logged-in user in AppSession, whose school id scopes the list.
        params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        HttpManager.getInstance().get(getActivity(), "/v6/school/getApplyList.do", params, new ApiRequest.ResponseCallback() {

            @Override
            public void onCompleted(String response) {
                // Ends the refresh indicator on every response, before the result is checked.
                lv.onRefreshComplete();
                // A null result means ResponseParser rejected the response, and nothing is added.
                JSONObject rtnObj = ResponseParser.parseResponse(getActivity(), response, true);
                if (rtnObj != null) {
                    if (type == 1) {
                        // Each section is a JSON object string whose "list" field holds the users;
                        // a null or empty list leaves noticeList unchanged.
                        JSONObject unhandle = JSON.parseObject(rtnObj.getString("notHandle"));
                        List<UnicmfUser> list = JSON.parseArray(unhandle.getString("list"), UnicmfUser.class);
                        if (list != null && list.size() > 0) {
                            noticeList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (type == 2) {
                        JSONObject unhandle = JSON.parseObject(rtnObj.getString("accepted"));
                        List<UnicmfUser> list = JSON.parseArray(unhandle.getString("list"), UnicmfUser.class);
                        if (list != null && list.size() > 0) {
                            noticeList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (type == 3) {
                        JSONObject unhandle = JSON.parseObject(rtnObj.getString("notAccept"));
                        List<UnicmfUser> list = JSON.parseArray(unhandle.getString("list"), UnicmfUser.class);
                        if (list != null && list.size() > 0) {
                            noticeList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
        Bundle b = new Bundle();
        // One is subtracted from the row position, so row position 1 maps to noticeList index 0.
        b.putSerializable("currentBaby", noticeList.get(position - 1));
        intent.putExtras(b);
        getActivity().startActivity(intent);

    }

    /**
     * 简介: 新生报名列表的adapter
     */

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while noticeList is still null, before onCreateView has run.
            return noticeList == null ? 0 : noticeList.size();
        }

        @Override
        public Object getItem(int position) {
            return noticeList.get(position);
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
                convertView = inflater.inflate(R.layout.registration_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_usericon = (ImageView) convertView.findViewById(R.id.iv_usericon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The baby icon is set as the background on every bind, so it shows through whenever
            // no foreground image is loaded.
            holder.iv_usericon.setBackgroundResource(R.drawable.ic_baby);
            UnicmfUser us = noticeList.get(position);
            holder.tv_name.setText(us.getCnName());
            // getSex 0 maps to boy and 1 maps to girl; null or any other value leaves the empty
            // string, which also clears a recycled row.
            String str = "";
            if (us.getSex() != null) {
                if (us.getSex() == 0) {
                    str = getActivity().getResources().getString(R.string.boy);
                } else if (us.getSex() == 1) {
                    str = getActivity().getResources().getString(R.string.girl);
                }
            }

            holder.tv_sex.setText(str);
            if (!TextUtils.isEmpty(us.getCreateTime())) {
                // Shows the enter_time label followed by the formatted create time.
                holder.tv_time.setText(getActivity().getResources().getString(R.string.enter_time) + ResponseParser.formatDate(us.getCreateTime()));
            }
            if (!TextUtils.isEmpty(us.getIconUrl())) {
                // An icon URL that already starts with the API host is used as it is; any other
                // value is a relative path and gets the file host prefixed.
                if (us.getIconUrl().startsWith("http://api.school.example")) {
                    mLoader.displayImage(us.getIconUrl(), holder.iv_usericon, options);
                } else {
                    mLoader.displayImage("http://file.school.example" + us.getIconUrl(), holder.iv_usericon, options);
                }
            } else {
                // Clears any foreground image left by a recycled row, so only the background icon
                // shows.
                holder.iv_usericon.setImageDrawable(null);
            }
            return convertView;
        }

    }

    /**
     * Cached on each row through setTag, so getView looks up the child views only when a row is
     * first inflated.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_sex;
        TextView tv_time;
        ImageView iv_usericon;
    }

}
