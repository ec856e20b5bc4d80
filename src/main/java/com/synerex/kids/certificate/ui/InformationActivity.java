/*
 * Shows the signed-in user's message list from the server, and lets the user open a message
 * category, open a system notice or clear all messages. Each load empties informationList and then
 * refills it in getDateForNet's callback. Both onResume and the pull-to-refresh listener start
 * such loads, and MessageAdapter draws whatever the list holds. The list is shared by the adapter,
 * the row-click handler and deleteAllMsg, so each change to it is followed by
 * notifyDataSetChanged. initViews must run before onStart and onResume, because it creates the lv
 * and adapter they use.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页面
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a(TAG);
        MobclickAgent.b(this);
        // Reloads each time the screen comes back, so changes made in screens opened from a row
        // show up here. The list is emptied first because getDateForNet only appends.
        informationList.clear();
        getDateForNet();

        // The request is asynchronous, so this notify runs on the emptied list. The rows disappear
        // until the callback refills them.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(TAG);
        MobclickAgent.a(this);

    }
    /**
     * Also passed to the analytics calls in onResume and onPause.
     */
    private String TAG = "InformationActivity";
    ProgressBar pb;//读取loading
    private LinearLayout rlBack;
    private TextView tvTitle, tvRight;
    private LayoutInflater inflater;
    /**
     * Backing data for MessageAdapter, also indexed by the row-click handler. It is cleared before
     * each reload and after a successful clear-all.
     */
    List<UnicmfMsg> informationList = new ArrayList<UnicmfMsg>();
    PullToRefreshListView lv;
    TextView tvTips;
    MessageAdapter adapter;
    /**
     * Read once in initViews, and MessageAdapter uses this copy for its role checks. The click
     * handler and the request methods read the session again each time instead.
     */
    UnicmfUser user;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_information_main);
        inflater = LayoutInflater.from(this);
        tvTips = (TextView) findViewById(R.id.tvTips);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvTitle.setText(getResources().getString(R.string.mystr_info));
        pb = (ProgressBar) findViewById(R.id.pb);
        //清空按钮
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.msg_right_clean);
        // The clear button asks for confirmation only when there is something to delete; with an
        // empty list a tap does nothing.
        tvRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(informationList.size()!=0){
                    SweetAlertDialog.OnSweetClickListener laterListener = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();

                        }
                    };
                    SweetAlertDialog.OnSweetClickListener updateNowListener = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            deleteAllMsg();
                        }
                    };
                    // The first listener only dismisses the dialog. The second dismisses it and
                    // then calls deleteAllMsg, so nothing is sent unless the user confirms.
                    showDialogForType(0,true,getResources().getString(R.string.tishi),getResources().getString(R.string.delete_information_tishi),getResources().getString(R.string.setting_tuiban_no),
                            getResources().getString(R.string.setting_tuiban_yes),laterListener,updateNowListener);
                }
            }
        });

        user = AppSession.getInstance().getCurrentUser();

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is one ahead of the list index, so tapping position 1 reads
                // informationList.get(0). The nested checks ignore taps on type 10 for role "20",
                // type 11 for role "4" and type 12 for anyone. For example, role "4" tapping a
                // type 10 row passes all checks and opens InformationForTypeActivity with msgType
                // 10.
                final UnicmfMsg unicmfMsg = informationList.get(position -1);
                //部分角色的部分消息类型及类型12不可点击
                if(!(AppSession.getInstance().getCurrentUser().getRoleId().equals("20") && unicmfMsg.getType() == 10)){
                    if (!(AppSession.getInstance().getCurrentUser().getRoleId().equals("4") && unicmfMsg.getType() == 11)) {
                        if (!(unicmfMsg.getType() == 12)) {
                            // System notices (type 9) are marked read on the server first. The
                            // notice screen opens only when the message has content, and it
                            // receives getExtroId as "adUrl".
                            if (unicmfMsg.getType() == 9){
                                updateSysNoticeReadStatus(unicmfMsg);
                                if(!TextUtils.isEmpty(unicmfMsg.getContent())){
                                    Intent myIntent = new Intent(InformationActivity.this, SystemNoticeActivity.class);
                                    myIntent.putExtra("adUrl",unicmfMsg.getExtroId());
                                    startActivity(myIntent);
                                }
                            }else {
                                // Each other allowed type opens the per-type list, passing only
                                // the type number, not the message itself.
                                Intent myIntent = new Intent(InformationActivity.this, InformationForTypeActivity.class);
                                myIntent.putExtra("msgType", unicmfMsg.getType());
                                startActivity(myIntent);
                            }
                        }
                    }
                }
            }
        });
        // The adapter reads informationList directly, so no data is handed to it here.
        adapter = new MessageAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * Clears all messages of the current user on the server. The local list is only emptied once
     * the server replies with rtnCode "1", so a failed call leaves the rows in place.
     */
    protected void deleteAllMsg() {
        if(!NetworkUtils.isNetworkAvailable(this)){
            showToast(getResources().getString(R.string.login_error));
        }else{
            // The base address is set on the shared HttpManager instance before each request in
            // this class, not once at start-up.
            HttpManager.getInstance().setUrl("http://backend.example");
            Map map = new HashMap();
            map.put("userId", AppSession.getInstance().getCurrentUser().getPid());
            HttpManager.getInstance().get(this,"/v6/msg/clearMsg.do",map,new ApiRequest.ResponseCallback(){

                @Override
                public void onCompleted(String json) {

                    if (!TextUtils.isEmpty(json)) {
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(json);
                        // Any rtnCode other than "1" is reported to the user with the server's
                        // rtnMsg text.
                        if(result.getString("rtnCode").equals("1")){
                            showToast(getString(R.string.del_all_msg_seccess));
                            informationList.clear();
                            tvTips.setVisibility(View.VISIBLE);
                            tvTips.setText(getResources().getString(R.string.no_msg));
                            // Hides the list behind the no-messages tip. A later successful load
                            // makes the list visible again and hides the tip.
                            lv.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }else{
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
    public void onStart() {
        super.onStart();
        // Registered here rather than in initViews, so each onStart installs a fresh listener of
        // the same behaviour.
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {

                // When offline, onRefreshComplete is called straight away, because no response
                // callback will arrive to call it.
                if (!NetworkUtils.isNetworkAvailable(InformationActivity.this)) {
                    showToast(getResources().getString(R.string.login_error));
                    lv.onRefreshComplete();
                } else {
                    // Same clear-then-load order as onResume, since getDateForNet appends.
                    informationList.clear();
                    getDateForNet();

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 网络加载数据
     */
    final void getDateForNet() {


        // Both the offline branch and the response callback end the pull-to-refresh state,
        // whichever path runs. When offline nothing is added, so after a clear the screen stays
        // empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            lv.onRefreshComplete();
        } else {

            HttpManager.getInstance().setUrl("http://backend.example");
            Map map = new HashMap();
            UnicmfUser unicmfUser = AppSession.getInstance().getCurrentUser();
            map.put("userId", unicmfUser.getPid());

            //角色id
            map.put("roleId", unicmfUser.getRoleId());
            HttpManager.getInstance().get(this,"/v6/msg/getAllMsgList.do",map,new ApiRequest.ResponseCallback(){

                @Override
                public void onCompleted(String json) {
                    // Called before any parsing, so the refresh header stops even when the reply
                    // is empty or reports an error.
                    lv.onRefreshComplete();

                    String data;
                    if (!TextUtils.isEmpty(json)) {
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(json);
                        if(result.getString("rtnCode").equals("1")){
                            // The data field is read as a raw string and then parsed again as an
                            // array of UnicmfMsg.
                            data = result.getString("data");
                            tvTips.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);

                            List<UnicmfMsg> informationTemp = JSON.parseArray(data, UnicmfMsg.class);
                            if (informationTemp != null && informationTemp.size() > 0) {

                                // Appends rather than replaces, which is why each caller clears
                                // informationList before calling this method.
                                informationList.addAll(informationTemp);


                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty or missing array shows the tip but leaves the list
                                // visible, unlike deleteAllMsg, which hides the list.
                                tvTips.setVisibility(View.VISIBLE);
                                tvTips.setText(getResources().getString(R.string.no_msg));
                            }
                        }else{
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
    public void setListener() {
        rlBack.setOnClickListener(this);
    }

    /**
     * Only rlBack is registered with this listener in setListener, so a click here always means
     * back. It stores the action string in AppConstants.ActionHolder, then closes the screen.
     */
    @Override
    public void onClick(View view) {
        AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN";
        finish();
    }


    /**
     * Draws informationList rows. Rows are recycled, so getView resets the fields a previous
     * message may have set before filling them in.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return informationList == null ? 0 : informationList.size();
        }

        @Override
        public Object getItem(int position) {
            return informationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row and caches its child views only when no recycled row is given.
            // Otherwise the ViewHolder is taken from the row's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_message_detail_item, null);

                holder.rl_zhuangtai = (RelativeLayout) convertView.findViewById(R.id.rl_zhuangtai);
                holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
                holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
                // The inflated size of the unread badge is saved here. It is restored when a row
                // that was shrunk to a 12 by 12 dot is reused for a count.
                holder.unreadWidth = holder.tv_unread.getLayoutParams().width;
                holder.unreadHeight = holder.tv_unread.getLayoutParams().height;
                holder.tv_msg_type = (TextView) convertView.findViewById(R.id.tv_msg_type);
                holder.tv_lefttime = (TextView) convertView.findViewById(R.id.tv_lefttime);
                holder.tv_righttime = (TextView) convertView.findViewById(R.id.tv_righttime);
                holder.bt_reject = (Button) convertView.findViewById(R.id.bt_reject);
                holder.bt_agree = (Button) convertView.findViewById(R.id.bt_agree);
                holder.riv_userIcon = (ImageView) convertView.findViewById(R.id.rv_msgIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Resets the badge, type text and content so a recycled row shows nothing from its
            // previous message.
            holder.rl_zhuangtai.setVisibility(View.GONE);
            holder.riv_userIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.tv_unread.setVisibility(View.GONE);
            holder.tv_unread.setText("");
            //消息类型
            holder.tv_msg_type.setText("");
            holder.tv_msg_type.setVisibility(View.INVISIBLE);
            //消息内容
            holder.tv_msg.setText("");
            holder.rl_zhuangtai.setVisibility(View.GONE);
            UnicmfMsg bean = informationList.get(position);
            // With an icon path, the sender's image is loaded from the image host and cropped to a
            // circle. The default person drawable shows while the image loads.
            if(!TextUtils.isEmpty(bean.getFromIcon())){
                Glide.with(InformationActivity.this)
                        .load("http://images.example" + bean.getFromIcon())
                        .placeholder(R.drawable.people_default)
                        .transform(new CircleCropTransformation(InformationActivity.this))
                        .into(holder.riv_userIcon);

            }else{
                // With no icon and no role, the app icon is shown. Otherwise the placeholder is
                // chosen by role: sender role "1" or current user role "2" gives ic_yuanzhang,
                // sender role "4" gives ic_teach, and any other role gives ic_baby.
                if(TextUtils.isEmpty(bean.getRoleId())){
                    Glide.with(InformationActivity.this)
                            .load(R.drawable.icon)
                            .transform(new CircleCropTransformation(InformationActivity.this))
                            .into(holder.riv_userIcon);
                }else {
                    if(bean.getRoleId().equals("1") || user.getRoleId().equals("2")){
                        Glide.with(InformationActivity.this)
                                .load("http://images.example" + bean.getFromIcon())
                                .placeholder(R.drawable.ic_yuanzhang)
                                .transform(new CircleCropTransformation(InformationActivity.this))
                                .into(holder.riv_userIcon);
                    }else if(bean.getRoleId().equals("4")){
                        Glide.with(InformationActivity.this)
                                .load("http://images.example" + bean.getFromIcon())
                                .placeholder(R.drawable.ic_teach)
                                .transform(new CircleCropTransformation(InformationActivity.this))
                                .into(holder.riv_userIcon);
                    }else{
                        Glide.with(InformationActivity.this)
                                .load("http://images.example" + bean.getFromIcon())
                                .placeholder(R.drawable.ic_baby)
                                .transform(new CircleCropTransformation(InformationActivity.this))
                                .into(holder.riv_userIcon);
                    }
                }
            }

            //部分角色和消息类型显示未读信息的条数
            if((user.getRoleId().equals("1") || user.getRoleId().equals("2")) && (bean.getType() == 4 || bean.getType() == 7) || (user.getRoleId().equals("4") && (bean.getType() == 10 || bean.getType() == 5 || bean.getType() == 1 || bean.getType() == 2)) ||  (user.getRoleId().equals("20") && (bean.getType() == 1))){
                // The count badge applies only to these pairs: current user "1" or "2" with types
                // 4 and 7, "4" with types 1, 2, 5 and 10, and "20" with type 1. For example, role
                // "4" with a type 5 message and unreadNum 3 shows "3" at the badge's inflated
                // size. An unreadNum of null or 0 leaves the badge hidden.
                if(bean.getUnreadNum() != null && bean.getUnreadNum() != 0){
                    holder.tv_unread.setVisibility(View.VISIBLE);
                    holder.tv_unread.setText(bean.getUnreadNum() + "");
                    RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams) holder.tv_unread.getLayoutParams();
                    countParams.width = holder.unreadWidth;
                    countParams.height = holder.unreadHeight;
                    holder.tv_unread.setLayoutParams(countParams);
                }
            }else {
                //未读消息（显示小红点）
                if(bean.getReadStatus() != null && bean.getReadStatus() == 0){
                    // All other pairs use a plain dot when readStatus is 0, while null or any
                    // other status leaves it hidden. For example, role "20" with a type 10 message
                    // and readStatus 0 gets the dot.
                    holder.tv_unread.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_unread.getLayoutParams();  //取控件textView当前的布局参数
                    // Layout params are in pixels, so the dot is 12 by 12 pixels whatever the
                    // screen density.
                    params.width = 12;// 控件的宽强制设成12
                    params.height = 12;// 控件的高强制设成12
                    holder.tv_unread.setLayoutParams(params); //使设置好的布局参数应用到控件tv_unread上
                    holder.tv_unread.setText("");
                }
            }
            //时间
            if(!TextUtils.isEmpty(bean.getCreateTime())){
                holder.tv_lefttime.setText(ResponseParser.formatTime(InformationActivity.this,bean.getCreateTime()));
            }
            //消息类型
            if(bean.getType() == 9){
                //系统消息

                holder.tv_msg.setText(getResources().getString(R.string.app_name));
                // For system notices the app name is shown as the title and the notice content
                // goes in the second text view, the reverse of other types.
                holder.tv_msg_type.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bean.getContent())){
                    holder.tv_msg_type.setText(bean.getContent());
                }
            }else {
                //内容
                if(!TextUtils.isEmpty(bean.getContent())){
                    holder.tv_msg.setText(bean.getContent());
                }
                holder.tv_msg_type.setVisibility(View.VISIBLE);
                // Other types show their content as the title, with a name looked up from the type
                // number underneath.
                holder.tv_msg_type.setText(ResponseParser.getMsgTypeName(InformationActivity.this,bean.getType()));
            }

            return convertView;
        }

    }


    /**
     * Holds one row's child views plus the unread badge's inflated width and height, stored in the
     * row's tag.
     */
    private class ViewHolder {
        ImageView riv_userIcon;
        TextView tv_lefttime;
        TextView tv_msg_type;
        TextView tv_msg;
        Button bt_reject;
        Button bt_agree;
        TextView tv_unread;
        int unreadWidth;
        int unreadHeight;
        RelativeLayout rl_zhuangtai;
        TextView tv_righttime;
    }

    /**
     * 修改系统消息状态
     */
    final void updateSysNoticeReadStatus(final UnicmfMsg message) {
        // Marks one system notice as read on the server. When offline, nothing is sent and no
        // message is shown.
        if(NetworkUtils.isNetworkAvailable(this)) {
            HttpManager.getInstance().setUrl("http://backend.example");
            Map map = new HashMap();
            map.put("userId",AppSession.getInstance().getCurrentUser().getPid());
            map.put("msgId",message.getPid());
            HttpManager.getInstance().get(this,"/v6/msg/updateXtMsg.do",map,new ApiRequest.ResponseCallback(){

                @Override
                public void onCompleted(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(json);
                        // A successful reply changes nothing here. The row's read mark is only
                        // refreshed when the list is next reloaded, for example by onResume.
                        if(result.getString("rtnCode").equals("1")){
                        }
                    }
                }
            });
        }
    }
}
