/*
 * Shows the members of one class, or of a whole school when opened in the no-class address-book
 * mode, as a teacher list and a student list loaded from the address service. initViews reads the
 * intent extras, wires both lists to UserAdapter instances and registers the list and header
 * handlers. onResume calls getData, which clears the shared lists and refills them from the JSON
 * response. The top-right button opens one of several bottom sheets, chosen by the logged-in
 * user's role, school and ifBack flag. Those sheets start the add, invite, move, rename or delete
 * screens; on return, the isRe flag and onActivityResult decide whether the data is fetched again.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.AddUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every bottom sheet and the splash overlay are held in the one bottomPop field, and each show
 * method dismisses the previous sheet before building a new one.
 */
public class AddressBookClassDetailForTActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rlBack;
    private TextView tvTitle;
    ImageButton btnAdd;
    /**
     * Both adapters wrap these exact list objects, so getData changes the rows by clearing and
     * refilling these lists in place, never by replacing them.
     */
    List<UnicmfUser> studentList = new ArrayList<>();
    List<UnicmfUser> teacherList = new ArrayList<>();
    ListView lv_teacher, lv_student;
    private LayoutInflater inflater;
    TextView tv_babycount;
    TextView tv_teaccount;
    ScrollView sv_content;
    ProgressBar pb;
    /**
     * Holds the raw stuNum string from the last response, or "" after a reset; the student header
     * shows this server count, not studentList.size().
     */
    String studentCount;
    int teacherCount=0;
    UserAdapter userAdapter;
    UserAdapter teaAdapter;
    boolean isShowCheck = false;
    RelativeLayout rl_babycount, rl_classdetail_parent, id_rl_teacher;
    /**
     * Read from the launching intent in initViews; a successful rename through onActivityResult
     * overwrites classId and className.
     */
    String classId;
    String className;
    String schoolId;
    /**
     * The logged-in user, read once in initViews; its roleId, schoolId, ifBack and pid decide
     * which menus, delete rights and chat extras are used.
     */
    UnicmfUser cur;

    /**
     * A single shared reference, so the dismiss calls in the button handlers always act on
     * whichever sheet was shown last.
     */
    PopupWindow bottomPop;

    /**
     * When true, the screen is only a picker: tapping a student opens a chat instead of the detail
     * page, and the teacher section and student header are hidden.
     */
    boolean gobackmsg;

    LinearLayoutManager linearLayoutManager;
    ImageView iv_forbaby, iv_forteacher;

    /**
     * Starts true, so the first onResume always loads; only result code 5 in onActivityResult
     * clears it, and a tap on the top button or the splash add button sets it again.
     */
    boolean isRe = true;
    /**
     * Taken from the "isShowSpl" extra; adjustView checks it once, before the first draw, to
     * decide whether to show the add-baby splash.
     */
    boolean isShowSpl = false;
    boolean isShow = true;
    /**
     * Guards the pre-draw listener so that the splash check runs a single time, even though the
     * listener stays registered and fires on every frame.
     */
    boolean isMeasured = false;

    /**
     * Switches getData to the school-wide request keyed by schoolId, and gives role 13/1/2 users
     * the update-class sheet instead of the class-management sheet.
     */
    boolean isGoAddressbook = false;

    @Override
    public void onResume() {
        super.onResume();
        // a move of people (DetermineGoToClassActivity) comes back here (singleTask), closing the edit screen its
        // refresh flag was set for: the next edit screen starts afresh
        AppSession.getInstance().needRefresh = false;
        // The data is fetched again when isRe is still true, or when the intent carries
        // isReflash=true; the second case forces a reload even right after a result code of 5.
        if (isRe || getIntent().getBooleanExtra("isReflash", false)) {
            getData();
            // roles 13, 1 and 2 get the class management menu
            if (cur.getRoleId().equals("13") || cur.getRoleId().equals("1") || cur.getRoleId().equals("2")) {
                // The top button and its menu icon are set again on every refresh, so a button
                // hidden by deleteClass becomes visible again for these roles.
                btnAdd.setVisibility(View.VISIBLE);
                btnAdd.setBackgroundResource(R.drawable.bt_more);
                if (getIntent().getBooleanExtra("isGoAddressbook", false)) {
                    tvTitle.setText(this.getResources().getString(R.string.address_noclass));
                }
            } else {
                tvTitle.setText(className);
            }
        }
        // onPause makes the matching calls in mirrored form: b_2.b with TAG, then b_2.a with this.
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
        setContentView(R.layout.activity_addressbook_class_list_new);
        // This call must come before the role checks below, which call cur.getRoleId() directly.
        cur = AppSession.getInstance().getLoginUser();
        iv_forteacher = (ImageView) findViewById(R.id.iv_forteacher);
        iv_forbaby = (ImageView) findViewById(R.id.iv_forbaby);
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        schoolId = getIntent().getStringExtra("schoolId");
        gobackmsg = getIntent().getBooleanExtra("gobackmsg", false);
        isShowSpl = getIntent().getBooleanExtra("isShowSpl", false);
        id_rl_teacher = (RelativeLayout) findViewById(R.id.id_rl_teacher);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnAdd = (ImageButton) findViewById(R.id.btnAdd);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        pb = (ProgressBar) findViewById(R.id.pb);
        isGoAddressbook = getIntent().getBooleanExtra("isGoAddressbook", false);
        rl_classdetail_parent = (RelativeLayout) findViewById(R.id.rl_classdetail_parent);
        // The button is shown unless in chat-picker mode; the role check that follows can still
        // show it in that mode and gives it the menu icon.
        if (!gobackmsg) {
            btnAdd.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(className);
        if (cur.getRoleId().equals("13") || cur.getRoleId().equals("1") || cur.getRoleId().equals("2")) {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setBackgroundResource(R.drawable.bt_more);
            if (isGoAddressbook) {
                tvTitle.setText(this.getResources().getString(R.string.address_noclass));
            }
        }
        inflater = LayoutInflater.from(this);
        lv_teacher = (ListView) findViewById(R.id.lv_teacher);
        lv_student = (ListView) findViewById(R.id.lv_student);
        rl_babycount = (RelativeLayout) findViewById(R.id.rl_babycount);
        tv_babycount = (TextView) findViewById(R.id.tv_babycount);
        tv_teaccount = (TextView) findViewById(R.id.tv_teaccount);
        // The label templates are first filled with " 0 " so the headers read zero until the first
        // response arrives.
        userAdapter = new UserAdapter(studentList);
        lv_student.setAdapter(userAdapter);
        tv_babycount.setText(String.format(this.getResources().getString(R.string.addressbook_classdetail_babycount), " 0 "));
        tv_teaccount.setText(String.format(this.getResources().getString(R.string.addressbook_classdetail_teaccount), " 0 "));
        teaAdapter = new UserAdapter(teacherList);
        lv_teacher.setAdapter(teaAdapter);
        lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddressBookDetailTeacher.class);
                // The list entry itself is changed: classId and className are written onto the
                // shared UnicmfUser before it is put into the intent.
                UnicmfUser user = teacherList.get(position);
                user.setClassId(classId);
                user.setClassName(className);
                // ifDelete is true only when the user has a school, ifBack == 1 and the tapped
                // teacher's pid equals the user's own pid. Example: schoolId "s1", ifBack 1, own
                // pid "p7", tapped pid "p9" gives false.
                if (!TextUtils.isEmpty(cur.getSchoolId())) {
                    if (cur.getIfBack() == 1) {
                        if (cur.getPid().equals(user.getPid())) {
                            intent.putExtra("ifDelete", true);
                        } else {
                            intent.putExtra("ifDelete", false);
                        }
                    } else {
                        intent.putExtra("ifDelete", false);
                    }
                } else {
                    intent.putExtra("ifDelete", false);
                }
                intent.putExtra("user", user);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        lv_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnicmfUser user = studentList.get(position);
                // In picker mode the chat is opened with the tapped student as the baby and the
                // logged-in user as the teacher, using the user's own classId rather than this
                // screen's classId.
                if (gobackmsg) {
                    Intent intent = new Intent(AddressBookClassDetailForTActivity.this, MessageChatActivity.class);
                    intent.putExtra("babyId", user.getPid());
                    intent.putExtra("babyName", user.getCnName());
                    intent.putExtra("chatToImgUrl",cur.getIcon());
                    intent.putExtra("currentTeacher",cur);
                    intent.putExtra("isSystem", false);
                    intent.putExtra("teacherName", cur.getCnName());
                    intent.putExtra("teacherId", cur.getPid());
                    intent.putExtra("classId",cur.getClassId());
                    jump(intent, false);
                } else {
                    Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddressBookDetailBaby.class);
                    studentList.get(position).setClassName(className);
                    // For students the delete right depends only on the user having a non-empty
                    // schoolId; ifBack is not checked here.
                    if (!TextUtils.isEmpty(cur.getSchoolId())) {
                        intent.putExtra("ifDelete", true);
                    } else {
                        intent.putExtra("ifDelete", false);
                    }
                    intent.putExtra("user", studentList.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });
        // Registers the one-time pre-draw hook that may show the splash; it must run after the
        // views above are looked up.
        adjustView();
        id_rl_teacher.setClickable(true);
        rl_babycount.setClickable(true);
        id_rl_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse toggle: a VISIBLE list becomes GONE with the up arrow, and a GONE list
                // becomes VISIBLE with the down arrow; an INVISIBLE list matches neither branch
                // and is left as it is.
                if(lv_teacher.getVisibility()==View.VISIBLE){
                    lv_teacher.setVisibility(View.GONE);
                    iv_forteacher.setBackgroundResource(R.drawable.notice_selectpeople_up);
                }else if(lv_teacher.getVisibility()==View.GONE){
                    lv_teacher.setVisibility(View.VISIBLE);
                    iv_forteacher.setBackgroundResource(R.drawable.notice_selectpeople_down);
                }
            }
        });
        rl_babycount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lv_student.getVisibility()==View.VISIBLE){
                    lv_student.setVisibility(View.GONE);
                    iv_forbaby.setBackgroundResource(R.drawable.notice_selectpeople_up);
                }else if(lv_student.getVisibility()==View.GONE){
                    lv_student.setVisibility(View.VISIBLE);
                    iv_forbaby.setBackgroundResource(R.drawable.notice_selectpeople_down);
                }
            }
        });
        // Picker mode hides both headers and the teacher list; getData later hides the student
        // header again and never fills the teacher list in this mode.
        if (gobackmsg) {
            id_rl_teacher.setVisibility(View.GONE);
            lv_teacher.setVisibility(View.GONE);
            rl_babycount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // The extra is read again from the intent rather than from the gobackmsg field. In
                // picker mode MessageActivity is started before this screen finishes.
                boolean b = this.getIntent().getBooleanExtra("gobackmsg", false);
                if (b) {
                    jump(MessageActivity.class, true);
                }
                finish();
                break;
            case R.id.btnAdd:
                // Roles 13, 1 and 2 get the management sheets; other users get the teacher sheet
                // in variant 1 (has a school, ifBack == 1), 2 (has a school, any other ifBack) or
                // 3 (no school).
                if (cur.getRoleId().equals("13") || cur.getRoleId().equals("1") || cur.getRoleId().equals("2")) {
                    if (isGoAddressbook) {
                        showUpdateClassPop();
                    } else {
                        showAddPop();
                    }
                } else {
                    if (!TextUtils.isEmpty(cur.getSchoolId())) {
                        if (cur.getIfBack() == 1) {
                            showTeacherPop(1);
                        } else {
                            showTeacherPop(2);
                        }
                    } else {
                        showTeacherPop(3);
                    }
                }
                // Any sheet opened here may lead to a screen that changes the class, so the next
                // onResume reloads the lists.
                isRe = true;
                break;

            default:
                break;
        }
    }

    /**
     * Dismisses only a popup that exists and is showing, so it can be called before any sheet was
     * created.
     */
    protected void dissmissDialog(PopupWindow popupWindow2) {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        }
    }

    public void getData() {
        // Without a network only a toast is shown; the lists and headers keep what they last
        // showed.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            HttpManager.getInstance().setUrl("http://service.kidsbook.example");
            Map<String, Object> map = new HashMap<String, Object>();
            String path = "";
            // School mode sends schoolId to getWuAdress.do; class mode sends classId to
            // getClassDetail.do.
            if (isGoAddressbook) {
                map.put("schoolId", schoolId);
                path = "/v6/address/getWuAdress.do";
            } else {
                map.put("classId", classId);
                path = "/v6/address/getClassDetail.do";
            }

            // Both branches above assign a path, so the request is always sent once the network
            // check has passed.
            if (!TextUtils.isEmpty(path)) {
                pb.setVisibility(View.VISIBLE);
                HttpManager.getInstance().get(this, path, map, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String result) {
                        pb.setVisibility(View.GONE);
                        // State is reset before the response is parsed, so an empty reply, an
                        // error code or a parse result with no entries leaves empty lists and zero
                        // counts rather than old rows.
                        studentList.clear();
                        teacherList.clear();
                        teacherCount=0;
                        studentCount="";
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject object = JSON.parseObject(result);
                            String rtnCode = object.getString("rtnCode");
                            // Only rtnCode "1" fills the lists; any other code shows the server's
                            // rtnMsg and the lists stay empty from the reset above.
                            if (rtnCode.equals("1")) {
                                lv_teacher.setVisibility(View.VISIBLE);
                                // This local String hides the teacherList field, which is why the
                                // addAll below must qualify the field with
                                // AddressBookClassDetailForTActivity.this.
                                String teacherList = object.getString("teacherList");
                                // Teachers are loaded only outside picker mode; a missing key, an
                                // empty array or picker mode all hide the teacher list.
                                if (!TextUtils.isEmpty(teacherList) && !gobackmsg) {
                                    List<UnicmfUser> alltea = JSON.parseArray(teacherList, UnicmfUser.class);
                                    teacherCount= alltea == null ? 0 : alltea.size();
                                    if(teacherCount==0){
                                        lv_teacher.setVisibility(View.GONE);
                                    }else{
                                        tv_teaccount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_teaccount), teacherCount));
                                        lv_teacher.setVisibility(View.VISIBLE);
                                        AddressBookClassDetailForTActivity.this.teacherList.addAll(alltea);
                                        teaAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    lv_teacher.setVisibility(View.GONE);
                                }
                                // The header count comes from the server's stuNum, not from the
                                // parsed list. Example: stuNum "12" shows 12; an empty value, "0"
                                // or picker mode show " 0 ".
                                String stuNum = object.getString("stuNum");
                                studentCount=stuNum;
                                if (!TextUtils.isEmpty(stuNum) && Integer.parseInt(stuNum) > 0 && !gobackmsg) {
                                    if (Integer.parseInt(stuNum) == 0) {
                                        tv_babycount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_babycount), " 0 "));
                                    } else {
                                        tv_babycount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_babycount), studentCount));
                                    }
                                } else {
                                    tv_babycount.setText(String.format(getResources().getString(R.string.addressbook_classdetail_babycount), " 0 "));
                                }
                                if (gobackmsg) {
                                    rl_babycount.setVisibility(View.GONE);
                                }
                                // Students are added in every mode, including picker mode, because
                                // that list is where a chat partner is chosen.
                                String stuList = object.getString("stuList");
                                if (!TextUtils.isEmpty(stuList)) {
                                    List<UnicmfUser> all = JSON.parseArray(stuList, UnicmfUser.class);
                                    int size = all == null ? 0 : all.size();
                                    if (size != 0) {
                                        studentList.addAll(all);
                                    }
                                }
                                // The student adapter is told to redraw even when nothing was
                                // added, so rows removed by the reset disappear.
                                userAdapter.notifyDataSetChanged();
                            } else {
                                showToast(object.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.login_error));
                        }
                        // Runs on every completed response, success or not, and brings the scroll
                        // view back to the top.
                        sv_content.smoothScrollTo(0, 0);
                    }
                });
            }
        }
    }

    /**
     * Caches the row's child views in the view tag, so a reused row skips the findViewById
     * lookups.
     */
    private class ListViewHolder {
        RoundedImageView riv_userIcon;
        TextView tv_username;
        TextView tv_phone;

        TextView tv_jihuo;
        ImageView iv_babysex;
    }

    /**
     * Used for both the teacher and the student list; the rows differ only in data such as role,
     * icon, sex and login time.
     */
    class UserAdapter extends BaseAdapter {
        List<UnicmfUser> list = new ArrayList<>();

        public UserAdapter(List<UnicmfUser> list) {
            // Keeps a reference to the caller's list, not a copy; the empty list made by the field
            // initializer is replaced at once.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            // New rows are inflated with a null parent and get their holder stored as the tag;
            // reused rows fetch the holder from the tag.
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = inflater.inflate(R.layout.activity_addressbook_class_item_stu, null);
                holder.riv_userIcon = (RoundedImageView) convertView.findViewById(R.id.riv_userIcon);
                holder.riv_userIcon.setOval(true);
                holder.riv_userIcon.setMask(true);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

                holder.tv_jihuo = (TextView) convertView.findViewById(R.id.tv_jihuo);
                holder.iv_babysex = (ImageView) convertView.findViewById(R.id.iv_babysex);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            UnicmfUser user = list.get(position);
            // Every bind first resets visibility, because a reused row may still show the sex icon
            // or tv_jihuo from the user it showed before.
            holder.riv_userIcon.setVisibility(View.VISIBLE);
            holder.tv_username.setVisibility(View.VISIBLE);
            holder.tv_phone.setVisibility(View.VISIBLE);
            holder.iv_babysex.setVisibility(View.GONE);
            holder.tv_jihuo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getIcon())) {
                // role 4 is a teacher, everyone else falls back to the baby icon
                int defaultIcon;
                if (user.getRoleId().equals("4")) {
                    defaultIcon = R.drawable.ic_teach;
                } else {
                    defaultIcon = R.drawable.ic_baby;
                }
                // getIcon() is appended to the fixed media host, so it is expected to be a path;
                // the role-based default is shown while the image loads.
                Glide.with(AddressBookClassDetailForTActivity.this).load("http://media.kidsbook.example" + user.getIcon())
                        .placeholder(defaultIcon)
                        .transform(new CircleCropTransformation(AddressBookClassDetailForTActivity.this))
                        .into(holder.riv_userIcon);
            } else {
                if (user.getRoleId().equals("4")) {
                    Glide.with(AddressBookClassDetailForTActivity.this).load(R.drawable.ic_teach)
                            .transform(new CircleCropTransformation(AddressBookClassDetailForTActivity.this))
                            .into(holder.riv_userIcon);
                } else {
                    Glide.with(AddressBookClassDetailForTActivity.this).load(R.drawable.ic_baby)
                            .transform(new CircleCropTransformation(AddressBookClassDetailForTActivity.this))
                            .into(holder.riv_userIcon);
                }

            }
            if (!TextUtils.isEmpty(user.getName())) {
                holder.tv_username.setText(user.getName());
            }
            // The sex icon appears only when sex is set; 0 picks the boy image and 1 the girl
            // image, and any other value shows the view with whatever background it already had.
            if (user.getSex() != null) {
                holder.iv_babysex.setVisibility(View.VISIBLE);
                if (user.getSex().intValue() == 0) {
                    holder.iv_babysex.setBackgroundResource(R.drawable.addressbook_classdetail_boy);
                } else if (user.getSex().intValue() == 1) {
                    holder.iv_babysex.setBackgroundResource(R.drawable.addressbook_classdetail_girl);
                }
            }
            // tv_jihuo is shown only for users whose loginTime is empty.
            if (TextUtils.isEmpty(user.getLoginTime())) {
                holder.tv_jihuo.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(user.getLoginName())) {
                holder.tv_phone.setText(user.getLoginName());
            }
            return convertView;
        }
    }

    public void showSplash() {

        // The popup is built on a Handler post 20 ms later, so it runs after the pre-draw callback
        // that called showSplash has returned.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dissmissDialog(bottomPop);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = inflater.inflate(R.layout.splash_address, null);
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_parent_adt);
                TextView tv_splash = (TextView) view.findViewById(R.id.tv_splash);
                TextView btnAdd_splash = (TextView) view.findViewById(R.id.btnAdd);
                Drawable drawable = layout.getBackground();
                drawable.setAlpha(850);
                tv_splash.setBackgroundResource(R.drawable.addbaby_splash);
                // The splash's own button dismisses the overlay, opens AddBabyInfoActivity with
                // the goclassdetailfortea flag, and sets isRe so the list reloads on return.
                btnAdd_splash.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dissmissDialog(bottomPop);
                        Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddBabyInfoActivity.class);
                        intent.putExtra("goclassdetailfortea", true);
                        startActivity(intent);
                        isRe = true;
                    }
                });
                // Unlike the bottom sheets, the splash keeps MATCH_PARENT height and so covers the
                // whole screen.
                bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                bottomPop.setContentView(view);
                bottomPop.setWidth(LayoutParams.MATCH_PARENT);
                bottomPop.setHeight(LayoutParams.MATCH_PARENT);
                bottomPop.setFocusable(true);
                bottomPop.setAnimationStyle(R.style.AnimBottom);
                // Touches outside do not dismiss the splash, so it is closed only through its
                // button or by a later dismissDialog.
                bottomPop.setOutsideTouchable(false);
                bottomPop.showAtLocation((View) findViewById(R.id.rl_classdetail_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }, 20);

    }

    private void adjustView() {
        ViewTreeObserver viewTreeObserver = rl_classdetail_parent.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // the splash is shown only once, before the first draw
            @Override
            public boolean onPreDraw() {
                // The first pre-draw pass sets isMeasured whether or not the splash is shown, so
                // later passes do nothing.
                if (!isMeasured) {
                    if (isShowSpl) {
                        showSplash();
                    }
                    isMeasured = true;
                }
                // Returning true lets every frame draw normally; the listener only observes.
                return true;
            }
        });
    }

    /**
     * Sheet for role 13/1/2 users in school mode: only the first button, update class, is left
     * visible.
     */
    private void showUpdateClassPop() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
        Button btnThird = (Button) view.findViewById(R.id.btnThird);
        Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) view.findViewById(R.id.btn_resend_notice);

        btnSecond.setVisibility(View.GONE);
        btnThird.setVisibility(View.GONE);
        btnFourth.setVisibility(View.GONE);
        btnFirst.setText(getString(R.string.update_class));
        // The update button is enabled only when at least one teacher or student was loaded;
        // otherwise it is greyed out and disabled.
        if ((studentList != null && studentList.size() > 0) || (teacherList != null && teacherList.size() > 0)) {
            btnFirst.setBackgroundResource(R.drawable.bt_role_ok);
            btnFirst.setTextColor(getResources().getColor(R.color.all_daohangcolor));
            btnFirst.setEnabled(true);
        } else {
            btnFirst.setBackgroundResource(R.color.color_c2c2c2);
            btnFirst.setTextColor(getResources().getColor(R.color.color_eae9e9));
            btnFirst.setEnabled(false);
        }
        // This button only dismisses the sheet.
        btn_resend_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        btnFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // Opens AddressBookClassDetailActivity with isGoAddressbook=true and the current
                // classId and schoolId.
                Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddressBookClassDetailActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("className", classId);
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("isGoAddressbook", true);
                startActivity(intent);
            }
        });

        bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(view);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        // The height is reset to WRAP_CONTENT, so the sheet takes only the space of its buttons at
        // the bottom of the screen.
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        // semi-transparent dark background
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        // With a background drawable set, outside touches are allowed, so a tap outside the sheet
        // closes it.
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.rl_classdetail_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sheet for users without roles 13, 1 or 2. "Add baby" is always shown; variant 1 adds "invite
     * teacher", variant 2 shows nothing more, and variant 3 shows both "invite teacher" and "move
     * people".
     */
    private void showTeacherPop(int iftea) {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
        Button btnThird = (Button) view.findViewById(R.id.btnThird);
        Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) view.findViewById(R.id.btn_resend_notice);

        btnFirst.setText(getString(R.string.add_baby));
        btnFourth.setVisibility(View.GONE);
        if (iftea == 1) {
            btnSecond.setVisibility(View.VISIBLE);
            btnThird.setVisibility(View.GONE);
            btnSecond.setText(getString(R.string.yaoqing_teacher));
        } else if (iftea == 2) {
            btnSecond.setVisibility(View.GONE);
            btnThird.setVisibility(View.GONE);
        } else if (iftea == 3) {
            btnSecond.setVisibility(View.VISIBLE);
            btnSecond.setText(getString(R.string.yaoqing_teacher));
            btnThird.setVisibility(View.VISIBLE);
            btnThird.setText(getString(R.string.move_people));
        }
        btn_resend_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        btnFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // The action is written to a static field right before AddUser starts, so the
                // value stays until another handler overwrites it.
                AppConstants.ActionHolder.action = "APPLY_BABY";
                Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddUser.class);
                intent.putExtra("title", getString(R.string.mystr_invite_baby));
                startActivity(intent);
            }
        });
        btnSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // Same AddUser screen, but with the INVITE_TEA_TEA action and the invite-teacher
                // title.
                AppConstants.ActionHolder.action = "INVITE_TEA_TEA";
                Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddUser.class);
                intent.putExtra("title", getString(R.string.mystr_invite_teacher));
                startActivity(intent);
            }
        });
        btnThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // The third button, labelled move people and shown only in variant 3, opens the
                // screen started by deletePeople.
                deletePeople();
            }
        });
        bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(view);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.rl_classdetail_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Passes the current class id, name and school to AddressBookDeletePeopleActivity; this screen
     * waits for no result from it.
     */
    protected void deletePeople() {
        Intent intent = new Intent(this, AddressBookDeletePeopleActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        intent.putExtra("schoolId", schoolId);
        startActivity(intent);

    }


    /**
     * Class-management sheet for role 13/1/2 users outside school mode: update people, rename the
     * class, and delete the class.
     */
    private void showAddPop() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
        Button btnThird = (Button) view.findViewById(R.id.btnThird);
        Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) view.findViewById(R.id.btn_resend_notice);

        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.VISIBLE);
        btnFourth.setVisibility(View.GONE);
        btnFirst.setText(getString(R.string.update_people));
        btnSecond.setText(getString(R.string.update_classname));
        btnThird.setText(getString(R.string.delete_class));
        // Same rule as the update-class sheet: update people is enabled only when at least one
        // teacher or student is listed.
        if ((studentList != null && studentList.size() > 0) || (teacherList != null && teacherList.size() > 0)) {
            btnFirst.setBackgroundResource(R.drawable.bt_role_ok);
            btnFirst.setTextColor(getResources().getColor(R.color.all_daohangcolor));
            btnFirst.setEnabled(true);
        } else {
            btnFirst.setBackgroundResource(R.color.color_c2c2c2);
            btnFirst.setTextColor(getResources().getColor(R.color.color_eae9e9));
            btnFirst.setEnabled(false);
        }
        btn_resend_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        btnFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                Intent intent = new Intent(AddressBookClassDetailForTActivity.this, AddressBookClassDetailActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("className", className);
                intent.putExtra("schoolId", schoolId);
                startActivity(intent);
            }
        });
        btnSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                Intent intent = new Intent(AddressBookClassDetailForTActivity.this, ModifyClassNameActivity.class);
                UnicmfClass unicmfClass = new UnicmfClass();
                unicmfClass.setPid(classId);
                unicmfClass.setName(className);
                unicmfClass.setSchoolId(schoolId);
                intent.putExtra("class", unicmfClass);
                // Started with request code 0; onActivityResult ignores the code and acts only on
                // the result code and the data.
                startActivityForResult(intent, 0);
            }
        });
        btnThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                deleteClass();
            }
        });
        bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(view);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.rl_classdetail_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Deletes the class on the server and closes this screen when the server reports success.
     */
    public void deleteClass() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            btnAdd.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.login_error));
            return;
        } else {
            pb.setVisibility(View.VISIBLE);
            // The top button is hidden while the request is pending, so the delete cannot be
            // started twice; each failure path below shows it again.
            btnAdd.setVisibility(View.GONE);
            HttpManager.getInstance().setUrl("http://service.kidsbook.example");
            Map<String, Object> map = new HashMap<String, Object>();
            // Both className and classId must be non-empty; if either is empty, no request is
            // sent.
            if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(classId)) {
                map.put("className", className);
                map.put("pid", classId);

                HttpManager.getInstance().get(this, "/v6/address/deleteClass.do", map, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String result) {
                        pb.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject object = JSON.parseObject(result);
                            String rtnCode = object.getString("rtnCode");
                            // Code "1" finishes the activity after the toast; code "2" shows the
                            // delete_class_tishi dialog; any other code shows the server's rtnMsg.
                            if (rtnCode.equals("1")) {
                                showToast(getResources().getString(R.string.delete_success));
                                finish();
                            } else if (rtnCode.equals("2")) {
                                btnAdd.setVisibility(View.VISIBLE);
                                showDialogForType(0, false, getResources().getString(R.string.tishi), getResources().getString(R.string.delete_class_tishi), getResources().getString(R.string.cancel), getResources().getString(R.string.determine), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                            } else {
                                btnAdd.setVisibility(View.VISIBLE);
                                showToast(object.getString("rtnMsg"));
                            }
                        } else {
                            btnAdd.setVisibility(View.VISIBLE);
                            showToast(getResources().getString(R.string.login_error));
                        }
                    }
                });
            }
        }
    }

    /**
     * Android delivers the result before onResume, so changes made here decide what that onResume
     * does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A rename result with data replaces classId and className and updates the title at once;
        // no reload is started here.
        if (resultCode == RESULT_OK && data != null) {
            classId = data.getStringExtra("classId");
            className = data.getStringExtra("className");
            tvTitle.setText(className);
        } else if (resultCode == 5 && data != null) {
            // Result code 5 clears isRe, so the onResume that follows skips getData unless the
            // intent carries isReflash.
            isRe = false;
        }
    }

    /**
     * An instance field with an initializer, so it is set before onResume and onPause use it.
     */
    private String TAG = "AddressBookClassDetailForTActivity";

}
