/*
 * Shows a school's address book as one list that mixes staff rows, one summary row for teachers
 * without a post, and class rows, and lets the user add teachers or classes from a bottom popup.
 * getPrincipalData runs on every onResume and after any RESULT_OK return that carries data. It
 * clears and refills allList and its side lists from the server response, then notifies
 * AddressAdapter. Each row's getDateType value (1, 2 or 4) decides both how getView draws it and
 * which screen a tap opens. One bottomPop field holds whichever popup is on screen, so each popup
 * method dismisses it before replacing it.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.AClassAndTeacher;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.YuanzhangInviteTea;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的通讯录
 */
public class NewAddressBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The single adapter for lv. It reads allList directly, so notifyDataSetChanged must follow
     * any change to that list.
     */
    AddressAdapter addressAdapter;
    private ImageButton btnAdd;
    /**
     * Read from the "isShowSpl" intent extra, defaulting to false. It is checked only once, in the
     * first pre-draw pass set up by adjustView.
     */
    boolean isShowSpl;
    private ListView lv;
    private LinearLayout rlBack;
    private TextView tvTitle;
    /**
     * Login user captured in initViews. The click handlers and getPrincipalData read the session
     * again instead of using this field.
     */
    private UnicmfUser cur;
    /**
     * Backing list for the adapter, in display order: staff from zwTeacherList, then at most one
     * type-2 summary row, then classes. Its indices are the ListView positions used by onItemClick
     * and getView.
     */
    List<AClassAndTeacher> allList = new ArrayList<>();
    /**
     * Latch for the pre-draw listener. That listener stays registered and fires on every draw, so
     * this flag is what limits the splash to one showing per activity instance.
     */
    boolean isMeasured = false;
    RelativeLayout ll_address_book_Parent;
    DisplayMetrics dm;
    /**
     * Holds only the staff parsed in the last response. getView uses its size to work out where
     * class rows begin for striping.
     */
    List<UnicmfUser> teaList = new ArrayList<>();//园长 老师
    /**
     * Holds at most one synthetic summary row. getView only checks whether it is empty.
     */
    List<AClassAndTeacher> wzhiwuTeaList = new ArrayList<>();//未职务老师
    List<AClassAndTeacher> ClaList = new ArrayList<>();//班级
    /**
     * Shared by showAddPop, showSplash and showAddPopFirst. A new window always replaces the
     * reference, so the old one must be dismissed first or it would stay on screen with nothing
     * left to close it.
     */
    PopupWindow bottomPop;
    /**
     * Created in initViews and used by AddressAdapter.getView to inflate rows.
     */
    private LayoutInflater inflater;
    ProgressBar pb;
    private String TAG = "NewAddressBookActivity";

    @Override
    public void onResume() {
        super.onResume();
        getPrincipalData();
        // 友盟页面统计
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.acitvity_yuanwu_list);
        initOptions(R.drawable.people_default);
        ll_address_book_Parent = (RelativeLayout) findViewById(R.id.ll_address_book_Parent);
        dm = new DisplayMetrics();
         //屏幕分辨率手机
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        cur = AppSession.getInstance().getLoginUser();
        // Missing extra yields false, so no splash unless the caller asks for one.
        isShowSpl = getIntent().getBooleanExtra("isShowSpl",false);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnAdd = (ImageButton) findViewById(R.id.btnAdd);
        lv = (ListView) findViewById(R.id.lv_main);

        pb =  (ProgressBar)findViewById(R.id.pb);
        inflater = LayoutInflater.from(this);

        // Needs ll_address_book_Parent, which is assigned above. The listener it registers runs on
        // the first draw, after the rest of initViews has finished.
        adjustView();

        // Build.VERSION.SDK is the API level as a string, so it is parsed before comparing.
        // Non-numeric text would throw NumberFormatException.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        addressAdapter = new AddressAdapter();
        lv.setAdapter(addressAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allList directly, because no header or footer views are
                // added to lv here.
                AClassAndTeacher cct = allList.get(position);
                // Type 1 marks staff rows. The cast is guarded by instanceof, so a type-1 row that
                // is not a UnicmfUser does nothing on tap.
                if (cct.getDateType() == 1) {
                    Intent intent = new Intent(NewAddressBookActivity.this, AddressBookDetailTeacher.class);
                    //老师
                    if (cct instanceof UnicmfUser) {
                        UnicmfUser ucc = (UnicmfUser) cct;
                        ucc.setClassId(cct.getClassId());
                        ucc.setClassName(cct.getClassName());
                        intent.putExtra("user", ucc);
                        intent.putExtra("position", position - 1);
                        startActivity(intent);
                    }
                } else if (cct.getDateType() == 2) {
                    Intent intent=new Intent(NewAddressBookActivity.this,AddressBookClassDetailForTActivity.class);
                    intent.putExtra("classId", cct.getClassId());
                    intent.putExtra("className", cct.getClassName());
                    intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
                    intent.putExtra("isGoAddressbook", true);
                    startActivity(intent);
                } else if (cct.getDateType() == 4) {
                    Intent intent = new Intent(NewAddressBookActivity.this, AddressBookClassDetailForTActivity.class);
                    intent.putExtra("classId", cct.getClassId());
                    intent.putExtra("className", cct.getClassName());
                    intent.putExtra("schoolId", cct.getSchoolIds());
                    startActivity(intent);
                }

            }
        });

        tvTitle.setText(getString(R.string.new_contacts));
        // The add button is always shown here, whatever the user's role.
        btnAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen and add opens the four-slot bottom menu. Other ids are ignored.
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.btnAdd:
                showAddPop();
                break;
            default:
                break;
        }
    }
    /**
     * 底部添加泡泡
     */
    private void showAddPop() {
        // Closes any popup still showing before bottomPop is pointed at the new window.
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
        Button btnThird = (Button) view.findViewById(R.id.btnThird);
        Button btnFourth = (Button) view.findViewById(R.id.btnFourth);
        Button btnResendNotice = (Button) view.findViewById(R.id.btn_resend_notice);
        // The shared layout has four action buttons. Three are used here (add teacher, add class,
        // class guide) and the fourth is hidden.
        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.VISIBLE);
        btnFourth.setVisibility(View.GONE);
        btnFirst.setText(getString(R.string.add_teacher));
        btnSecond.setText(getString(R.string.add_class));
        btnThird.setText(getString(R.string.classgride));

        // The resend-notice button only closes the popup in this screen.
        btnResendNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
            }
        });

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                // Starting for a result lets onActivityResult reload the list when the invite
                // screen returns RESULT_OK with data.
                Intent intent = new Intent(NewAddressBookActivity.this, YuanzhangInviteTea.class);
                intent.putExtra("isgotoaddress", false);
                intent.putExtra("classId", AppSession.getInstance().getLoginUser().getClassId());
                intent.putExtra("schoolId", AppSession.getInstance().getLoginUser()
                        .getSchoolId());
                intent.putExtra("className", AppSession.getInstance().getLoginUser().getClassName());
                startActivityForResult(intent, 0);
            }
        });

        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                Intent intent = new Intent(NewAddressBookActivity.this, AddClassInfoActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        btnThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                Intent intent = new Intent(
                        NewAddressBookActivity.this,
                        UpdateClassGuideActivity.class);
                // Started without a result, so only the onResume reload applies when the user
                // comes back.
                startActivity(intent);

            }
        });

        // Built with MATCH_PARENT in both directions, then the height is reset to WRAP_CONTENT so
        // the panel is only as tall as its buttons.
        bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(view);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, together with a background drawable and outside touches enabled, lets a tap
        // outside or the back key close the menu. The colour is black at alpha 0xb0, which is 176
        // of 255.
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        // Anchored to the root layout at bottom centre with zero offsets, so it slides up from the
        // screen edge using AnimBottom.
        bottomPop.showAtLocation((View) findViewById(R.id.ll_address_book_Parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a null data intent, skips this reload. onResume still runs when
        // this activity comes back to the front.
        if (resultCode == RESULT_OK && null != data) {
            getPrincipalData();
        }
    }

    /**
     * 查询老师及班级列表
     */
    public void getPrincipalData() {
        // When offline, no request is sent. The spinner is hidden, a toast is shown, and the
        // current list stays as it is.
        if(NetworkUtils.isNetworkAvailable(this)){
            pb.setVisibility(View.VISIBLE);
            // The base URL is set on the shared HttpManager singleton before every request. A
            // request issued after this relies on it being set again here.
            HttpManager.getInstance().setUrl("http://n30.api.school.example");
            Map<String, Object> map = new HashMap<>();
            UnicmfUser user = AppSession.getInstance().getLoginUser();
            // Without a school id no request is sent and the list is left unchanged.
            if (ValidationUtils.isNotEmpty(user.getSchoolId())) {
                map.put("schoolId", user.getSchoolId());
                HttpManager.getInstance().get(this, "/v6/address/getTeacherList.do", map, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String json) {
                        // All four lists are cleared before the response is checked, so each
                        // successful reply replaces the data rather than adding to it.
                        pb.setVisibility(View.GONE);
                        allList.clear();
                        teaList.clear();
                        wzhiwuTeaList.clear();
                        ClaList.clear();
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject object = JSON.parseObject(json);
                            String rtnCode = object.getString("rtnCode");
                            //园长老师
                            if (rtnCode.equals("1")){
                                // A missing or empty zwTeacherList is treated as an empty list.
                                // Parsed users go into both teaList, for striping, and allList,
                                // for display.
                                String zwteaJson = object.getString("zwTeacherList");
                                List<UnicmfUser> zwlist;
                                if(!TextUtils.isEmpty(zwteaJson)){
                                    zwlist = JSON.parseArray(zwteaJson, UnicmfUser.class);
                                }else{
                                    zwlist = null;
                                }
                                int zwSize = zwlist == null ? 0 : zwlist.size();
                                if (zwSize != 0) {
                                    teaList.addAll(zwlist);
                                    allList.addAll(zwlist);
                                }
                                //未职务老师
                                String wtotalNum = object.getString("wTotalNum");
                                if(!TextUtils.isEmpty(wtotalNum)){
                                 if(Integer.parseInt(wtotalNum) > 0){
                                     AClassAndTeacher cc = new AClassAndTeacher();
                                     cc.setDateType(2);
                                     cc.setWzwTeacherNum(Integer.parseInt(wtotalNum));
                                     wzhiwuTeaList.add(cc);
                                     allList.add(cc);
                                 }
                                }
                                // Classes are appended last, after the staff and the summary row.
                                // This order is what the striping arithmetic in getView assumes.
                                String classJson = object.getString("classList");
                                List<UnicmfClass> clist;
                                if (!TextUtils.isEmpty(classJson)) {
                                    clist = JSON.parseArray(classJson, UnicmfClass.class);
                                } else {
                                    clist = null;
                                }
                                if((clist !=null ? clist.size() : 0) != 0){
                                    allList.addAll(clist);
                                    ClaList.addAll(clist);
                                }
                                // The adapter is notified only on this success path.
                                addressAdapter.notifyDataSetChanged();

                            }else{
                                showToast(object.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.login_error));
                        }

                    }
                });
            }
        }else{
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.login_error));
        }

    }

    // 显示Splash
    public void showSplash() {
        // The Runnable is posted on a Handler made on the calling thread (the UI thread when
        // called from onPreDraw). It runs 20 ms later, outside the pre-draw callback that
        // requested it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any menu popup already open is closed before bottomPop is reused for the splash.
                dissmissDialog(bottomPop);
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewPopu = inflater1.inflate(R.layout.splash_address, null);
                RelativeLayout rl_addclass_main = (RelativeLayout) viewPopu.findViewById(R.id.rl_parent_adt);

                rl_addclass_main.getBackground().setAlpha(950);
                TextView btnAdd = (TextView) viewPopu.findViewById(R.id.btnAdd);
                // The splash's own add button swaps the splash for the two-button add menu.
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmissDialog(bottomPop);
                        showAddPopFirst();
                    }
                });
                // Full-screen in both directions with outside touches disabled, so the splash
                // stays until its add button is used.
                bottomPop = new PopupWindow(viewPopu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                bottomPop.setContentView(viewPopu);
                bottomPop.setWidth(LayoutParams.MATCH_PARENT);
                bottomPop.setHeight(LayoutParams.MATCH_PARENT);
                bottomPop.setFocusable(true);
                bottomPop.setAnimationStyle(R.style.AnimBottom);
                bottomPop.setOutsideTouchable(false);
                bottomPop.showAtLocation(
                        (View) findViewById(R.id.ll_address_book_Parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
            }
        }, 20);
    }

    /**
     * Accepts null or an already hidden window and does nothing in those cases.
     */
    protected void dissmissDialog(PopupWindow bpop) {
        if (bpop != null && bpop.isShowing()) {
            bpop.dismiss();
        }
    }

    /**
     * 底部添加泡泡
     */
    final void showAddPopFirst() {
        // A two-button variant of the add menu (teacher and class, without the class guide),
        // opened from the splash. It dismisses the splash first.
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.splash_address_teachers, null);
        Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
        RelativeLayout rl_addclass_main = (RelativeLayout) view.findViewById(R.id.rl_addclass_main);

        // The background alpha is set on a Drawable taken from the inflated layout.
        rl_addclass_main.getBackground().setAlpha(950);

        btnSecond.setVisibility(View.VISIBLE);

        btnFirst.setText(getString(R.string.add_teacher));
        btnSecond.setText(getString(R.string.add_class));

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                // Mirrors the add-teacher action in showAddPop: the login user's class and school
                // are passed, and the list reloads on RESULT_OK.
                Intent intent = new Intent(NewAddressBookActivity.this, YuanzhangInviteTea.class);
                intent.putExtra("isgotoaddress", false);
                intent.putExtra("classId", AppSession.getInstance().getLoginUser().getClassId());
                intent.putExtra("schoolId", AppSession.getInstance().getLoginUser()
                        .getSchoolId());
                intent.putExtra("className", AppSession.getInstance().getLoginUser().getClassName());
                startActivityForResult(intent, 0);
            }
        });

        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                Intent intent = new Intent(NewAddressBookActivity.this,
                        AddClassInfoActivity.class);
                // Started for a result so a successful class creation reloads the list through
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(view);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        // Width fills the screen and height wraps the buttons. With outside touches off, it closes
        // only through a button.
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        bottomPop.setOutsideTouchable(false);
        bottomPop.showAtLocation((View) findViewById(R.id.ll_address_book_Parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A view over allList: the count, items and positions all come from that list, and item ids
     * are just the positions.
     */
    class AddressAdapter extends BaseAdapter {

        private AddressAdapter() {
        }

        @Override
        public int getCount() {
            return allList.size();
        }

        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView with a ListViewHolder stored in the tag, so
            // inflation and findViewById run only for new rows.
            View view = convertView;
            ListViewHolder holder = null;
            if (view == null) {
                holder = new ListViewHolder();
                view = inflater.inflate(R.layout.activity_addressbook_yuan_item, null);
                holder.riv_userIcon = (RoundedImageView) view.findViewById(R.id.riv_userIcon);
                holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
                holder.tv_zhiwu = (TextView) view.findViewById(R.id.tv_zhiwu);
                holder.tv_wuzhiwu_teach = (TextView) view.findViewById(R.id.tv_wuzhiwu_teach);
                holder.tv_jihuo = (TextView) view.findViewById(R.id.tv_jihuo);
                holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
                view.setTag(holder);
            } else {
                holder = (ListViewHolder) view.getTag();
            }

            // Each bind first resets every widget to a neutral state. A recycled row may last have
            // shown a different row type, so its icon, texts, padding, visibility and text size
            // must all be cleared.
            mLoader.displayImage("drawable://2130838016", holder.riv_userIcon, options);
            holder.riv_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.riv_userIcon.setVisibility(View.GONE);
            holder.tv_wuzhiwu_teach.setText("");
            holder.tv_username.setPadding(0, 0, 0, 0);
            holder.tv_zhiwu.setPadding(15, 0, 0, 0);
            holder.tv_zhiwu.setText("");
            AClassAndTeacher cct = allList.get(position);

            holder.tv_jihuo.setVisibility(View.GONE);
            holder.tv_zhiwu.setVisibility(View.GONE);
            holder.tv_phone.setVisibility(View.GONE);
            //默认16sp
            holder.tv_phone.setTextSize(16);
            holder.iv_image.setVisibility(View.GONE);
            // 园长职务
            if (cct.getDateType() == 1) {
                holder.riv_userIcon.setVisibility(View.VISIBLE);
                holder.tv_username.setVisibility(View.VISIBLE);
                holder.tv_zhiwu.setVisibility(View.VISIBLE);
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.riv_userIcon.setOval(true);
                //园长
                if (ValidationUtils.isNotEmpty(cct.getRoleId()) && cct.getRoleId().equals("1")) {
                    view.setBackgroundColor(getResources().getColor(R.color.principal));
                    Glide.with(NewAddressBookActivity.this)
                            .load("http://file.school.example" + cct.getIcon())
                            .placeholder(R.drawable.ic_yuanzhang)
                            .error(R.drawable.ic_yuanzhang)
                            .transform(new BitmapTransformation[]{new CircleCropTransformation(NewAddressBookActivity.this)})
                            .into(holder.riv_userIcon);
                } else {
                    //管理员
                    view.setBackgroundColor(getResources().getColor(R.color.admin));
                    Glide.with(NewAddressBookActivity.this)
                            .load("http://file.school.example" + cct.getIcon())
                            .placeholder(R.drawable.ic_teach)
                            .error(R.drawable.ic_teach)
                            .transform(new BitmapTransformation[]{new CircleCropTransformation(NewAddressBookActivity.this)})
                            .into(holder.riv_userIcon);
                }
                // An empty name leaves the text from the previous binding in place.
                if (!TextUtils.isEmpty(cct.getName())) {
                    holder.tv_username.setText(cct.getName());
                }
                if(cct.isNewUsers()){

                }

                // tv_jihuo is hidden by the reset above and shown again only when getLoginTime is
                // empty.
                holder.tv_zhiwu.setText(cct.getRoName());
                if (TextUtils.isEmpty(cct.getLoginTime())){
                    holder.tv_jihuo.setVisibility(View.VISIBLE);
                }
                // The text is cleared explicitly when there is no login name, so a recycled row
                // never shows another user's value.
                if(!TextUtils.isEmpty(cct.getUserLoginName())){
                    holder.tv_phone.setText(cct.getUserLoginName());
                }else{
                    holder.tv_phone.setText("");
                }

            } else if (cct.getDateType() == 2) {
                //未职务老师
                holder.riv_userIcon.setVisibility(View.GONE);
                holder.tv_username.setVisibility(View.VISIBLE);
                holder.tv_zhiwu.setVisibility(View.GONE);
                // INVISIBLE keeps tv_jihuo's space in the layout, unlike the GONE used for the
                // other hidden widgets.
                holder.tv_jihuo.setVisibility(View.INVISIBLE);
                holder.tv_phone.setVisibility(View.GONE);
                holder.tv_zhiwu.setText("");
                view.setBackgroundColor(getResources().getColor(R.color.noclass));
                holder.iv_image.setVisibility(View.VISIBLE);

                holder.iv_image.setBackgroundResource(R.drawable.addressbook_classdetail_item_right2);
                holder.tv_username.setText(getResources().getString(R.string.address_noclass));
                // Extra top and bottom padding makes the summary row taller. The reset at the top
                // of getView removes this padding when the view is reused.
                holder.tv_username.setPadding(0, 22, 0, 12);
                holder.tv_wuzhiwu_teach.setText(cct.getWzwTeacherNum() + "人");
                holder.tv_zhiwu.setPadding(0, 22, 0, 12);

            } else if (cct.getDateType() == 4) {
                //班级
                holder.riv_userIcon.setVisibility(View.GONE);
                holder.tv_username.setVisibility(View.VISIBLE);
                holder.tv_zhiwu.setVisibility(View.GONE);
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.iv_image.setVisibility(View.VISIBLE);

                holder.iv_image.setBackgroundResource(R.drawable.addressbook_classdetail_item_right);
                //如果既有老师列表又有未职务 以老师列表size 为标准
                if(teaList.size() != 0 && wzhiwuTeaList.size() != 0){
                    if(position > teaList.size()){
                        if(teaList.size() % 2 == 1){
                            if (position % 2 == 0) {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green));
                            } else {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green2));
                            }
                        }else{
                            if (position % 2 == 1) {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green));
                            } else {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green2));
                            }
                        }
                    }
                }else if(teaList.size() != 0 && wzhiwuTeaList.size() == 0){
                    if(position > teaList.size()-1){
                        if((teaList.size()-1) % 2 == 1){
                            if (position % 2 == 0) {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green));
                            } else {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green2));
                            }
                        }else{
                            if (position % 2 == 1) {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green));
                            } else {
                                view.setBackgroundColor(getResources().getColor(
                                        R.color.student_green2));
                            }
                        }
                    }
                }else if(teaList.size() == 0 && wzhiwuTeaList.size() != 0){
                    if(position > 0){
                        if(position % 2 == 1){
                            view.setBackgroundColor(getResources().getColor(
                                    R.color.student_green));
                        }else{
                            view.setBackgroundColor(getResources().getColor(
                                    R.color.student_green2));
                        }
                    }
                }else if(teaList.size() == 0 && wzhiwuTeaList.size() == 0){
                    if (position % 2 == 0) {
                        view.setBackgroundColor(getResources().getColor(
                                R.color.student_green));
                    } else {
                        view.setBackgroundColor(getResources().getColor(
                                R.color.student_green2));
                    }
                }

                if (!TextUtils.isEmpty(cct.getClassName())) {
                    holder.tv_username.setText(cct.getClassName());
                }
                StringBuffer sb = new StringBuffer();
                String bebyNum;
                // The teacher part falls back to the "nothing" string when getTeaForClass is
                // empty.
                if(!TextUtils.isEmpty(cct.getTeaForClass())){
                    bebyNum = cct.getTeaForClass();
                }else{
                    bebyNum = getResources().getString(R.string.nothing);
                }

                // The summary line is built as teacher label + teachers + baby label + student
                // count + people label. It is drawn at 12sp, overriding the 16sp reset above.
                sb.append(getResources().getString(R.string.update_class_teacher) + bebyNum);
                sb.append(getResources().getString(R.string.baby) + cct.getStuForClass());
                sb.append(getResources().getString(R.string.people));
                holder.tv_phone.setText(sb.toString());
                holder.tv_phone.setTextSize(12);
            }

            return view;
        }

    }

    /**
     * Caches the row's child views in the row's tag so getView does not repeat findViewById on
     * recycled rows.
     */
    private class ListViewHolder {
        TextView tv_username;
        TextView tv_zhiwu;
        TextView tv_wuzhiwu_teach;
        TextView tv_jihuo;
        TextView tv_phone;
        RoundedImageView riv_userIcon;
        ImageView iv_image;

    }

    private void adjustView() {
        // The listener is never removed, so it runs before every draw of the root layout.
        // isMeasured ensures only the first pass can show the splash, and returning true lets each
        // draw go ahead.
        ViewTreeObserver observer = ll_address_book_Parent.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isMeasured) {
                    isMeasured = true;
                    if (isShowSpl) {
                        showSplash();
                    }
                }
                //直接向前进行绘制
                return true;
            }
        });
    }

}
