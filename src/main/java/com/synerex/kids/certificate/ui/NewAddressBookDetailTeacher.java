/*
 * Shows one teacher's address-book details from a serialized user passed in the launching intent,
 * and lets the viewer copy text, dial the phone number, edit the teacher or delete them. initViews
 * fills the labels, hides or shows rows by the displayed user's role, and decides whether the
 * "more" button appears by comparing that user with the logged-in session user. Tapping the phone
 * label, long-pressing the education or graduate-school label, and pressing "more" each build a
 * bottom popup from the same bottom_pop layout. All three share the bottomPop field. Editing goes
 * through ModifyTeacherInfoActivity and comes back through onActivityResult. Deleting asks for
 * confirmation, calls the server, and hands the caller the list position before finishing.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class NewAddressBookDetailTeacher extends BaseActivity implements OnClickListener {

    /**
     * Set from the "user" extra in initViews and replaced by the edit screen's result in
     * onActivityResult; delTeacher reads its mobile and pid, so a delete after an edit uses the
     * edited object.
     */
    UnicmfUser user;
    private Button btnRight;
    private LinearLayout rlBack;
    private TextView tvTitle;
    RelativeLayout rl_usericon, rl_name, rl_yuan, rl_sex, rl_birthday, rl_district, rl_schoollevel, rl_school;
    private TextView tv_name, tv_sex, tv_birthday, tv_district, tv_schoollevel, tv_school, tv_phone, yuan, tv_class;
    private RoundedImageView iv_icon;
    View line1, line2, line10;
    ProgressBar pb;
    /**
     * List index supplied by the caller under the "position" extra (0 when absent); it is returned
     * unchanged in the delete result so the caller can find the removed entry.
     */
    int position = 0;
    /**
     * Shared by showNoticePop, showTextPop and showDelPop: each dismisses a visible popup, then
     * reassigns the field, and every button listener reads the field, so a listener always acts on
     * whichever popup is current.
     */
    PopupWindow bottomPop;
    /**
     * Read from the "isNotShowPo" extra; only consulted when the logged-in user's role is not "1",
     * where true keeps the more button hidden regardless of the other checks.
     */
    boolean isNotShowPo = false;

    private String TAG = "NewAddressBookDetailTeacher";

    /**
     * Reports the page start and session resume to the analytics agent under TAG; onPause sends
     * the matching end and pause, so the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this); //友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);//友盟统计
    }

    /**
     * Registered as a plain click listener on tv_phone in setListener, not a long-click one; it
     * hands the trimmed displayed number to showNoticePop and assumes the clicked view is a
     * TextView.
     */
    private OnClickListener tvLongClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String string = ((TextView) v).getText().toString().trim();
            showNoticePop(string);
        }
    };

    /**
     * Attached to the education and graduate-school labels; returning false leaves the long press
     * unconsumed.
     */
    private OnLongClickListener tvLongClickListener1 = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            String string = ((TextView) v).getText().toString().trim();
            showTextPop(string);
            return false;
        }
    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_address_book_detail_teacher);
        // Every view lookup and label fill below runs only when this extra deserializes to a
        // non-null user; without it the fields stay unbound.
        user = (UnicmfUser) getIntent().getSerializableExtra("user");

        if (user != null) {
            position = getIntent().getIntExtra("position", 0);
            pb = (ProgressBar) findViewById(R.id.pb);
            btnRight = (Button) findViewById(R.id.btnRight);
            btnRight.setBackgroundResource(R.drawable.bt_more);

            iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
            tvTitle = (TextView) findViewById(R.id.tvTitle);

            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_sex = (TextView) findViewById(R.id.tv_sex);
            tv_birthday = (TextView) findViewById(R.id.tv_birthday);
            tv_district = (TextView) findViewById(R.id.tv_district);
            tv_schoollevel = (TextView) findViewById(R.id.tv_schoollevel);
            tv_school = (TextView) findViewById(R.id.tv_school);
            rlBack = (LinearLayout) findViewById(R.id.rlBack);
            tv_class = (TextView) findViewById(R.id.tv_class);
            rl_usericon = (RelativeLayout) findViewById(R.id.rl_usericon);
            rl_name = (RelativeLayout) findViewById(R.id.rl_name);
            rl_yuan = (RelativeLayout) findViewById(R.id.rl_yuan);
            rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
            rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
            rl_district = (RelativeLayout) findViewById(R.id.rl_district);
            tv_phone = (TextView) findViewById(R.id.tv_phone);
            rl_schoollevel = (RelativeLayout) findViewById(R.id.rl_schoollevel);
            rl_school = (RelativeLayout) findViewById(R.id.rl_school);
            yuan = (TextView) findViewById(R.id.yuan);
            line1 = findViewById(R.id.line1);
            line2 = findViewById(R.id.line2);
            line10 = findViewById(R.id.line10);


            iv_icon.setCornerRadius(15);
            // The icon address is a fixed host prefix followed directly by getIconUrl, so the
            // stored icon value must be a path relative to that host.
            mLoader.displayImage("http://file.kidsapp.example"
                    + user.getIconUrl(), iv_icon, MyApp
                    .getDisplayOptions(R.drawable.ic_teach));
            iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
            tv_name.setText(user.getCnName());
            // sex: 0 = boy, 1 = girl
            String sex = "";
            // A null sex, or any value other than 0 or 1, leaves the label empty; for example sex
            // 1 shows the girl string and sex 2 shows nothing.
            if (user.getSex() != null) {
                if (user.getSex() == 0) {
                    sex = getString(R.string.boy);
                } else if (user.getSex() == 1) {
                    sex = getString(R.string.girl);
                }
            }
            tv_sex.setText(sex);
            tv_phone.setText(user.getMobile());
            tv_birthday.setText(user.getBirthday());
            tv_district.setText(user.getStayAddress());
            tv_schoollevel.setText(user.getEducation());
            tv_school.setText(user.getGraduate());
            tvTitle.setText(getString(R.string.teacher_detail));


            // getRoleId must be non-null here. Role "1" hides the graduate-school row and reuses
            // the class row to show the kindergarten label with the school name. Any other role
            // shows the class row only when a class name exists, and otherwise hides it and clears
            // both texts.
            if (user.getRoleId().equals("1")) {
                rl_school.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                rl_yuan.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                yuan.setText(getResources().getString(R.string.youeryan));
                tv_class.setText(user.getSchoolName());
            } else {
                if (!TextUtils.isEmpty(user.getClassName())) {
                    rl_yuan.setVisibility(View.VISIBLE);
                    line10.setVisibility(View.VISIBLE);
                    yuan.setText(getResources().getString(R.string.addteacher_class));
                    tv_class.setText(user.getClassName());
                } else {
                    rl_yuan.setVisibility(View.GONE);
                    line10.setVisibility(View.GONE);
                    yuan.setText("");
                    tv_class.setText("");
                }
            }

            isNotShowPo = getIntent().getBooleanExtra("isNotShowPo", false);

            // The more button depends on who is viewing. A role "1" login sees it for everyone
            // except themselves (matching pid). Any other login sees it only when the target is
            // not themselves, is neither role "1" nor "2", and isNotShowPo is false. For example,
            // a role "3" login viewing another role "3" teacher sees it, unless the caller passed
            // isNotShowPo=true.
            UnicmfUser unicmfUser = AppSession.getInstance().getLoginUser();
            if (unicmfUser.getRoleId().equals("1")) {
                if (unicmfUser.getPid().equals(user.getPid())) {
                    //该用户是自己
                    btnRight.setVisibility(View.GONE);
                } else {
                    btnRight.setVisibility(View.VISIBLE);
                }
            } else {
                if (!unicmfUser.getPid().equals(user.getPid()) && !user.getRoleId().equals("2") && !user.getRoleId().equals("1") && !isNotShowPo) {
                    btnRight.setVisibility(View.VISIBLE);
                } else {
                    btnRight.setVisibility(View.GONE);
                }
            }


        }
    }


    /**
     * Uses the views bound in initViews, so initViews must already have run with a non-null user.
     */
    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tv_phone.setOnClickListener(tvLongClickListener);
        tv_schoollevel.setOnLongClickListener(tvLongClickListener1);
        tv_school.setOnLongClickListener(tvLongClickListener1);
    }


    /**
     * Builds a bottom sheet offering copy and dial for the given number: the first two buttons are
     * shown, the third and fourth hidden, and btn_resend_notice only closes the sheet.
     */
    final void showNoticePop(final String string) {
        if (null != bottomPop && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        // 获取自定义布局文件bottom_pop.xml的视图
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.bottom_pop, null,
                false);
        Button btnFirst = (Button) layout.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) layout.findViewById(R.id.btnSecond);
        Button btnThird = (Button) layout.findViewById(R.id.btnThird);
        Button btnFourth = (Button) layout.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) layout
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
                // Copies the exact string captured when the popup was built, not the label's
                // current text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(string);
            }
        });
        btnSecond.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // ACTION_DIAL only opens the dialer prefilled with the number; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + string));
                startActivity(intent);
            }
        });
        // Created at MATCH_PARENT, then the height is narrowed to WRAP_CONTENT so the sheet is
        // only as tall as its buttons. Focusable plus outside-touchable lets the back key and taps
        // outside close it. It is anchored to the bottom centre of ll_detail_main, so that view
        // must exist in the content layout.
        bottomPop = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(layout);
        bottomPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        // A background drawable is set so the popup can react to outside touches and the back key
        // on platform versions that require one.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(cd);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Same bottom sheet as showNoticePop but reduced to a single copy action, used for the
     * education and graduate-school texts.
     */
    final void showTextPop(final String string) {
        if (null != bottomPop && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        // 获取自定义布局文件bottom_pop.xml的视图
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.bottom_pop, null,
                false);
        Button btnFirst = (Button) layout.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) layout.findViewById(R.id.btnSecond);
        Button btnThird = (Button) layout.findViewById(R.id.btnThird);
        Button btnFourth = (Button) layout.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) layout
                .findViewById(R.id.btn_resend_notice);
        // Only btnFirst (copy) and btn_resend_notice (close) stay usable.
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
                cmb.setText(string);
            }
        });
        bottomPop = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(layout);
        bottomPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(cd);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dispatches the back and more buttons registered in setListener by view id; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;

            case R.id.btnRight:
                showDelPop();
                break;

            default:
                break;
        }
    }

    /**
     * Deletes the displayed teacher on the server. Offline, it hides the progress bar and shows a
     * login_error toast. Otherwise it shows progress and sends the request only when the session
     * user has a non-empty pid and name; if not, it shows the outtime toast.
     */
    final void delTeacher() {
        if (!NetworkUtils.isNetworkAvailable(NewAddressBookDetailTeacher.this)) {
            pb.setVisibility(View.GONE);
            showToast(getString(R.string.login_error));
        } else {
            pb.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> param = new HashMap<String, Object>();
            UnicmfUser unicmfUser = AppSession.getInstance().getLoginUser();
            if (null != unicmfUser && !TextUtils.isEmpty(unicmfUser.getPid()) && !TextUtils.isEmpty(unicmfUser.getCnName())) {
                // The target is identified by the displayed user's mobile and pid, with btype "3"
                // as the request's type value.
                param.put("mobile", user.getMobile());
                param.put("pid", user.getPid());//这个是对方（要删除的）老师的Pid
                param.put("btype", "3");
                String api = "/v6/data/deleteData.do";
                HttpManager.getInstance().get(NewAddressBookDetailTeacher.this, api, param, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String content) {
                        pb.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject json = JSON.parseObject(content);
                            if (json.getString("rtnCode").equals("1")) {
                                showToast(getString(R.string.delete_success));
                                Intent data = new Intent();
                                data.putExtra("position", position);
                                setResult(RESULT_OK, data);
                                finish();
                            } else {
                                showToast(json.getString("rtnMsg"));
                            }
                        } else {
                            showToast(getResources().getString(R.string.delete_error));
                        }
                    }
                });
            } else {
                showToast(getResources().getString(R.string.outtime));
            }
        }
    }

    /**
     * Handles the edit screen's result; the request code is not checked. A RESULT_OK with a
     * non-null "user" replaces the shared user and refreshes the personal labels, while the
     * role-dependent rows and the more button keep their state from initViews.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                user = (UnicmfUser) data.getSerializableExtra("user");
                if (user != null) {
                    tv_name.setText(user.getCnName());
                    String sex = "";
                    if (user.getSex() != null) {
                        if (user.getSex() == 0) {
                            sex = getString(R.string.boy);
                        } else if (user.getSex() == 1) {
                            sex = getString(R.string.girl);
                        }
                    }
                    tv_sex.setText(sex);
                    tv_phone.setText(user.getMobile());
                    tv_birthday.setText(user.getBirthday());
                    tv_district.setText(user.getHomeAddress());
                    tv_schoollevel.setText(user.getEducation());
                    tv_school.setText(user.getGraduate());
                    // Forwards the edit intent as this activity's result so the caller receives
                    // the edited user on finish; a later successful delete replaces it with the
                    // position result.
                    setResult(RESULT_OK, data);
                }
            }

        }
    }

    /**
     * Menu behind the more button: btnFirst opens the edit screen and btnSecond starts a confirmed
     * delete. btnThird gets a label but stays hidden, and btn_resend_notice only closes.
     */
    private void showDelPop() {
        if (null != bottomPop && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        // 获取自定义布局文件bottom_pop.xml的视图
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.bottom_pop, null,
                false);
        Button btnFirst = (Button) layout.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) layout.findViewById(R.id.btnSecond);
        Button btnThird = (Button) layout.findViewById(R.id.btnThird);
        Button btnFourth = (Button) layout.findViewById(R.id.btnFourth);
        Button btn_resend_notice = (Button) layout
                .findViewById(R.id.btn_resend_notice);
        btnSecond.setVisibility(View.VISIBLE);
        btnFourth.setVisibility(View.GONE);
        btnThird.setVisibility(View.GONE);

        btnFirst.setText(getString(R.string.change_teacher_info1));
        btnSecond.setText(getString(R.string.delfromyuan));
        btnThird.setText(getString(R.string.delfromyuan));
        btn_resend_notice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        // Closes the sheet before showing the confirmation dialog; only the confirm callback calls
        // delTeacher, and cancel just dismisses the dialog.
        btnSecond.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                OnSweetClickListener cancleListener = new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                };
                OnSweetClickListener confirm = new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        delTeacher();
                    }
                };
                showChooseDialog(getString(R.string.tishi), getString(R.string.delete_teacher), getString(R.string.cancel), getString(R.string.determine), cancleListener, confirm);

            }
        });
        // Passes the current user to the edit screen with request code 0; its RESULT_OK reply is
        // applied in onActivityResult.
        btnFirst.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                Intent intent = new Intent(NewAddressBookDetailTeacher.this, ModifyTeacherInfoActivity.class);
                intent.putExtra("user", user);
                startActivityForResult(intent, 0);
            }
        });
        bottomPop = new PopupWindow(layout,  WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(layout);
        bottomPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(cd);
        bottomPop.setOutsideTouchable(true);// 设置点击其他地方可以使pop消失
        bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
