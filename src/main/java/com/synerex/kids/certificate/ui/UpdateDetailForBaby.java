/*
 * Shows and edits one child entry taken from the current session user's sub-list, at the index
 * passed in the "position" extra. initViews binds the views and loads the entry. onResume reloads
 * it and draws it through setDate and initClassInfo, and setListener sends row clicks to onClick.
 * onClick either opens ModifyNickActivity with a numeric type or opens one of several bottom
 * popups that share the bottomPop field. The avatar path goes from camera or gallery to the system
 * crop into cropedfile, then to showResizeImage and uploadAvatar; the birthday path goes from the
 * wheel popup through updateDays to updateName. Each network call checks connectivity, sets the
 * base URL on the shared HttpManager, and on an accepted response writes the change back into the
 * session entry before redrawing.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.FileUtil;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.synerex.kids.certificate.view.dateView.NumericWheelAdapter;
import com.synerex.kids.certificate.view.dateView.OnWheelChangedListener;
import com.synerex.kids.certificate.view.dateView.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

/**
 * 修改宝贝个人信息
 */
@SuppressLint("NewApi")
public class UpdateDetailForBaby extends BaseActivity implements
        OnClickListener {

    private LinearLayout rlBack;
    
    private TextView tvTitle;
    RelativeLayout rl_usericon;
    RelativeLayout rl_name;
    RelativeLayout rl_birthday;
    RelativeLayout rl_xueli;
    RelativeLayout rl_address;
    RelativeLayout rl_sex;
    RelativeLayout rl_guomin;
    RelativeLayout rl_parentName;
    RelativeLayout rl_forum;
    RelativeLayout rl_photo;
    LinearLayout rl_classlist;// 班级
    View view_line,view_address, view_birthday,view_xueli,view_guomin,view_last,view_last1;
    private TextView tv_class;
    private RoundedImageView iv_icon;

    private TextView tv_name;

    private TextView tv_birthday;
    private TextView tv_xuexing;
    private TextView tv_guminyuan;
    private TextView tv_parentName;
    private TextView tv_address;
    private TextView tv_sex;

    RelativeLayout rl_class;
    private TextView btMsg;
    
    private Button bt_delete_baby;//删除
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for a
     * gallery pick, 1 for a camera capture written to ImageUtil.getAvatarUri(), and 2 for the crop
     * step, whose output lands in cropedfile.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESIZE_REQUEST_CODE = 2;

    /**
     * Starting wheel positions for showBirthdayPop. mCurYear is an index into a year wheel that
     * starts 100 years back, so 80 means twenty years before the current year. Month and day are
     * zero-based, so 5 and 14 select the sixth month and the fifteenth day. showBirthdayPop
     * overwrites all three when age contains dashes.
     */
    private int mCurYear = 80;
    private int mCurMonth = 5;
    private int mCurDay = 14;
    UnicmfUser user;

    /**
     * Index of the edited entry in the session user's sub-list. initViews treats 100 as "no
     * position" and binds no views in that case.
     */
    int position = 100;
    /**
     * Shared by every bottom popup in this class. Each show method dismisses the current popup
     * before replacing it, so one is on screen at a time, and the button listeners read this field
     * when clicked.
     */
    PopupWindow bottomPop;
    /**
     * Made visible while a class removal, delete or avatar upload request is running, and hidden
     * again in each of their callbacks.
     */
    ProgressBar pb;

    View view_classline,view_5;//用来显示班级详情

    String TAG = "UpdateDetailForBaby";

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the entry on every resume, so changes that ModifyNickActivity or the callbacks
        // below write into the session show up on return to this screen.
        position = getIntent().getIntExtra("position", 10000);
        if(position!=100){
            user = (UnicmfUser) AppSession
                    .getInstance()
                    .getCurrentUser()
                    .getSubList()
                    .get(position);
            // Analytics page tracking starts only when an entry was found at the position.
            if(user!=null){
                setDate();
             // 友盟分析
                MobclickAgent.onPageStart(TAG);
                MobclickAgent.onResume(this);
            }
        }
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 友盟分析
        MobclickAgent.onPageEnd(TAG);
        // Ends the MobclickAgent page and session tracking that onResume starts.
        MobclickAgent.onPause(this);
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_address_book_detail_baby);
        position = getIntent().getIntExtra("position", 100);
        // Every findViewById below runs only when the extra names a position other than 100 and
        // the session holds an entry there. setListener and setDate rely on these fields being
        // bound.
        if(position!=100){
            user = (UnicmfUser) AppSession
                    .getInstance()
                    .getCurrentUser()
                    .getSubList()
                    .get(position);
            if (user != null) {
                view_line = findViewById(R.id.view_line);
                view_address = findViewById(R.id.view_address);
                view_birthday = findViewById(R.id.view_birthday);
                view_xueli = findViewById(R.id.view_xueli);
                view_guomin = findViewById(R.id.view_guomin);
                bt_delete_baby = (Button) findViewById(R.id.bt_delete_baby);
                pb = (ProgressBar) findViewById(R.id.pb);
                iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
                tvTitle = (TextView) findViewById(R.id.tvTitle);
                tv_class = (TextView) findViewById(R.id.tv_class);
                view_last = findViewById(R.id.view_last);
                tv_name = (TextView) findViewById(R.id.tv_name);
                tv_sex = (TextView) findViewById(R.id.tv_sex);
                rl_classlist = (LinearLayout) findViewById(R.id.rl_classlist);
                tv_birthday = (TextView) findViewById(R.id.tv_birthday);
                tv_xuexing = (TextView) findViewById(R.id.tv_xuexing);
                tv_guminyuan = (TextView) findViewById(R.id.tv_guminyuan);
                tv_parentName = (TextView) findViewById(R.id.tv_parentName);
                // The parent-name text, its row and view_line are hidden. setDate still writes the
                // parent name into the hidden text.
                tv_parentName.setVisibility(View.GONE);
                tv_address = (TextView) findViewById(R.id.tv_address);
                rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
                view_last1 = findViewById(R.id.view_last1);
                btMsg = (TextView) findViewById(R.id.btMsg);
                rl_forum = (RelativeLayout) findViewById(R.id.rl_forum);
                view_classline = findViewById(R.id.view_classline);
                rl_class = (RelativeLayout) findViewById(R.id.rl_class);
                view_5 = findViewById(R.id.view_5);
                view_5.setVisibility(View.VISIBLE);
                rlBack = (LinearLayout) findViewById(R.id.rlBack);
                iv_icon.setOval(true);
                if (!TextUtils.isEmpty(user.getCnName())) {
                    String tempName = user.getCnName();
                    String nameTitle = "";
                    // The title keeps at most the first six characters of the name, so an
                    // eight-character name is cut to its first six before the two string resources
                    // are appended. An empty name leaves only R.string.user_detail.
                    if (tempName.length() > 6) {
                        nameTitle = tempName.substring(0, 6);
                    } else {
                        nameTitle = tempName;
                    }
                    tvTitle.setText(nameTitle + getString(R.string.attendance_title1) + getString(R.string.user_detail));
                } else {
                    tvTitle.setText(getString(R.string.user_detail));
                }
                rl_usericon = (RelativeLayout) findViewById(R.id.rl_usericon);
                rl_name = (RelativeLayout) findViewById(R.id.rl_name);
                rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
                rl_xueli = (RelativeLayout) findViewById(R.id.rl_xueli);
                rl_address = (RelativeLayout) findViewById(R.id.rl_address);
                rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
                rl_guomin = (RelativeLayout) findViewById(R.id.rl_guomin);
                rl_parentName = (RelativeLayout) findViewById(R.id.rl_parentName);
                rl_parentName.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                // Fixed crop target reused for every avatar change. resizeImage points the crop
                // activity at this file and showResizeImage decodes it back.
                cropedfile = new File(FileUtil.getAppDirectory() + "/temp/", "avatar_temp" );
            }
        }
    }

    /**
     * Redraws every field from this.user. It is called from onResume and again after the avatar
     * upload and birthday callbacks. Those callbacks first write into the session entry that
     * this.user was loaded from, so the redraw shows the new value.
     */
    final void setDate(){
        if (!TextUtils.isEmpty(user.getCnName())) {
            String tempName = user.getCnName();
            String nameTitle = "";
            if (user.getCnName().length() > 6) { 
                nameTitle = tempName.substring(0, 6);
            } else {
                nameTitle = tempName;
            }
            tvTitle.setText(nameTitle + getString(R.string.attendance_title1) + getString(R.string.user_detail));
        } else {
            tvTitle.setText(getString(R.string.user_detail));
            
        }
        // Class rows are rebuilt on each redraw; initClassInfo empties the container first.
        initClassInfo();
        
        // With no icon URL, mLoader is given the base address plus the empty value. The drawable
        // in the display options is chosen by sex: 0 gives R.drawable.boy, 1 gives
        // R.drawable.gril, and null or any other value gives R.drawable.ic_baby.
        if(TextUtils.isEmpty(user.getIconUrl())){
            if (user.getSex() != null && user.getSex() == 0) {
                
                mLoader.displayImage("http://file.example"
                        + user.getIconUrl(), iv_icon,
                        MyApp.getDisplayOptions(R.drawable.boy));
            } else if (user.getSex() != null && user.getSex() == 1) {
                mLoader.displayImage("http://file.example"
                        + user.getIconUrl(), iv_icon,
                        MyApp.getDisplayOptions(R.drawable.gril));
            } else {
                mLoader.displayImage("http://file.example"
                        + user.getIconUrl(), iv_icon,
                        MyApp.getDisplayOptions(R.drawable.ic_baby));
            }
            
            iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // With an icon URL, Glide loads the base address plus the relative path, shows
            // R.drawable.people_default while loading, and crops the image to a circle.
            Glide.with(UpdateDetailForBaby.this)
            .load("http://file.example" + user.getIconUrl())
            .placeholder(R.drawable.people_default)
            .transform(new BitmapTransformation[] { new CircleCropTransformation(this) })
            .into(iv_icon);
            
            
        }
        
        tv_name.setText(user.getCnName());
        tv_parentName.setText(user.getParentName());
        // A sex value other than 0 or 1 leaves the text tv_sex already had; only null clears it.
        if (user.getSex() != null) {
            if (user.getSex() == 0) {
                tv_sex.setText(getString(R.string.boy));
            } else if ((user.getSex() == 1)) {
                tv_sex.setText(getString(R.string.girl));
            }
        } else {
            tv_sex.setText("");
        }
        // An empty birthday leaves the previous text in tv_birthday instead of clearing it.
        if(ValidationUtils.isNotEmpty(user.getBirthday())){
            String birth = ResponseParser.formatDate(user.getBirthday());
            tv_birthday.setText(birth);
        }
        // The literal placeholder value stored as blood is shown as an empty field, the same as
        // having no value.
        if (!TextUtils.isEmpty(user.getBlood()) && !user.getBlood().equals("请选择")) {
            tv_xuexing.setText(user.getBlood());
        } else {
            tv_xuexing.setText("");
        }
        tv_guminyuan.setText(user.getAllergic());
        if(TextUtils.isEmpty(user.getHomeAddress())){
            tv_address.setText("");
        }else{
            tv_address.setText(user.getHomeAddress());
        }
        
        // These rows and buttons are hidden on every redraw, so the listeners setListener attaches
        // to them have nothing visible to receive clicks.
        rl_photo.setVisibility(View.GONE);
        view_last1.setVisibility(View.GONE);
        view_last.setVisibility(View.GONE);
        rl_forum.setVisibility(View.GONE);
        btMsg.setVisibility(View.GONE);
    }

    /**
     * Builds one row per entry in this.user's sub-list, each inflated from
     * R.layout.setting_classlist and showing that entry's class name. A null sub-list counts as
     * zero rows. removeAllViews runs first, so a second call, such as the one after a removal in
     * tuiBan, replaces the rows instead of appending to them.
     */
    final void initClassInfo() {
        // 班级
        rl_classlist.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int count = user.getSubList() == null ? 0 : user.getSubList().size();
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.setting_classlist, null, false);
            TextView classview = (TextView) view.findViewById(R.id.tv_className);
            RelativeLayout tuiban = (RelativeLayout) view.findViewById(R.id.rl_tuiban);
            classview.setText(((UnicmfUser) user.getSubList().get(i)).getClassName());
            
            // This local variable shadows the field, so the click listener captures this row's
            // class entry rather than the edited child.
            final UnicmfUser user = (UnicmfUser) UpdateDetailForBaby.this.user.getSubList().get(i);
            tuiban.setClickable(true);
            tuiban.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SweetAlertDialog.OnSweetClickListener myOnCancelNoClickListener = new SweetAlertDialog.OnSweetClickListener(){
                        
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            
                        }
                    };
                    SweetAlertDialog.OnSweetClickListener myOnCancelYesClickListener = new SweetAlertDialog.OnSweetClickListener(){
                        
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            tuiBan(user);
                        }
                    }; 
                    // The cancel listener only dismisses the dialog. The confirm listener
                    // dismisses it and then calls tuiBan with this row's entry.
                    showDialogForType(0, true, 
                            getResources().getString(R.string.tishi),
                            getResources().getString(R.string.setting_tuiban_tishi),
                            getResources().getString(R.string.setting_tuiban_no),
                            getResources().getString(R.string.setting_tuiban_yes),
                            myOnCancelNoClickListener,
                            myOnCancelYesClickListener);
                }
            });
            rl_classlist.addView(view);
        }
    }
    /**
     * 退出班级
     */
    protected void tuiBan(final UnicmfUser user) {
            
        // Offline, this only hides the progress bar and shows R.string.not_net; no request is
        // sent.
        if(!NetworkUtils.isNetworkAvailable(this)){
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.not_net));
        } else {
            pb.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://api.example");
            Map<String, Object> params = new HashMap<String, Object>();
            
            // babyId comes from the field and classId from the parameter. The parameter shadows
            // the field, which is why the field access is qualified.
            params.put("babyId", UpdateDetailForBaby.this.user.getPid());
            params.put("classId",user.getClassId());
            HttpManager.getInstance().get(this, "/v6/address/quitClass.do", params, new ApiRequest.ResponseCallback() {
                
                @Override
                public void onCompleted(String json) {
                    pb.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(json)){
                        JSONObject obj = JSON.parseObject(json);
                        String rtnCode = obj.getString("rtnCode");
                        // An rtnCode of "1" removes the entry from the sub-list of the session
                        // child at position, which is the object onResume loaded this.user from,
                        // so initClassInfo redraws without that row. Any other code shows rtnMsg,
                        // and an empty body shows R.string.login_error.
                        if (rtnCode.equals("1")) {
                            ((UnicmfUser) AppSession
                            .getInstance()
                            .getCurrentUser()
                            .getSubList()
                            .get(position))
                            .getSubList()
                            .remove(user);
                            
                            initClassInfo();
                        } else {
                            showToast(obj.getString("rtnMsg"));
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
        // Routes every row, the back area and the delete button to onClick. It must run after
        // initViews has bound these fields.
        rl_usericon.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_xueli.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_guomin.setOnClickListener(this);
        rl_parentName.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        rl_forum.setOnClickListener(this);
        btMsg.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        bt_delete_baby.setOnClickListener(this);
    }
    /** 显示复制/拨号的底部弹窗 */
    final void showNoticePop(final String content) {
        
        // Copy-or-dial sheet. The first button copies content to the clipboard; the second opens
        // the dialer with a tel: URI built from content, without placing the call. The third and
        // fourth buttons are hidden, and btn_resend_notice only closes the sheet.
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.bottom_pop, null, false);

        Button btnFirst = (Button) popView.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) popView.findViewById(R.id.btnSecond);
        Button btnThird = (Button) popView.findViewById(R.id.btnThird);
        Button btnFourth = (Button) popView.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) popView
                .findViewById(R.id.btn_resend_notice);

        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.GONE);
        btnFourth.setVisibility(View.GONE);

        btnFirst.setText(getString(R.string.copy_text));
        btnSecond.setText(getString(R.string.call_phone));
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
                // Uses android.text.ClipboardManager, whose setText stores plain text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);

            }
        });

        btnSecond.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }

                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + content));
                startActivity(dialIntent);

            }
        });

        // Created full size, then resized to full width and content height. Being focusable, with
        // a background drawable and outside touch enabled, lets a tap outside close it. 0xb0000000
        // is a partly transparent black.
        bottomPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(popView);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        // Anchored at the bottom centre of R.id.llParent, while showMorePop and showBirthdayPop
        // anchor to R.id.ll_detail_main.
        bottomPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    final void showTextPop(final String content) {
        
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.bottom_pop, null, false);

        Button btnFirst = (Button) popView.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) popView.findViewById(R.id.btnSecond);
        Button btnThird = (Button) popView.findViewById(R.id.btnThird);
        Button btnFourth = (Button) popView.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) popView
                .findViewById(R.id.btn_resend_notice);

        // Same sheet as showNoticePop, but only the copy button stays visible.
        btnSecond.setVisibility(View.GONE);
        btnThird.setVisibility(View.GONE);
        btnFourth.setVisibility(View.GONE);

        btnFirst.setText(getString(R.string.copy_text));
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
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
        });

        bottomPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(popView);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Passes the trimmed text of the clicked view to showNoticePop. The view must be a TextView,
     * or the cast throws.
     */
    private OnClickListener tvLongClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            String content = ((TextView) v).getText().toString().trim();
            showNoticePop(content);
        }

    };
    /**
     * Long-press version that opens the copy-only sheet. Returning false leaves the long click
     * unconsumed, so the view's other long-click handling still runs.
     */
    private OnLongClickListener tvLongClickListener1 = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View arg0) {
            String content = ((TextView) arg0).getText().toString().trim();
            showTextPop(content);
            return false;
        }
    };

    @Override
    public void onClick(View v) {

        // One intent to ModifyNickActivity is built on every click but is started only by the
        // field cases. Each sends position, isbaby true, a title string and a numeric type: 1 for
        // name, 3 for sex, 7 for the rl_xueli row, 8 for the rl_guomin row, 9 for the
        // rl_parentName row and 10 for address.
        Intent intent = new Intent(this, ModifyNickActivity.class);
        switch (v.getId()) {

            case R.id.rl_usericon :
                    showMorePop(); // 显示拍照/相册选择
                break;
    
            case R.id.rl_name :
                    intent.putExtra("position", position);
                    intent.putExtra("type", 1);
                    intent.putExtra("isbaby", true);
                    intent.putExtra("title", getResources().getString(R.string.name));
                    startActivity(intent);
    
                break;
    
            case R.id.rl_sex :
    
                    intent.putExtra("type", 3);
                    intent.putExtra("isbaby", true);
                    intent.putExtra("position", position);
                    intent.putExtra("title", getResources().getString(R.string.sex));
                    startActivity(intent);
                    break;
    
            case R.id.rl_birthday :
                // The birthday is edited here with a wheel popup and sent by updateName, not
                // through ModifyNickActivity.
                showBirthdayPop();
                break;
    
            case R.id.rl_xueli :
                    intent.putExtra("position", position);
                    intent.putExtra("type", 7);
                    intent.putExtra("isbaby", true);
                    intent.putExtra("title", getResources().getString(R.string.xuexing));
                    startActivity(intent);
                    break;

            case R.id.rl_guomin :

                    intent.putExtra("position", position);
                    intent.putExtra("type", 8);
                    intent.putExtra("isbaby", true);
                    intent.putExtra("title", getResources().getString(R.string.guminyuan));
                    startActivity(intent);
                    break;

            case R.id.rl_parentName :
                    intent.putExtra("position", position);
                    intent.putExtra("type", 9);
                    intent.putExtra("isbaby", true);
        
                    intent.putExtra("title", getResources().getString(R.string.parentsname));
                    startActivity(intent);
                    break;
            case R.id.rl_address :
                intent.putExtra("position", position);
                intent.putExtra("type", 10);
                intent.putExtra("isbaby", true);
                intent.putExtra("title", getResources().getString(R.string.address));
                startActivity(intent);
                break;
            case R.id.bt_delete_baby:
                
                SweetAlertDialog.OnSweetClickListener myOnCancelNoClickListener = new SweetAlertDialog.OnSweetClickListener(){
                    
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        
                    }
                };
                SweetAlertDialog.OnSweetClickListener myOnCancelYesClickListener = new SweetAlertDialog.OnSweetClickListener(){
                    
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        deletePeople(user);
                    }
                };
                // Confirm dismisses the dialog and calls deletePeople with the edited child;
                // cancel only dismisses.
                showChooseDialog(getString(R.string.tishi),  
                        getString(R.string.delete_baby_tishi),
                        getString(R.string.delete_cancle),
                        getString(R.string.delete_entil),
                        myOnCancelNoClickListener,myOnCancelYesClickListener);
                
                break;
            case R.id.rlBack:
                // Leaves this action string in AppConstants.ActionHolder.action before finishing,
                // for whatever reads that holder.
                AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
                finish();
                break;
            default :
                break;
        }
    }
    /**
     * Requests /v6/data/deleteData.do with the child's pid, btype "3" and mobile. When rtnCode is
     * "1", it removes index position from the session sub-list, which shifts later entries down by
     * one, then sets RESULT_OK and finishes. Other codes show rtnMsg, and an empty body shows
     * R.string.delete_error.
     */
    final void deletePeople(final UnicmfUser user){
        if(!NetworkUtils.isNetworkAvailable(this)){
            pb.setVisibility(View.GONE);
            showToast(getString(R.string.login_error));
        } else {
            pb.setVisibility(View.VISIBLE);

            HttpManager.getInstance().setUrl("http://api.example");
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("pid", user.getPid());
            params.put("btype", "3");
            params.put("mobile", user.getMobile());
            HttpManager.getInstance().get(this, "/v6/data/deleteData.do", params, new ApiRequest.ResponseCallback() {

                @Override
                public void onCompleted(String json) {
                    pb.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = JSON.parseObject(json);
                        String rtnCode = obj.getString("rtnCode");
                        if (rtnCode.equals("1")) {
                            AppSession.getInstance().getCurrentUser().getSubList().remove(position);
                            showToast(getString(R.string.delete_success));
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            showToast(obj.getString("rtnMsg"));
                        }
                    }else{
                        showToast(getResources().getString(R.string.delete_error));
                    }

                }
            });

        }
    }
    /**
     * State for the birthday popup, rebuilt on each showBirthdayPop call. age holds the date
     * string that updateDays keeps in step with the wheels and that updateName sends.
     */
    private ViewFlipper viewfipper;
    WheelView year;
    WheelView month;
    WheelView day;
    private Button btn_submit;
    private Button btn_cancel;
    private DateNumericAdapter dayAdapter;
    private DateNumericAdapter monthAdapter;
    private DateNumericAdapter yearAdapter;
    private String[] dateType;
    String age;

    private void showBirthdayPop() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }

        // 设定默认宝宝的年龄
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The suggested birthday starts three years before today, formatted as yyyy-MM-dd.
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -3);
        age = sdf.format(calendar.getTime());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.birthday_pop, null, false);
        // 动画
        viewfipper = new ViewFlipper(this);
        viewfipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        year = (WheelView)popView.findViewById(R.id.year);
        month = (WheelView)popView.findViewById(R.id.month);
        day = (WheelView)popView.findViewById(R.id.day);

        btn_submit = (Button)popView.findViewById(R.id.btn_submit);
        btn_cancel = (Button)popView.findViewById(R.id.btn_cancel);

        btn_submit.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v){
                if (bottomPop != null && bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // Submit closes the popup and sends the age string last written by updateDays.
                updateName(age);
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v){
                if (bottomPop != null && bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });

        Calendar c = Calendar.getInstance();
        OnWheelChangedListener listener = new OnWheelChangedListener(){

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };
        int curYear = c.get(Calendar.YEAR);
        // age always contains dashes here, so the defaults are replaced. For example, with age
        // three years back, mCurYear = 100 - 3 = 97, which on a wheel starting at curYear - 100 is
        // that year. The month and day parts minus one become zero-based indexes, so a month of 06
        // gives 5.
        if (age != null &&  age.contains("-")) {
            String[] strs = age.split("-");
            mCurYear = 100 - (curYear - Integer.parseInt(strs[0]));
            mCurMonth = Integer.parseInt(strs[1]) - 1;
            mCurDay = Integer.parseInt(strs[2]) - 1;
        } 

        // R.array.date supplies the unit labels: index 0 for years, 1 for months and 2 for days.
        dateType = getResources().getStringArray(R.array.date);

        // The month wheel spans 1 to 12, so the item index is the month minus one.
        monthAdapter = new DateNumericAdapter(this, 1, 12, 5);
        monthAdapter.setTextType(dateType[1]);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(mCurMonth);
        month.addChangingListener(listener);

        // The year wheel spans curYear - 100 to curYear, which is 101 items, so index 100 is the
        // current year.
        yearAdapter = new DateNumericAdapter(this, curYear - 100, curYear, 80);
        yearAdapter.setTextType(dateType[0]);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(mCurYear);
        year.addChangingListener(listener);

        // updateDays runs before and after the day is set. The first call installs a day adapter
        // sized for the chosen month, so index mCurDay exists. The second recomputes age from the
        // day actually selected, clamped to that month's length.
        updateDays(year, month, day);
        day.setCurrentItem(mCurDay);

        updateDays(year, month, day);

        // All three wheels share a listener that calls updateDays, so any change resizes the day
        // wheel and rewrites age.
        day.addChangingListener(listener);

        // 动画
        viewfipper.addView(popView);
        // 100 * 60000 ms is 6,000,000 ms, or 100 minutes between flips.
        viewfipper.setFlipInterval(100 * 60000);
        bottomPop = new PopupWindow(viewfipper, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(viewfipper);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        bottomPop.update();
        bottomPop
                .showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 开始动画
        viewfipper.startFlipping();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case IMAGE_REQUEST_CODE :
                    if (data != null) {
                        Uri originalUri = data.getData();
                        resizeImage(originalUri);
                    }
                    break;
                case CAMERA_REQUEST_CODE :
                    // The camera was told to write its photo to ImageUtil.getAvatarUri(), so that
                    // URI is cropped instead of anything carried in data.
                    Uri uri = ImageUtil.getAvatarUri();
                    resizeImage(uri);
                    break;
                case RESIZE_REQUEST_CODE :
                    // The crop result is read from cropedfile; data only has to be non-null for
                    // showResizeImage to run.
                    if (data != null) {
                        showResizeImage(data);
                    }
                    break;
                default :
                    break;
            }
        }
    }

    /** 显示拍照/相册选择的底部弹窗 */
    private void showMorePop() {

        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.bottom_pop, null, false);

        Button btnFirst = (Button) popView.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) popView.findViewById(R.id.btnSecond);
        Button btnThird = (Button) popView.findViewById(R.id.btnThird);
        Button btnFourth = (Button) popView.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) popView
                .findViewById(R.id.btn_resend_notice);

        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.GONE);
        btnFourth.setVisibility(View.GONE);

        // The first button starts the camera and the second the gallery picker; both close the
        // sheet first.
        btnFirst.setText(getResources().getString(R.string.paizhao));
        btnSecond.setText(getResources().getString(R.string.from_album));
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
                // Capture needs ChooseMainActivity.isSDCardAvailable() to be true; otherwise only
                // a toast is shown. The photo goes to the avatar URI and is cropped from there in
                // onActivityResult.
                if (ChooseMainActivity.isSDCardAvailable()) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            ImageUtil.getAvatarUri());
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                } else {
                    showToast(getResources().getString(R.string.needsdcard));
                }
            }
        });

        btnSecond.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }

                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);

            }
        });

        bottomPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(popView);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout所在的位置

    }

    /**
     * Assigned in initViews and null until then.
     */
    private File cropedfile;

    /**
     * 裁剪图片
     * 
     * @param uri
     */
    public void resizeImage(Uri uri) {

            // Asks the system crop activity for a square 1:1 crop scaled to 150 by 150 and written
            // to cropedfile. The target URI is also kept in AppConstants.savedState so it survives
            // onSaveInstanceState. return-data false means the bitmap comes back through the file,
            // not the result intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            AppConstants.savedState = Uri.fromFile(cropedfile);
            intent.putExtra("output", AppConstants.savedState);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }

    /**
     * 展示图片
     * 
     * @param data
     */
    private void showResizeImage(Intent data) {
        // Decodes the crop output from disk. A null bitmap, such as one from a missing file, is
        // only logged and nothing is uploaded.
        Bitmap map = BitmapFactory.decodeFile(cropedfile.getPath());
        if (map != null) {
            AppLogger.log(" map != null");
            iv_icon.setImageBitmap(map);
            // Shows the new image at once, then uploads it recompressed as JPEG at quality 70.
            uploadAvatar(ResponseParser.compressBitmap(map, Bitmap.CompressFormat.JPEG,70));
        } else {
            AppLogger.error(TAG,"图片为空");
        }
    }
    private void uploadAvatar(final byte[] bytes){
        
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.not_net));
        } else {
            pb.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://api.example");
            Map<String, Object> params = new HashMap<String,Object>();
            // The file name is the current time in milliseconds plus .jpg, so each upload gets a
            // new name.
            params.put("fileName",String.valueOf(System.currentTimeMillis())+".jpg");
            params.put("file", bytes);
            // Without a pid the request is not sent; only an error toast is shown.
            if(TextUtils.isEmpty(user.getPid())){
                showToast(getResources().getString(R.string.icon_upload_error));
            } else {
                params.put("userId", user.getPid());
                params.put("type", 1);
                params.put("roleId", user.getRoleId());
                
                // Sent as an octet stream to /v6/file/newUpload.do with type 1 and the child's
                // roleId.
                HttpManager.getInstance().request(this, "/v6/file/newUpload.do", params, HttpMethod.OCTET_STREAM, new ApiRequest.ResponseCallback() {
                    
                    @Override
                    public void onCompleted(String json) {
                        pb.setVisibility(View.GONE);
                        JSONObject obj = ResponseParser.parseResponse(UpdateDetailForBaby.this, json, true);
                        AppLogger.log(TAG + "  uploadPoto onCompleted");
                        if (obj != null) {
                            AppLogger.log(TAG + "  obj != null");
                            showToast(getResources().getString(R.string.icon_upload_secc));
                            // The returned data string becomes the session entry's icon URL.
                            // mLoader's disk and memory caches are cleared before setDate redraws.
                            String imgUrl = obj.getString("data");
                            ((UnicmfUser) AppSession.getInstance().getCurrentUser().getSubList().get(position)).setIconUrl(imgUrl);
                            //清除照片缓存
                            mLoader.clearDiscCache();
                            mLoader.clearMemoryCache();
                            setDate();
                        } else {
                            showToast(getResources().getString(R.string.icon_upload_error));
                        }
                    }
                });
            }
            
            
        }
    }

    /**
     * Sends the chosen birthday by POST to /v6/address/updateUserInfo.do. The request carries pid,
     * the current name as oldCnName, the wheel date string as birthday, type 4, roleId, and
     * roleName when it is present. No progress bar is shown for this request.
     */
    final void updateName(final String age) {
        if(!NetworkUtils.isNetworkAvailable(this)){
            showToast(getResources().getString(R.string.not_net));
        } else {
            HttpManager.getInstance().setUrl("http://api.example");

            Map<String, Object> params = new HashMap<String, Object>();

            params.put("pid", user.getPid());
            params.put("oldCnName", user.getCnName());
            params.put("birthday", age);
            params.put("type", 4);
            if(!TextUtils.isEmpty(user.getRoleName())){
                params.put("roleName", user.getRoleName());
            }
            params.put("oldCnName", user.getCnName());
            params.put("roleId", user.getRoleId());

            HttpManager.getInstance().request(this, "/v6/address/updateUserInfo.do", params,
                HttpMethod.POST, new ApiRequest.ResponseCallback() {

                    @Override
                    public void onCompleted(String json) {
                        // A null parse result shows R.string.birth_error. Otherwise age is written
                        // into the session entry as the birthday, unpadded as updateDays built it,
                        // and setDate redraws it through ResponseParser.formatDate.
                        JSONObject bean = ResponseParser.parseResponse(UpdateDetailForBaby.this, json, false);
                        if (bean == null) {
                            ToastUtils.show(UpdateDetailForBaby.this, getResources().getString(R.string.birth_error));
                        } else {
                            ((UnicmfUser) AppSession.getInstance().getCurrentUser().getSubList().get(position))
                                .setBirthday(age);
                            setDate();
                            ToastUtils.show(UpdateDetailForBaby.this, getResources().getString(R.string.birth_seccess));
                        }
                    }
                });
        }   
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    final void updateDays(WheelView year, WheelView month, WheelView day) {
        // The calendar year is set to the current year plus the year wheel index, and the age
        // string subtracts 100 again. That gives the label shown on the year wheel, because the
        // wheel starts 100 years back. For example, index 97 gives a calendar year of curYear + 97
        // and an age year of curYear - 3.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(this, 1, maxDays,
                calendar.get(Calendar.DAY_OF_MONTH) - 1);
        dayAdapter.setTextType(dateType[2]);
        day.setViewAdapter(dayAdapter);
        // The old day index is clamped to the new month length, so day 31 on a 30-day month
        // becomes 30, which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        // Month and day are added without zero padding, so month index 4 and day index 0 give the
        // parts 5 and 1.
        age = calendar.get(Calendar.YEAR) - 100
                    + "-" + (month.getCurrentItem() + 1)
                    + "-" + (day.getCurrentItem() + 1);
    }

    /**
     * Numeric wheel adapter with text size 24 and a sans-serif typeface. currentItem records the
     * last index whose text was requested, and currentValue keeps the constructor's current
     * argument.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            currentItem = index;

            return super.getItemText(index);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogger.log("UpdateDetailFor Baby onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Saves the child entry, its index and the crop target URI, so they are kept if the
        // process is killed during the camera or crop round trip.
        outState.putSerializable("user", user);
        outState.putInt("position", position);
        outState.putParcelable("temp", AppConstants.savedState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the three values written by onSaveInstanceState, including
        // AppConstants.savedState, the target that resizeImage set.
        position = savedInstanceState.getInt("position");
        user = (UnicmfUser) savedInstanceState.getSerializable("user");
        AppConstants.savedState = savedInstanceState.getParcelable("temp");
    }
}
