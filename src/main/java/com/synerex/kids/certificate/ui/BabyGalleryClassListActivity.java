/*
 * Lists the classes of the logged-in user's school in a pull-to-refresh list and opens
 * BabyGalleryActivity for the class that is tapped. accessNetwork fetches the list and is started
 * from onStart, from the pull gesture and when scrolling stops at the last row. Every successful
 * response replaces classList entirely and notifies ClassAdapter, which draws rows straight from
 * classList. The school id comes from AppSession's logged-in user, so a user must be logged in
 * before this screen starts. Tapped rows are mapped back to classList with a one-row offset.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyGalleryClassListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Action codes passed to accessNetwork: REFRESH comes from the pull gesture, and LOAD comes
     * from start-up and from scrolling.
     */
    private final int      REFRESH   = 0;
    private final int      LOAD      = 1;

    private LayoutInflater inflater;
    /** 当前页的编号，从1开始 */
    int                    curPageNum = 1;

    PullToRefreshListView  lv;
    private LinearLayout   rlBack;
    private TextView       tvTitle;

    /**
     * Backs ClassAdapter and onItemClick; it is cleared and refilled on every successful response,
     * so it holds only the latest list.
     */
    List<UnicmfClass>      classList;

    ClassAdapter           classAdapter;

    private String TAG = BabyGalleryClassListActivity.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_babygallery_classlist);
        inflater = LayoutInflater.from(this);
        // Created before the adapter is attached, because getCount reads it on the first layout.
        classList = new ArrayList<>();
        classAdapter = new ClassAdapter();

        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(classAdapter);
        lv.setOnItemClickListener(this);
        // A pull starts a fetch; accessNetwork ends the refresh with onRefreshComplete both on the
        // no-network path and in the callback.
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                accessNetwork(REFRESH);
            }
        });
        // 滚动加载更多
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 是否为最后一项
            boolean isLastRow = false;

            // 滚动状态改变时调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once per stop at the bottom: onScroll sets isLastRow, and it is cleared
                // here after the request is sent.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    accessNetwork(LOAD);
                    isLastRow = false;
                }
            }

            // 滚动时调用
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 判断是否滚动到最后一行
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // For example, with 12 rows counted by the list, the first visible at 7 and 5
                    // visible, 7 + 5 = 12 marks the last row; an empty list never does.
                    isLastRow = true;
                }
            }

        });

        tvTitle.setText(R.string.main_baby_photo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible; because a success clears classList first,
        // repeated loads do not duplicate rows.
        accessNetwork(LOAD);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered with this listener.
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;

        }
    }

    /**
     * @param pageAction
     *         LOAD:滚动加载更多；REFRESH:刷新
     */
    final void accessNetwork(final int pageAction) {
        // Without a network, a toast is shown and the refresh state that a pull may have started
        // is closed before returning.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            lv.onRefreshComplete();
            return;
        } else {
            HttpManager.getInstance().setUrl("http://n30.api.kindergarten.example");
            Map<String, Object> params = new HashMap<String, Object>();
            // Only schoolId is sent, with no page number or size; getLoginUser must return a user
            // here.
            params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());

            HttpManager.getInstance().get(this, "/v6/address/getClassList.do", params,
                    new ApiRequest.ResponseCallback() {
                        @Override
                        public void onCompleted(String response) {
                            // Called first so the refresh state ends whatever the response turns
                            // out to be.
                            lv.onRefreshComplete();
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject result;
                                try {
                                    // A body that throws while parsing is turned into null, so it
                                    // shares the generic error toast with a body that parses to
                                    // null.
                                    result = JSON.parseObject(response);
                                } catch (RuntimeException e) {
                                    result = null;
                                }
                                if (result == null) {
                                    showToast(getResources().getString(R.string.login_error));
                                    return;
                                }
                                // The constant is compared first, so a missing rtnCode falls
                                // through to the rtnMsg toast instead of throwing.
                                if ("1".equals(result.getString("rtnCode"))) {

                                    // Cleared before parsing, so a success with empty or absent
                                    // data leaves an empty list on screen.
                                    classList.clear();
                                    List<UnicmfClass> cList = null;
                                    String classStr = result.getString("data");
                                    if (!TextUtils.isEmpty(classStr)) {
                                        // data is read as a JSON array of UnicmfClass. A null or
                                        // empty string leaves cList null, which is counted as size
                                        // 0 and adds nothing.
                                        cList = JSON.parseArray(classStr, UnicmfClass.class);
                                    }
                                    int cListSize = cList == null ? 0 : cList.size();
                                    if (cListSize != 0) {
                                        classList.addAll(cList);
                                    }

                                    classAdapter.notifyDataSetChanged();

                                    curPageNum++;
                                } else {
                                    showToast(result.getString("rtnMsg"));
                                }
                            } else {
                                showToast(getResources().getString(R.string.login_error));
                            }
                        }

                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, BabyGalleryActivity.class);
        // position is shifted down by one, so list row 1 maps to classList index 0 and row 0 is
        // not treated as a class.
        i.putExtra("classId", classList.get(position - 1).getPid());
        i.putExtra("schoolId", classList.get(position - 1).getSchoolId());
        startActivity(i);
    }

    /**
     * Holds the views of the address_book_item row layout; in this list only tv1 and tv3 show
     * data.
     */
    private class ListViewHolder {
        TextView  tv1;
        TextView  tv2;
        TextView  tv3;
        TextView  tv4;
        TextView  tv_unread;
        ImageView ivAvatar;
        ImageView ivArr;
    }

    class ClassAdapter extends BaseAdapter {

        private ClassAdapter() {
        }

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return classList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = inflater.inflate(R.layout.address_book_item, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
                holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
                holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.ivArr = (ImageView) convertView.findViewById(R.id.ivArr);

                convertView.setTag(holder);

            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            final UnicmfClass uc = classList.get(position);
            // tv1 shows the class name, and tv3 shows the total followed by the people string; for
            // example, a total of 25 gives "25" plus that text.
            holder.tv1.setText(uc.getName());
            holder.tv3.setText(uc.getTotal() + getResources().getString(R.string.people));
            // The unused parts of the row layout are hidden on every bind, so recycled rows never
            // show them. ivAvatar is made INVISIBLE rather than GONE, so it still takes up its
            // space.
            holder.tv2.setVisibility(View.GONE);
            holder.tv4.setVisibility(View.GONE);
            holder.tv_unread.setVisibility(View.GONE);
            holder.ivAvatar.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

}
