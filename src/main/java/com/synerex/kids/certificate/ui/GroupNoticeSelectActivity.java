/*
 * Lets the user choose who receives a group notice, then either returns the chosen receivers to
 * the caller or posts the notice itself. On the first onStart, AppConstants.retryCount picks one
 * of four loaders. Each loader turns server records into NoticeReciver items, marks every item
 * selected and copies them into selectedReciverList, so the screen opens with everyone chosen.
 * Grid taps and the two section check boxes then add or remove items in that shared list, keeping
 * each item's isSelected flag and the section labels in step. OK hands selectedReciverList back
 * under "reciver", while a second path built on topList, selectedList and sendNotice can check the
 * SMS balance and save the message directly.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.NoticeReceiverAdapter;
import com.synerex.kids.certificate.bean.NoticeReciver;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群消息发送选择收信人
 */

public class GroupNoticeSelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnCheckedChangeListener {

    /**
     * Created in initViews and used by ContactAdapter and PhotoAdapter to inflate their row
     * layouts.
     */
    private LayoutInflater inflater;

    private RelativeLayout rlSelectpeopleTop,rlSelectpeopleBottom;

    /**
     * btCancle starts with the plain cancel label. setBtnCancelText and pressAllSelect may
     * overwrite it with the select-all or unselect-all text, and pressAllSelect reads that text
     * back to decide what the next press does.
     */
    private Button btOk,btCancle;
    /**
     * Tells whether selectedList holds every entry of topList. It starts true, ContactAdapter's
     * listener and onItemClick recompute it after each change, and the btnCancelAll case flips it.
     */
    boolean isSelectAll = true;

    /**
     * 是否发送短信通知
     */
    private boolean sendSMS = false;

    private TextView tvTitle;
    private LinearLayout rlBack;
    /**
     * Staging buffer for parsed users. Each loader appends server records here, converts them into
     * NoticeReciver items and clears it, so it is normally empty between loads. ContactAdapter and
     * PhotoAdapter read their rows from this same list.
     */
    List<UnicmfUser> topList;
    /**
     * Receivers shown in the upper and lower grids. Every item put here is also added to
     * selectedReciverList with isSelected true. The grid adapters wrap these very list objects, so
     * the lists must be changed in place and followed by notifyDataSetChanged.
     */
    List<NoticeReciver> topReciverList,bottomReciverList;
    /**
     * Staging buffer for parsed classes, filled and cleared only inside getYuanSuoData's response
     * handler.
     */
    List<UnicmfClass> bottomList;

    /**
     * Image paths taken from the launching intent's "photos" extra; sendNotice joins them into one
     * comma-separated string.
     */
    private List<String> urls;
    ScrollView sv_allpeople;
    /**
     * Users chosen in the topList-based path. sendNotice builds its pid and mobile lists from this
     * list, not from selectedReciverList.
     */
    List<UnicmfUser> selectedList ;
    /**
     * Receivers currently chosen across both grids, holding the same objects as topReciverList and
     * bottomReciverList. It is an ArrayList because putParcelableArrayListExtra needs one when OK
     * returns it.
     */
    ArrayList<NoticeReciver> selectedReciverList;
    /**
     * Created in initViews; the btnCancelAll case calls notifyDataSetChanged on it after
     * rebuilding selectedList.
     */
    private ContactAdapter adapter;


    //窗口上下滑动
    RelativeLayout rl_upordown_forteacher,rl_upordown_forstu;
    private Button ivUpordownForteacher,ivUpordownForstu;
    //接受通知的老师和学生,线条
    private View line5,line10,line20;
    //接受通知的老师,班级的文本
    CheckBox cbTop,cbBottom;
    ProgressBar pb;
    NoScrollGridView gvTop,gvBottom;
    RelativeLayout rl_selectpeople_top;
    //接受通知的班级
    RelativeLayout rlSelectClass;
    private LinearLayout llBottom;
    private String title;
    String content,className;

    /**
     * Number of receivers loaded. It is taken as the size of selectedReciverList right after a
     * load, when every receiver is still selected, and setBtnCancelText compares the current
     * selection against it.
     */
    int allRecieversCount;
    /**
     * Both adapters exist only after a successful load and are null until the response arrives,
     * which is why the top check box listener tests for null.
     */
    NoticeReceiverAdapter photoAdapterTop;
    NoticeReceiverAdapter photoAdapterBottom;
    /**
     * Read from the intent's "type" extra in initViews, falling back to 2 when the extra is
     * absent.
     */
    private int type = 2;

    /**
     * Set after the first onStart so the recipient list is fetched once, not again each time the
     * activity comes back to the foreground.
     */
    private boolean startFlag = false;
    private int screenWidth = 0;

    /**
     * Localized toggle labels loaded in initViews. pressAllSelect compares the button text with
     * allSelect, so both must be set before any click can reach it.
     */
    private String allSelect = "";
    private String cancelAllSelect = "";


    /**
     * Passed to the b_2 calls in onResume and onPause.
     */
    private String TAG = "GroupNoticeSelectActivity";

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);	    //统计页面
        b_2.b(this);		  //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }


    /**
     * Order matters here: the labels, lists and inflater are created before assignViews and
     * initData run, because the listeners attached in initData and the label helpers read them.
     * The intent extras for title, content, photos and type are captured here for later use by
     * sendNotice.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_notice_release_allpeople);
        allSelect = getResources().getString(R.string.select_all);
        cancelAllSelect = getResources().getString(R.string.unselect_all);
        topList = new ArrayList<UnicmfUser>();
        selectedList = new ArrayList<UnicmfUser>();
        bottomList = new ArrayList<UnicmfClass>();
        topReciverList = new ArrayList<NoticeReciver>();
        selectedReciverList = new ArrayList<NoticeReciver>();
        bottomReciverList = new ArrayList<NoticeReciver>();
        inflater = LayoutInflater.from(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        rl_upordown_forteacher = (RelativeLayout) findViewById(R.id.rl_upordown_forteacher);
        rl_upordown_forstu = (RelativeLayout) findViewById(R.id.rl_upordown_forstu);
        tvTitle.setText(getResources().getString(R.string.notice_sendnotice_selectp));
        // className comes from the session's login user. In the default mode it labels the top
        // section in getParentData and in the grid and check box listeners.
        className = AppSession.getInstance().getLoginUser().getClassName();
        pb = (ProgressBar) findViewById(R.id.pb);
        // The spinner stays hidden until a loader starts a request.
        pb.setVisibility(View.GONE);
        screenWidth =  ResponseParser.getScreenWidth(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        urls = intent.getStringArrayListExtra("photos");
        type = intent.getIntExtra("type", 2);
        adapter = new ContactAdapter();
        // assignViews must run before initData, which attaches listeners to the views looked up
        // there.
        assignViews();
        initData();

    }

    /**
     * Only binds the section views and marks the expand and collapse controls clickable. The
     * listeners are attached separately in setListener and initData.
     */
    private void assignViews() {
        rl_selectpeople_top = (RelativeLayout) findViewById(R.id.rl_selectpeople_top);
        rlSelectpeopleTop = (RelativeLayout) findViewById(R.id.rl_selectpeople_teacher);
        cbTop = (CheckBox) findViewById(R.id.cb_forteacher);
        ivUpordownForteacher = (Button) findViewById(R.id.iv_upordown_forteacher);
        sv_allpeople = (ScrollView) findViewById(R.id.sv_allpeople);
        gvTop = (NoScrollGridView) findViewById(R.id.gv_teachers);
        rlSelectClass = (RelativeLayout) findViewById(R.id.rl_select_class);
        line5 = (View) findViewById(R.id.line5);
        rlSelectpeopleBottom = (RelativeLayout) findViewById(R.id.rl_selectpeople_class);
        cbBottom = (CheckBox) findViewById(R.id.cb_forstu);
        ivUpordownForstu = (Button) findViewById(R.id.iv_upordown_forstu);
        line10 = (View) findViewById(R.id.line10);
        gvBottom = (NoScrollGridView) findViewById(R.id.gv_students);
        line20 = (View) findViewById(R.id.line20);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btOk = (Button) findViewById(R.id.bt_ok);
        btCancle = (Button) findViewById(R.id.bt_cancle);
        // Replaces the layout's label with the plain cancel text. setBtnCancelText and
        // pressAllSelect may later turn it into a select-all toggle label.
        btCancle.setText(getResources().getString(R.string.cancel));

        ivUpordownForteacher.setClickable(true);

        rl_upordown_forteacher.setClickable(true);
        rl_upordown_forstu.setClickable(true);
        ivUpordownForstu.setClickable(true);

    }

    /**
     * Registers this activity for back and for the teacher and student expand controls listed
     * here. onClick also has cases for other ids, which reach it only if this activity is set as
     * their click listener.
     */
    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        rl_upordown_forteacher.setOnClickListener(this);
        ivUpordownForteacher.setOnClickListener(this);
        rl_upordown_forstu.setOnClickListener(this);

    }
    /**
     * Picks the loader from AppConstants.retryCount. Value 1 loads the teacherList and classList,
     * 8 loads the users for the login user's chain school, 2 loads the applicant lists, and any
     * other value loads the student address list. startFlag limits this to the first start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!startFlag){
            if(AppConstants.retryCount == 1){
                getYuanSuoData();
            }else if(AppConstants.retryCount == 8){
                getJiTuanReciver();
            }else if(AppConstants.retryCount == 2){
                getZhaoShengStudents();
            }else{

                getParentData();
            }
            startFlag = true;
        }
    }


    /**
     * Shows the unselect-all label when every loaded receiver is chosen and the select-all label
     * otherwise. For example, with allRecieversCount 12 and 12 receivers selected it shows
     * cancelAllSelect, and with 11 it shows allSelect.
     */
    private void setBtnCancelText(){
        if(selectedReciverList.size() == allRecieversCount){
            btCancle.setText(cancelAllSelect);
        }else{
            btCancle.setText(allSelect);
        }
    }

    /**
     * Sets the section titles for the current mode and attaches every selection listener. The
     * class section is made visible only in mode 1, the only mode whose loader, getYuanSuoData,
     * fills bottomReciverList.
     */
    private void initData(){
        if(AppConstants.retryCount == 1){
            cbTop.setText(getResources().getString(R.string.select_t));
            cbBottom.setText(getResources().getString(R.string.select_c));
            rlSelectClass.setVisibility(View.VISIBLE);
        }else{
            cbTop.setText(getResources().getString(R.string.select_p));
        }
        // OK refuses an empty selection with a toast. Otherwise it returns selectedReciverList
        // under the "reciver" extra with RESULT_OK and finishes.
        btOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedReciverList.size() == 0){
                    ToastUtils.show(GroupNoticeSelectActivity.this,getResources().getString(R.string.notice_sendnotice_selectp));
                }else{
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("reciver", selectedReciverList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Cancel only finishes without calling setResult, so the caller gets Android's default
        // canceled result. pressAllSelect can change this button's label but not this action.
        btCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping a top-grid cell toggles that receiver in or out of selectedReciverList and flips
        // its isSelected flag, which the adapter uses to redraw the cell.
        gvTop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                NoticeReciver reciver = photoAdapterTop.getReceiver(position);
                // Membership in the shared selection list decides which way the toggle goes.
                if(selectedReciverList.contains(reciver)){
                    reciver.isSelected = false;
                    selectedReciverList.remove(reciver);
                }else{
                    reciver.isSelected = true;
                    selectedReciverList.add(reciver);
                }
                // The count is rebuilt from the isSelected flags of this section only, because
                // selectedReciverList also holds class receivers. For example, 10 top receivers
                // with 7 flagged give the label suffix (7/10 followed by the people unit).
                int count = 0;
                for (int i = 0; i < topReciverList.size(); i++) {
                    if(topReciverList.get(i).isSelected){
                        count++;
                    }
                }
                photoAdapterTop.notifyDataSetChanged();
                // The label prefix follows the same mode choice as onStart; the default mode uses
                // the login user's class name as the prefix.
                if(AppConstants.retryCount == 1){
                    cbTop.setText(getResources().getString(R.string.select_t)+"("+count+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                }else if(AppConstants.retryCount == 8){
                    cbTop.setText(getResources().getString(R.string.select_y)+"("+count+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                }else if(AppConstants.retryCount == 2){
                    cbTop.setText(getResources().getString(R.string.select_s)+"("+count+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                }else{
                    cbTop.setText(className+"("+count+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                }
            }
        });
        // Same toggle for class cells. Only mode 1 fills this grid, so only that mode rewrites the
        // class label, using the class unit instead of the people unit.
        gvBottom.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                NoticeReciver reciver = photoAdapterBottom.getReceiver(position);

                if(selectedReciverList.contains(reciver)){
                    reciver.isSelected = false;
                    selectedReciverList.remove(reciver);
                }else{
                    reciver.isSelected = true;
                    selectedReciverList.add(reciver);
                }

                int count = 0;
                for (int i = 0; i < bottomReciverList.size(); i++) {
                    if(bottomReciverList.get(i).isSelected){
                        count++;
                    }
                }
                photoAdapterBottom.notifyDataSetChanged();
                if(AppConstants.retryCount == 1){
                    cbBottom.setText(getResources().getString(R.string.select_c)+"("+count+"/"+bottomReciverList.size()+getResources().getString(R.string.classalbumfragment_class)+")");
                }
            }
        });
        // Checking the box adds every top receiver that is not already in selectedReciverList and
        // flags it selected. Unchecking removes each one and clears its flag. The label then shows
        // all or none of the section, for example (10/10 ...) or (0/10 ...), and the selection
        // lists for the other section are left alone.
        cbTop.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    for (int i = 0; i < topReciverList.size(); i++) {
                        topReciverList.get(i).isSelected = true;
                        // The contains test keeps repeated checks, such as the double toggle in
                        // pressAllSelect, from adding the same receiver twice.
                        if(!selectedReciverList.contains(topReciverList.get(i))){
                            selectedReciverList.add(topReciverList.get(i));
                        }
                    }
                    // Before a load succeeds there is no adapter, so toggling the box then changes
                    // only the lists and the label.
                    if(photoAdapterTop != null){
                        photoAdapterTop.notifyDataSetChanged();
                    }
                    if(AppConstants.retryCount == 1){
                        cbTop.setText(getResources().getString(R.string.select_t)+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }else if(AppConstants.retryCount == 8){
                        cbTop.setText(getResources().getString(R.string.select_y)+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }else if(AppConstants.retryCount == 2){
                        cbTop.setText(getResources().getString(R.string.select_s)+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }else{
                        cbTop.setText(className+"("+topReciverList.size()+"/"+topReciverList.size()+"人)");
                    }
                }else{
                    for (int i = 0; i < topReciverList.size(); i++) {
                        topReciverList.get(i).isSelected = false;
                        if(selectedReciverList.contains(topReciverList.get(i))){
                            selectedReciverList.remove(topReciverList.get(i));
                        }
                    }
                    if(photoAdapterTop != null){
                        photoAdapterTop.notifyDataSetChanged();
                    }
                    if(AppConstants.retryCount == 1){
                        cbTop.setText(getResources().getString(R.string.select_t)+"("+0+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }else if(AppConstants.retryCount == 8){
                        cbTop.setText(getResources().getString(R.string.select_y)+"("+0+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }else if(AppConstants.retryCount == 2){
                        cbTop.setText(getResources().getString(R.string.select_s)+"("+0+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }else{
                        cbTop.setText(className+"("+0+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");
                    }
                }
                AppLogger.error("selectedReciverList size:"+selectedReciverList.size());

            }
        });
        cbBottom.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the top check box for the class receivers. The label text changes only
                // in mode 1, the mode in which this section is filled.
                if(isChecked){
                    for (int i = 0; i < bottomReciverList.size(); i++) {
                        bottomReciverList.get(i).isSelected = true;
                        // The contains test keeps a receiver that was already tapped on from being
                        // added a second time.
                        if(!selectedReciverList.contains(bottomReciverList.get(i))){
                            selectedReciverList.add(bottomReciverList.get(i));
                        }
                    }
                    photoAdapterBottom.notifyDataSetChanged();
                    if(AppConstants.retryCount == 1){
                        cbBottom.setText(getResources().getString(R.string.select_c)+"("+bottomReciverList.size()+"/"+bottomReciverList.size()+getResources().getString(R.string.classalbumfragment_class)+")");
                    }
                }else{
                    for (int i = 0; i < bottomReciverList.size(); i++) {
                        bottomReciverList.get(i).isSelected = false;
                        if(selectedReciverList.contains(bottomReciverList.get(i))){
                            selectedReciverList.remove(bottomReciverList.get(i));
                        }
                    }
                    photoAdapterBottom.notifyDataSetChanged();
                    if(AppConstants.retryCount == 1){
                        cbBottom.setText(getResources().getString(R.string.select_c)+"("+0+"/"+bottomReciverList.size()+getResources().getString(R.string.classalbumfragment_class)+")");
                    }
                }
            }
        });
    }

    /**
     * Select-all and unselect-all toggle driven by the button's current text. Each non-empty
     * section's check box is first set to the opposite state and then to the target state.
     * CompoundButton calls its listener only when the state really changes, so the double set
     * forces the listener to run and rebuild the selection even if the box already showed the
     * target. Empty sections are skipped.
     */
    private void pressAllSelect(){
        if(btCancle.getText().toString().equals(allSelect)){

            if(topReciverList.size()>0){
                cbTop.setChecked(false);
                cbTop.setChecked(true);
            }
            if(bottomReciverList.size()>0){
                cbBottom.setChecked(false);
                cbBottom.setChecked(true);
            }
            // The label flips to the opposite action so the next press undoes this one.
            btCancle.setText(cancelAllSelect);
        }else{
            if(topReciverList.size()>0){
                cbTop.setChecked(true);
                cbTop.setChecked(false);
            }
            if(bottomReciverList.size()>0){
                cbBottom.setChecked(true);
                cbBottom.setChecked(false);
            }
            btCancle.setText(allSelect);
        }
        AppLogger.error("allSize:"+selectedReciverList.size());
    }
    /**获取学生通讯录*/
    private void getParentData() {

        // Without a network it shows a toast and returns before any request, leaving the lists
        // empty. When retryCount is 2 the request asks for type 2 scoped by schoolId; otherwise it
        // asks for type 1 scoped by classId. An empty id is left out of the parameters rather than
        // sent blank.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
            return;
        }

        pb.setVisibility(View.VISIBLE);
        // Points the shared HttpManager at the API host before the relative path below is used.
        // Each loader sets this again before its own request.
        HttpManager.getInstance().setUrl("http://n30.api.example");
        Map<String, Object> params = new HashMap<String, Object>();
        UnicmfUser user=AppSession.getInstance().getLoginUser();
        if(AppConstants.retryCount == 2){
            params.put("type", 2);
            if(!TextUtils.isEmpty(user.getSchoolId())){
                params.put("schoolId",user.getSchoolId());
            }
        }else{
            params.put("type", 1);
            if(!TextUtils.isEmpty(user.getClassId())){
                params.put("classId",user.getClassId());
            }
        }
        HttpManager.getInstance().get(
                this,"/v6/address/getStudentAddressList.do",
                params,
                new ApiRequest.ResponseCallback() {

                    @Override
                    public void onCompleted(String data) {
                        // The spinner is hidden on every completion, whatever the outcome.
                        pb.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jo = JSON.parseObject(data);
                            // Only rtnCode "1" counts as success; any other code shows the
                            // server's rtnMsg as a toast.
                            if (jo.getString("rtnCode").equals("1")) {
                                // Earlier top receivers are dropped so that a repeated response
                                // does not stack duplicate cells in the grid.
                                topReciverList.clear();
                                String userlist = jo.getString("data");

                                if (!TextUtils.isEmpty(userlist)) {
                                    List<UnicmfUser> pas = JSON.parseArray(
                                            userlist, UnicmfUser.class);

                                    // A null parse result is treated like an empty array. With no
                                    // users, the whole top section is hidden instead of showing an
                                    // empty grid.
                                    int count = 0;
                                    if(pas != null){
                                        count = pas.size();
                                    }

                                    if (count != 0) {
                                        topList.addAll(pas);

                                        // Each user becomes a pre-selected NoticeReciver. classId
                                        // is set to an empty string, while class receivers carry
                                        // the class pid in classId. Names longer than three
                                        // characters are cut to four plus "..", so a
                                        // five-character name shows its first four characters
                                        // followed by "..", a three-character name is shown whole,
                                        // and an empty name leaves userName null.
                                        for (int i = 0; i < topList.size(); i++) {
                                            NoticeReciver reciver = new NoticeReciver();
                                            reciver.userId = topList.get(i).getPid();
                                            String userName = null;
                                            if(ValidationUtils.isNotEmpty(topList.get(i).getName())){
                                                if(topList.get(i).getName().length()>3){
                                                    userName = topList.get(i).getName().substring(0,4)+"..";
                                                }else{
                                                    userName = topList.get(i).getName();
                                                }
                                            }
                                            reciver.userName = userName;
                                            reciver.headImgUrl = topList.get(i).getIconUrl();
                                            reciver.zhiwu = topList.get(i).getRoName();
                                            reciver.mobile = topList.get(i).getMobile();
                                            reciver.isSelected = true;
                                            reciver.classId = "";
                                            topReciverList.add(reciver);
                                        }

                                        // Every loaded receiver starts selected, so the total is
                                        // read right after they are added.
                                        selectedReciverList.addAll(topReciverList);
                                        allRecieversCount = selectedReciverList.size();
                                        // topList is only a staging buffer and is emptied once its
                                        // users are converted.
                                        topList.clear();
                                        cbTop.setText(className+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");

                                        // The adapter wraps topReciverList itself, so later
                                        // changes to that list appear after notifyDataSetChanged.
                                        photoAdapterTop = new NoticeReceiverAdapter(GroupNoticeSelectActivity.this,topReciverList);
                                        gvTop.setAdapter(photoAdapterTop);
                                        gvTop.setVisibility(View.VISIBLE);
                                    }else {
                                        rl_selectpeople_top.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                showToast(jo.getString("rtnMsg"));
                            }
                        }else {
                            // An empty response body shows the login_error text instead of
                            // changing the lists.
                            showToast(getResources().getString(R.string.login_error));
                        }
                    }
                });

    }

    /**获取招生申请名单(未处理和已接受)*/
    private void getZhaoShengStudents(){
        // Fetches the applicant lists and merges the notHandle and accepted lists into one
        // pre-selected top section. It never shows the progress bar. A null result from
        // ResponseParser.parseResponse skips all processing, and the section labels are left
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            return;
        }

        HttpManager.getInstance().setUrl("http://n30.api.example");
        Map<String, Object> params = new HashMap<String, Object>();
        UnicmfUser user = AppSession.getInstance().getLoginUser();
        String schoolId = user.getSchoolId();
        params.put("schoolId",schoolId);
        // Requests page 1 with pageSize 2000, so one request covers lists up to that length.
        params.put("pageNo", 1);
        params.put("pageSize", 2000);
        HttpManager.getInstance().get(
                this,"/v6/school/getApplyList.do",
                params,

                new ApiRequest.ResponseCallback() {

                    @Override
                    public void onCompleted(String data) {
                        JSONObject jo = ResponseParser
                                .parseResponse(GroupNoticeSelectActivity.this, data,
                                        true);
                        if (null != jo) {

                            // The notHandle list is added before the accepted list, so unhandled
                            // applicants come first in the grid.
                            JSONObject jotemp = JSON.parseObject(jo.getString("notHandle"));

                            String userlist = jotemp.getString("list");
                            if (!TextUtils.isEmpty(userlist)) {
                                List<UnicmfUser> pas = JSON.parseArray(
                                        userlist, UnicmfUser.class);

                                if(pas != null && pas.size() > 0){
                                    topList.addAll(pas);

                                }
                            }
                            JSONObject joAccept = JSON.parseObject(jo.getString("accepted"));

                            String  userlistAccept = joAccept.getString("list");

                            if (!TextUtils.isEmpty(userlistAccept)) {
                                List<UnicmfUser> pasAccept = JSON.parseArray(
                                        userlistAccept, UnicmfUser.class);
                                if(pasAccept != null && pasAccept.size()>0){
                                    topList.addAll(pasAccept);
                                }

                            }

                            // Uses the same conversion as getParentData: pre-selected, classId set
                            // to an empty string, and names longer than three characters cut to
                            // four characters plus "..".
                            for (int i = 0; i < topList.size(); i++) {
                                NoticeReciver reciver = new NoticeReciver();
                                reciver.userId = topList.get(i).getPid();
                                String userName = null;
                                if(ValidationUtils.isNotEmpty(topList.get(i).getName())){
                                    if(topList.get(i).getName().length()>3){
                                        userName = topList.get(i).getName().substring(0,4)+"..";
                                    }else{
                                        userName = topList.get(i).getName();
                                    }
                                }
                                reciver.userName = userName;
                                reciver.headImgUrl = topList.get(i).getIconUrl();
                                reciver.zhiwu = topList.get(i).getRoName();
                                reciver.mobile = topList.get(i).getMobile();
                                reciver.isSelected = true;
                                reciver.classId = "";
                                topReciverList.add(reciver);
                            }

                            // All applicants start selected, so allRecieversCount equals the
                            // merged count, for example 3 unhandled plus 4 accepted gives 7.
                            selectedReciverList.addAll(topReciverList);
                            allRecieversCount = selectedReciverList.size();
                            topList.clear();
                            cbTop.setText(getResources().getString(R.string.select_s)+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");

                            photoAdapterTop = new NoticeReceiverAdapter(GroupNoticeSelectActivity.this,topReciverList);
                            gvTop.setAdapter(photoAdapterTop);
                            gvTop.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }


    /**
     * 园所所有老师, 班级
     */
    public void getYuanSuoData() {
        // Loads both sections at once. teacherList becomes pre-selected people in the top grid,
        // and classList becomes pre-selected class receivers in the bottom grid. Without a network
        // it shows a toast, hides the spinner and returns.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        pb.setVisibility(View.VISIBLE);

        HttpManager.getInstance().setUrl("http://n30.api.example");
        Map<String, Object> params = new HashMap<String, Object>();
        UnicmfUser user=AppSession.getInstance().getLoginUser();
        // The request is scoped by the login user's schoolId and pid.
        params.put("schoolId",user.getSchoolId());
        params.put("userId",user.getPid());

        HttpManager.getInstance().get(
                this, "/v6/address/getYsUserList.do", params,
                new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String data) {
                        pb.setVisibility(View.GONE);
                        // Every list, including the shared selection, is reset before parsing, so
                        // the response replaces earlier data rather than adding to it. This
                        // happens even when the body turns out empty or reports failure.
                        topList.clear();
                        bottomList.clear();
                        topReciverList.clear();
                        selectedReciverList.clear();
                        bottomReciverList.clear();

                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jo = JSON.parseObject(data);
                            if (jo.getString("rtnCode").equals("1")) {
                                String teachers = jo.getString("teacherList");

                                List<UnicmfUser> userlist = null;
                                int count = 0;
                                if (!TextUtils.isEmpty(teachers)) {

                                    userlist = JSON.parseArray(teachers,
                                            UnicmfUser.class);

                                    // A null parse result counts as zero teachers, which hides the
                                    // top section.
                                    count = userlist == null ? 0 : userlist
                                            .size();

                                    if (count != 0) {

                                        topList.addAll(userlist);

                                        for (int i = 0; i < topList.size(); i++) {
                                            NoticeReciver reciver = new NoticeReciver();
                                            reciver.userId = topList.get(i).getPid();
                                            String userName = null;
                                            if(ValidationUtils.isNotEmpty(topList.get(i).getName())){
                                                if(topList.get(i).getName().length()>3){
                                                    userName = topList.get(i).getName().substring(0,4)+"..";
                                                }else{
                                                    userName = topList.get(i).getName();
                                                }
                                            }
                                            reciver.userName = userName;
                                            reciver.headImgUrl = topList.get(i).getIconUrl();
                                            reciver.zhiwu = topList.get(i).getRoName();
                                            reciver.mobile = topList.get(i).getMobile();
                                            reciver.isSelected = true;
                                            reciver.classId = "";
                                            topReciverList.add(reciver);
                                        }
                                        selectedReciverList.addAll(topReciverList);
                                        allRecieversCount = selectedReciverList.size();
                                        topList.clear();
                                        cbTop.setText(getResources().getString(R.string.select_t)+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");

                                    } else {
                                        rl_selectpeople_top.setVisibility(View.GONE);
                                    }

                                }

                                String classesa = jo.getString("classList");
                                if (!TextUtils.isEmpty(classesa)) {
                                    List<UnicmfClass> classesTemp = JSON.parseArray(classesa, UnicmfClass.class);

                                    count = classesTemp == null ? 0 : classesTemp.size();

                                    if (count != 0) {
                                        bottomList.addAll(classesTemp);

                                        // Class receivers store the class pid in classId, the
                                        // shortened class name in userName and the class total in
                                        // classStudentsCount. They get no userId, avatar or
                                        // mobile. The name cut is the same: a class name longer
                                        // than three characters keeps four characters plus "..".
                                        for (int i = 0; i < bottomList.size(); i++) {
                                            NoticeReciver reciver = new NoticeReciver();
                                            reciver.classId = bottomList.get(i).getPid();
                                            String userName = null;
                                            if(ValidationUtils.isNotEmpty(bottomList.get(i).getClassName())){
                                                if(bottomList.get(i).getClassName().length()>3){
                                                    userName = bottomList.get(i).getClassName().substring(0,4)+"..";
                                                }else{
                                                    userName = bottomList.get(i).getClassName();
                                                }
                                            }
                                            reciver.userName = userName;
                                            reciver.isSelected = true;
                                            reciver.classStudentsCount = bottomList.get(i).getTotal();
                                            bottomReciverList.add(reciver);
                                        }

                                        // Classes join the same selectedReciverList as the
                                        // teachers, so OK returns people and classes together.
                                        selectedReciverList.addAll(bottomReciverList);
                                        bottomList.clear();
                                        cbBottom.setText(getResources().getString(R.string.select_c)+"("+bottomReciverList.size()+"/"+bottomReciverList.size()+getResources().getString(R.string.classalbumfragment_class)+")");
                                    } else {
                                        rlSelectClass.setVisibility(View.GONE);
                                    }
                                }
                                // The total is recomputed after both sections are added. For
                                // example, 8 teachers and 5 classes give 13, where the assignment
                                // made after the teachers alone held 8.
                                allRecieversCount = selectedReciverList.size();

                                // Both adapters are rebuilt on every successful response, even for
                                // an empty section, so each grid shows the freshly cleared and
                                // refilled list.
                                photoAdapterTop = new NoticeReceiverAdapter(GroupNoticeSelectActivity.this,topReciverList);
                                gvTop.setAdapter(photoAdapterTop);
                                photoAdapterBottom = new NoticeReceiverAdapter(GroupNoticeSelectActivity.this,bottomReciverList);
                                gvBottom.setAdapter(photoAdapterBottom);
                            } else {
                                showToast(jo.getString("rtnMsg"));
                            }

                            // Scrolls back to the top after any non-empty response, whether or not
                            // it reported success.
                            sv_allpeople.smoothScrollTo(0, 0);

                        } else {
                            showToast(getResources().getString(R.string.login_error));

                        }
                    }
                });
    }


    /**集团信息接收人员**/
    private void getJiTuanReciver() {
        // Loads the users tied to the login user's chain school, sending its pid as jtId, into the
        // top section only. The bottom section stays empty in this mode.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
            return;
        }
        pb.setVisibility(View.VISIBLE);
        HttpManager.getInstance().setUrl("http://n30.api.example");
        Map<String, Object> params = new HashMap<String, Object>();
        UnicmfUser user=AppSession.getInstance().getLoginUser();
        params.put("jtId", user.getSysChainSchool().getPid());
        HttpManager.getInstance().get(
                this,"/v6/message/getJtMessageUser.do",
                params,
                new ApiRequest.ResponseCallback() {

                    @Override
                    public void onCompleted(String data) {
                        pb.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(data)) {
                            AppLogger.error(getClass().getSimpleName(),data);
                            JSONObject jo = JSON.parseObject(data);
                            if (jo.getString("rtnCode").equals("1")) {
                                // Parsed with a TypeReference so the data field comes back
                                // directly as a typed list of users.
                                List<UnicmfUser> userlist = JSON.parseObject(jo.getString("data"),new TypeReference<List<UnicmfUser>>(){});
                                // An empty list hides the whole top section instead of showing an
                                // empty grid.
                                if(userlist.size() != 0){
                                    topList.addAll(userlist);
                                    for (int i = 0; i < topList.size(); i++) {
                                        NoticeReciver reciver = new NoticeReciver();
                                        reciver.userId = topList.get(i).getPid();
                                        String userName = null;
                                        if(ValidationUtils.isNotEmpty(topList.get(i).getName())){
                                            if(topList.get(i).getName().length()>3){
                                                userName = topList.get(i).getName().substring(0,4)+"..";
                                            }else{
                                                userName = topList.get(i).getName();
                                            }
                                        }
                                        reciver.userName = userName;
                                        reciver.headImgUrl = topList.get(i).getIconUrl();
                                        reciver.zhiwu = topList.get(i).getRoName();
                                        reciver.mobile = topList.get(i).getMobile();
                                        reciver.isSelected = true;
                                        reciver.classId = "";
                                        topReciverList.add(reciver);
                                    }

                                    // The group users start fully selected, and the label built
                                    // below shows the full count over itself, for example (9/9
                                    // followed by the people unit).
                                    selectedReciverList.addAll(topReciverList);
                                    allRecieversCount = selectedReciverList.size();
                                    topList.clear();
                                    photoAdapterTop = new NoticeReceiverAdapter(GroupNoticeSelectActivity.this,topReciverList);
                                    gvTop.setAdapter(photoAdapterTop);
                                    gvTop.setVisibility(View.VISIBLE);
                                    cbTop.setText(getResources().getString(R.string.select_y)+"("+topReciverList.size()+"/"+topReciverList.size()+getResources().getString(R.string.people)+")");

                                } else {
                                    rl_selectpeople_top.setVisibility(View.GONE);
                                }
                            } else {
                                showToast(jo.getString("rtnMsg"));
                            }
                            sv_allpeople.smoothScrollTo(0, 0);

                        } else {
                            showToast(getResources().getString(R.string.login_error));
                        }
                    }

                });
    }


    /**
     * Row adapter over topList. Each row shows the user's getCnName value and school name, and its
     * check box reflects membership in selectedList.
     */
    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topList.size();
        }

        @Override
        public Object getItem(int position) {
            return topList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through ViewHolder, and the shared listener is attached only once,
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gp_notice_select_item,
                        null);
                holder.gsel_name = (TextView) convertView
                        .findViewById(R.id.gsel_name);
                holder.gsel_kinname = (TextView) convertView
                        .findViewById(R.id.gsel_kinname);
                holder.cb = (CheckBox) convertView
                        .findViewById(R.id.cb);
                holder.cb.setOnCheckedChangeListener(listener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UnicmfUser data = topList.get(position);
            // The tag must be set before setChecked. setChecked can fire the shared listener,
            // which reads the user from the tag, so a reused row would otherwise add or remove the
            // previous row's user.
            holder.cb.setTag(data);
            if (selectedList.contains(data)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            holder.gsel_name.setText(data.getCnName());
            holder.gsel_kinname.setText(data.getSchoolName());
            return convertView;
        }

    }

    /**
     * Keeps selectedList in step with the row check boxes, ignores duplicate adds, and recomputes
     * isSelectAll. For example, with 6 users in topList, checking the sixth makes the sizes equal
     * and sets isSelectAll to true.
     */
    OnCheckedChangeListener listener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            UnicmfUser bean = (UnicmfUser) buttonView.getTag();
            if (isChecked) {
                if (!selectedList.contains(bean))
                    selectedList.add(bean);
            } else {
                selectedList.remove(bean);
            }
            if (selectedList.size() == topList.size()) {
                isSelectAll = true;
            } else {
                isSelectAll = false;
            }
        }
    };




    /**
     * Caches a row's views so that getView skips the lookups on reused rows.
     */
    private class ViewHolder {
        TextView gsel_name;
        TextView gsel_kinname;
        CheckBox cb;
    }

    /**
     * Toggles the tapped user in selectedList and sets the row's check box to match. setChecked
     * also triggers the shared listener, whose contains test keeps the add from happening twice
     * and whose remove of an absent user does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        UnicmfUser bean = (UnicmfUser) topList.get(position);
        CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
        if (selectedList.contains(bean)) {
            selectedList.remove(bean);
            cb.setChecked(false);
        } else {
            selectedList.add(bean);
            cb.setChecked(true);
        }
        if (selectedList.size() == topList.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }

    }
    /**
     * 发送通知
     */
    final void sendNotice(boolean sendSms) {
        // Posts the message for the users in selectedList. It is reached from the tvRight case
        // only after that case has confirmed selectedList is not empty, which the trailing-comma
        // trim below depends on.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this,getResources().getString(R.string.not_net));
            pb.setVisibility(View.GONE);
            return;
        }
        pb.setVisibility(View.VISIBLE);
        // Builds comma-separated pid and mobile lists, each ending in a comma that is trimmed when
        // put into params. For example, pids 11 and 12 give "11,12," and then "11,12".
        String pids = "";
        String mobiles = "";
        for (UnicmfUser b : selectedList) {
            pids += b.getPid() + ",";
            mobiles += b.getMobile() +",";
        }
        // List.toString() yields "[a, b]". Dropping the brackets and turning ", " into "," gives
        // "a,b", and an empty list gives an empty string.
        String imgUrl = urls.toString().substring(1, urls.toString().length() - 1).replace(", ", ",");
        UnicmfUser user = AppSession.getInstance().getLoginUser();
        Map<String, Object> params = new HashMap<String, Object>();
        // jtId and jtName both come from the login user's chain school, and msgFrom is the login
        // user's pid.
        params.put("jtId", user.getSysChainSchool().getPid());
        params.put("msgFrom", user.getPid());
        params.put("msgTo", pids.substring(0, pids.length() - 1));
        params.put("toMobileLIst",mobiles.substring(0,mobiles.length()-1));
        params.put("title", title);
        params.put("content",content );
        params.put("imgUrl", imgUrl);
        // The SMS choice travels as the string "1" or "0".
        if(sendSms){
            params.put("isSendSms", "1");
        }else{
            params.put("isSendSms", "0");
        }
        params.put("jtName", user.getSysChainSchool().getChainName());
        HttpManager.getInstance().request(
                this,
                "/v6/message/saveJtMessage.do",
                params,
                HttpMethod.POST, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String data) {
                        pb.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jo = JSON.parseObject(data);
                            // On success it reports RESULT_OK without data and closes. Other codes
                            // show rtnMsg and keep the screen open, with the selection intact, so
                            // the user can try again.
                            if (jo.getString("rtnCode").equals("1")) {
                                showToast(getResources().getString(R.string.notice_seccess));
                                Log.e("setResult:", "-1");
                                setResult(RESULT_OK);
                                finish();
                                Log.e("setResult:", "-1");
                            } else {
                                showToast(jo.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.notice_error));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips between an empty selectedList and a copy of all of topList depending on
            // isSelectAll, then redraws ContactAdapter.
            case R.id.btnCancelAll:

                if (isSelectAll) {
                    isSelectAll = false;
                    selectedList.clear();
                } else {
                    isSelectAll = true;
                    selectedList.clear();
                    selectedList.addAll(topList);
                }
                adapter.notifyDataSetChanged();

                break;
            case R.id.rlBack:
                finish();
                break;

            // Each section header or arrow collapses its grid when visible and expands it when
            // gone, swapping the arrow drawable to match. A grid in the INVISIBLE state is left as
            // it is.
            case R.id.rl_selectpeople_teacher:
                if(gvTop.getVisibility() == View.VISIBLE){
                    gvTop.setVisibility(View.GONE);
                    ivUpordownForteacher.setBackgroundResource(R.drawable.notice_selectpeople_up);
                }else if(gvTop.getVisibility() == View.GONE){
                    gvTop.setVisibility(View.VISIBLE);
                    ivUpordownForteacher.setBackgroundResource(R.drawable.notice_selectpeople_down);
                }
                break;
            case R.id.rl_upordown_forteacher:
            case R.id.iv_upordown_forteacher:
                if(gvTop.getVisibility() == View.VISIBLE){
                    gvTop.setVisibility(View.GONE);
                    ivUpordownForteacher.setBackgroundResource(R.drawable.notice_selectpeople_up);
                }else if(gvTop.getVisibility() == View.GONE){
                    gvTop.setVisibility(View.VISIBLE);
                    ivUpordownForteacher.setBackgroundResource(R.drawable.notice_selectpeople_down);
                }
                break;

            case R.id.rl_selectpeople_class:
                if(gvBottom.getVisibility() == View.VISIBLE){
                    gvBottom.setVisibility(View.GONE);
                    ivUpordownForstu.setBackgroundResource(R.drawable.notice_selectpeople_up);
                }else if(gvBottom.getVisibility() == View.GONE){
                    gvBottom.setVisibility(View.VISIBLE);
                    ivUpordownForstu.setBackgroundResource(R.drawable.notice_selectpeople_down);
                }
                break;

            case R.id.rl_upordown_forstu:
            case R.id.iv_upordown_forstu:
                if(gvBottom.getVisibility() == View.VISIBLE){
                    gvBottom.setVisibility(View.GONE);
                    ivUpordownForstu.setBackgroundResource(R.drawable.notice_selectpeople_up);
                }else if(gvBottom.getVisibility() == View.GONE){
                    gvBottom.setVisibility(View.VISIBLE);
                    ivUpordownForstu.setBackgroundResource(R.drawable.notice_selectpeople_down);
                }
                break;

            // Sending needs at least one user in selectedList. With SMS off the notice is posted
            // at once; with SMS on the balance is fetched first and the user must confirm.
            case R.id.tvRight:
                if(selectedList.size() == 0){
                    showToast(getResources().getString(R.string.notice_select_please));
                }else{
                    if (sendSMS) {
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            pb.setVisibility(View.GONE);
                            showToast(getResources().getString(R.string.not_net));
                            return;
                        }
                        pb.setVisibility(View.VISIBLE);
                        HttpManager.getInstance().setUrl("http://n30.api.example");
                        Map<String, Object> params = new HashMap<String, Object>();
                        UnicmfUser user = AppSession.getInstance().getLoginUser();
                        params.put("jtId", user.getSysChainSchool().getPid());
                        HttpManager.getInstance().get(
                                this,"/v6/message/getJtMessageUser.do",
                                params,
                                new ApiRequest.ResponseCallback() {

                                    @Override
                                    public void onCompleted(String data) {
                                        pb.setVisibility(View.GONE);

                                        if (!TextUtils.isEmpty(data)) {
                                            JSONObject jo = JSON.parseObject(data);
                                            if (jo.getString("rtnCode").equals("1")) {
                                                // The remaining balance is smsCount minus smsUsed;
                                                // for example, 500 bought and 320 used leave 180.
                                                int smsUsedCount = jo.getInteger("smsUsed");
                                                int smsLeft = jo.getInteger("smsCount") - smsUsedCount;

                                                // 每条短信按70字计算，得出每人需要的条数再乘以人数
                                                int smsGroupNoticeCount = ((GroupNoticeSelectActivity.this.content + "\r\n" + AppSession.getInstance().getLoginUser().getSchoolName()).length() + 14 * 3 - 1) / 70 + 1;
                                                // The per-person count is (text length + 41) / 70 in
                                                // integer division, plus 1. For example, a combined
                                                // text of content, CRLF and school name of 100
                                                // characters gives 141 / 70 = 2, plus 1 = 3 messages
                                                // per person, and 5 selected users make
                                                // smsNoticeCount 15.
                                                int smsNoticeCount = smsGroupNoticeCount * selectedList.size();

                                                // When the need exceeds the balance only an
                                                // information dialog appears and nothing is sent.
                                                // Equality counts as enough.
                                                if(smsNoticeCount > smsLeft){
                                                    SweetAlertDialog.OnSweetClickListener workAlertDialog = new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                        }
                                                    };
                                                    showDialogForType(0, false,
                                                            getResources().getString(R.string.tishi),
                                                            (getResources().getString(R.string.not_money_noti)), null, getResources().getString(R.string.determine), null, workAlertDialog);
                                                }else{
                                                    // The confirmation text reports the remaining
                                                    // balance and how many messages this send will use.
                                                    String smsTotalTip = getResources().getString(R.string.msg_keyong) + smsLeft + getResources().getString(R.string.msg_tiao) +
                                                            getResources().getString(R.string.msg_noti) + smsNoticeCount + getResources().getString(R.string.msg_issend2);
                                                    // Cancel does not close the dialog. It rewrites the
                                                    // same dialog into a notice with only an OK button,
                                                    // drops both listeners and switches its alert type.
                                                    SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {

                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {

                                                            sDialog.setTitleText(getResources().getString(R.string.notice_select_cancle)).setContentText(getResources().getString(R.string.notice_select_cancle2))
                                                                    .setConfirmText("OK").showCancelButton(false).setCancelClickListener(null)
                                                                    .setConfirmClickListener(null).changeAlertType(1);

                                                        }
                                                    };
                                                    // Confirm closes the dialog before sendNotice(true)
                                                    // starts the post with isSendSms set to "1".
                                                    SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog dialog) {
                                                            dialog.dismiss();
                                                            sendNotice(true);
                                                        }
                                                    };
                                                    showChooseDialog(getResources().getString(R.string.tishi), smsTotalTip
                                                            , getResources().getString(R.string.cancel), getResources().getString(R.string.determine), cancelClickListener, confirmListener);
                                                }
                                            } else {
                                                showToast(getResources().getString(R.string.msg_error));
                                            }
                                        } else {
                                            showToast(getResources().getString(R.string.msg_error));
                                        }
                                    }
                                });
                    } else {
                        // With SMS off there is no balance check, and the notice is posted with
                        // isSendSms set to "0".
                        sendNotice(false);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 群发的适配器
     */
    private class PhotoAdapter extends BaseAdapter {

        /**
         * Another row adapter over topList. It inflates a fresh row on every call without reusing
         * convertView, and it fills in only the name and avatar.
         */
        @Override
        public int getCount() {
            return topList.size();
        }

        @Override
        public Object getItem(int position) {
            return topList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnicmfUser u = (UnicmfUser) topList.get(position);

            PhotoHolder edh = new PhotoHolder();
            View view = inflater.inflate(
                    R.layout.activity_notice_release_allpeople_child, null);
            edh.ivPhoto = (ImageView) view.findViewById(R.id.riv_userIcon);
            edh.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            edh.tv_username = (TextView) view.findViewById(R.id.tv_username);
            edh.tv_user_work = (TextView) view.findViewById(R.id.tv_user_work);
            view.setTag(edh);
            edh.tv_username.setText(u.getCnName());
            // The avatar address is a fixed file host prefix joined with the user's icon path,
            // shown with display options built from the pictures_no drawable.
            MyApp.getInstance().getImageLoader().displayImage("http://file.example" + u.getIconUrl(), edh.ivPhoto, MyApp.getDisplayOptions(R.drawable.pictures_no));

            return view;
        }
    }

    /**
     * 群发适配器视图
     */
    private class PhotoHolder {
        TextView tv_user_work,tv_username;
        ImageView ivPhoto;
        CheckBox cb_select;
        Button btnDel;
    }
    /**
     * Activity-level check-change handler that only records the state in sendSMS, which the
     * tvRight case reads when deciding whether to check the SMS balance.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked) {
        sendSMS = isChecked;
    }
}
