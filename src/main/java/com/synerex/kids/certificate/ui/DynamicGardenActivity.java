/*
 * Shows a paged feed of photo posts for one kindergarten, or for a chain group when the intent's
 * "type" extra is "13", with pull-to-refresh and load-more on scroll. initViews picks the user and
 * header data, builds the list adapter and requests page 1 through accessNetwork, whose callback
 * appends each page to photoItem, the list GalleryAdapter reads directly. Pull-to-refresh and a
 * RESULT_OK return both clear photoItem and post message 0 to mhandler, which reloads page 1 after
 * 500 ms. Delete buttons, shown per role, go through a confirmation dialog to removePhote, which
 * drops the row only after the server reports success. The add button registers a one-shot
 * broadcast receiver before opening the image chooser, and the receiver forwards the chosen paths
 * to MultiPhotosActivity.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.wechat.open.sdk.api.WechatApi;
import com.wechat.open.sdk.api.WechatApiFactory;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.PhotoBean;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

/**
 * Handles clicks on the back and add buttons itself, and row clicks open the tapped post's images
 * in BigImageActivity.
 */
public class DynamicGardenActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener {
    public static final String TAG = "DynamicGardenActivity";
    private WechatApi api;
    PullToRefreshListView lv;
    private LinearLayout rlBack;
    private TextView tvTitle;
    private ImageButton btnAdd;
    private LayoutInflater inflater;
    /**
     * Read by GridAdapter to size grid thumbnails, so it must be set in initViews before any row
     * is bound.
     */
    private int screenWidth = 0;
    /**
     * The login user, or the session's current user in group mode; its role id decides whether the
     * add and delete buttons appear.
     */
    UnicmfUser curUser;
    String usertype = "";
    List<PhotoBean> photoItem;// 数据集合
    GalleryAdapter adapter;// 适配器
    /**
     * Last page number requested; initViews resets it to 1 before the first load, scrolling to the
     * bottom increments it and mhandler resets it on refresh.
     */
    int curPageNum = 2;
    String schoolId="";//幼儿园id
    String schoolName="";//幼儿园名字
    String schoolLogo="";//幼儿园logo
    String schoolDesc="";//园所介绍
    /**
     * Replaced by the paths carried in the chooser's broadcast.
     */
    ArrayList<String> filePathList = new ArrayList<>();
    /**
     * Request code for MultiPhotosActivity; onActivityResult switches on the result code, not on
     * this value.
     */
    private static final int TO_MULTIPLE = 2;// 多传到选择图片页面
    /**
     * Cleared together with photoItem at every reload.
     */
    List<PhotoBean> cacheList = new ArrayList<>();// 存放数据的缓存
    /**
     * "13" switches the screen to group mode, which changes the user source, header, endpoint and
     * upload sendtype.
     */
    String type = null;//类型 检查是否是集团人综合信息发布平台


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the start and end are
        // paired.
        MobclickAgent.onPageStart("DynamicGardenActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DynamicGardenActivity");
        MobclickAgent.onPause(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        setContentView(R.layout.activity_gallery_detail);
        try {
            // A missing extra leaves type null, which selects the kindergarten mode everywhere
            // below.
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }

        curUser = AppSession.getInstance().getLoginUser();
        if (type != null && type.equals("13")) {
            curUser = AppSession.getInstance().getCurrentUser();
        }
        screenWidth = ResponseParser.getScreenWidth(DynamicGardenActivity.this);
        api = WechatApiFactory.createApi(this, "YOUR_WX_APP_ID");

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.onRefreshComplete();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        inflater = LayoutInflater.from(this);

        // Only roles "1", "2" and "13" get the add button wired; for other roles btnAdd stays
        // unassigned and gets no click listener.
        if (curUser.getRoleId().equals("1") || curUser.getRoleId().equals("2") || curUser.getRoleId().equals("13")) {//如果是集团用户也显示添加按钮
            btnAdd = (ImageButton) findViewById(R.id.btnAdd);
            // Cast to RelativeLayout params, so btnAdd's parent in the layout must be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) btnAdd
                    .getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            btnAdd.setBackgroundResource(R.drawable.bt_addphoto);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(this);
        }
        // Group mode takes the header data from the user's chain school and leaves schoolId empty,
        // because accessNetwork sends the chain pid instead.
        if (type != null && type.equals("13")) {//是集团发起申请
            schoolName = curUser.getSysChainSchool().getChainName();
            schoolLogo = curUser.getSysChainSchool().getLogoUrl();
            schoolDesc = curUser.getSysChainSchool().getDescription();

            tvTitle.setText(getResources().getString(R.string.rd_dynamic));
            // false hides the detail link, so group mode never opens KinIntroduceActivity.
            initHeaderView(false);
        } else {
            // Kindergarten mode takes all header data from the caller's extras, and schoolId
            // becomes the key of every page request.
            schoolId = getIntent().getStringExtra("schoolId");
            schoolName = getIntent().getStringExtra("schoolName");
            schoolLogo = getIntent().getStringExtra("schoolLogo");
            schoolDesc = getIntent().getStringExtra("schoolDesc");

            tvTitle.setText(getResources().getString(R.string.main_dongtai));
            initHeaderView(true);
        }
        // initHeaderView has already added the header, so the adapter is attached after it.
        photoItem = new ArrayList<PhotoBean>();
        adapter = new GalleryAdapter();
        lv.setAdapter(adapter);
        Runtime.getRuntime().maxMemory();
        // The first load asks for page 1 with 10 items; the rows appear when the response callback
        // calls notifyDataSetChanged again.
        curPageNum = 1;
        cacheList.clear();
        photoItem.clear();
        accessNetwork(1, 10);
        adapter.notifyDataSetChanged();

    }

    /**
     * Inflates the header showing the school name, and a detail link that opens
     * KinIntroduceActivity with the same four school fields and type "1".
     */
    private void initHeaderView(boolean isReadMore) {
        View headerView = inflater.inflate(
                R.layout.dynamicgarden_detail_top, null);
        TextView tv_yuanName = (TextView) headerView
                .findViewById(R.id.tv_yuanName);
        TextView tv_yuan_detail = (TextView) headerView
                .findViewById(R.id.tv_yuan_detail);
        tv_yuanName.setText(schoolName);
        if (!isReadMore) {
            //不显示查看详情
            tv_yuan_detail.setVisibility(View.GONE);
        }
        tv_yuan_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(DynamicGardenActivity.this, KinIntroduceActivity.class);
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("schoolName", schoolName);
                intent.putExtra("schoolDesc", schoolDesc);
                intent.putExtra("schoolLogo", schoolLogo);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        // Added as a non-selectable header, which shifts row positions; onItemClick subtracts 2
        // before indexing the adapter.
        lv.addHeaderView(headerView, null, false);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        // Without a network the spinner is stopped at once; otherwise both lists are emptied and
        // shown empty before mhandler reloads page 1 after 500 ms.
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(DynamicGardenActivity.this)) {
                    showToast(getResources().getString(R.string.login_error));
                    lv.onRefreshComplete();
                } else {
                    cacheList.clear();
                    photoItem.clear();
                    adapter.notifyDataSetChanged();
                    mhandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
        // Load-more fires only when scrolling stops with the last list position visible, so a
        // fling past the end triggers one request.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // With no items loaded, a toast is shown and the page counter is left
                            // unchanged.
                            if (photoItem.size() == 0) {// 没有listitem不能往下翻
                                showToast(getResources().getString(
                                        R.string.havenot_data));
                                return;
                            }
                            // After page 1 this makes curPageNum 2 and requests pageNo 2 with
                            // pageSize 10; the callback appends the new items after the existing
                            // ones.
                            curPageNum++;
                            accessNetwork(curPageNum, 10);
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Message 0 resets paging to page 1 and reloads; callers clear photoItem first, so the fetched
     * rows replace the old ones instead of being appended.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    curPageNum = 1;
                    accessNetwork(curPageNum, 10);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 网络获取图片列表
    final void accessNetwork(int pageNo, int pageSize) {
        // The refresh spinner is stopped here too, so a pull-to-refresh without network does not
        // keep spinning.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            lv.onRefreshComplete();
            return;
        }
        // The base URL is set on the shared HttpManager before every request; removePhote does the
        // same before its call.
        HttpManager.getInstance().setUrl("http://n30.api.kidsgarden.example");
        Map<String, Object> params = new HashMap<String, Object>();
        String url;
        // Group mode queries the chain endpoint with the current user's chain school pid;
        // otherwise the school endpoint with schoolId.
        if (type != null && type.equals("13")) {
            url = "/v6/school/getJtDetail.do";
            params.put("jtId", AppSession.getInstance().getCurrentUser().getSysChainSchool().getPid());
        } else {
            url = "/v6/school/getSchoolDetail.do";
            params.put("schoolId", schoolId);
        }

        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        HttpManager.getInstance().get(DynamicGardenActivity.this,
                url, params, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String response) {
                        // The spinner stops before parsing, so it also stops on error responses.
                        lv.onRefreshComplete();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject resultjo = JSON.parseObject(response);
                            // rtnCode "1" means success; "data" is parsed as a PageHelper page of
                            // PhotoBean whose list is appended, and an empty or null page leaves
                            // photoItem as it was.
                            if ((resultjo.getString("rtnCode")).equals("1")) {
                                PageHelper<PhotoBean> pageContext = JSON.parseObject(
                                        resultjo.getString("data"),
                                        new TypeReference<PageHelper<PhotoBean>>() {
                                        }
                                );
                                List<PhotoBean> temp = new ArrayList<PhotoBean>();
                                temp = pageContext.getList();
                                if (temp != null && temp.size() > 0) {
                                    photoItem.addAll(temp);
                                }
                                adapter.notifyDataSetChanged();
                            } else {

                                // Any other rtnCode shows the server's rtnMsg, and an empty
                                // response shows a generic error string.
                                showToast(resultjo.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(
                                    R.string.login_error));
                        }
                    }
                });
    }

    /**
     * Reads photoItem directly and uses the position as item id, so every change to photoItem must
     * be followed by notifyDataSetChanged.
     */
    class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photoItem.size();
        }

        @Override
        public Object getItem(int position) {
            return photoItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PhotoBean photoBean = photoItem.get(position);
            ViewHolder vh = null;
            // Row views are recycled through a ViewHolder in the tag, so every branch below must
            // set each view's visibility and text both ways.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_item, null);
                vh = new ViewHolder();
                vh.siv = (ImageView) convertView.findViewById(R.id.siv);
                vh.singlelout = (RelativeLayout) convertView
                        .findViewById(R.id.singlelout);
                vh.nsgv = (NoScrollGridView) convertView.findViewById(R.id.nsgv);
                vh.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
                vh.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
                vh.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
                vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                vh.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
                vh.tvWho = (TextView) convertView.findViewById(R.id.tvWho);
                vh.rlShareDel = (RelativeLayout) convertView
                        .findViewById(R.id.rlShareDel);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            List<UnicmfUpload> unicmfUploadList = photoBean.getList();

            // One upload shows the single large image, more than one shows a grid with a fresh
            // GridAdapter, and none hides both.
            if (unicmfUploadList != null && unicmfUploadList.size() == 1) {// 只有一张图片

                vh.singlelout.setVisibility(View.VISIBLE);
                vh.siv.setVisibility(View.VISIBLE);
                vh.nsgv.setVisibility(View.GONE);
                String path = null;
                // path stays null when the upload has no URL; the load still runs with the default
                // drawable as placeholder and error image.
                if (!TextUtils.isEmpty(unicmfUploadList.get(0).getImgHurl())) {
                    path = ResponseParser.getImagePath(unicmfUploadList.get(0).getImgHurl());
                    // Paths not already on the API host get the file host prefixed; the same rule
                    // is used in GridAdapter.
                    if (!path.startsWith("http://api.kidsgarden.example")) {
                        path = "http://file.kidsgarden.example" + path;
                    }
                }
                Glide.with(DynamicGardenActivity.this).load(path).placeholder(R.drawable.img_default).centerCrop()
                        .error(R.drawable.img_default)
                        .into(vh.siv);
                vh.siv.setScaleType(ImageView.ScaleType.FIT_XY);//设置显示比例类型
            } else if (unicmfUploadList != null && unicmfUploadList.size() > 1) {
                GridAdapter ga = new GridAdapter(unicmfUploadList);
                vh.nsgv.setAdapter(ga);
                vh.siv.setVisibility(View.GONE);
                vh.nsgv.setVisibility(View.VISIBLE);
                vh.singlelout.setVisibility(View.GONE);

            } else {
                vh.siv.setVisibility(View.GONE);
                vh.nsgv.setVisibility(View.GONE);
                vh.singlelout.setVisibility(View.GONE);

            }
            // The description view is hidden when empty and shown again otherwise, since a
            // recycled row may carry the previous state.
            String description = photoBean.getDescription();
            if (TextUtils.isEmpty(description)) {
                vh.tvDesc.setVisibility(View.GONE);
            } else {
                vh.tvDesc.setVisibility(View.VISIBLE);
                vh.tvDesc.setText(description);
            }
            // Cleared when there is no taker name so a recycled row does not keep the previous
            // author.
            if (TextUtils.isEmpty(photoBean.getTakerName())) {
                vh.tvWho.setText("");
            } else {
                vh.tvWho.setText(photoBean.getTakerName().trim()
                        + getResources().getString(R.string.paishe));
            }
            // The tag holds the row position, which the shared listener reads to know which post
            // to delete.
            vh.tvDel.setTag(position);
            String takerId = photoBean.getTakerId();
            String roletype = photoBean.getRoleId();

            // Posts with roleId "13" can be deleted only by role "13" users; other posts by roles
            // "1" and "13", and by role "2" only when the user's pid equals the post's takerId;
            // e.g. a role "2" user with pid "p7" sees delete only on posts taken by "p7". A post
            // with no roleId never shows delete.
            if (!TextUtils.isEmpty(roletype)) {
                if(roletype.equals("13")){
                    if(curUser.getRoleId().equals("13")){
                        vh.tvDel.setVisibility(View.VISIBLE);
                        vh.tvDel.setOnClickListener(listener);
                    }else{
                        vh.tvDel.setVisibility(View.GONE);
                    }
                }
                else if (curUser.getRoleId().equals("1") || curUser.getRoleId().equals("13")) {
                    vh.tvDel.setVisibility(View.VISIBLE);
                    vh.tvDel.setOnClickListener(listener);
                } else if (curUser.getRoleId().equals("2")) {
                    if (curUser.getPid().equals(photoBean.getTakerId())) {
                        vh.tvDel.setVisibility(View.VISIBLE);
                        vh.tvDel.setOnClickListener(listener);
                    } else {
                        vh.tvDel.setVisibility(View.GONE);
                    }
                } else {
                    vh.tvDel.setVisibility(View.GONE);
                }
            } else {
                vh.tvDel.setVisibility(View.GONE);
            }
            String creatTime = photoBean.getCreateTime();
            if (!TextUtils.isEmpty(creatTime)) {
                // The creation time is split into month, day and time; only a three-part result
                // updates the three views.
                String[] item = ResponseParser.splitDateTime(
                        DynamicGardenActivity.this, creatTime);
                if (item.length == 3) {
                    vh.tvMonth.setText(item[0]);
                    vh.tvDay.setText(item[1]);
                    vh.tvTime.setText(item[2]);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        TextView tvDel;
        TextView tvDesc;
        TextView tvDay;
        TextView tvTime;
        TextView tvMonth;
        TextView tvWho;
        ImageView siv;
        RelativeLayout singlelout;
        RelativeLayout rlShareDel;
        NoScrollGridView nsgv;
    }

    private class ChildHolder {
        ImageView siv;
    }

    /**
     * Thumbnail grid for a post with several uploads; images keeps the raw URLs in upload order
     * for BigImageActivity.
     */
    class GridAdapter extends BaseAdapter {
        private List<UnicmfUpload> photos;
        List<String> images;

        public GridAdapter(List<UnicmfUpload> photos) {
            this.photos = photos;
            images = new ArrayList<String>();
            for (UnicmfUpload imgUpload : photos) {
                images.add(imgUpload.getImgHurl());
            }
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.gallery_child_item, null);
                holder.siv = (ImageView) convertView.findViewById(R.id.siv);
                // Cells are square thirds of the screen width minus dpToPx of 100; e.g. a 1080
                // screen with dpToPx returning 300 leaves 780, so each cell is 260 by 260.
                int widthgv = screenWidth
                        - UploadGridAdapter.dpToPx(DynamicGardenActivity.this, 100);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) holder.siv
                        .getLayoutParams();
                layoutParams.width = widthgv / 3;
                layoutParams.height = widthgv / 3;
                holder.siv.setLayoutParams(layoutParams);
                // Opens BigImageActivity with every URL of this post and the tapped index as the
                // start position.
                holder.siv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DynamicGardenActivity.this,
                                BigImageActivity.class);
                        intent.putStringArrayListExtra("urls",
                                (ArrayList<String>) images);
                        intent.putExtra("position", position);
                        jump(intent, false);
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            String photoBean = photos.get(position).getImgHurl();
            if (!TextUtils.isEmpty(photoBean)) {
                String path = ResponseParser.getImagePath(photoBean);
                if (!path.startsWith("http://api.kidsgarden.example")) {
                    path = "http://file.kidsgarden.example" + path;
                }
                Glide.with(DynamicGardenActivity.this).load(path).placeholder(R.drawable.img_default).centerCrop()
                        .error(R.drawable.img_default)
                        .into(holder.siv);
            }
            return convertView;
        }
    }

    // 监听
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.tvShare:
                    share(position);
                    break;
                case R.id.tvDel:

                    // Deletion asks for confirmation first; cancel only dismisses, and confirm
                    // dismisses, then calls removePhote with the position read when the button was
                    // tapped.
                    SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    };
                    //Sure
                    SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            removePhote(position);

                        }
                    };
                    showChooseDialog(getResources().getString(R.string.tishi),
                            getResources().getString(R.string.isreallydelete),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.determine),
                            cancelListener, confirmListener);
                    break;
            }
        }
    };

    // 分享到微信
    final void share(int position) {
        // The share text is the description plus a newline when present, then the file host joined
        // with the first upload's URL, a newline and the app signature string, sent through the
        // system chooser.
        PhotoBean photoBean = photoItem.get(position);
        String shareUrl = "http://file.kidsgarden.example"
                + photoBean.getList().get(0).getImgHurl();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                (TextUtils.isEmpty(photoBean.getDescription()) ? ""
                        : (photoBean.getDescription() + "\n"))
                        + shareUrl
                        + "\n"
                        + getResources().getString(R.string.fromaibeibei));

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getResources()
                .getString(R.string.sharetowx)));
    }

    // 移除照片
    final void removePhote(int position) {
        // Without a network nothing is sent and the list is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            return;
        }

        HttpManager.getInstance().setUrl("http://n30.api.kidsgarden.example");
        Map<String, Object> params = new HashMap<String, Object>();
        // The post's pid together with btype "9" identifies the item for the delete endpoint.
        params.put("pid", photoItem.get(position).getPid());
        params.put("btype", "9");
        // The user is read again from the session, using the same mode rule as initViews; a
        // missing user or pid shows the session-expired message and sends no request.
        UnicmfUser curUser = AppSession.getInstance().getLoginUser();
        if (type != null && type.equals("13")) {
            curUser = AppSession.getInstance().getCurrentUser();
        }
        if (curUser == null || TextUtils.isEmpty(curUser.getPid())) {
            showToast(getResources().getString(R.string.outtime));
            return;
        }

        HttpManager.getInstance().get(DynamicGardenActivity.this,
                "/v6/data/deleteData.do", params,
                new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = JSON.parseObject(response);
                            if (json.getString("rtnCode").equals("1")) {
                                showToast(getResources().getString(
                                        R.string.delete_success));
                                // The row is removed only after the server confirms, using the
                                // position captured when the dialog opened.
                                photoItem.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(json.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(
                                    R.string.delete_error));
                        }

                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                Intent intent;
                // Back goes to GroupActivity for a login user with role "13" and to FirstPage
                // otherwise, finishing this screen in both cases.
                if (AppSession.getInstance().getLoginUser().getRoleId().trim().equals("13")) {
                    intent = new Intent(DynamicGardenActivity.this, GroupActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    intent = new Intent(DynamicGardenActivity.this, FirstPage.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btnAdd:
                // The receiver is registered before the chooser starts so its broadcast is caught,
                // and the chooser's selection count and cached paths are reset for a fresh pick.
                createAndRegisterChoosePhotosIntent();
                MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
                AppConstants.cachedPaths.clear();
                startActivity(new Intent(DynamicGardenActivity.this, ChooseMainActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracting 2 turns the list position into an adapter index, skipping the rows placed
        // before the data.
        PhotoBean photoBean = (PhotoBean) adapter
                .getItem(position - 2);
        Intent intent = new Intent(DynamicGardenActivity.this,
                BigImageActivity.class);
        List<String> images = new ArrayList<String>();
        // A post without uploads opens nothing.
        if (photoBean.getList() == null) {
            return;
        }
        for (UnicmfUpload unicmfUpload : photoBean.getList()) {
            images.add(unicmfUpload.getImgHurl());
        }
        intent.putStringArrayListExtra("urls", (ArrayList<String>) images);
        jump(intent, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same role rule as the back button; the method returns false
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent;
            if (AppSession.getInstance().getLoginUser().getRoleId().trim().equals("13")) {
                intent = new Intent(DynamicGardenActivity.this, GroupActivity.class);
                startActivity(intent);
                finish();

            } else {
                intent = new Intent(DynamicGardenActivity.this, FirstPage.class);
                startActivity(intent);
                finish();
            }
        }

        return false;
    }

    private void createAndRegisterChoosePhotosIntent() {
        IntentFilter filter = new IntentFilter("lNc_imageSelectedAction");
        // From Android 13 on, a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(imageBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imageBroadcastReceiver, filter);
        }
    }

    // 监听所选照片获取当前集合
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without a "list" extra returns early and leaves the receiver registered.
            if (intent == null
                    || intent.getStringArrayListExtra("list") == null) {
                return;
            }
            filePathList = intent.getStringArrayListExtra("list");// 所有选择照片的路径
            if (filePathList != null && filePathList.size() > 0) {
                Intent next = new Intent(DynamicGardenActivity.this,
                        MultiPhotosActivity.class);
                next.putExtra("url", filePathList);
                // The user's role id and a sendtype of 5 for group mode or 3 for kindergarten mode
                // tell MultiPhotosActivity how to upload.
                next.putExtra("usertype", curUser.getRoleId());// 控制上传类型
                if (type != null && type.equals("13")) {
                    next.putExtra("sendtype", 5);//代表是集团用户上传图片
                } else {
                    next.putExtra("sendtype", 3);
                }
                // The upload screen's RESULT_OK return triggers the reload in onActivityResult.
                startActivityForResult(next, TO_MULTIPLE);
            }

            // The receiver unregisters after one broadcast, so every add click registers it
            // afresh.
            unregisterReceiver(imageBroadcastReceiver);
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // The receiver may already be unregistered by onReceive or never registered, and
            // unregistering then throws IllegalArgumentException, which is ignored.
            unregisterReceiver(imageBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered, nothing to release.
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK, whatever its request code, clears the feed and reloads
        // page 1 through mhandler after 500 ms.
        switch (resultCode) {
            case RESULT_OK:
                cacheList.clear();
                photoItem.clear();
                adapter.notifyDataSetChanged();
                mhandler.sendEmptyMessageDelayed(0, 500);
                break;
        }

    }

}
