/*
 * Shows a paged list of recent photo posts for the logged-in user, fetched from a remote service
 * and drawn by a CommonAdapter into an XListView with pull-to-refresh and load-more. Each resume
 * and each refresh sets curpage to 1 and calls getData, while load-more calls getData with
 * whatever page the last response left behind. getData's callback merges the response into items,
 * which backs the adapter, and cacheitems, which holds rows back, then advances curpage and sets
 * list and footer visibility. A row's delete control goes through deletePhoto's confirmation
 * dialog to deleteData, which removes that row from items on success. The user in cur is read once
 * in onCreate and supplies every request's parameters.
 */
package com.synerex.kids.certificate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.CommonAdapter;
import com.synerex.kids.certificate.adapter.ViewHolder;
import com.synerex.kids.certificate.bean.LatestUploadBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BabyAlbum;
import com.synerex.kids.certificate.ui.BigImageActivity;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.synerex.kids.certificate.view.XListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the XListView listener in onCreateView, so the list's pull gestures call onRefresh
 * and onLoadMore here.
 */
public class LatestUploadFragment extends BaseFragment implements
        com.synerex.kids.certificate.view.XListView.XListViewListener {

    private View view;
    private boolean needrefresh = false;
    /**
     * Set in onCreate; getData and deleteData read its ids, so it must be set before onResume
     * issues the first request.
     */
    private UnicmfUser cur;
    public static final String TAG = "LatestUploadFragment";
    private Handler mHandler;
    ProgressBar progress;
    DisplayMetrics dm;
    XListView listView;
    /**
     * Sent as pageNo. It is reset to 1 by onResume and onRefresh and incremented after each
     * response that gets past the empty-data return, so page 1 replaces the list and later pages
     * append to it.
     */
    int curpage = 1;
    LatestUploadBean bean;
    /**
     * onLoadMore fetches only while this is false.
     */
    private boolean onload = false;
    CommonAdapter<LatestUploadBean.Data> adapter;
    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    ArrayList<LatestUploadBean.Data> items = new ArrayList<>();
    /**
     * Holds entries past the first five of a page-1 response, which are appended to items by the
     * next page's response.
     */
    ArrayList<LatestUploadBean.Data> cacheitems = new ArrayList<>();
    /**
     * Holds the confirmation dialog built by deletePhoto.
     */
    private SweetAlertDialog sweetdialog;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with b_2.b in onPause, both given TAG.
        b_2.a(TAG);
        // Every return to this fragment, including coming back from the big-image screen,
        // refetches from the first page.
        curpage = 1;
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once; later role or id changes in the session are not seen by getData or
        // deleteData.
        cur = AppSession.getInstance().getLoginUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.latest_upload, null);

        listView = (XListView) view.findViewById(R.id.lv);
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Both gestures start enabled; getData and deleteData turn load-more off whenever fewer
        // than five rows are shown.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        progress = ((ProgressBar) view.findViewById(R.id.pb));
        progress.setVisibility(View.GONE);

        // Stays hidden until getData's callback finds at least one row to show.
        listView.setVisibility(View.GONE);
        adapter = new CommonAdapter<LatestUploadBean.Data>(getActivity(), items, R.layout.latest_upload_item) {
            @Override
            public void convert(final ViewHolder holder, final LatestUploadBean.Data bbes) {
                holder.setText(R.id.formname, bbes.fromName);
                RoundedImageView img = (RoundedImageView) holder.getView(R.id.head);
                img.setOval(true);
                // The avatar path from getImagePath is appended to a fixed host string, cropped
                // round by CircleCropTransformation, with ic_teach as both placeholder and error
                // image.
                String headpath = ResponseParser.getImagePath(bbes.imgUrl);
                Glide.with(getActivity()).load("http://file.photoservice.example" + headpath).placeholder(R.drawable.ic_teach).error(R.drawable.ic_teach)
                        .transform(new BitmapTransformation[]{new CircleCropTransformation(getActivity())}).into(img);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // The description line is hidden for an empty title so the row collapses instead
                // of leaving a blank gap.
                if (TextUtils.isEmpty(bbes.getTitle())) {
                    holder.getView(R.id.tvDesc).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tvDesc).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tvDesc, bbes.getTitle());
                }
                holder.setText(R.id.role, "");
                holder.setText(R.id.classname, bbes.className);
                // createTime is trimmed before formatTime, so a null createTime throws here.
                String time = bbes.createTime.trim();
                holder.setText(R.id.time, ResponseParser.formatTime(getActivity(), time));
                // 角色为4时只能删除自己发布的内容
                if (AppSession.getInstance().getLoginUser().getRoleId().equals("4")) {
                    if (!bbes.msgFrom.equals(
                            AppSession.getInstance().getLoginUser().getPid()))
                        holder.getView(R.id.tvDel).setVisibility(View.GONE);
                    else
                        holder.getView(R.id.tvDel).setVisibility(View.VISIBLE);
                } else
                    holder.getView(R.id.tvDel).setVisibility(View.VISIBLE);

                holder.getView(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bound Data object is passed along so deleteData can remove that same
                        // entry from items after the server confirms.
                        deletePhoto(bbes.pid, bbes);
                    }
                });
                final ArrayList<LatestUploadBean.PL> photoList = bbes.photoList;
                // Exactly one photo uses the large singlepic view with the grid hidden. A non-null
                // list of any other size, even an empty one, uses the grid. A null list enters
                // neither branch and leaves both views as they were.
                if (photoList != null && photoList.size() == 1) {
                    ImageView singlepic = (ImageView) holder.getView(R.id.singlepic);
                    holder.getView(R.id.nsgv).setVisibility(View.GONE);
                    singlepic.setVisibility(View.VISIBLE);
                    String path = ResponseParser.getImagePath(photoList.get(0).imgHurl);
                    Glide.with(getActivity()).load("http://file.photoservice.example" + path).centerCrop().placeholder(R.drawable.img_default).error(R.drawable.img_default)
                            .into(singlepic);
                    holder.getView(R.id.singlepic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The viewer gets a one-element url list and position 0; the cast
                            // means the host activity must be a BabyAlbum.
                            ArrayList list = new ArrayList();
                            list.add(photoList.get(0).imgHurl);
                            Intent intent = new Intent(getActivity(), BigImageActivity.class);
                            intent.putStringArrayListExtra("urls", list);
                            intent.putExtra("position", 0);
                            ((BabyAlbum) getActivity()).jump(intent,false);
                        }
                    });

                } else if (photoList != null) {
                    Log.i("LatestUploadFragment", "多张图片");
                    holder.getView(R.id.nsgv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.singlepic).setVisibility(View.GONE);
                    final NoScrollGridView nsgv = (NoScrollGridView) holder.getView(R.id.nsgv);
                    // The full url list is built once per row and shared by every thumbnail's
                    // listener, so the viewer opens with the whole set and starts at the tapped
                    // one.
                    final ArrayList list = new ArrayList();
                    for (LatestUploadBean.PL containerBean : photoList) {
                        list.add(containerBean.imgHurl);
                    }
                    nsgv.setAdapter(new CommonAdapter<LatestUploadBean.PL>(getActivity(), photoList, R.layout.sendimg) {
                        @Override
                        public void convert(final ViewHolder holder, LatestUploadBean.PL PL) {
                            String path = ResponseParser.getImagePath(PL.imgHurl);
                            Glide.with(getActivity()).load("http://file.photoservice.example" + path).centerCrop().placeholder(R.drawable.img_default).error(R.drawable.img_default)
                                    .into((ImageView) holder.getView(R.id.sendimg));
                            holder.getView(R.id.sendimg).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), BigImageActivity.class);
                                    intent.putStringArrayListExtra("urls", list);
                                    // Here holder is the grid cell's ViewHolder, which shadows the
                                    // row's, so the position passed is that of the tapped
                                    // thumbnail.
                                    intent.putExtra("position", holder.getPosition());
                                    ((BabyAlbum) getActivity()).jump(intent,false);
                                }
                            });
                        }
                    });

                }

                // Recipient names are joined with a full-width comma and the trailing one is
                // removed: "A，B，" becomes "A，B", and a single "A，" of length 2 becomes "A". With
                // no recipients the text is not set at all.
                String sendpls = "";
                ArrayList<LatestUploadBean.UL> refUserList = bbes.refUserList;
                if (refUserList != null && refUserList.size() > 0) {
                    for (LatestUploadBean.UL containerBean : refUserList) {
                        sendpls += (containerBean
                                .msgTo + "，");
                    }
                }
                if (sendpls.length() > 1) {
                    holder.setText(R.id.sendpls,
                            sendpls.substring(0, sendpls.length() - 1));
                }
                // A null refUserList makes size() throw; the catch leaves count at 0, so the label
                // reads "0人".
                int count = 0;
                try {
                    count = bbes.refUserList.size();
                } catch (Exception e) {
                    // 没有接收人列表时人数为0
                }
                holder.setText(R.id.sendto_num, count + "人");
                // The toggle for the recipient names is attached only when there is at least one
                // recipient; each tap flips sendpls between visible and gone.
                if (count != 0) {
                    holder.getView(R.id.sendto_num).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (holder.getView(R.id.sendpls)
                                            .getVisibility() == View.VISIBLE) {
                                        holder.getView(R.id.sendpls)
                                                .setVisibility(View.GONE);
                                    } else {
                                        holder.getView(R.id.sendpls)
                                                .setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
            }
        };
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        curpage = 1;
        getData();
        // onLoad runs as soon as the request is issued, not when it answers; the response callback
        // calls the same complete methods again.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        if (!onload) {
            getData();
            onLoad();
        }
    }

    /**
     * Ends both the refresh and load-more indicators and sets the refresh label to R.string.just.
     */
    private void onLoad() {
        listView.refreshComplete();
        listView.loadMoreComplete();
        listView.setRefreshTime(getActivity().getResources().getString(R.string.just));
    }


    final void deleteData(String pid, final LatestUploadBean.Data data) {
        // Without a network nothing is sent and only the error toast appears.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getResources().getString(R.string.login_error));
        } else {
            HttpManager.getInstance().setUrl("http://api.photoservice.example");
            Map<String, Object> t_map = new HashMap<String, Object>();
            t_map.put("pId", pid);
            // The role comes from AppSession's current user while the ids come from cur; for role
            // "20" subPid is sent as currOptId in place of the pid.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                t_map.put("currOptId", cur.subPid);
            } else {
                t_map.put("currOptId", cur.getPid());
            }
            t_map.put("currOptName", cur.getCnName());
            HttpManager.getInstance().request(getActivity(),
                    "/v6/statis/deleteObject.do",
                    t_map,
                    HttpMethod.POST,
                    new ApiRequest.ResponseCallback() {
                        @Override
                        public void onCompleted(String response) {
                            listView.loadMoreComplete();
                            listView.refreshComplete();
                            if (!TextUtils.isEmpty(response)) {
                                // The delete reply is parsed into the shared bean field,
                                // overwriting the last list response, and only rtnCode and rtnMsg
                                // are read from it.
                                bean = JSON.parseObject(response, LatestUploadBean.class);
                                if (bean.getRtnCode().trim().equals("1")) {
                                    // remove takes out the first element equal to data, the object
                                    // the row was bound with.
                                    items.remove(data);
                                    adapter.notifyDataSetChanged();
                                    // With fewer than five rows left, load-more is switched off,
                                    // the same threshold getData uses.
                                    if(items.size()<5){
                                        listView.setPullLoadEnable(false);

                                    }
                                    showToast(getResources().getString(R.string.delete_success));
                                } else {
                                    showToast(bean.getRtnMsg());
                                }
                            } else {
                                showToast(getActivity().getResources().getString(R.string.login_error));
                            }
                        }
                    });
        }
    }

    public void getData() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            progress.setVisibility(View.GONE);
            showToast(getActivity().getResources().getString(R.string.login_error));
        } else {
            HttpManager.getInstance().setUrl("http://api.photoservice.example");
            // schoolId is sent only when present, while classId is always sent, as an empty string
            // when missing; pageSize is "5" on every page.
            final Map t_map = new HashMap<String, String>();
            progress.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cur.getSchoolId()))
                t_map.put("schoolId", cur.getSchoolId());
            t_map.put("roleId", cur.getRoleId());
            if (!TextUtils.isEmpty(cur.getClassId()))
                t_map.put("classId", cur.getClassId());
            else
                t_map.put("classId","");
            t_map.put("pageNo",curpage+"");
            if(curpage==1){
                t_map.put("pageSize","5");
            }else{
                t_map.put("pageSize","5");
            }
            Gson gson=new Gson();
            HttpManager.getInstance().request(getActivity(),
                    "/v6/statis/statisLastUploadPhoto.do",
                    t_map,
                    HttpMethod.POST,
                    new ApiRequest.ResponseCallback() {
                        @Override
                        public void onCompleted(final String response) {
                            // The reply can arrive after the fragment has left its activity;
                            // returning here avoids touching views and resources through a null
                            // activity.
                            if (getActivity() == null) {
                                return;
                            }
                            progress.setVisibility(View.GONE);
                            listView.loadMoreComplete();
                            listView.refreshComplete();
                            if (!TextUtils.isEmpty(response)) {
                                AppLogger.error("LATEST:",response);
                                bean = JSON.parseObject(response, LatestUploadBean.class);
                                if (bean.getRtnCode().trim().equals("1")) {
                                    ArrayList<LatestUploadBean.Data> items_back = bean.getData();
                                    //判断是否有数据
                                    if (items_back == null||items_back.size()==0) {
                                        if (items.size() > 0) {
                                            listView.setVisibility(View.VISIBLE);
                                        } else {
                                            listView.setVisibility(View.GONE);
                                            listView.getFooterView().setVisibility(View.GONE);
                                            listView.getFooterView().setPadding(0,-listView.getFooterView().getHeight(),0,0);
                                        }
                                        if(cacheitems==null||cacheitems.size()==0){
                                            showToast(getActivity().getResources().getString(R.string.havenot_data));
                                            return;
                                        }
                                    }
                                    // A null list is replaced with an empty one so size and addAll
                                    // below still work.
                                    if (items_back == null) {
                                        items_back = new ArrayList<LatestUploadBean.Data>();
                                    }
                                    int size = items_back.size();
                                    // Page 1 replaces the contents. Up to five entries all go to
                                    // items and the footer is hidden. More are split: with 8
                                    // entries, indices 0 to 4 go to items and 5 to 7 wait in
                                    // cacheitems.
                                    if (curpage == 1) {
                                        items.clear();
                                        cacheitems.clear();
                                        if(size<=5){
                                            items.addAll(items_back);
                                            listView.getFooterView().setVisibility(View.GONE);
                                            listView.getFooterView().setPadding(0,-listView.getFooterView().getHeight(),0,0);
                                        }else {
                                            items.addAll(items_back.subList(0, 5));
                                            cacheitems.clear();
                                            cacheitems.addAll(items_back.subList(5, size));
                                        }
                                    }else {
                                        // Later pages append the held-back entries first and then
                                        // the new ones, keeping server order; for example, 3
                                        // cached plus 5 new adds 8 rows. cacheitems is replaced
                                        // with a fresh empty list.
                                        items.addAll(cacheitems);
                                        cacheitems=new ArrayList<LatestUploadBean.Data>();
                                        items.addAll(items_back);
                                        if(items_back.size()==0){
                                            listView.getFooterView().setVisibility(View.GONE);
                                        }
                                    }
                                    // Reached after any accepted response, including one whose
                                    // only contribution was cached rows.
                                    curpage++;
                                    if (items.size() > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                    } else {
                                        listView.setVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // Fewer than five rows in total turns load-more off; otherwise
                                    // it is re-enabled, undoing an earlier switch-off.
                                    if(items.size()<5){
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                } else {
                                    // Any rtnCode other than "1" shows the server's rtnMsg and
                                    // leaves items and curpage unchanged.
                                    showToast(bean.getRtnMsg());
                                }
                            } else {
                                showToast(getActivity().getResources().getString(R.string.login_error));
                            }
                        }
                    });
        }
    }

    /**
     * 删除
     */
    final void deletePhoto(final String pid, final LatestUploadBean.Data data) {
        // The dialog is stored in sweetdialog and built with type 3 plus cancel and confirm
        // buttons; nothing is sent until the user confirms.
        sweetdialog = new SweetAlertDialog(getActivity(),
                3)
                .setTitleText(getActivity().getResources().getString(R.string.delete_stuphoto))
                .setContentText(getActivity().getResources().getString(R.string.isdelete))
                .setCancelText(getActivity().getResources().getString(R.string.cancel))
                .setConfirmText(getActivity().getResources().getString(R.string.determine))
                .showCancelButton(true)

                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancel only closes the dialog; the row is untouched.
                        sweetAlertDialog.dismiss();

                    }
                })

                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The dialog is dismissed before the request, so the network call
                                // and its toast happen after it closes.
                                deleteData(pid,data);

                            }
                        });
        sweetdialog.show();
    }
}
