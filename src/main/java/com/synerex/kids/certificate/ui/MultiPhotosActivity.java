/*
 * Lets a user build a photo post: pick up to nine images into a grid, optionally choose which
 * students of the class receive it, write a caption, then send it. The photo grid is driven by the
 * static list AppConstants.cachedPaths, which outlives this screen. While there is room, its last
 * entry is the addUri marker. Paths from the url intent extras, from the chooser broadcast and
 * from a restored state are all inserted in front of that marker. Sending compresses and uploads
 * each image in its own request and counts the returned urls in addUpload; once all of them are
 * in, submit posts the urls, caption and selected student ids to a save endpoint chosen by
 * sendtype and role.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.HttpUploader;
import com.http.request.FooterClickListener;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.zalbenex.imagechooselib.service.ImageLoadAsync;
import com.zalbenex.imagechooselib.service.MediaAsync;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;
import com.synerex.kids.certificate.bean.PhotoBean;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.SelSDImage.MyAdapter;
import com.synerex.kids.certificate.ui.SelSDImage.PicSelActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.LoadingDialog2;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back, send and select-all views, and as the item listener
 * for the student grid gv; the photo grid gvPhoto gets its own anonymous listener in initViews.
 */
public class MultiPhotosActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private NoScrollGridView gv;
    private LinearLayout rlBack;
    private TextView tvTitle;
    private PopupWindow bottomPop;
    /**
     * Request codes for startActivityForResult: camera capture uses 0, and the gallery pick uses
     * PIC_RESULT, which has the same value 1 as CHOOSE_PHOTOS.
     */
    private static final int CAMERA_RESULT = 0;
    private static final int CHOOSE_PHOTOS = 1;
    private static final int PIC_RESULT = 1;
    /**
     * selectedList holds the students who will receive the post and allList holds every student of
     * the class; toggles, select-all and the ContactAdapter constructor all rewrite selectedList,
     * and submit joins its pids.
     */
    List<UnicmfUser> selectedList = new ArrayList<>();
    List<UnicmfUser> allList = new ArrayList<>();
    TextView tvSelectAll;
    UnicmfUser currentUser;
    private RelativeLayout rl_select_baby;
    /**
     * Marker kept as the last item of cachedPaths while the grid has room; PhotoAdapter draws it
     * as the add cell, uploadPhotos skips it, and a list of size 1 means no real photo is chosen.
     */
    String addUri = "drawable://2130837812";
    /**
     * True once cachedPaths holds nine real paths and no marker; then every cell shows a delete
     * button and no cell opens the chooser.
     */
    boolean isFull = false;
    private int screenWidth = 0;
    private TextView btnRight;
    private NoScrollGridView gvPhoto;
    DisplayImageOptions defaultOptions;
    private LayoutInflater inflater;
    private String content;
    /**
     * Set when the activity is rebuilt from a saved state; initViews reads it once and clears it.
     */
    private boolean isRestore;
    /**
     * Intent extra: 3 and 5 save to the school album with a matching pType and hide the student
     * picker; any other value saves by the user's role.
     */
    private int sendtype = 0;
    AsyncImage asynimg = null;
    /**
     * When old is set, onResume trims selectedList against its pids and keeps the result in
     * olduser, which accessNetwork then uses as the selection.
     */
    ArrayList<String> old = null;
    List<UnicmfUser> olduser = null;
    EditText etContent;
    String usertype = "";
    private ArrayList<String> ziplist;
    private ArrayList<String> urls;
    private ArrayList<String> url = new ArrayList<String>();
    ContactAdapter adapter;
    LoadingDialog2 progressDialog;
    /**
     * addupload_zero counts urls returned by the upload endpoint, max_sele is the number of files
     * sent, and addUpload compares the two to decide when to submit.
     */
    private int addupload_zero;
    /**
     * Counts finished AsyncImage tasks of the current ZipImage batch.
     */
    private int upload_zero;
    private int max_sele;
    /**
     * Urls returned by the server, in the order the callbacks arrive; submit joins them into
     * urlStr.
     */
    private List<String> urluploaded = null;
    private List<File> uploadfiles = new ArrayList<>();
    private List<String> dongroundfilesui = new ArrayList<>();
    /**
     * 1 while an upload batch runs, 0 otherwise; uploadPhotos ignores a send while it is 1.
     */
    private int upload = 0;
    PhotoAdapter photoAdapter;
    private int intent_choose_photos = 0;
    private String TAG = "MultiPhotosActivity";

    @Override
    public void onResume() {
        super.onResume();
        // Clears the in-progress flag whenever the screen comes back, so a later send can start a
        // new batch.
        upload = 0;
        // Walks selectedList by index and removes an entry whose pid is absent from old, then
        // copies what is left into olduser.
        if (old != null && selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                boolean b = true;
                for (String s : old) {
                    if (s.equals(selectedList.get(i).getPid())) {
                        b = false;
                        break;
                    }
                }
                if (b) {
                    selectedList.remove(i);
                }
            }
            olduser = new ArrayList<>();
            olduser.addAll(selectedList);
        }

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
    protected void onCreate(Bundle savedInstanceState) {
        // A screen rebuilt from a saved state finds its url extras in cachedPaths already.
        isRestore = savedInstanceState != null;
        // The login user is read after base setup; accessNetwork in onStart needs its class and
        // school ids.
        super.onCreate(savedInstanceState);
        currentUser = AppSession.getInstance().getLoginUser();
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_multi_photos);
        // Universal image loader options: RGB_565 uses two bytes per pixel instead of four, and
        // the add-photo drawable is shown while loading, for an empty uri and on failure.
        defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_add_photo)
                .showImageOnLoading(R.drawable.ic_add_photo)
                .showImageOnFail(R.drawable.ic_add_photo).cacheInMemory(true)
                .cacheOnDisk(true).build();
        initOptions(R.drawable.img_default);
        screenWidth = ResponseParser.getScreenWidth(this);
        inflater = LayoutInflater.from(this);
        etContent = ((EditText) findViewById(R.id.etContent));
        gv = (NoScrollGridView) findViewById(R.id.gv);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvPhoto = (NoScrollGridView) findViewById(R.id.gvPhoto);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        rl_select_baby = (RelativeLayout) findViewById(R.id.rl_select_baby);
        tvSelectAll.setText(getResources().getString(R.string.unselect_all));
        btnRight = (TextView) findViewById(R.id.tvRight);
        tvTitle.setText(getResources().getString(R.string.photo_detail));

        btnRight.setText(getResources().getString(R.string.tost_fabu));
        btnRight.setVisibility(View.VISIBLE);

        // Shown right away and dismissed at the end of initViews, so it covers the merge of the
        // url extras.
        progressDialog = MyApp.createLoadingDialog(this,
                getResources().getString(R.string.setting_data));
        progressDialog.show();

        urls = new ArrayList<>();
        // Paths handed in by the caller; they are merged into cachedPaths below, and the list is
        // then emptied.
        url = getIntent().getStringArrayListExtra("url");
        // After a saved state, the url extras that cachedPaths holds are dropped so the same
        // photos are not merged a second time.
        if (isRestore) {
            url.removeAll(AppConstants.cachedPaths);
            isRestore = false;
        }
        usertype = getIntent().getStringExtra("usertype");
        sendtype = getIntent().getIntExtra("sendtype", 0);

        // Appends the marker when there is room, e.g. [a, b] becomes [a, b, marker]; nine paths
        // without a marker mark the grid as full.
        if (AppConstants.cachedPaths.size() < MediaChooserConstants.MAX_MEDIA_LIMIT) {
            if (!AppConstants.cachedPaths.contains(addUri)) {
                AppConstants.cachedPaths.add(addUri);
            }
        } else if (AppConstants.cachedPaths.size() == 9 && !AppConstants.cachedPaths.contains(addUri)) {
            isFull = true;
        } else {
            isFull = false;
        }
        photoAdapter = new PhotoAdapter();
        gvPhoto.setAdapter(photoAdapter);

        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                InputMethodManager imm = (InputMethodManager) MultiPhotosActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (!isFull) {
                    // While not full, only the last cell is the marker. With [a, b, marker],
                    // position 2 opens the chooser and passes 2, the number of real photos, as the
                    // selected count.
                    if (position == AppConstants.cachedPaths.size() - 1) {
                        MediaChooserConstants.SELECTED_MEDIA_COUNT = AppConstants.cachedPaths.size() - 1;
                        Intent intent = new Intent(MultiPhotosActivity.this, ChooseMainActivity.class);
                        IntentFilter intentFilter = new IntentFilter("lNc_imageSelectedAction");
                        // Registered before the chooser starts so its result broadcast is caught;
                        // the receiver unregisters itself after one broadcast, so each tap
                        // registers it again.
                        registerReceiver(imageBroadcastReceiver, intentFilter);
                        startActivity(intent);
                    }
                }
            }
        });

        // usertype "8" hides the student picker; "4" starts from an empty roster with an adapter
        // ready for accessNetwork to fill; any other value builds the adapter only if students are
        // already loaded.
        if (!TextUtils.isEmpty(usertype) && usertype.equals("8")) {
            rl_select_baby.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(usertype) && usertype.equals("4")) {
            rl_select_baby.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            allList = new ArrayList<>();
            adapter = new ContactAdapter();
            gv.setAdapter(adapter);
        } else {
            rl_select_baby.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            if (allList != null && allList.size() > 0) {
                adapter = new ContactAdapter();
                gv.setAdapter(adapter);
            }
        }

        // School album posts (sendtype 3 or 5) have no student recipients, so the picker is hidden
        // whatever usertype says.
        if (sendtype == 3 || sendtype == 5) {
            rl_select_baby.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);
        }

        etContent.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            // Caption limit; longer input shows the photocount_max toast and is cut back to this
            // length.
            private final int charMaxNum = 1000;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Keeps the latest text so afterTextChanged can measure its length.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etContent.getSelectionStart();
                editEnd = etContent.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    showToast(getResources().getString(R.string.photocount_max));
                    // Cuts the excess just before the cursor, where it was typed or pasted. With
                    // 1005 characters and the cursor at the end, characters 1000 to 1004 go. The
                    // re-entrant call after setText sees exactly 1000 and leaves the text alone.
                    s.delete(editEnd - (temp.length() - charMaxNum), editEnd);
                    etContent.setText(s);
                    etContent.setSelection(editStart);
                }
            }
        });
        // Each extra path goes in front of the marker. When the list already has 9 entries
        // including the marker, the marker is swapped for the path and the grid becomes full.
        // Example: eight photos plus the marker and one extra path give nine photos, with isFull
        // true.
        if (url.size() > 0 && asynimg == null) {
            for (int i = 0; i < url.size(); i++) {
                String path = url.get(i);
                if (AppConstants.cachedPaths.size() == 9 && AppConstants.cachedPaths.contains(addUri)) {
                    AppConstants.cachedPaths.remove(addUri);
                    AppConstants.cachedPaths.add(path);
                    isFull = true;
                } else {
                    AppConstants.cachedPaths.add(AppConstants.cachedPaths.size() - 1, path);
                }
            }
            for (int i = 0; i < AppConstants.cachedPaths.size(); i++) {
                AppLogger.error("addadd:" + AppConstants.cachedPaths.get(i));
            }
            progressDialog.dismiss();
            progressDialog.setProgress(0);
            url.clear();
        }
        progressDialog.dismiss();
        progressDialog.setProgress(0);
        // Redraws the grid from cachedPaths whether or not extras were merged.
        photoAdapter.notifyDataSetChanged();

    }

    /**
     * Records one url from the upload endpoint and moves the dialog on. With max_sele 4, the third
     * url sets progress to 100*3/4 = 75. When the count reaches max_sele, submit runs with the
     * caption stored when send was tapped. From the first url on, the dialog can no longer be
     * cancelled.
     */
    final void addUpload(String url) {
        synchronized (this) {
            synchronized (this) {
                urluploaded.add(url);
                addupload_zero++;
                progressDialog.setProgress((int) (100 * addupload_zero / max_sele)).setMessage("");
                progressDialog.setCancelable(false);

                if (addupload_zero >= max_sele) {
                    submit(content);
                }
            }
        }
    }

    // 上传多张图片
    private void uploadPhotos() {
        // 遍历页面上显示的图片
        List<File> files = new ArrayList<File>();
        // Builds a compressed file for every real path, skipping any entry that contains the
        // marker.
        for (int i = 0; i < AppConstants.cachedPaths.size(); i++) {
            AppLogger.debug("Constants.URLS.get(i))",
                    AppConstants.cachedPaths.get(i));
            if (!AppConstants.cachedPaths.get(i)
                    .contains(addUri)) {
                files.add(ImageUtil.compressImage(AppConstants.cachedPaths
                        .get(i)));
            }
        }
        // The flag is set before the network check. It is cleared in onResume and when the batch
        // fails, so a second tap while a batch runs does nothing, and a retry after a failure
        // sends again.
        if (upload != 1) {
            upload = 1;
            // A fresh list for each batch, so urls from an earlier failed batch are not sent
            // again.
            urluploaded = new ArrayList<>();
            AppLogger.info("Upload photos", "Yes");
            AppLogger.error("Upload photos files", files.size() + "");
            if (!NetworkUtils.isNetworkAvailable(MultiPhotosActivity.this)) {
                upload = 0;
                progressDialog.dismiss();
                showToast(getResources().getString(R.string.not_net));
            } else {
                // One request per file, so max_sele is the number of url callbacks expected before
                // submit.
                max_sele = files.size();
                addupload_zero = 0;
                Iterator<?> itr = files.iterator();
                while (itr.hasNext()) {
                    Object obj = itr.next();
                    List<File> file = new ArrayList<>();
                    file.add((File) obj);

                    // Each file goes in its own request to /v6/file/newUpload.do with type "0";
                    // its callbacks feed addUpload or reset the batch.
                    HttpManager.getInstance().setUrl("http://api.server.example");
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", "0");

                    params.put("files", file);
                    HttpManager.getInstance().upload(MultiPhotosActivity.this,
                            "/v6/file/newUpload.do", params,
                            new HttpUploader.UploadListener() {
                                @Override
                                public void uploadFailed() {
                                    // A failure or timeout clears the flag and closes the dialog,
                                    // so the next tap on send starts a new batch.
                                    upload = 0;
                                    progressDialog.dismiss();
                                    progressDialog.setProgress(0);
                                    Toast.makeText(
                                            MultiPhotosActivity.this,
                                            getResources()
                                                    .getString(R.string.upload_again),
                                            Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void connectTimeOut() {
                                    upload = 0;
                                    progressDialog.dismiss();
                                    progressDialog.setProgress(0);
                                    Toast.makeText(
                                            MultiPhotosActivity.this,
                                            getResources()
                                                    .getString(R.string.upload_again),
                                            Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void uploadSuccess(String response) {
                                    if (!TextUtils.isEmpty(response)) {
                                        JSONObject resp = JSON.parseObject(response);
                                        // rtnCode "1" means success: every url in data is handed
                                        // to addUpload, which may trigger submit. Any other code
                                        // resets the batch and shows rtnMsg.
                                        if (resp.getString("rtnCode").equals("1")) {
                                            JSONArray data = resp.getJSONArray("data");
                                            if (!data.isEmpty()) {
                                                for (int i = 0; i < data.size(); i++) {
                                                    String url = ((JSONObject) data
                                                            .get(i)).getString("url");
                                                    addUpload(url);
                                                }
                                            }
                                        } else {
                                            upload = 0;
                                            progressDialog.dismiss();
                                            progressDialog.setProgress(0);
                                            showToast(resp.getString("rtnMsg"));
                                        }
                                    } else {
                                        // An empty response body is treated as a failed upload.
                                        upload = 0;
                                        progressDialog.dismiss();
                                        progressDialog.setProgress(0);
                                        showToast(getResources().getString(
                                                R.string.upload_error));
                                    }
                                }

                                @Override
                                public void uploadProgress(int progress) {
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The class list is fetched only when the student picker is shown: not for usertype "8"
        // and not for sendtype 3 or 5. It is fetched until it holds students, so coming back
        // from the photo chooser keeps the selection.
        if ((TextUtils.isEmpty(usertype) || !usertype.equals("8"))
                && sendtype != 3 && sendtype != 5 && allList.isEmpty()) {
            accessNetwork();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent returns the new extras.
        setIntent(intent);
    }

    // 访问网络获取学生列表
    private void accessNetwork() {
        // Requests the class roster with the login user's classId and schoolId, type 1, and one
        // page of up to 10000 entries, so the whole class arrives in one response.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
        } else {
            HttpManager.getInstance().setUrl("http://api.server.example");
            Map<String, Object> params = new HashMap<>();
            params.put("classId", currentUser.getClassId());
            params.put("schoolId", currentUser.getSchoolId());
            params.put("type", 1);
            params.put("pageNo", "1");
            params.put("pageSize", "10000");
            HttpManager.getInstance().get(MultiPhotosActivity.this,
                    "/v6/address/getStudentAddressList.do", params, new ApiRequest.ResponseCallback() {
                        @Override
                        public void onCompleted(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsObject = JSON.parseObject(response);
                                if (jsObject.getString("rtnCode").equals("1")) {
                                    List<UnicmfUser> list = JSON.parseObject(jsObject.getString("data"), new TypeReference<List<UnicmfUser>>() {
                                    });
                                    if (list != null) {
                                        // The fetched list replaces allList. Creating the adapter
                                        // for the first time also selects everyone, through its
                                        // constructor.
                                        allList.clear();
                                        allList.addAll(list);
                                        if (adapter == null) {
                                            adapter = new ContactAdapter();
                                            gv.setAdapter(adapter);
                                        }
                                        // Every student starts selected. When old is set, the
                                        // selection becomes the olduser list itself rather than a
                                        // copy, so later toggles also change olduser.
                                        selectedList.clear();
                                        selectedList.addAll(allList);
                                        if (old != null) {
                                            selectedList = olduser;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(jsObject.getString("rtnMsg"));
                                }
                            } else {
                                showToast(getResources().getString(
                                        R.string.login_error));
                            }
                        }

                    });
        }
    }

    // 提交：将已上传的图片地址和选择的小孩等信息保存到数据库
    private void submit(String content) {
        // Reached from addUpload once every url is in. Without network, it resets the upload flag
        // and closes the dialog, and the urls stay in urluploaded until the next send replaces
        // them.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            upload = 0;
            progressDialog.dismiss();
            progressDialog.setProgress(0);

            showToast(getResources().getString(R.string.not_net));
        } else {
            // The send button stays unclickable from here until the screen closes or the save
            // fails.
            btnRight.setClickable(false);
            HttpManager.getInstance().setUrl("http://api.server.example");
            Map<String, Object> params = new HashMap<>();
            String url = "";
            // sendtype 3 sends the login user's schoolId and 5 sends the pid of
            // getSysChainSchool(). Other values choose by role: "8" posts to saveBabyPhoto with
            // subSchoolId, "4" posts to saveTeaPhoto with the selected students, and any other
            // role leaves url empty.
            switch (sendtype) {
                case 3:
                    url = "/v6/photo/saveSchoolPhoto.do";
                    params.put("pType", 3);
                    if (!TextUtils.isEmpty(currentUser.getSchoolId())) {
                        params.put("schoolId", currentUser.getSchoolId());
                    }
                    break;
                case 5:
                    url = "/v6/photo/saveSchoolPhoto.do";
                    params.put("pType", 5);
                    if (!TextUtils.isEmpty(currentUser.getSysChainSchool().getPid())) {
                        params.put("schoolId", currentUser.getSysChainSchool().getPid());
                    }
                    break;
                default:
                    if (currentUser.getRoleId().equals("8")) { // 宝贝
                        url = "/v6/photo/saveBabyPhoto.do";
                        if (!TextUtils.isEmpty(currentUser.subSchoolId)) {
                            params.put("schoolId", currentUser.subSchoolId);
                        }
                    } else if (currentUser.getRoleId().equals("4")) { // 老师
                        url = "/v6/photo/saveTeaPhoto.do";
                        String status = "";
                        // Joins the selected pids with commas and drops the last comma: pids p1
                        // and p2 give "p1,p2," and then "p1,p2".
                        for (UnicmfUser lnc : selectedList) {
                            status += lnc.getPid() + ",";
                        }
                        params.put("toStr",
                                status.substring(0, status.length() - 1));
                        if (!TextUtils.isEmpty(currentUser.getSchoolId())) {
                            params.put("schoolId", currentUser.getSchoolId());
                        }

                    }
                    break;
            }
            String urlStr = "";
            // Same join for the uploaded urls; when there are none, urlStr is not sent.
            for (String o : urluploaded) {
                urlStr += o + ",";
            }
            if (urlStr.length() > 0) {
                params.put("urlStr", urlStr.substring(0, urlStr.length() - 1));
            }
            // A sub account's pid and class id take precedence over the login user's own when they
            // are present.
            if (ValidationUtils.isNotEmpty(currentUser.subPid)) {
                params.put("takerId", currentUser.subPid);
            } else {
                params.put("takerId", currentUser.getPid());
            }
            if (ValidationUtils.isNotEmpty(currentUser.subClassId)) {
                params.put("classId", currentUser.subClassId);
            } else if (!TextUtils.isEmpty(currentUser.getClassId())) {
                params.put("classId", currentUser.getClassId());
            }
            params.put("roleId", currentUser.getRoleId());
            if (!TextUtils.isEmpty(content)) {
                params.put("description", content);
            }
            HttpManager.getInstance().request(
                    MultiPhotosActivity.this,
                    url,
                    params,
                    HttpMethod.POST,
                    new ApiRequest.ResponseCallback() {

                        @Override
                        public void onCompleted(String response) {
                            progressDialog.dismiss();
                            progressDialog.setProgress(0);
                            // The media limit is set back to 9 whatever the response says.
                            MediaChooserConstants.MAX_MEDIA_LIMIT = 9;

                            JSONObject jsonObject = ResponseParser.parseResponse(MultiPhotosActivity.this, response,
                                    true);
                            if (jsonObject != null) {
                                String data = jsonObject.getString("data");
                                if (jsonObject.getString("rtnCode") != null && jsonObject.getString("rtnCode").equals("1")) {
                                    if (!TextUtils.isEmpty(data)) {
                                        PhotoBean psb = JSON.parseObject(data, PhotoBean.class);
                                        if (psb != null) {
                                            Integer i = psb.getScore();
                                            // A nonzero score for a teacher shows an integral
                                            // toast with the score appended to tost_photo; in
                                            // every other case the plain success toast is shown.
                                            if (i != null && i != 0 && currentUser.getRoleId().equals("4")) {
                                                String msg = getResources().getString(R.string.tost_photo)
                                                        + i;
                                                AppSession.showIntegralToast(
                                                        MultiPhotosActivity.this, msg);
                                            } else {
                                                showToast(getResources().getString(
                                                        R.string.upload_se));
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(data)) {
                                        // The screen closes with RESULT_OK only when data parses
                                        // as an UnicmfUpload.
                                        UnicmfUpload unicmfUpload = JSON.parseObject(data, UnicmfUpload.class);
                                        if (unicmfUpload != null) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                    }
                                } else {
                                    progressDialog.dismiss();
                                    showToast(getResources().getString(
                                            R.string.upload_photo_again));
                                }
                            } else {
                                // When the response cannot be parsed, the flag is cleared and send
                                // becomes clickable again, so the user can retry.
                                upload = 0;
                                btnRight.setClickable(true);
                            }
                        }
                    });
        }
    }

    @Override
    public void setListener() {
        gv.setOnItemClickListener(this);
        rlBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                progressDialog.dismiss();
                progressDialog.setProgress(0);
                finish();
                break;
            // Both branches start from an empty selection. The label names the next action, so it
            // reads unselect_all while everyone is selected.
            case R.id.tvSelectAll:
                selectedList.clear();

                if (isSelectAll) {
                    isSelectAll = false;
                    tvSelectAll.setText(getResources().getString(R.string.select_all));
                } else {
                    // 选中全部
                    isSelectAll = true;
                    selectedList.addAll(allList);
                    tvSelectAll.setText(getResources().getString(R.string.unselect_all));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btnFirst:// 拍照
                bottomPop.dismiss();
                if (!ChooseMainActivity.isSDCardAvailable()) {
                    showToast(getResources().getString(
                            R.string.needsdcard));
                    return;
                }
                // The camera writes its picture to the uri from ImageUtil.getOutputMediaUri(1);
                // CAMERA_RESULT identifies the result.
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getOutputMediaUri(1));
                startActivityForResult(intent, CAMERA_RESULT);
                break;
            case R.id.btnSecond:// 从相册中选择
                bottomPop.dismiss();
                if (!ChooseMainActivity.isSDCardAvailable()) {
                    showToast(getResources().getString(
                            R.string.needsdcard));
                    return;
                }
                Intent callGalleryIntent = new Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(callGalleryIntent, PIC_RESULT);
                break;
            case R.id.tvRight:// 发送
                InputMethodManager imm = (InputMethodManager) MultiPhotosActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The trimmed caption is kept in a field because submit receives it later, from
                // addUpload, not from here.
                content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                //老师上传给学生这里要选小孩
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    if (allList == null || allList.size() == 0) {
                        showToast(getResources().getString(R.string.upload_one_stu));
                        return;
                    } else if (allList != null && allList.size() > 0) {
                        if (selectedList != null && selectedList.size() == 0) {
                            showToast(getResources().getString(R.string.upload_one_stu));
                            return;
                        }
                    }
                }
                // Size 1 means only the marker is left, so there is nothing to upload.
                if (AppConstants.cachedPaths.size() == 1) {
                    showToast(getResources().getString(R.string.upload_one_photo));
                    return;
                }
                progressDialog.show();
                // The dialog can be cancelled until the first url arrives, when addUpload makes it
                // non-cancelable.
                progressDialog.setCancelable(true);
                uploadPhotos();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The dialog is closed before the activity goes so it does not outlive its window.
        progressDialog.dismiss();
        progressDialog.setProgress(0);
        super.onBackPressed();
    }

    /**
     * For usertype "8" with images selected in MyAdapter.mSelectedImage, opens PicSelActivity with
     * a copy of that selection under RESULT_PICS_ARRAY.
     */
    private void gotoSelPic() {

        if (usertype.equals("8") && MyAdapter.mSelectedImage.size() > 0) {
            Intent intent = new Intent(this, PicSelActivity.class);
            ArrayList<String> pic = new ArrayList<String>();
            if (null != MyAdapter.mSelectedImage)
                pic.addAll(MyAdapter.mSelectedImage);
            intent.putExtra("RESULT_PICS_ARRAY", pic);
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        // Toggles the tapped student and flips the check mark on that cell directly, without
        // redrawing the grid. The label then follows whether everyone is selected: 30 of 30
        // selected shows unselect_all.
        ImageView iv = (ImageView) v.findViewById(R.id.isCheck);
        UnicmfUser lnc = allList.get(position);
        // 如果已经选择，移除
        if (selectedList.contains(lnc)) {
            selectedList.remove(lnc);
            iv.setVisibility(View.GONE);
        } else {
            selectedList.add(lnc);
            iv.setVisibility(View.VISIBLE);
        }
        if (selectedList.size() == allList.size()) {
            tvSelectAll.setText(getResources().getString(R.string.unselect_all));
            isSelectAll = true;
        } else {
            tvSelectAll.setText(getResources().getString(R.string.select_all));
            isSelectAll = false;
        }
    }

    /**
     * Shows allList in gv with a check mark on each selected student. Creating an instance
     * replaces selectedList with a full selection, so accessNetwork and onRestoreInstanceState
     * reselect everyone when they build one.
     */
    class ContactAdapter extends BaseAdapter {

        public ContactAdapter() {
            selectedList = new ArrayList<>();
            selectedList.addAll(allList);
        }

        @Override
        public int getCount() {
            return allList.size();
        }

        @Override
        public UnicmfUser getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder tag, so inflation and view lookups
            // happen only for new cells.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.baby_select_item, null);

                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.ivAavatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.rlBaby = (RelativeLayout) convertView.findViewById(R.id.rlBaby);
                holder.isCheck = (ImageView) convertView.findViewById(R.id.isCheck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UnicmfUser lnc = allList.get(position);
            // The avatar is loaded from the file server base plus the relative icon url; when that
            // url is not empty, it is loaded a second time below with the ic_baby display options.
            mLoader.displayImage("http://file.server.example" + lnc.getIconUrl(), holder.ivAavatar);
            holder.ivAavatar.setScaleType(ImageView.ScaleType.FIT_XY);
            if (lnc != null) {
                holder.tvName.setText(lnc.getCnName());

                if (selectedList != null || selectedList.size() > 0) {
                    // The check mark is set on every bind because a recycled cell may still show
                    // the state of another student.
                    if (selectedList.contains(lnc)) {
                        holder.isCheck.setVisibility(View.VISIBLE);
                    } else {
                        holder.isCheck.setVisibility(View.GONE);
                    }
                }
            }
            if (!TextUtils.isEmpty(lnc.getIconUrl())) {
                mLoader.displayImage("http://file.server.example" + lnc.getIconUrl(), holder.ivAavatar, MyApp.getDisplayOptions(R.drawable.ic_baby));
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvName;
        ImageView ivAavatar;
        RelativeLayout rlBaby;
        ImageView isCheck;
    }

    /**
     * Starts true to match the full selection made by the constructor and the unselect_all label
     * set in initViews.
     */
    boolean isSelectAll = true;

    @Override
    protected void onDestroy() {
        // The receiver is registered only when the chooser is opened and unregisters itself after
        // one broadcast, so it is often not registered by now.
        try {
            unregisterReceiver(imageBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered, nothing to release.
        }
        AppLogger.error("MultiPhotos   onDestroy");
        progressDialog.dismiss();
        // Empties the static ChooseMainActivity.imgList when this screen goes away.
        if (ChooseMainActivity.imgList != null) {
            ChooseMainActivity.imgList.clear();
        }
        super.onDestroy();
    }

    /**
     * Draws cachedPaths in gvPhoto. Each cell is sized to 80 dp, the marker cell shows the add
     * icon, and each real photo gets a delete button tagged with its path.
     */
    class PhotoAdapter extends BaseAdapter {
        private PhotoAdapter() {
        }

        /**
         * Loads url into iv on the MediaAsync pool, using the view's layout width as the size and
         * the add-photo drawable as the fallback.
         */
        public void pushIcon(String url, ImageView iv) {
            new ImageLoadAsync(MultiPhotosActivity.this, iv, iv.getLayoutParams().width, R.drawable.ic_add_photo)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, url);
        }

        @Override
        public int getCount() {
            return AppConstants.cachedPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return AppConstants.cachedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            // convertView is not used, so every call inflates a new cell.
            PhotoHolder holder = new PhotoHolder();
            View v = inflater.inflate(R.layout.photo_item, null);
            holder.ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
            holder.btnDel = (Button) v.findViewById(R.id.btnDel);
            holder.btnDel.setOnClickListener(clickListener);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
            params.width = UploadGridAdapter.dpToPx(MultiPhotosActivity.this, 80.0F);
            params.height = UploadGridAdapter.dpToPx(MultiPhotosActivity.this, 80.0F);
            holder.ivPhoto.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
            int width = params2.width;
            int height = params2.height;
            String url = AppConstants.cachedPaths.get(position);
            // The delete button carries the path, which clickListener removes from cachedPaths.
            holder.btnDel.setTag(url);

            AppLogger.error("url:" + url);
            AppLogger.error("addUri:" + addUri);
            // Glide loads only real paths, centre-cropped to the 80 dp square.
            if (!url.equals(addUri)) {
                Glide.with(MultiPhotosActivity.this).load(url)
                        .override(width, height)
                        .centerCrop()
                        .into(holder.ivPhoto);
            }
            // The last cell is the marker only while the grid is not full.
            if (position == AppConstants.cachedPaths.size() - 1 && !isFull) {
                holder.ivPhoto.setImageResource(R.drawable.ic_add_photo);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.ivPhoto.setColorFilter(null);
            }
            holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: [a, b, marker] shows delete on positions 0 and 1 only; with nine photos,
            // every position shows it.
            if (position < AppConstants.cachedPaths.size() - 1 || isFull) {
                holder.btnDel.setVisibility(View.VISIBLE);
            } else {
                holder.btnDel.setVisibility(View.GONE);
            }
            return v;
        }
    }

    private class PhotoHolder {

        ImageView ivPhoto;
        Button btnDel;
    }

    /**
     * Removes the tagged path from cachedPaths, and for usertype "8" also from
     * MyAdapter.mSelectedImage, then puts the marker back when the list drops below the limit.
     * Deleting one of nine photos gives eight photos plus the marker, with isFull false.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (!TextUtils.isEmpty(tag)) {
                if (usertype.equals("8") && MyAdapter.mSelectedImage.size() > 0) {
                    MyAdapter.mSelectedImage.remove(tag);
                }
                AppConstants.cachedPaths.remove(tag);
                if (AppConstants.cachedPaths.size() < MediaChooserConstants.MAX_MEDIA_LIMIT) {
                    if (!AppConstants.cachedPaths.contains(addUri)) {
                        AppConstants.cachedPaths.add(addUri);
                    }
                    isFull = false;
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Keeps selectedList in step with a checkbox tagged with its student, adding without
     * duplicates, and updates the select-all label the same way onItemClick does.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            UnicmfUser lnc = (UnicmfUser) buttonView.getTag();
            if (isChecked) {
                if (!selectedList.contains(lnc)) {
                    selectedList.add(lnc);
                }
            } else {
                selectedList.remove(lnc);
            }
            if (selectedList.size() == allList.size()) {
                tvSelectAll.setText(getResources().getString(R.string.unselect_all));
                isSelectAll = true;
            } else {
                tvSelectAll.setText(getResources().getString(R.string.select_all));
                isSelectAll = false;
            }
        }
    };

    /**
     * The last batch of paths from the chooser; onSaveInstanceState stores it so a rebuilt screen
     * can merge it again.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Receives the chooser's result on the lNc_imageSelectedAction action registered in initViews.
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent != null && intent.getStringArrayListExtra("list") != null) {

                list.clear();
                // list is replaced by the extra rather than filled, so the clear above empties
                // only the previous list object.
                list = intent.getStringArrayListExtra("list");
                // The merge is posted to mhandlerRecord, which runs it on the thread that created
                // the handler.
                new Thread() {
                    public void run() {
                        mhandlerRecord.sendEmptyMessage(0);
                    }
                }.start();

            }
            // Unregisters on every broadcast, including one without a list, so each chooser launch
            // handles exactly one result.
            unregisterReceiver(this);

        }
    };
    /**
     * Created together with the activity's fields on the main thread, so handleMessage runs there
     * and may update views.
     */
    Handler mhandlerRecord = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 merges list into cachedPaths the same way initViews merges the url
                // extras: each path goes before the marker, and when 9 entries include the marker,
                // the marker is swapped for the path and isFull is set.
                case 0:
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i);
                            if (AppConstants.cachedPaths.size() == 9 && AppConstants.cachedPaths.contains(addUri)) {
                                AppConstants.cachedPaths.remove(addUri);
                                AppConstants.cachedPaths.add(path);
                                isFull = true;
                            } else {
                                AppConstants.cachedPaths.add(AppConstants.cachedPaths.size() - 1, path);
                            }

                        }
                        for (int i = 0; i < AppConstants.cachedPaths.size(); i++) {
                            AppLogger.error("addadd:" + AppConstants.cachedPaths.get(i));
                        }
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);
                        AppLogger.error("imageBroadcastReceiver fanhuihou urls.size:" + AppConstants.cachedPaths.size());
                    }
                    progressDialog.dismiss();
                    progressDialog.setProgress(0);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A screen rebuilt from this state sets the same flag in onCreate, so its initViews drops
        // the url extras that cachedPaths already holds.
        isRestore = true;

        new ArrayList<>();
        // Only the last chooser batch and the screen state go into the bundle; cachedPaths is
        // static and is not written here.
        outState.putStringArrayList("list", list);
        outState.putString("tvTitle", tvTitle.getText().toString());
        outState.putString("etContent", etContent.getText().toString());
        outState.putBoolean("isSelectAll", isSelectAll);
        outState.putString("usertype", usertype);
        outState.putInt("sendtype", sendtype);
        // Both session users are stored so onRestoreInstanceState can put them back into
        // AppSession.
        outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
        outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {

        // currentUser is read from the session before the saved users are put back further down.
        currentUser = AppSession.getInstance().getLoginUser();
        list.clear();
        list = outState.getStringArrayList("list");
        // Paths already in cachedPaths are dropped so a batch merged before the save is not added
        // a second time.
        list.removeAll(AppConstants.cachedPaths);
        new Thread() {
            public void run() {
                mhandlerRecord.sendEmptyMessage(0);
            }
        }.start();
        AppLogger.error("urls size:" + AppConstants.cachedPaths.size());
        tvTitle.setText(outState.getString("tvTitle"));
        etContent.setText(outState.getString("etContent"));
        isSelectAll = outState.getBoolean("isSelectAll");
        usertype = outState.getString("usertype");
        sendtype = outState.getInt("sendtype");


        // isFull is recomputed from cachedPaths: nine entries and no marker.
        if (AppConstants.cachedPaths.size() == 9 && !AppConstants.cachedPaths.contains(addUri)) {
            isFull = true;
        } else {
            isFull = false;
        }
        photoAdapter.notifyDataSetChanged();
        // Building a new adapter reselects every student, so the selection made before the save is
        // not kept.
        if (allList != null && allList.size() > 0) {
            adapter = new ContactAdapter();
            gv.setAdapter(adapter);
        }
        AppSession.getInstance().setLoginUser((UnicmfUser) outState.getSerializable("entity"));
        AppSession.getInstance().setCurrentUser((UnicmfUser) outState.getSerializable("mainentity"));
        super.onRestoreInstanceState(outState);
    }

    /**
     * Starts one AsyncImage per path and keeps the batch in ziplist; add counts finished tasks and
     * merges the batch once all are done. Below SDK 11 plain execute is used, otherwise the
     * executor from FooterClickListener.getExecutor().
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void ZipImage(List<String> result) {
        ziplist = new ArrayList<>(result);
        upload_zero = 0;
        for (String path : result) {

            AsyncImage task = new AsyncImage(path);
            if (MyApp.sdkVersion < 11) {
                task.execute();
            } else {
                task.executeOnExecutor(FooterClickListener.getExecutor());
            }
        }
    }

    /**
     * Compresses one image in the background and reports back to add when it finishes.
     */
    class AsyncImage extends AsyncTask<Void, Void, Boolean> {

        private String filepath;

        public AsyncImage(String filepath) {
            this.filepath = filepath;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs off the main thread; the compressed file and its source path are appended to
            // uploadfiles and dongroundfilesui.
            File file = ImageUtil.compressImage(filepath);

            uploadfiles.add(file);
            dongroundfilesui.add(filepath);
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so add and its grid update happen there.
            add();
        }
    }

    /**
     * Counts one finished task: with five paths, the second completion sets progress to 100*2/5 =
     * 40. After the last one, the original paths (not the compressed files) are merged before the
     * marker, the grid redraws and the dialog closes.
     */
    private void add() {
        synchronized (this) {
            upload_zero++;
            progressDialog.setProgress((int) (100 * upload_zero / (ziplist.size()))).setMessage("");
            progressDialog.setCancelable(false);

            if (upload_zero >= ziplist.size()) {
                for (int i = 0; i < ziplist.size(); i++) {
                    String path = ziplist.get(i);
                    if (AppConstants.cachedPaths.size() == 9 && AppConstants.cachedPaths.contains(addUri)) {
                        AppConstants.cachedPaths.remove(addUri);
                        AppConstants.cachedPaths.add(path);
                        isFull = true;
                    } else {
                        AppConstants.cachedPaths.add(AppConstants.cachedPaths.size() - 1, path);
                    }

                }
                photoAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }
        }
    }


}
