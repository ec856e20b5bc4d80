/*
 * Runs the phone-and-password sign-in screen. It checks the input, posts DES-encrypted credentials
 * to the login endpoint and routes on the reply. A single returned account is stored in AppSession
 * and handed to saveLoginUser. Once saveloginSucceed calls back, that method either opens a
 * landing screen or, if the account has no login time, runs getLeftViewInfo and then
 * netGetInviteInfo to choose the selected child and class before routing. Several accounts go to
 * SelectRole through AppSession.contacts, and an unknown phone is offered registration. Input and
 * network errors appear in tv_error, which fromTop slides in and mHandler slides out after a
 * delay.
 */
package com.synerex.kids.certificate.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.http.request.HttpCallback.ResponseCallback;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.SharedPrefsStore;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.SplashActivity;
import com.synerex.kids.certificate.bean.DeviceBean;
import com.synerex.kids.certificate.bean.TagBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.ui_new.SelectRole;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.DesEncryptor;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SecurePrefs;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能:登录
 **/
public class LoginActivity extends BaseActivity implements View.OnClickListener{


    private Button btnLogin;    //登录
    private EditText etUserName;    //用户名
    private EditText etPwd;    //密码
    /**
     * Read from the launching intent's "clearPwd" extra with a default of true. While it is true,
     * onStart empties the password field even when a password is stored.
     */
    private boolean clearPwd;
    private TextView tvPwdLost;    //密码丢失

    /**
     * Taken from the "showDialog" extra with a default of false, and decides whether onStart opens
     * a confirmation dialog.
     */
    private boolean showDialog; //是否显示提示框

    private TextView tvTitle;   //标题

    private TextView test;

    /**
     * Only ever closed and set to null by dismissPopupWindow, which runs on every pause so no
     * window outlives the visible screen.
     */
    PopupWindow popupWindow;    //PopupWindow是android中的一种窗口

    //=====标题栏=====
    LinearLayout rlBack;
    ImageView ibDel;
    ImageView iv_passDel;
    //=====标题栏=====
    Dialog newUserdlg;
    private Button bt_login_weixin;

    ProgressBar pb;

    /**
     * Filled with the default display's metrics in initViews, and read by showNewUserDialog to
     * size its window.
     */
    DisplayMetrics dm;

    private String errMsg = null;
    TextView tv_error;
    /**
     * Loaded once in initViews and shared: shwoTopLayout plays this to slide the banner in, and
     * mHandler later plays toTop to slide it out.
     */
    Animation fromTop;
    Animation toTop;
    /**
     * Gets the delayed message that shwoTopLayout posts after fromTop ends. On each message it
     * plays toTop, so a banner slides in, stays about two seconds and slides out.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.startAnimation(toTop);
            // 监听动画结束 (动画结束后再隐藏控件)
            toTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the banner and clears its text so the next shwoTopLayout call starts
                    // from an empty view.
                    tv_error.setVisibility(View.GONE);
                    tv_error.setText("");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

    };

    /**
     * Page name given to the analytics agent; onPageStart in onResume and onPageEnd in onPause
     * must use the same value to pair up.
     */
    private String TAG = "LoginActivity";

    @Override
    public void onResume() {//统计分析
        super.onResume();
        MobclickAgent.onPageStart(TAG);//页面统计
        MobclickAgent.onResume(this);//事件统计

    }

    @Override
    public void onPause() {//统计分析
        super.onPause();
        // The popup is closed before the page-end call so it does not outlive the paused screen.
        dismissPopupWindow();
        MobclickAgent.onPageEnd(TAG);//页面统计
        MobclickAgent.onPause(this);//事件统计
    }

    @Override
    public void initViews() {
        // The layout must be set first, because every findViewById below looks up views inside it.
        setContentView(R.layout.activity_login);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etPwd = (EditText) findViewById(R.id.etPwd);
        tv_error= (TextView) findViewById(R.id.tv_error);
        tvPwdLost = (TextView) findViewById(R.id.tvPwdLost);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
        tvTitle.setText(getResources().getString(R.string.login));

        rlBack = (LinearLayout) findViewById(R.id.rlBack);

        ibDel = (ImageView) findViewById(R.id.ibDel);
        iv_passDel = (ImageView) findViewById(R.id.iv_passDel);
        pb = (ProgressBar) findViewById(R.id.pb);
        bt_login_weixin = (Button) findViewById(R.id.bt_login_weixin);

        dm = new DisplayMetrics();
        // The screen size is captured here for later use by showNewUserDialog's dialog sizing.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //=====删除文本框代码=====
        etUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text. Tapping ibDel empties the
                // field, which fires this watcher again and hides the icon.
                if (TextUtils.isEmpty(s))
                    ibDel.setVisibility(View.GONE);

                else
                    ibDel.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same show-or-hide rule as the username field, driving the password clear icon
        // iv_passDel.
        etPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s))
                    iv_passDel.setVisibility(View.GONE);

                else
                    iv_passDel.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both animations are built once and reused; listeners are attached to these instances
        // later rather than to copies.
        fromTop = AnimationUtils.loadAnimation(this, R.anim.tishi_top_in);
        toTop = AnimationUtils.loadAnimation(this, R.anim.tishi_top_out);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // getIntent returns whatever onNewIntent last stored, so extras from relaunching an
        // existing instance take effect on the next start.
        Intent data = getIntent();
        // The name is blanked first, so the field ends up empty rather than stale when nothing is
        // stored under "userName".
        etUserName.setText("");
        clearPwd = data.getBooleanExtra("clearPwd", true);
        showDialog = data.getBooleanExtra("showDialog", false);
        String rtnMsg = data.getStringExtra("rtnMsg");
        String userName = SpUtil.getString("userName");
        String password = SpUtil.getString("password");
        if (!TextUtils.isEmpty(userName)) {
            etUserName.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            etPwd.setText(password);
        }
        // This overrides the stored password set just above. With the default clearPwd of true the
        // field is always emptied; only an intent with clearPwd=false leaves the stored value
        // shown.
        if (clearPwd) {
            etPwd.setText("");
        } else {
            etPwd.setText(password);
        }

        // Without rtnMsg the fixed update_pass_seccess string is shown; with one, the server text
        // is shown and confirming also sets MyApp.enabled.
        if (showDialog) {
            if (rtnMsg == null) {
                showConfirm();
            } else {
                showConfirm(rtnMsg);
            }
        }
    }

    @Override
    public void setListener() {
        btnLogin.setOnClickListener(this);
        tvPwdLost.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        ibDel.setOnClickListener(this);
        iv_passDel.setOnClickListener(this);
        bt_login_weixin.setOnClickListener(this);
    }

    private void showConfirm() {
        // Confirming only dismisses the dialog, with no other state change.
        showDialogForType(0, false, getResources().getString(R.string.tishi), getResources().getString(R.string.update_pass_seccess), null, getResources().getString(R.string.determine), null, new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
    }

    private void showConfirm(String rtnMsg) {
        // Unlike the no-argument variant, confirming here sets MyApp.enabled to true as well as
        // dismissing.
        showDialogForType(0, false, getResources().getString(R.string.tishi), rtnMsg, null, getResources().getString(R.string.determine), null, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                MyApp.enabled = true;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onStart, which runs after this, reads its clearPwd,
        // showDialog and rtnMsg extras instead of the old ones.
        setIntent(intent);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.rlBack:
                // Back returns to SplashActivity with isGoLogin set to false and finishes this
                // screen, so it is not left on the back stack.
                Intent i = new Intent(LoginActivity.this, SplashActivity.class);
                i.putExtra("isGoLogin", false);
                startActivity(i);
                finish();
                break;
            case R.id.ibDel:
                etUserName.setText("");
                break;
            case R.id.iv_passDel:
                etPwd.setText("");
                break;
            case R.id.tvPwdLost:
                jump(ForgotPwdActivity.class, false);
                break;
            case R.id.btnLogin:
                String username = etUserName.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation so the error banner at the top is not
                // covered.
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Checks run in order and stop at the first failure: an empty phone shows
                // add_phone, a number failing RegisteredActivity.isMobileNO shows phone_error, and
                // an empty password shows input_password. These values are not trimmed.
                String userName = etUserName.getText().toString().toString();
                String password = etPwd.getText().toString().toString();
                if (TextUtils.isEmpty(userName)) {
                    shwoTopLayout(getString(R.string.add_phone));
                    return;
                } else if (!RegisteredActivity.isMobileNO(userName)) {
                    shwoTopLayout(getString(R.string.phone_error));
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    shwoTopLayout(getResources().getString(R.string.input_password));
                    return;
                } else {

                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //删除上一个用户的tag
                    SharedPrefsStore store = new SharedPrefsStore(this);
                    // Removes the previous account's "tag" before logging in. updateLoginTime
                    // later writes a new tag under the same key name through SecurePrefs.
                    store.remove("tag");
                    // "1" is passed as isWXlogin and is forwarded either to saveLoginUser or to
                    // SelectRole as the "isWx" extra.
                    getRole(userName, password, "1");
                }
                break;
            case R.id.bt_login_weixin:
                // Sign-in is handed to the splash activity held in AppSession; if none is held,
                // the button does nothing.
                if (AppSession.splashActivity != null) {
                    AppSession.splashActivity.startWechatLogin();
                }
                break;
        }
    }

    /**
     * 获取角色对象的方法
     */
    public void getRole(String phone, String pass, final String isWXlogin) {
        // Shows the spinner, then only when online sets the base URL and adds phone and screen
        // resolution, each only if non-empty, to the shared DeviceBean.para map before calling Lo.
        // When offline it hides the spinner and shows a not_net banner without sending a request.
        pb.setVisibility(View.VISIBLE);


        if (NetworkUtils.isNetworkAvailable(this)) {
            // Each request path in this class is relative, so the base set here applies to the
            // login call Lo makes next.
            HttpManager.getInstance().setUrl("http://n30.api.service.example");

            // Called before reading the static DeviceBean.para; the returned instance is not kept.
            DeviceBean.getInstance(this);
            Map<String, Object> para = DeviceBean.para;
            if (!TextUtils.isEmpty(phone)) {
                para.put("phone", phone);// 电话或者username
            }

            String resolution = DeviceBean.getResolution(this);
            if (!TextUtils.isEmpty(resolution)) {
                para.put("resolution", resolution);
            }
            Lo(isWXlogin);
        } else {
            pb.setVisibility(View.GONE);
            shwoTopLayout(getResources().getString(R.string.not_net));
        }

    }

    /**
     * Re-reads both fields instead of taking them as arguments, encrypts each with DesEncryptor,
     * and posts them as "name" and "password" to the login path.
     */
    private void Lo(final String isWXlogin) {
        String userName = etUserName.getText().toString().toString();
        String password = etPwd.getText().toString().toString();

        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("name", DesEncryptor.encrypt(userName));
        paraMap.put("password", DesEncryptor.encrypt(password));

        HttpManager.getInstance().request(this, "/v6/login/login.do", paraMap, HttpMethod.POST, new ResponseCallback() {

            @Override
            public void onCompleted(String result) {
                // The spinner stays visible while the reply is handled and is hidden at the end of
                // the callback on every branch.
                pb.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = JSON.parseObject(result);
                    String rtnCode = obj.getString("rtnCode");
                    // "1" continues sign-in, "2" shows the inputerror banner, "3" offers
                    // registration for the typed phone, and any other code toasts the server's
                    // rtnMsg. An empty reply toasts login_error.
                    if (rtnCode.equals("1")) { // 1登录成功,2密码不正确
                        String uList = obj.getString("uList");
                        if (!TextUtils.isEmpty(uList)) {
                            List<UnicmfUser> uLists = JSON.parseArray(uList,
                                    UnicmfUser.class);
                            // Exactly one account signs in directly; any other count sends the
                            // user to SelectRole to choose one.
                            int size = uLists == null ? 0 : uLists.size();
                            if (size == 1) {
                                // The current user must be set before saveLoginUser and
                                // updateLoginTime, because both read it back from AppSession.
                                AppSession.getInstance().setCurrentUser(uLists
                                        .get(0));
                                AppLogger.error("Login 11111");
                                saveLoginUser(uLists.get(0), isWXlogin);
                                updateLoginTime(AppSession.getInstance().getCurrentUser());
                            } else {
                                // contacts is cleared before filling, so SelectRole sees only the
                                // accounts from this reply, plus the isWx flag.
                                AppSession.contacts.clear();
                                Intent intent = new Intent(LoginActivity.this,
                                        SelectRole.class);
                                AppSession.contacts.addAll(uLists);
                                intent.putExtra("isWx", isWXlogin);
                                startActivity(intent);
                            }

                        } else {

                            AppLogger.error("Login result null");
                        }
                    } else if (rtnCode.equals("2")) {
                        shwoTopLayout(getResources().getString(
                                R.string.inputerror));
                    } else if (rtnCode.equals("3")) { // 用户名不存在
                        showNewUserDialog(userName);
                    } else {
                        showToast(obj.getString("rtnMsg"));
                    }
                } else {
                    showToast(getResources().getString(R.string.login_error));
                }
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示新用户的Dialog方法
     */
    protected void showNewUserDialog(final String phone) {
        // Any earlier instance is closed before the field is overwritten, so at most one
        // registration dialog is ever showing.
        dissmissDialog(newUserdlg);
        newUserdlg = new Dialog(LoginActivity.this, R.style.FullHeightDialog);
        newUserdlg.setCanceledOnTouchOutside(false);
        // The back key is consumed; together with disabling outside touches, the dialog closes
        // only through its two buttons.
        newUserdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i,
                                 KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        newUserdlg.show();
        View view = View.inflate(this, R.layout.nothaveuser_alertdialog, null);

        Window window = newUserdlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 140 px and height is a third of the screen height; for
        // example, 1080×1920 gives a 940×640 dialog.
        lp.width = dm.widthPixels - 140;
        lp.height = dm.heightPixels / 3;
        window.setContentView(view);
        window.setAttributes(lp);

        Button btn_ok = (Button) newUserdlg.getWindow().findViewById(
                R.id.btn_registered_ok);
        // OK closes the dialog, opens RegisteredActivity with the phone in "userPhone", and
        // finishes the login screen.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmissDialog(newUserdlg);
                Intent intent = new Intent(LoginActivity.this,
                        RegisteredActivity.class);
                intent.putExtra("userPhone", phone);
                startActivity(intent);
                finish();
            }
        });

        Button btn_cancle = (Button) newUserdlg.getWindow().findViewById(
                R.id.btn_registered_cancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmissDialog(newUserdlg);

            }
        });
    }


    /**
     * When online, sends a GET with mainUserId, platform 1 and, if present, the previous login
     * time. A reply with rtnCode "1" and non-null data has that data saved under "tag" via
     * SecurePrefs. Offline, nothing is sent and nothing is reported.
     */
    final void updateLoginTime(final UnicmfUser userBean) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpManager.getInstance().setUrl("http://n30.api.service.example");
            DeviceBean.getInstance(this);
            Map<String, Object> para = DeviceBean.para;
            para.put("mainUserId", userBean.getPid());
            para.put("platform", 1);
            if (!TextUtils.isEmpty(userBean.getLoginTime())) {
                para.put("oldLoginTime", userBean.getLoginTime());
            }
            HttpManager.getInstance().get(this, "/v6/login/updateLoginTime.do", para, new ResponseCallback() {

                @Override
                public void onCompleted(String result) {
                    Gson gson = new Gson();
                    TagBean tags = gson.fromJson(result, TagBean.class);
                    // Gson returns null for an empty reply, so the null check keeps the tag
                    // unchanged in that case.
                    if (tags != null && tags.getRtnCode().equals("1") && tags.getData() != null) {
                        String tag = tags.getData();
                        SecurePrefs securePrefs = new SecurePrefs(LoginActivity.this);
                        securePrefs.putSecure("tag", tag);
                    }
                }
            });
        }
    }


    /**
     * 保存个人信息，根据角色进入不同页面
     */
    public void saveLoginUser(final UnicmfUser user, final String isWXlogin) {
        // When loginFilter rejects the user nothing further happens. Otherwise saveloginSucceed
        // runs first, and its callback decides the next screen.
        AppLogger.error("Pro:", "saveLoginUser ");
        if(!loginFilter(user)) return;

        saveloginSucceed(user, isWXlogin, new AftersaveloginSucceedCallBack() {
            @Override
            public void callBack() {
                // An empty login time sends control into getLeftViewInfo, whose chain routes
                // later. Otherwise role "13" makes the current user the login user and opens
                // GroupActivity, and any other role opens FirstPage.
                if (ValidationUtils.isEmpty(user.getLoginTime())) {
                    getLeftViewInfo();
                } else {
                    if (AppSession.getInstance().getCurrentUser().getRoleId().equals("13")) {
                        AppSession.getInstance().setLoginUser(
                                AppSession.getInstance().getCurrentUser());
                        Intent intent = new Intent(LoginActivity.this,
                                GroupActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginActivity.this,
                                FirstPage.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 从网络获取左主菜单信息
     */
    final void getLeftViewInfo() {

        // When offline it only shows a toast; netGetInviteInfo is not reached, so no navigation
        // happens.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }

        // The current user's children are cleared before the request, so a failed reply leaves
        // none of the old ones.
        AppSession.getInstance().getCurrentUser().getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.service.example");
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
        paraMap.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());

        HttpManager.getInstance().request(this, "/v6/login/getLeftInfo.do", paraMap, HttpMethod.GET, new ResponseCallback() {
            @Override
            public void onCompleted(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = JSON.parseObject(result);
                    String rtnCode = obj.getString("rtnCode");
                    if (rtnCode.equals("1")) {
                        // The field is emptied and then replaced only if the reply has a non-empty
                        // subList, so an empty one leaves an empty list on the current user.
                        subList.clear();

                        String subl = obj.getString("subList");
                        if (!TextUtils.isEmpty(subl)) {
                            subList = JSON.parseArray(subl, UnicmfUser.class);

                        }

                        AppSession.getInstance().getCurrentUser().setSubList(subList);

                        if (subList != null && subList.size() > 0) {

                            // When the pending action matches this constant, the first child
                            // becomes the login user, and the matching loop below then selects it.
                            if (AppConstants.ActionHolder.action.equals(
                                    "REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")) {
                                AppSession.getInstance().setLoginUser(subList.get(0));
                            }

                            UnicmfUser item = new UnicmfUser();
                            boolean flag = false;
                            // Looks for the child whose pid equals the current login user's. On a
                            // match it saves the old login user's sub* fields into subUser before
                            // setLoginUser replaces that object, then restores them with
                            // setSubData. If subPid is empty, subUser stays blank and the new
                            // login user's sub* fields are cleared.
                            if (AppSession.getInstance().getLoginUser() != null
                                    && AppSession.getInstance().getLoginUser().getPid() != null) {
                                for (UnicmfUser subItem : subList) {
                                    if (subItem.getPid() != null && subItem.getPid().equals(
                                            AppSession.getInstance().getLoginUser().getPid())) {

                                        subItem.isSelect = true;
                                        flag = true;
                                        String subPid = AppSession.getInstance().getLoginUser().subPid;
                                        UnicmfUser subUser = new UnicmfUser();
                                        if (ValidationUtils.isNotEmpty(subPid)) {
                                            subUser.setPid(AppSession.getInstance().getLoginUser().subPid);
                                            subUser.setClassId(AppSession.getInstance().getLoginUser().subClassId);
                                            subUser.setSchoolId(AppSession.getInstance().getLoginUser().subSchoolId);
                                            subUser.setClassName(AppSession.getInstance().getLoginUser().subClassName);
                                            subUser.setSchoolName(AppSession.getInstance().getLoginUser().subSchoolName);
                                            subUser.setSchoolDesc(AppSession.getInstance().getLoginUser().subSchoolDesc);
                                            subUser.setSchoolLogo(AppSession.getInstance().getLoginUser().subSchoolLogo);
                                            subUser.setSubList(AppSession.getInstance().getLoginUser().subClassList);

                                        }
                                        AppSession.getInstance().setLoginUser(subItem);
                                        setSubData(subUser);
                                    }
                                }
                            }

                            // When no child matched, the first child is selected and setSubData
                            // copies that child's own pid, class and school into its sub* fields.
                            if (flag == false) {
                                subList.get(0).isSelect = true;
                                item = subList.get(0);
                                AppSession.getInstance().setLoginUser(item);
                                setSubData(item);
                            }

                            // Second pass over the login user's own list: the entry whose pid
                            // equals the stored subPid becomes the active class, and if none
                            // matches the first entry is marked and used. For example, with subPid
                            // "B" and list [A,B], B is picked; with "C", A is picked.
                            if (AppSession.getInstance().getLoginUser().getSubList() != null
                                    && AppSession.getInstance().getLoginUser().getSubList().size() > 0) {
                                AppLogger.error("DataWrapper.getInstance().getUse().subPid:" + AppSession.getInstance
                                        ().getLoginUser().subPid);
                                boolean flag1 = false;

                                for (UnicmfUser subItem : AppSession.getInstance().getLoginUser().getSubList()) {
                                    if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser()
                                            .subPid)) {
                                        if (AppSession.getInstance().getLoginUser().subPid
                                                .equals(subItem.getPid())) {
                                            AppLogger.error("item.getPid():" + subItem.getPid());
                                            setSubData(subItem);
                                            flag1 = true;
                                        }
                                    }

                                }
                                if (flag1 == false) {
                                    AppSession.getInstance().getLoginUser().getSubList().get(0).isSelect = true;
                                    setSubData(AppSession.getInstance().getLoginUser().getSubList().get(0));
                                }
                            }

                        } else {

                            showToast(obj.getString("rtnMsg"));
                        }

                    } else {
                        showToast(getResources().getString(
                                R.string.login_error));
                    }
                }

                // Runs whenever the callback fires, including after the error toasts above, so
                // message checking and routing always follow.
                netGetInviteInfo();

            }
        });
    }

    /**
     * Shared with the getLeftViewInfo callback, which clears it and may replace it with a newly
     * parsed list on each reply.
     */
    List<UnicmfUser> subList = new ArrayList<UnicmfUser>();

    /**
     * Copies the item's pid, class, school and class list into the login user's sub* fields; a
     * login user must already be set in AppSession.
     */
    final void setSubData(UnicmfUser item) {
        AppSession.getInstance().getLoginUser().subPid = item.getPid();
        AppSession.getInstance().getLoginUser().subClassId = item.getClassId();
        AppSession.getInstance().getLoginUser().subSchoolId = item.getSchoolId();
        AppSession.getInstance().getLoginUser().subClassName = item.getClassName();
        AppSession.getInstance().getLoginUser().subSchoolName = item.getSchoolName();
        AppSession.getInstance().getLoginUser().subSchoolDesc = item.getSchoolDesc();
        AppSession.getInstance().getLoginUser().subSchoolLogo = item.getSchoolLogo();
        AppSession.getInstance().getLoginUser().subClassList = item.getSubList();
    }

    /**
     * 从网络获取登录消息列表
     */
    final void netGetInviteInfo() {
        // No base URL is set here; the request relies on the one getLeftViewInfo set just before
        // calling this.
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("userId", AppSession.getInstance().getCurrentUser().getPid());

        HttpManager.getInstance().request(this, "/v6/msg/getLoginMsgList.do", paraMap, HttpMethod.GET, new ResponseCallback() {
            @Override
            public void onCompleted(String result) {
                pb.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = JSON.parseObject(result);
                    String rtnCode = obj.getString("rtnCode");
                    // With rtnCode "1", flag "1" and type 1, 5 or 7, opens
                    // InformationForTypeActivity with that msgType and backFirstPage "1"; other
                    // types open nothing. Any other non-empty flag routes by role like
                    // saveLoginUser, and an empty flag leaves the user on this screen.
                    String flag = obj.getString("flag");//登录 flag  0 消息没有要处理 1 消息有要处理
                    String type = obj.getString("type");
                    if (rtnCode.equals("1")) {

                        if (flag != null && flag.length() > 0) {
                            // 0 说明没有消息可以处理 1，有消息要处理
                            if (flag.equals("1")) {
                                if (type != null && type.length() > 0) {

                                    if (type.equals("1")) {
                                        Intent intent1 = new Intent(LoginActivity.this, InformationForTypeActivity
                                                .class);
                                        intent1.putExtra("msgType", 1);
                                        intent1.putExtra("backFirstPage", "1");
                                        startActivity(intent1);

                                    } else if (type.equals("5")) {

                                        Intent intent5 = new Intent(LoginActivity.this,
                                                InformationForTypeActivity
                                                        .class);
                                        intent5.putExtra("msgType", 5);
                                        intent5.putExtra("backFirstPage", "1");
                                        startActivity(intent5);

                                    } else if (type.equals("7")) {

                                        Intent intent7 = new Intent(LoginActivity.this,
                                                InformationForTypeActivity
                                                        .class);
                                        intent7.putExtra("msgType", 7);
                                        intent7.putExtra("backFirstPage", "1");
                                        startActivity(intent7);

                                    }
                                }
                            } else {

                                if (AppSession.getInstance().getCurrentUser().getRoleId()
                                        .equals("13")) {
                                    AppSession.getInstance().setLoginUser(
                                            AppSession.getInstance().getCurrentUser());
                                    Intent intent = new Intent(LoginActivity.this,
                                            GroupActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(LoginActivity.this,
                                            FirstPage.class);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else {

                        showToast(obj.getString("rtnMsg"));
                    }
                } else {
                    showToast(getResources().getString(
                            R.string.login_error));
                }
                // Hidden after every branch, matching the visible call at the start of this
                // callback.
                pb.setVisibility(View.GONE);
            }
        });
    }

    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Sets the text and slides the banner in with fromTop. When that ends, a message posted to
     * mHandler 2000 ms later slides it out again.
     */
    final void shwoTopLayout(String string) {
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(string);
        tv_error.startAnimation(fromTop);
        // The listener is attached after starting, to the shared fromTop instance, and each call
        // replaces the previous listener.
        fromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(), 2000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 取消Dialog
     */
    protected void dissmissDialog(Dialog dialog) {
        // Accepts null and dialogs that are not showing, so callers can pass newUserdlg before it
        // is first created.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
