/*
 * Shows one class's students as a grid of avatar tiles with names, fetched page by page for the
 * classId and schoolId passed in the launching Intent. initViews reads those extras and attaches
 * ContactAdapter to the grid over the shared userList. onStart and the scroll listener both call
 * getBabyList, which appends each returned page to userList and advances curPageNum.
 * ContactAdapter draws straight from userList, so every change to the list must be followed by
 * notifyDataSetChanged. Tapping a tile opens GalleryDetailActivity for that student.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

public class BabyGalleryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private GridView            gv;

    ContactAdapter              adapter;
    private String              TAG        = BabyGalleryActivity.class.getSimpleName();

    /** 屏幕宽度 */
    private int screenWidth = 0;

    /** 当前页的编号，从1开始 */
    int                         curPageNum = 1;

    /**
     * Created in initViews and reused by ContactAdapter.getView; it is null until initViews has
     * run.
     */
    private LayoutInflater      inflater;

    /**
     * Backing list for ContactAdapter and onItemClick; it grows by one page per successful
     * response, and grid positions equal indexes here.
     */
    List<UnicmfUser> userList;

    private LinearLayout rlBack;
    private TextView tvTitle;
    private String schoolId;
    private String classId;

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
        setContentView(R.layout.activity_baby_gallery);
        // Both extras are read once here and sent unchanged with every page request in
        // getBabyList.
        classId = getIntent().getStringExtra("classId");
        schoolId = getIntent().getStringExtra("schoolId");
        // Kept so that getView can size each tile to a third of the screen width.
        screenWidth = ResponseParser.getScreenWidth(this);
        inflater = LayoutInflater.from(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        gv = (GridView) findViewById(R.id.gv);
        // A transparent selector removes the default press highlight drawn over the tiles.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        tvTitle.setText(getResources().getString(R.string.main_photo));
        // userList must exist before the adapter is set, because getCount reads its size as soon
        // as the grid lays out.
        userList = new ArrayList<UnicmfUser>();
        adapter = new ContactAdapter();
        gv.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        gv.setOnItemClickListener(this);
        rlBack.setOnClickListener(this);

        // 滚动加载更多
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 是否为最后一项
            boolean isLastRow = false;

            // 滚动状态改变时调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling comes to rest after the last row was
                // reached, then clears the flag so one stop sends one request.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    getBabyList();
                    isLastRow = false;
                }
            }

            // 滚动时调用
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 判断是否滚动到最后一行
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // For example, with 10 items loaded, the first visible at index 6 and 4
                    // visible, 6 + 4 = 10 sets the flag; an empty grid never sets it.
                    isLastRow = true;
                }
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible and requests the page at curPageNum.
        getBabyList();
    }

    final void getBabyList() {
        // Without a network only a toast is shown and curPageNum is unchanged, so the next call
        // asks for the same page again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
        } else {
            HttpManager.getInstance().setUrl("http://n30.api.kindergarten.example");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("classId", classId);
            params.put("schoolId", schoolId);
            params.put("type", 2);
            // The page number goes as a string, for example "1" on the first call; pageSize is
            // fixed at 10.
            params.put("pageNo", curPageNum + "");
            params.put("pageSize", "10");

            HttpManager.getInstance().get(this, "/v6/address/getStudentAddressList.do", params,
                    new ApiRequest.ResponseCallback() {
                        @Override
                        public void onCompleted(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject result = JSON.parseObject(response);
                                    // Only rtnCode "1" counts as success. Any other code shows
                                    // rtnMsg, and a missing rtnCode throws inside the try and ends
                                    // in the generic error toast.
                                    if (result.getString("rtnCode").equals("1")) {
                                        PageHelper ph = JSON.parseObject(result.getString("data"),
                                                new TypeReference<PageHelper<UnicmfUser>>() {
                                                });
                                        // The page is appended and the grid refreshed, and only
                                        // then does curPageNum advance, so a failed request leaves
                                        // the page number where it was.
                                        userList.addAll(ph.getList());
                                        adapter.notifyDataSetChanged();
                                        curPageNum++;
                                    } else {
                                        showToast(result.getString("rtnMsg"));
                                    }
                                } catch (Exception e) {
                                    // Any parse failure, including a malformed data field, ends
                                    // here with the generic error toast.
                                    showToast(getResources().getString(R.string.login_error));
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
        // position indexes userList directly because the grid has no header rows.
        UnicmfUser user = userList.get(position);
        Intent it = new Intent(this, GalleryDetailActivity.class);
        // The whole UnicmfUser is sent as an extra together with its pid as a separate extra.
        it.putExtra("baby", user);
        it.putExtra("babyPid", user.getPid());
        jump(it, false);
    }

    /**
     * Caches a tile's two child views so recycled tiles skip findViewById.
     */
    private class ViewHolder {
        ImageView ivBabyAvatar;
        TextView tvBabyName;
    }

    class ContactAdapter extends BaseAdapter {

        private ContactAdapter() {
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Layout params are set only when a tile is inflated; recycled tiles keep the size
            // given then.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.baby_gallery_item, null);
                holder.tvBabyName = (TextView) convertView.findViewById(R.id.tvBabyName);
                holder.ivBabyAvatar = (ImageView) convertView.findViewById(R.id.ivBabyAvatar);
                // Each avatar is a square of (screenWidth minus 19dp) / 3. For example, on a
                // 1080px screen where dpToPx gives 57px for 19dp, that is (1080 - 57) / 3 = 341px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (screenWidth - UploadGridAdapter.dpToPx(BabyGalleryActivity.this, 19)) / 3,
                        (screenWidth - UploadGridAdapter.dpToPx(BabyGalleryActivity.this, 19)) / 3);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.ivBabyAvatar.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, new or recycled, before the image request for this position.
            holder.ivBabyAvatar.setBackgroundResource(R.drawable.ic_baby);
            UnicmfUser user = userList.get(position);
            String name = user.getCnName();
            String photo = user.getIconUrl();

            // The icon path is passed through ResponseParser.getImagePath and appended to the file
            // host, with ic_baby given in the display options.
            mLoader.displayImage("http://file.kindergarten.example" + ResponseParser.getImagePath(photo),
                    holder.ivBabyAvatar, MyApp.getDisplayOptions(R.drawable.ic_baby));

            holder.ivBabyAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            // Alpha 40 out of 255 leaves the name label's background mostly transparent.
            holder.tvBabyName.getBackground().setAlpha(40);
            holder.tvBabyName.setText(name);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered with this listener, so any click here closes the screen.
        finish();
    }

}
