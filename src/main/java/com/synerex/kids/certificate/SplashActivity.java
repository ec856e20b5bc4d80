/*
 * Launch screen. First-time users are sent to the guide; everyone else sees the login and register
 * buttons after a two-second delay. Each resume checks the server for a newer version and drives
 * the update dialogs, the APK download and the install. Login goes through stored credentials, the
 * phone login screen or Wechat via ShareSDK, and Wechat results come back as Messages into
 * handleMessage, which calls wxLogin. Each network step sets the shared HttpManager base URL and
 * then sends a request whose callback object receives this activity and carries the flow on.
 * handleNotification uses the notificationType extra of the launching intent to choose where a
 * tapped push leads.
 */
package com.synerex.kids.certificate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.SharedPrefsStore;
import com.synerex.kids.certificate.bean.DeviceBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.bean.UnicmfVersion;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.ui.LoginActivity;
import com.synerex.kids.certificate.ui.RegisteredActivity;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.DesEncryptor;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.TipManager;
import com.synerex.kids.certificate.util.UserRoleComparator;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 欢迎界面
 */
@SuppressLint("SimpleDateFormat") public class SplashActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener
{
    RelativeLayout splashParent;

    Button phoneLoginButton, registerButton, weixinLoginButton;

    /**
     * Each field holds the latest instance of its dialog, so the matching show method can dismiss
     * the previous one before it builds a replacement and repeated calls don't stack dialogs.
     */
    Dialog updateDialog, noUserDialog, versionDialog, progressDialog;

    /**
     * loadingBar is assigned only in the non-first-launch branch of initViews. Methods that use it
     * without a null check assume that branch has run.
     */
    ProgressBar loadingBar, downloadProgressBar;

    TextView progressText;

    long timestamp;

    Intent latestIntent;

    /**
     * Filled in initViews from the default display. Every dialog takes its size from it, so
     * dialogs need that branch of initViews to have run first.
     */
    DisplayMetrics displayMetrics;

    /**
     * installApk joins this name to getDownloadDir() to find the APK, so it must hold the real
     * file name before install starts.
     */
    String downloadFileName = "";

    /**
     * notificationType is parsed from the intent in handleNotification (0 when the extra is
     * absent). wxLogin and PushObjectCallback also send it as a request parameter.
     */
    int flag, notificationType;

    Handler handler = new Handler();

    /**
     * Refreshed from each new intent. A type-7 notification opens a chat only when this equals the
     * current user's pid.
     */
    String currentAlias = "";

    UserRoleComparator teacherSort = new UserRoleComparator();

    Handler delayHandler = new Handler();

    boolean active = true;

    /**
     * -1 means the guide is shown instead of the splash. onResume reads the same value to skip the
     * version check.
     */
    int firstLoginFlag = 0;

    List<UnicmfUser> userList = new ArrayList<UnicmfUser>();

    /**
     * Continuation run after loadLeftInfoThen's request. Implementations such as
     * PushObjectCallback and OpenChatAction carry the notification data they need.
     */
    protected interface LoginCallback
    {

        void onLoginReady();
    }

    @Override
    public void initViews()
    {
        firstLoginFlag = SpUtil.getInt("firstLoginFlag");
        AppLogger.error("SplashActivity", "initViews");
        // For -1, the guide opens and this activity finishes without inflating the splash layout,
        // so views and displayMetrics stay null on that path.
        if (firstLoginFlag == -1)
        {
            AppLogger.error("SplashActivity", "1");
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
        else
        {
            setContentView(R.layout.activity_splash);

            loadingBar = (ProgressBar) findViewById(R.id.pb);

            splashParent = (RelativeLayout) findViewById(R.id.ll_splash_parent);
            weixinLoginButton = (Button) findViewById(R.id.ll_splash_weixinlogin);
            phoneLoginButton = (Button) findViewById(R.id.ll_splash_phonelogin);
            registerButton = (Button) findViewById(R.id.bt_login_registered);

            registerButton.setOnClickListener(this);
            weixinLoginButton.setOnClickListener(this);
            phoneLoginButton.setOnClickListener(this);

            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Handler handler = new Handler();
            // Shows the splash views after 2000 ms. This local Handler binds to the calling
            // thread's looper and hides the field of the same name.
            handler.postDelayed(new ShowSplashViewsTask(this), 2000);
        }
        // Runs in both branches, so it always pairs with the stopSDK call in onDestroy.
        ShareSDK.initSDK(this);
    }

    @Override
    public void setListener()
    {
    }

    @Override
    protected void onDestroy()
    {
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // Skipped on first launch because checkVersion uses loadingBar, which initViews did not
        // assign on the guide path. Otherwise the check runs on every resume, including when the
        // user returns from another screen.
        if (firstLoginFlag != -1)
        {
            checkVersion();
        }
        AppSession.getInstance();
        // Publishes this activity through a static AppSession field after getInstance() has run,
        // so other classes can reach the splash screen.
        AppSession.splashActivity = this;
        super.onResume();
    }

    public void autoLogin()
    {
        String userName = SpUtil.getString("userName");
        String pwd = SpUtil.getString("password");
        String type = SpUtil.getString("userType");
        String schoolId = SpUtil.getString("userID");
        String loginType = SpUtil.getString("loginType");
        // A stored loginType of "2" takes the Wechat path. Any other value, including an empty
        // one, uses the saved user name and password.
        if (!TextUtils.isEmpty(loginType) && loginType.equals("2"))
        {
            startWechatLogin();
        }
        else
        {
            loginWithCredentials(userName, pwd, type, schoolId);
        }
    }

    /**
     * 
     * @param userName
     * @param pwd
     * @param type
     * @param schoolId
     */
    public void loginWithCredentials(String userName, String pwd, final String type, final String schoolId)
    {
        Map<String, Object> params = null;
        if (NetworkUtils.isNetworkAvailable(this))
        {
        	// Removes the stored "tag" entry before each new login request; loginRequest does the
        	// same.
        	SharedPrefsStore store = new SharedPrefsStore(this);
  		    store.remove("tag");
        	HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            params = new HashMap<String, Object>();
            // If either the name or the password is empty, no request is sent and the spinner
            // stays as it was.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd))
            {
                params.put("name", DesEncryptor.encrypt(userName));
                params.put("password", DesEncryptor.encrypt(pwd));
                loadingBar.setVisibility(View.VISIBLE);
                // Name and password are DES-encrypted with DesEncryptor. The reply goes to
                // RoleSelectCallback together with schoolId.
                HttpManager.getInstance().request(this, "/v6/login/login.do", params, HttpMethod.POST, new RoleSelectCallback(this, schoolId));
            }

        }
        else
        {
            loadingBar.setVisibility(View.GONE);
            showToast(getString(R.string.not_net));
        }
    }

    /**
     * 
     * 功能描述：获取版本
     * @return
     */
    public String getVersionName()
    {
        String name;
        try
        {
            name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // If the package can't be found, the literal "Version" is returned, and checkVersion
            // sends that to the server.
            name = "Version";
        }
        return name;
    }

    /**
     * 
     * 功能描述：检查版本
     */
    private void checkVersion()
    {
        Map<String, Object> params = null;
        if (NetworkUtils.isNetworkAvailable(this))
        {
            // The spinner is shown here. The shown code leaves hiding it to VersionCheckCallback
            // when the reply is handled.
            loadingBar.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            params = new HashMap<String, Object>();
            // Sends the installed versionName with platform "1". VersionCheckCallback receives the
            // reply and this activity.
            params.put("version", getVersionName());
            params.put("platform", "1");
            HttpManager.getInstance().request(this, "/v6/login/getNewestVersion.do", params, HttpMethod.GET, new VersionCheckCallback(this));
        }
        else
        {
            loadingBar.setVisibility(View.GONE);
            showToast(getString(R.string.not_net));
        }
    }

    /**
     * 
     * 功能描述：显示版本更新强制更新拦截
     * @param newVersion
     */
    protected void showForceUpdateDialog(final UnicmfVersion newVersion)
    {
        // Dismisses a version dialog still on screen before building a new one, since every resume
        // may reach this again.
        dismissDialog(versionDialog);

        versionDialog = new Dialog(this, R.style.FullHeightDialog);
        versionDialog.setCanceledOnTouchOutside(false);

        versionDialog.setOnKeyListener(new HomeKeyListener(this));

        // The dialog is shown before its content and size are set. The later setAttributes call
        // applies the computed size to the visible window.
        versionDialog.show();
        View dialogView = View.inflate(this, R.layout.update_verdsion_compulsory_alertdialog, null);
        Window dialogWindow = versionDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080x1920 screen gives a width of 1080-120 = 960 and a height of 1920/3+20 =
        // 660.
        p.width = displayMetrics.widthPixels - 120;
        p.height = (displayMetrics.heightPixels / 3) + 20;
        // Exactly 640x960 or 480x800 screens get a narrower margin and a taller dialog. For
        // 480x800: width 480-80 = 400, height 800/4+200 = 400.
        if ((displayMetrics.heightPixels == 960 && displayMetrics.widthPixels == 640) || (displayMetrics.heightPixels == 800 && displayMetrics.widthPixels == 480))
        {
            p.width = displayMetrics.widthPixels - 80;
            p.height = (displayMetrics.heightPixels / 4) + 200;
        }
        dialogWindow.setContentView(dialogView);

        dialogWindow.setAttributes(p);

        Button okBtn = (Button) dialogWindow.findViewById(R.id.btn_ok);
        // The only button is OK, and together with setCanceledOnTouchOutside(false) and the key
        // listener the user is kept in this dialog.
        okBtn.setOnClickListener(new UpdateClickListener(this, newVersion));

    }

    /**
     * 
     * 功能描述：显示升级提示对话框
     * @param newVersion
     */
    protected void showUpdateDialog(final UnicmfVersion newVersion)
    {
        // The version's relative url is appended to the file host to form the download URL, and
        // its remark becomes the dialog text.
        showOptionalUpdateDialog("http://file.kidsapp.example" + newVersion.getUrl(), newVersion.getRemark());
    }

    /**
     * 
     * 功能描述：显示可选更新的对话框
     */
    private void showOptionalUpdateDialog(final String newVersionUrl, String content)
    {
        dismissDialog(updateDialog);

        updateDialog = new Dialog(this, R.style.FullHeightDialog);
        updateDialog.setCanceledOnTouchOutside(false);

        updateDialog.setOnKeyListener(new ExitKeyListener(this));

        updateDialog.show();
        View dialogView = View.inflate(this, R.layout.update_verdsion_alertdialog, null);
        Window dialogWindow = updateDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = displayMetrics.widthPixels - 120;
        // Example: a 1080x1920 screen gives 960 wide and 1920/3+80 = 720 high, 60 px taller than
        // the forced-update dialog.
        p.height = (displayMetrics.heightPixels / 3) + 80;

        dialogWindow.setContentView(dialogView);

        dialogWindow.setAttributes(p);

        TextView text = (TextView) dialogView.findViewById(R.id.tv_alertdialog_text);
        // Scrolling movement lets long release notes scroll inside the fixed-height dialog.
        text.setMovementMethod(new ScrollingMovementMethod());
        text.setText(content);

        Button okBtn = (Button) dialogWindow.findViewById(R.id.btn_ok);
        // OK receives the full download URL; Cancel goes to SkipUpdateClickListener.
        okBtn.setOnClickListener(new UrlClickListener(this, newVersionUrl));

        Button cancelBtn = (Button) dialogWindow.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new SkipUpdateClickListener(this));
    }

    protected void showDownloadDialog()
    {
        dismissDialog(progressDialog);

        progressDialog = new Dialog(this, R.style.FullHeightDialog);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setOnKeyListener(new CloseKeyListener(this));

        progressDialog.show();
        View dialogView = View.inflate(this, R.layout.update_verdsion_progress_alertdialog, null);
        Window dialogWindow = progressDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = displayMetrics.widthPixels - 120;
        // Example: a 1920 px high screen gives 640 px, with no extra added.
        p.height = (displayMetrics.heightPixels / 3);

        dialogWindow.setContentView(dialogView);

        dialogWindow.setAttributes(p);
        // These fields are reassigned from each new progress dialog, so they always point at the
        // views of the newest one.
        progressText = (TextView) dialogWindow.findViewById(R.id.tv_progress);
        downloadProgressBar = (ProgressBar) dialogWindow.findViewById(R.id.pb_download);
    }

    /**
     * 
     * 功能描述：开始更新
     * @param newVersionUrl
     */
    void downloadApk(String newVersionUrl)
    {
        // The download runs on its own ApkDownloadThread2, which receives this activity and the
        // URL.
        new ApkDownloadThread2(this, newVersionUrl).start();
    }

    void installApk()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a file Uri from getDownloadDir() and downloadFileName with the APK MIME type. The
        // splash then finishes so the installer is left in front.
        intent.setDataAndType(Uri.fromFile(new File(getDownloadDir(), downloadFileName)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public static File getDownloadDir()
    {
        // The APK goes in mdc/data/App below the storage root, not in AppConstants.appDirPath.
        String dataDirPath2 = getStorageRoot() + "/mdc/data/App/";
        File root = new File(dataDirPath2);
        if (!root.exists())
        {
            // Creates the directory chain on first use. The File is returned whether or not
            // creation succeeded.
            root.mkdirs();
        }
        return root;
    }

    public static String getStorageRoot()
    {
        String path = android.os.Environment.getExternalStorageState();
        // Every state except MEDIA_MOUNTED, read-only mounts included, falls back to the internal
        // data directory.
        if (!path.equals(android.os.Environment.MEDIA_MOUNTED))
        {
            return Environment.getDataDirectory().getAbsolutePath();
        }
        else
        {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    public static String getFileName(String url)
    {
        String file = null;
        // Splits on File.separator ("/" on Android) and keeps the last piece. Example:
        // "/apk/app-1.apk" gives "app-1.apk". A URL ending in "/" gives the segment before it,
        // because split drops trailing empty strings.
        String[] arr = url.split(File.separator);
        int length = arr == null ? 0 : arr.length;
        if (length > 0)
        {
            file = arr[length - 1];
        }
        return file;
    }

    public void handleNotification(UnicmfUser user)
    {
        String notificationTypeStr = getIntent().getStringExtra("notificationType");
        // A missing or empty extra becomes 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(notificationTypeStr))
        {
            notificationType = 0;
        }
        else
        {
            notificationType = Integer.parseInt(notificationTypeStr);
        }
        String pushContent = getIntent().getStringExtra("pushContent");
        String graId = getIntent().getStringExtra("graId");
        String parId = getIntent().getStringExtra("parId");
        String chiId = getIntent().getStringExtra("chiId");
        String sysMsgUrl = getIntent().getStringExtra("sysMsgUrl");
        String sysMsgId = getIntent().getStringExtra("sysMsgId");
        // Also refreshed here from the current intent, so the type-7 check below compares against
        // the alias that arrived with this push.
        currentAlias = getIntent().getStringExtra("currentAlias");
        if (notificationType == 0)
        {
            // Type 0 is a plain launch: it goes straight to FirstPage.
            jump(FirstPage.class, true);
        }
        else if (notificationType == 1 || notificationType == 2
                || notificationType == 3 || notificationType == 4
                || notificationType == 5 || notificationType == 8)
        {
            // Types 1 to 5 and 8 fetch the pushed objects right away, and only when pushContent is
            // present. NoticeFetchCallback receives parId, the user and chiId.
            if (!TextUtils.isEmpty(pushContent))
            {
                HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("notificationType", notificationType);
                params.put("pId", pushContent);
                HttpManager.getInstance().get(this, "/v6/push/getObjectList.do", params, new NoticeFetchCallback(this, parId, user, chiId));
            }
        }
        else if (notificationType == 7)
        {
            // Type 7 needs currentAlias to equal the pid of the user argument, and pushContent to
            // hold at least three comma-separated fields, such as "a,b,c". If either fails,
            // nothing happens.
            if (!TextUtils.isEmpty(currentAlias) && user != null && !TextUtils.isEmpty(user.getPid()) && currentAlias.equals(user.getPid()))
            {
                String[] contentArray = pushContent == null ? new String[0] : pushContent.split(",");
                if (contentArray != null && contentArray.length >= 3)
                {
                    loadLeftInfoThen(parId, chiId, new OpenChatAction(this, contentArray, user, chiId));
                }
            }
        }
        else if (notificationType == 9)
        {
            if (!TextUtils.isEmpty(pushContent))
            {
                // Type 9 reloads the left info first. PushObjectCallback then requests the push
                // objects once that reply arrives.
                loadLeftInfoThen(parId, chiId, new PushObjectCallback(this, pushContent));
            }
        }
        else if (notificationType > 1000)
        {
            if (notificationType == 10007)
            {
                // Type 10007 opens a system notice, and only when both the URL and the message id
                // are present.
                if (!TextUtils.isEmpty(sysMsgUrl) && !TextUtils.isEmpty(sysMsgId))
                {
                    showSystemNotice(sysMsgId, sysMsgUrl);
                }
            }
            else
            {
                // All other types above 1000 compare graId with AppSession's current user, not the
                // user argument, so that user and its pid must be non-null. msgType comes from the
                // first comma-separated field of pushContent.
                if (AppSession.getInstance().getCurrentUser().getPid().equals(graId))
                {
                    Intent i = new Intent(this.getApplicationContext(), com.synerex.kids.certificate.ui.InformationForTypeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String[] contentArray = pushContent == null ? new String[0] : pushContent.split(",");
                    if (contentArray != null && contentArray.length >= 1)
                    {
                        i.putExtra("msgType", ValidationUtils.toInt(contentArray[0]));
                        startActivity(i);
                    }
                }
            }
        }
    }

    public void showSystemNotice(String msgId, String sysMsgUrl)
    {
        // Marks the message read before, and regardless of, opening the notice screen.
        markMessageRead(msgId);
        if (!TextUtils.isEmpty(sysMsgUrl))
        {
            Intent msgIntent = new Intent(this.getApplicationContext(), com.synerex.kids.certificate.ui.SystemNoticeActivity.class);
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            msgIntent.putExtra("adUrl", sysMsgUrl);
            msgIntent.putExtra("isFromPush", true);
            startActivity(msgIntent);
        }
    }

    private void markMessageRead(String msgId)
    {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
            params.put("msgId", msgId);
            // EmptyResponseCallback receives the reply. When the device is offline, nothing is
            // sent and no message is shown.
            HttpManager.getInstance().get(this, "/v6/msg/updateXtMsg.do", params, new EmptyResponseCallback(this));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 微信登录
            case R.id.ll_splash_weixinlogin:
                AppLogger.error("aaa", "loginWX=========1049");
                // Same Wechat path as autoLogin takes for loginType "2".
                startWechatLogin();
                break;
            // 手机号登录
            case R.id.ll_splash_phonelogin:
                Intent phoneIntent = new Intent(this, LoginActivity.class);
                startActivity(phoneIntent);
                if (AppLogger.enabled)
                {
                }
                break;
            // 注册
            case R.id.bt_login_registered:
                Intent registered = new Intent(this, RegisteredActivity.class);
                startActivity(registered);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Back exits the whole app through MyApp and finishes this activity. The event still
        	// passes to super.
        	MyApp.getInstance().exitApp();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void dismissDialog(Dialog dialog)
    {
        // Does nothing if the dialog was never created or is already hidden, so callers can pass a
        // null field.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    protected void showNoUserDialog(final Context mContext, final Activity context)
    {
        dismissDialog(noUserDialog);

        // The dialog is built on mContext while its listeners receive this activity. The Activity
        // argument goes only to RestartClickListener.
        noUserDialog = new Dialog(mContext, R.style.FullHeightDialog);
        noUserDialog.setCanceledOnTouchOutside(false);

        noUserDialog.setOnKeyListener(new BackKeyListener(this));

        noUserDialog.show();
        View dialogView = View.inflate(mContext, R.layout.nothaveuser_alertdialog, null);
        Window dialogWindow = noUserDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080 px wide screen gives 940.
        p.width = displayMetrics.widthPixels - 140;
        p.height = displayMetrics.heightPixels / 3;

        dialogWindow.setContentView(dialogView);

        dialogWindow.setAttributes(p);

        Button okBtn = (Button) dialogWindow.findViewById(R.id.btn_registered_ok);
        okBtn.setOnClickListener(new RestartClickListener(this, context));

        Button cancelBtn = (Button) dialogWindow.findViewById(R.id.btn_registered_cancel);
        cancelBtn.setOnClickListener(new RetryClickListener(this));
    }

    public void onLoginSucceed(Activity activity, UnicmfUser currentUser, String type)
    {
        // The login is saved only when loginFilter accepts the user. saveloginSucceed then reports
        // back through SaveLoginCallback.
        if (loginFilter(currentUser))
        {
            saveloginSucceed(currentUser, type, new SaveLoginCallback(this));
        }
    }

    void saveUserInfo(UnicmfUser currentUser)
    {
        // Copies the given user's pid, class, school details and sub-list onto the session login
        // user's sub* fields.
        AppSession.getInstance().getLoginUser().subPid = currentUser.getPid();
        AppSession.getInstance().getLoginUser().subClassId = currentUser.getClassId();
        AppSession.getInstance().getLoginUser().subSchoolId = currentUser.getSchoolId();
        AppSession.getInstance().getLoginUser().subClassName = currentUser.getClassName();
        AppSession.getInstance().getLoginUser().subSchoolName = currentUser.getSchoolName();
        AppSession.getInstance().getLoginUser().subSchoolDesc = currentUser.getSchoolDesc();
        AppSession.getInstance().getLoginUser().subSchoolLogo = currentUser.getSchoolLogo();
        AppSession.getInstance().getLoginUser().subClassList = currentUser.getSubList();
    }

    final void loadLeftInfo()
    {
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            showToast(getResources().getString(R.string.login_error));
        }
        else
        {
            // Clears the current user's sub-list before requesting, so it is empty until
            // SubListCallback handles the reply.
            AppSession.getInstance().getCurrentUser().getSubList().clear();
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
            params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
            HttpManager.getInstance().request(this, "/v6/login/getLeftInfo.do", params, HttpMethod.GET, new SubListCallback(this));
        }
    }

    final void loadLoginMessages()
    {
        // Sets no base URL and relies on the one HttpManager last had. The reply goes to
        // RouteCallback.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
        HttpManager.getInstance().request(this, "/v6/msg/getLoginMsgList.do", params, HttpMethod.GET, new RouteCallback(this));
    }

    public void loadLeftInfoThen(final String userId, final String currentFriendId, final LoginCallback l)
    {
        // Unlike loadLeftInfo, this does not check the network first. SubListLoadCallback receives
        // userId, currentFriendId and the continuation l.
        AppSession.getInstance().getCurrentUser().getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
        params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
        HttpManager.getInstance().request(this, "/v6/login/getLeftInfo.do", params, HttpMethod.GET, new SubListLoadCallback(this, userId, currentFriendId, l));
    }

    /**
     * 
     * 功能描述：将日期字符串转换为"月日"格式
     * @param str
     * @return
     */
    public static String formatDate(String str)
    {
        // Input must match yyyy-MM-dd HH:mm:ss. The result holds only month and day in MM月dd日
        // form. If parsing fails, the empty string is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String time = "";
        try
        {
            date = format.parse(str);
            time = new SimpleDateFormat("MM月dd日").format(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls, including those in handleNotification, read the
        // new extras instead of the launch intent.
        setIntent(intent);
        refreshIntent();
    }

    private void refreshIntent()
    {
        latestIntent = getIntent();
        currentAlias = getIntent().getStringExtra("currentAlias");
    }

    // 微信
    public void startWechatLogin()
    {
        Platform weixin = new Wechat(this);
        handleWechatAuth(weixin);
    }

    public void handleWechatAuth(Platform platform)
    {
        // With a valid client and an existing authorization, the stored name, user id and icon are
        // posted straight away as a login message and the method returns.
        if (platform.isClientValid())
        {
            String userId = platform.getDb().getUserId();
            if (platform.isAuthValid())
            {
                AppLogger.error("aaa", "已经授权成功过====1148");
                sendLoginMessage(platform.getDb().getUserName(), userId, platform.getDb().getUserIcon());
                return;
            }
        }
        else
        {
            // If the client is invalid, a toast is shown and the code still falls through to
            // request authorization.
            showToast(getResources().getString(R.string.wx_low));
        }
        // The listener is set before showUser(null), because the result arrives in onComplete,
        // onError or onCancel on this activity.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.showUser(null);
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            com.mob.tools.c.k.a(3, this);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            // openid from the user-info map becomes the code that handleMessage passes to wxLogin.
            sendLoginMessage((String) res.get("nickname"), (String) res.get("openid"), (String) res.get("headimgurl"));
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            com.mob.tools.c.k.a(4, this);
        }
        // The stack trace is printed for every action, not only user-info requests.
        t.printStackTrace();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Case 1 logs in through wxLogin when openid is present. Case 2 opens RegisteredActivity
        // in Wechat mode with openid as weixinCode. Any other value is ignored.
        switch (msg.what)
        {
        // 登录
            case 1:
            {
                String code = msg.getData().getString("openid");
                String userName = msg.getData().getString("userName");
                String userIcon = msg.getData().getString("userIcon");
                if (!TextUtils.isEmpty(code))
                {
                    AppLogger.error("aa", "yanZhengWeiXin(userName, code, userIcon);===userName" + userName + "    code==" + code + "    userIcon==" + userIcon);
                    wxLogin(userName, code, userIcon);
                }

            }
                break;
            // 注册
            case 2:
            {
                String code = msg.getData().getString("openid");
                if (!TextUtils.isEmpty(code))
                {
                    Intent registerintent = new Intent(this, RegisteredActivity.class);
                    registerintent.putExtra("notShowRight", true);
                    registerintent.putExtra("weixinCode", code);
                    registerintent.putExtra("isWX", true);
                    startActivity(registerintent);
                }
            }
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    final void sendRegisterMessage(String userName, String code, String userIcon)
    {
        // Uses the same bundle keys as login, but case 2 of handleMessage reads only openid.
        Message msg = new Message();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putString("openid", code);
        data.putString("userName", userName);
        data.putString("userIcon", userIcon);
        msg.setData(data);
        com.mob.tools.c.k.a(msg, this);
    }

    private void sendLoginMessage(String userName, String userCode, String userIcon)
    {
        Message msg = new Message();
        // what 1 matches the login case in handleMessage, and the Wechat user id travels under the
        // "openid" key.
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("openid", userCode);
        data.putString("userName", userName);
        data.putString("userIcon", userIcon);
        msg.setData(data);
        com.mob.tools.c.k.a(msg, this);
    }

    /**
     * 验证微信
     * @param code
     */
    public void wxLogin(final String userName, final String code, final String userIcon)
    {

        if (NetworkUtils.isNetworkAvailable(this))
        {
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");

            Map<String, Object> params = new HashMap<String, Object>();
            // notificationType is 0 unless a notification set it. WeixinLoginCallback receives the
            // name, code and icon along with the reply.
            params.put("notificationType", notificationType);
            params.put("code", code);
            loadingBar.setVisibility(View.VISIBLE);
            AppLogger.error("aaa", "yanZhengWeiXin=1265==params==" + params.toString());
            HttpManager.getInstance().get(this, "/v6/login/wxLogin.do", params, new WeixinLoginCallback(this, userName, code, userIcon));
        }
        else
        {
            loadingBar.setVisibility(View.GONE);
            showToast(getString(R.string.not_net));
        }

    }

    public void loginWithPassword(final Context content2, final Activity activity2, TextView tv_prompt, String userName, String pwd, final String isWx)
    {

        if (NetworkUtils.isNetworkAvailable(content2))
        {
        	// Null-checked because initViews assigns loadingBar only outside the first-launch
        	// branch.
        	if(null!=loadingBar)
            loadingBar.setVisibility(View.VISIBLE);

            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            // getInstance(activity2) runs before DeviceBean.para is read. Phone and resolution are
            // added to that map only when they are non-empty.
            DeviceBean.getInstance(activity2);
            Map<String, Object> dataParams = DeviceBean.para;
            // 将登录名存入dataParams
            if (!TextUtils.isEmpty(userName))
            {
                dataParams.put("phone", userName);
            }
            String resolution = DeviceBean.getResolution(activity2);
            if (!TextUtils.isEmpty(resolution))
            {
                dataParams.put("resolution", (Object) resolution);
            }
            AppLogger.error("aaa", "1355 content=" + content2 + "    activity==" + activity2 + "   " + tv_prompt + "  tv_prompt" + tv_prompt + "    userName" + userName + "   isWx=" + isWx);
            // 在此进行登录操作
            loginRequest(content2, activity2, tv_prompt, userName, pwd, isWx);

        }
        else
        {
        	   if(null!=loadingBar)
            loadingBar.setVisibility(View.GONE);
            // Offline errors go into tv_prompt through TipManager when a view is given; otherwise
            // they become a toast.
            if (tv_prompt != null)
            {
                TipManager.getInstance().show(content2, tv_prompt, getResources().getString(R.string.not_net));
            }
            else
            {
                showToast(getResources().getString(R.string.not_net));
            }
        }
    }

    private void loginRequest(Context mContext, final Activity context, final TextView tv_prompt, String userName, String pwd, final String isWx)
    {
        Map<String, Object> params = null;
        // Checks the network again, this time against this activity rather than mContext.
        if (NetworkUtils.isNetworkAvailable(this))
        {
        	SharedPrefsStore store = new SharedPrefsStore(this);
        	store.remove("tag");
            if (loadingBar != null)
            {
                loadingBar.setVisibility(View.VISIBLE);
            }

            params = new HashMap<String, Object>();

            // Name and password are DES-encrypted with DesEncryptor, as in loginWithCredentials.
            params.put("name", DesEncryptor.encrypt(userName));
            params.put("password", DesEncryptor.encrypt(pwd));

            AppLogger.error("aaa", "1381===params" + params.keySet());

            // UserListCallback receives this activity, the caller's Activity and Context, isWx and
            // tv_prompt for handling the reply.
            HttpManager.getInstance().request(this, "/v6/login/login.do", params, HttpMethod.POST, new UserListCallback(this, context, isWx, tv_prompt, mContext));
        }
        else
        {
            if (loadingBar != null)
            {
                loadingBar.setVisibility(View.GONE);
            }
            showToast(getString(R.string.not_net));
        }
    }
}
