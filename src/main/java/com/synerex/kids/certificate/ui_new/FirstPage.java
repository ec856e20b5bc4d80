/*
 * Runs the home screen, which shows a role-dependent side drawer, two title tabs (an index view
 * and an embedded web page), a banner pager and a menu grid. onCreate restores the session users,
 * then initPage binds views, configures the web view and push agent, and starts loadLeftInfo.
 * loadLeftInfo and loadUserIndexData hand their responses to callback classes constructed with
 * this activity. Package-visible methods such as selectUser, refreshContent, buildMenuItems and
 * checkLoginPrompt are left open for those callbacks and for the listener and handler classes.
 * State is shared through the AppSession singleton (login user and its sub* fields, current user,
 * backgrounds) and through static AppConstants holders. Other screens write action and mode flags
 * into those holders, and onResume and onCreate read them back.
 */
package com.synerex.kids.certificate.ui_new;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.request.HttpConfig;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.SharedPrefsStore;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.SplashActivity;
import com.synerex.kids.certificate.adapter.MyViewPagerAdapter;
import com.synerex.kids.certificate.bean.ImageInfo;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.ui.FindDetailActivity;
import com.synerex.kids.certificate.ui.InformationActivity;
import com.synerex.kids.certificate.ui.MultiPhotosActivity;
import com.synerex.kids.certificate.ui.SettingsActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.CommonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.DurationScroller;
import com.synerex.kids.certificate.view.NoTouchViewPager;
import com.synerex.kids.certificate.view.slide_left.DragLayout;
import com.umeng.a.b_2;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

/**
 * Serves as the banner pager's page-change listener, through onPageSelected, and as the click
 * listener for the title tabs. The switch in onClick also covers ids that bindListeners does not
 * attach here. The role id of the current user decides almost every branch. It is compared as a
 * string ("20", "4", "1", "2", "13"), so each comparison needs a non-null current user.
 */
public class FirstPage extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring the users comes before initPage because initPage reads
        // getCurrentUser().getRoleId() straight away. After process death, the singleton would
        // otherwise be empty when that call runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myactivity_first_page);
        if (savedInstanceState != null) {
            AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
            AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));

            savedImagePaths.clear();
            // Replaces the list reference with the one saved under "list" in onSaveInstanceState,
            // after emptying the old list.
            savedImagePaths = savedInstanceState.getStringArrayList("list");
        }

        // initPage must run before bindListeners, because bindListeners attaches listeners to
        // views that initPage looks up.
        initPage();
        bindListeners();

        // Returning from the image chooser: open the picked photos
        if (ChooseMainActivity.imgList != null && ChooseMainActivity.imgList.size() > 0
                && AppConstants.ModeHolder.mode == 1) {
            // show photos
            Intent picturesIntent = new Intent(FirstPage.this,
                    MultiPhotosActivity.class);
            // The chooser fills ChooseMainActivity.imgList, and chooseImages sets mode to 1 before
            // launching it. Both conditions together mean this activity is being rebuilt after a
            // pick, and the picked paths go to MultiPhotosActivity.
            picturesIntent.putStringArrayListExtra("url", ChooseMainActivity.imgList);
            picturesIntent.putExtra("usertype", AppSession.getInstance()
                    .getLoginUser().getRoleId());
            // For a current user with role "20", the "usertype" extra is overwritten with "8"
            // instead of the login user's role id.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                picturesIntent.putExtra("usertype", "8");
            }
            // Clearing the shared list and resetting mode before starting the photo screen stops
            // the same selection from reopening the photo screen the next time onCreate runs.
            ChooseMainActivity.imgList.clear();
            AppConstants.ModeHolder.mode = 0;
            startActivity(picturesIntent);
        }
    }

    /**
     * Runs in one fixed order: session checks, request headers, view lookups, indicator dots, web
     * view setup, push registration, the share icon file, role labels, adapters, layout listeners,
     * the banner scroller swap, and finally the first drawer request and alias registration.
     * setupRoleUi must precede the UserListAdapter because it allocates userList, which getCount
     * reads.
     */
    public void initPage() {
        // 获取手机屏幕分辨率
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        System.out.println("屏幕分辨率为:" + displayMetrics.widthPixels + " * "
                + displayMetrics.heightPixels + "    密度：" + displayMetrics.densityDpi);

        // When AppLogger.enabled is set, the topic page address is switched to topicHost before
        // the web view loads it further down.
        if (AppLogger.enabled) {
            AppConstants.topicUrl = AppConstants.topicHost;
        }

        // Role 13 is not supported here: drop the push alias and log out
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("13")) {
            // Alias removal runs on an AsyncTask, so logOut starts without waiting for it to
            // finish.
            removeAliasForUser();
            logOut(SplashActivity.class, true, false, true, false);
        }

        SharedPrefsStore store = new SharedPrefsStore(FirstPage.this);
        // The auth key is read from the "tag" entry of SharedPrefsStore. Headers are only filled
        // when that key is non-empty, so without it the web view and later in-page reloads are
        // sent with an empty header map.
        String accessAuthKey = store.get("tag");
        if (accessAuthKey != null && accessAuthKey.length() > 0) {
            headers.put("accessAuthKey", accessAuthKey);
            // 获取包管理器
            PackageManager pm = getPackageManager();
            // 获取包信息
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 获取版本号
            String version = packageInfo.versionName;
            // Sends "Android-" followed by the installed versionName, plus the IP held by
            // HttpConfig, with every web request that uses these headers.
            headers.put("aibeibei-version", "Android-" + version);
            headers.put("IP", HttpConfig.getInstance().getIp());
        }

        // Marks that initPage has finished. The flag is package-visible for the helper classes.
        this.initialized = true;

        // Clears any action left by another screen before this activity existed, so onResume does
        // not replay it on the first resume.
        AppConstants.ActionHolder.action = "";
        app = (MyApp) getApplication();
        // Registers appHandler with the application object, which keeps it as its message handler.
        app.setMessageHandler(appHandler);

        leftViewProgressBar = (ProgressBar) findViewById(R.id.pb_leftview);
        dragLayout = (DragLayout) findViewById(R.id.main_dl);
        backLayout = (LinearLayout) findViewById(R.id.rlBack);
        userListView = (ListView) findViewById(R.id.user_listview);
        classListView = (ListView) findViewById(R.id.listview_class);
        menuLayout = (RelativeLayout) findViewById(R.id.rl_menu);
        twoMenuLayout = (LinearLayout) findViewById(R.id.ll_two_menu);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        unreadNumText = (TextView) findViewById(R.id.tv_unread_num);
        leftViewAddText = (TextView) findViewById(R.id.text_left_view_add);
        bottomImage = (ImageView) findViewById(R.id.img_bottom);
        bottomText = (TextView) findViewById(R.id.text_left_view_bottom);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        userIconView = (ImageView) findViewById(R.id.userIcon);
        usernameText = (TextView) findViewById(R.id.tv_username);
        classNameText = (TextView) findViewById(R.id.tv_user_class_name);
        schoolNameText = (TextView) findViewById(R.id.tv_schoolname);
        leftTabButton = (Button) findViewById(R.id.rb_title_left);
        rightTabButton = (Button) findViewById(R.id.rb_title_right);
        userClassLayout = (RelativeLayout) findViewById(R.id.layout_user_class);
        selectClassButton = (Button) findViewById(R.id.img_select_class);
        descText = (TextView) findViewById(R.id.tv_desc);
        nonFindLayout = (RelativeLayout) findViewById(R.id.rl_non_find);
        nonAddedUserLayout = (LinearLayout) findViewById(R.id.ll_non_added_user);
        addDescText = (TextView) findViewById(R.id.text_add_desc);
        addTextView = (TextView) findViewById(R.id.text_add);
        addedUserLayout = (RelativeLayout) findViewById(R.id.rl_added_user);
        findLayout = (RelativeLayout) findViewById(R.id.rl_find);
        adWebView = (WebView) findViewById(R.id.webview);
        loadingBar = (ProgressBar) findViewById(R.id.pb);
        advViewPager = (NoTouchViewPager) findViewById(R.id.viewpager_adv);
        defaultAdvImage = (ImageView) findViewById(R.id.img_default_adv);
        leftViewAddDescText = (TextView) findViewById(R.id.text_left_view_add_desc);
        moreImage = (ImageView) findViewById(R.id.img_have_more);
        creatYuanLayout = (RelativeLayout) findViewById(R.id.rl_yuanzhang_creat_yuan);
        creatYuanButton = (Button) findViewById(R.id.btn_creat_yuan);
        passLayout = (LinearLayout) findViewById(R.id.ll_pass);
        inflater = LayoutInflater.from(this);

        // Adds two page-indicator dots, each 15 by 15 pixels with a left margin of 10 and a right
        // margin of 5. They start disabled; refreshContent enables child 0.
        for (int i = 0; i < 2; i++) {
            View view = inflater.inflate(R.layout.simpleview, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 10;
            params.rightMargin = 5;
            view.setLayoutParams(params);

            view.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.point_background));
            view.setEnabled(false);
            pointsLayout.addView(view, i);
        }

        // Forces the right tab (value 1), so the web page layout is what first shows. currentTab
        // is static, so this also resets whatever any earlier instance left in it.
        currentTab = 1;
        if (currentTab == 1) {
            showFindLayout();
        }
        webSettings = adWebView.getSettings();
        webSettings
                .setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until CustomWebViewClient.onPageFinished unblocks them, so
        // the page text can lay out before images load.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(false);
        // LOAD_NO_CACHE makes each load fetch the page from the network rather than from the web
        // view cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        adWebView.setWebViewClient(new CustomWebViewClient());
        adWebView.getSettings().setDefaultTextEncodingName("utf-8");
        adWebView.setVerticalScrollBarEnabled(false);
        adWebView.setHorizontalScrollBarEnabled(false);
        // Loads the topic page with the headers built above. The same map is reused when the page
        // navigates back to the topic URL.
        adWebView.loadUrl(AppConstants.topicUrl, headers);

        interfaceViewPager = (ViewPager) findViewById(R.id.interface_viewpager);
        pushAgent = PushAgent.getInstance(this);
        // Enables the push agent. registerCallback (PushRegisterCallback) is notified when
        // registration completes.
        pushAgent.enable(registerCallback);
        pushAgent.setMergeNotificaiton(false);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Writes the app icon as a full-quality PNG to shareImagePath, which shareContent passes
        // to OnekeyShare as the share image. Open or write failures are only printed.
        iconFile = new File(shareImagePath);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        try {
            FileOutputStream fos = new FileOutputStream(iconFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setupRoleUi();

        leftAdapter = new UserListAdapter();
        userListView.setAdapter(leftAdapter);

        bindDragListener();
        // setupListHeight and replaceViewPagerScroller need the views bound above.
        // loadLeftInfo(true) issues the first drawer request once the list and its adapter exist.
        setupListHeight();
        replaceViewPagerScroller();
        loadLeftInfo(true);
        addAliasForUser();

        classAdapter = new ClassListAdapter();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(imageSelectReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered, nothing to release.
        }
        super.onDestroy();
        // The web view is destroyed after its child views are removed. Nothing may call into
        // adWebView after this.
        adWebView.removeAllViews();
        adWebView.destroy();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the create-kindergarten overlay when it is showing. Only when it is
        // hidden does back open the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (creatYuanLayout.getVisibility() == View.VISIBLE) {
                creatYuanLayout.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
        }
        return false;
    }

    /**
     * Builds a type-0 dialog through BaseActivity.showDialogForType. The title, the exit message,
     * the cancel and confirm labels, DismissDialogListener and LogoutDialogListener are passed in
     * that order.
     */
    private void showExitDialog() {
        DismissDialogListener dismis = new DismissDialogListener(
                FirstPage.this);
        LogoutDialogListener logout = new LogoutDialogListener(
                FirstPage.this);
        showDialogForType(0, true, getResources().getString(R.string.tishi),
                getResources().getString(R.string.exitapp), getResources().getString(R.string.cancel),
                getResources().getString(R.string.determine), dismis, logout);
    }

    private void removeAliasForUser() {
        // The alias is the current (main) user's pid with alias type "MDC". The same pair must be
        // used for add and remove so the two tasks act on the same registration.
        String alias1 = AppSession.getInstance().getCurrentUser().getPid();

        new RemoveAliasTask(alias1, "MDC").execute();
    }

    private void addAliasForUser() {
        String alias1 = AppSession.getInstance().getCurrentUser().getPid();

        new AddAliasTask(alias1, "MDC").execute();
    }

    /**
     * Package-visible entry point that re-runs addAliasForUser for the helper classes.
     */
    final void reregisterAlias() {
        addAliasForUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // visible gates AutoScrollHandler. While it is false, a delivered scroll message neither
        // advances the banner nor schedules the next one.
        visible = true;
        b_2.a(TAG);
        b_2.b(this);
        // Other screens leave one action string in AppConstants.ActionHolder. A class added or
        // created reloads the index data for the login user, while the three
        // REFRESH_FIRSTPAGE_LEFTVIEW variants reload the drawer, with refresh false only for the
        // NOTOPRNMAIN variant.
        if (ValidationUtils.isNotEmpty(AppConstants.ActionHolder.action)) {
            if (AppConstants.ActionHolder.action.equals("ADD_CLASS_OK") || AppConstants.ActionHolder.action.equals("CREAT_CLASS_OK")) {
                loadUserIndexData(AppSession.getInstance().getLoginUser(), true);
            } else if (AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW")) {
                loadLeftInfo(true);
            } else if (AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN")) {
                loadLeftInfo(false);
            } else if (AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")) {
                loadLeftInfo(true);
            }
        }
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting visible to false ends the auto-scroll chain the next time AutoScrollHandler
        // receives its message.
        visible = false;

        // 友盟统计
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same keys that onSaveInstanceState writes ("entity", "mainentity", "list"). The
        // session users are repopulated before the base class restores view state.
        AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
        AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));

        savedImagePaths.clear();
        savedImagePaths = savedInstanceState.getStringArrayList("list");

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void bindListeners() {
        // Only these five views get listeners here. Each item and button listener receives this
        // activity so it can call back into the package-visible methods.
        leftTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
        classListView
                .setOnItemClickListener(new SubUserItemClickListener(
                        FirstPage.this));
        userListView.setOnItemClickListener(new GridItemClickListener(
                FirstPage.this));
        creatYuanButton.setOnClickListener(new NearbyClickListener(
                FirstPage.this));
    }

    /**
     * Marks the drawer entry at position as the only selected entry and makes it the session login
     * user. Example: with three entries and position 2, the flags end as false, false, true. When
     * that user has a sub list, the entry whose pid equals the stored subPid is applied; if none
     * matches, the first entry is flagged and applied. Nothing happens on an empty list, and
     * position must be below userList.size().
     */
    void selectUser(int position) {
        if (userList.size() != 0) {
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).isSelect = false;
            }
            userList.get(position).isSelect = true;
            AppSession.getInstance().setLoginUser(
                    userList.get(position));
            if (AppSession.getInstance().getLoginUser().getSubList() != null && AppSession.getInstance().getLoginUser().getSubList().size() > 0) {
                boolean selected = false;
                // The loop does not stop at a match. With duplicate pids, the last matching entry
                // is the one whose fields stay in the sub* slots.
                for (UnicmfUser user : AppSession.getInstance().getLoginUser().getSubList()) {

                    if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subPid)
                            && AppSession.getInstance().getLoginUser().subPid.equals(user.getPid())) {

                        applySubUser(user);
                        selected = true;
                    }
                }

                if (!selected) {
                    AppSession.getInstance().getLoginUser().getSubList().get(0).isSelect = true;
                    applySubUser(AppSession.getInstance().getLoginUser().getSubList().get(0));
                }
                classAdapter.notifyDataSetChanged();

                if (userList.size() > 0) {
                }
            }
            // For role "20", a user already in a class (ifHaveClass == 1) loads index data
            // directly and keeps the current tab. Every other case switches to the left tab and
            // goes through loadSelectedUserIndex, which can fall back to showNoClassState.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (userList.get(position).getIfHaveClass() == 1) {
                    loadUserIndexData(userList.get(position), true);
                } else {
                    selectLeftTab();
                    loadSelectedUserIndex();
                }
            } else {
                selectLeftTab();
                loadSelectedUserIndex();
            }

            // Refreshes the header from the newly chosen login user, then closes the drawer.
            updateUserInfo();
            dragLayout.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click hides the first-login hint that checkLoginPrompt shows in the drawer.
        leftViewAddDescText.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.rl_bottom:
                // Role "4" opens AddUser with the bottom label as its title and leaves action
                // "APPLY_YUAN" for the next screen to read. Role "1" shares instead: share_con is
                // formatted with the current user's Chinese name, or with an empty string when
                // that name is empty.
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent addCLassIntent = new Intent(FirstPage.this, AddUser.class);
                    addCLassIntent.putExtra("title", bottomText.getText()
                            .toString());
                    AppConstants.ActionHolder.action = "APPLY_YUAN";
                    startActivity(addCLassIntent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("1")) {
                    String shareText = String.format(getResources().getString(R.string.share_con), "");
                    if (!TextUtils.isEmpty(AppSession.getInstance().getCurrentUser().getCnName())) {
                        shareText = String.format(getResources().getString(R.string.share_con),
                                AppSession.getInstance().getCurrentUser().getCnName());
                    }
                    shareContent(shareText, shareText);
                }
                break;

            case R.id.rlBack: {
                dragLayout.open();
                // An empty message with zero delay makes RefreshHandler run on a later pass of the
                // main loop, after open() has been called.
                Message msg = new Message();
                backHandler.sendMessageDelayed(msg, 0);
                break;
            }

            case R.id.rb_title_left:
                // A tab switch is ignored while loadingBar is visible, so a second load cannot
                // start over one in progress. The left tab restyles both buttons and reloads the
                // selected user's index data; the right tab only shows the web layout.
                if (currentTab != 0 && loadingBar.getVisibility() != View.VISIBLE) {
                    currentTab = 0;
                    leftTabButton.setBackgroundResource(R.drawable.title_left_click_bj);
                    rightTabButton.setBackgroundResource(R.drawable.title_right_bj);
                    leftTabButton.setTextColor(getResources().getColor(R.color.common_white));
                    rightTabButton.setTextColor(getResources().getColor(R.color.e50011));
                    loadSelectedUserIndex();
                }
                break;

            case R.id.rb_title_right:
                if (currentTab != 1 && loadingBar.getVisibility() != View.VISIBLE) {
                    currentTab = 1;
                    leftTabButton.setBackgroundResource(R.drawable.title_left_bj);
                    rightTabButton.setBackgroundResource(R.drawable.title_right_click_bj);

                    leftTabButton.setTextColor(getResources().getColor(R.color.e50011));
                    rightTabButton.setTextColor(getResources().getColor(R.color.common_white));
                    showFindLayout();
                }
                break;

            case R.id.ll_add:
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    // For role "20", the screen opened depends on the label that showNoClassState
                    // put on addTextView. The add-baby label is set when userList is empty;
                    // otherwise the add-class flow runs with action "APPLY_CLASS".
                    if (addTextView.getText().equals(getString(R.string.mystr_add_baby))) {
                        startActivity(new Intent(FirstPage.this, AddBaby.class));
                    } else {
                        AppConstants.ActionHolder.action = "APPLY_CLASS";
                        Intent addClassIntent = new Intent(FirstPage.this, AddUser.class);
                        addClassIntent.putExtra("title", addTextView.getText().toString());
                        startActivity(addClassIntent);
                    }
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent creatClassIntent = new Intent(FirstPage.this, CreatClass.class);

                    startActivity(creatClassIntent);
                } else {
                    Intent addIntent = new Intent(FirstPage.this, NearbyYuan.class);
                    startActivity(addIntent);
                }

                break;

            // The select-class button and the class overlay toggle against each other. Opening
            // shows the overlay and hides the button, and both close paths reverse this.
            case R.id.img_select_class:
                userClassLayout.setVisibility(View.VISIBLE);
                selectClassButton.setVisibility(View.GONE);
                break;

            case R.id.layout_user_class:
                userClassLayout.setVisibility(View.GONE);
                selectClassButton.setVisibility(View.VISIBLE);
                break;

            case R.id.img_select_class_close:
                userClassLayout.setVisibility(View.GONE);
                selectClassButton.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_add:
                // Picks the add screen by role, the same way as the ll_add case above. Here the
                // non-"20" roles pass the drawer's add label as the title.
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    Intent addBabyIntent = new Intent(FirstPage.this, AddBaby.class);
                    startActivity(addBabyIntent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent addCLassIntent = new Intent(FirstPage.this, CreatClass.class);
                    addCLassIntent.putExtra("title", leftViewAddText.getText()
                            .toString());
                    startActivity(addCLassIntent);
                } else {
                    Intent addYuanzhangIntent = new Intent(FirstPage.this, NearbyYuan.class);
                    addYuanzhangIntent.putExtra("title", leftViewAddText.getText()
                            .toString());
                    startActivity(addYuanzhangIntent);
                }
                break;

            case R.id.ll_info:
                Class<InformationActivity> informationActivityClass = InformationActivity.class;
                jump(informationActivityClass, false);
                break;

            case R.id.ll_account:
                Class<SettingsActivity> settingsActivityClass = SettingsActivity.class;
                jump(settingsActivityClass, false);
                break;

            case R.id.ll_pass:
                // Writes "111" as the login time. checkLoginPrompt only acts on an empty login
                // time, so the overlay will not reopen for this session user.
                AppSession.getInstance().getCurrentUser().setLoginTime("111");
                creatYuanLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Applies the same left-tab styling as the rb_title_left click without reloading anything.
     * Callers decide whether to load data afterwards.
     */
    final void selectLeftTab() {
        currentTab = 0;
        leftTabButton.setBackgroundResource(R.drawable.title_left_click_bj);
        rightTabButton.setBackgroundResource(R.drawable.title_right_bj);
        leftTabButton.setTextColor(getResources().getColor(
                R.color.common_white));
        rightTabButton.setTextColor(getResources()
                .getColor(R.color.e50011));
    }

    private void shareContent(String title, String con) {
        // ShareSDK is initialised on every call. The WeChat favourites target is hidden from the
        // share panel, and the icon file written in initPage is used as the image.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(WechatFavorite.NAME);

        oks.setTitle(getString(R.string.mystr_yuanzhang_share));
        oks.setText(con);
        oks.setImagePath(shareImagePath);
        oks.setUrl("http://t.cn/R25G46e");
        oks.show(this);
    }

    /**
     * Sets the drawer and tab labels by role: "20" hides the bottom bar, "4" shows an admission
     * entry, and every other role shows a share entry. It also allocates the empty userList and
     * menuItems that the adapters and buildMenuItems fill later.
     */
    private void setupRoleUi() {
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
            leftTabButton.setText(getString(R.string.mystr_class));
            bottomLayout.setVisibility(View.GONE);
            leftViewAddText.setText(getString(R.string.add_baby));
        } else if (AppSession.getInstance().getCurrentUser().getRoleId()
                .equals("4")) {
            leftTabButton.setText(getString(R.string.mystr_class));
            bottomLayout.setVisibility(View.VISIBLE);
            bottomImage = (ImageView) findViewById(R.id.img_bottom);
            bottomImage
                    .setBackgroundResource(R.drawable.firstpage_leftview_ruyuan_cion);
            bottomText.setText(getString(R.string.mystr_ruyuanshenqing));
            leftViewAddText
                    .setText(getString(R.string.mystr_add_new_class));
        } else {
            leftTabButton.setText(getString(R.string.mystr_yuansuo));
            bottomLayout.setVisibility(View.VISIBLE);
            bottomImage = (ImageView) findViewById(R.id.img_bottom);
            bottomImage.setBackgroundResource(R.drawable.tuijian);
            bottomText.setText(getString(R.string.mystr_onekey_share));
            leftViewAddText.setText(getString(R.string.add_yuan));
        }
        userList = new ArrayList<>();
        menuItems = new ArrayList<>();
    }

    /**
     * Rebuilds menuItems in place for the session user's role. Role "20" gets seven entries when
     * the login user has a subSchoolId and five without one. Role "4" gets seven entries with a
     * schoolId and six without, dropping the news entry. Every other role gets a fixed seven. The
     * same list object is handed to MyViewPagerAdapter in refreshContent, so it should be rebuilt
     * before that call.
     */
    final void buildMenuItems() {
        menuItems.clear();
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
            if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subSchoolId)) {
                menuItems.add(new ImageInfo(R.drawable.icon_tongzhi, getResources().getString(R.string.rd_notice), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_liuyan, getResources().getString(R.string.msg_left), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_baobaoshiguang, getResources().getString(R.string.main_baby_photo), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_paizhao, getString(R.string.paizhao), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_kaoqin, getString(R.string.mystr_b_menu_kaoqin), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_zhaosheng, getString(R.string.main_recruittea_zhaosheng1), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_dongtai, getString(R.string.mystr_b_menu_youeryuandongtai), ""));
            } else {
                menuItems.add(new ImageInfo(R.drawable.icon_tongzhi, getResources().getString(R.string.rd_notice), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_liuyan, getResources().getString(R.string.msg_left), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_baobaoshiguang, getResources().getString(R.string.main_baby_photo), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_paizhao, getString(R.string.paizhao), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_kaoqin, getString(R.string.mystr_b_menu_kaoqin), ""));
            }
        } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
            if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser()
                    .getSchoolId())) {
                menuItems.add(new ImageInfo(R.drawable.icon_tongzhi, getResources().getString(R.string.rd_notice), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_baobaoshiguang, getResources().getString(R.string.main_photo), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_banjiguanli, getString(R.string.main_class), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_liuyan, getResources().getString(R.string.msg_left), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_kaoqin, getString(R.string.mystr_b_menu_kaoqin), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_dongtai, getString(R.string.mystr_b_menu_youeryuandongtai), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_paizhao, getString(R.string.paizhao), ""));
            } else {
                menuItems.add(new ImageInfo(R.drawable.icon_tongzhi, getResources().getString(R.string.rd_notice), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_baobaoshiguang, getResources().getString(R.string.main_photo), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_banjiguanli, getString(R.string.main_class), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_liuyan, getResources().getString(R.string.msg_left), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_kaoqin, getString(R.string.mystr_b_menu_kaoqin), ""));
                menuItems.add(new ImageInfo(R.drawable.icon_paizhao, getString(R.string.paizhao), ""));
            }
        } else {
            menuItems.add(new ImageInfo(R.drawable.icon_tongzhi,
                    getResources().getString(R.string.rd_notice), ""));

            menuItems.add(new ImageInfo(R.drawable.icon_zhaosheng,
                    getString(R.string.main_recruittea_zhaosheng), ""));

            menuItems.add(new ImageInfo(R.drawable.icon_yuanwuguanli,
                    getString(R.string.new_contacts), ""));

            menuItems.add(new ImageInfo(R.drawable.icon_dongtai,
                    getString(R.string.mystr_b_menu_youeryuandongtai), ""));
            menuItems.add(new ImageInfo(R.drawable.icon_kaoqin,
                    getString(R.string.mystr_b_menu_kaoqin), ""));

            menuItems.add(new ImageInfo(R.drawable.icon_liuyan, getResources()
                    .getString(R.string.main_msglist), ""));
            menuItems
                    .add(new ImageInfo(R.drawable.icon_baobaoshiguang,
                            getResources()
                                    .getString(R.string.main_photo), ""));
        }
    }

    public void showRecruitPopup() {
        // Only one popup is kept in the shared popupWindow field, so any showing popup is
        // dismissed before the new one replaces it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater
                .inflate(R.layout.bottom_pop, null, false);
        Button firstButton = (Button) popupWindowView
                .findViewById(R.id.btnFirst);
        Button secondButton = (Button) popupWindowView.findViewById(
                R.id.btnSecond);

        Button resendTongzhiButton = (Button) popupWindowView.findViewById(
                R.id.btn_resend_notice);
        Button thirdButton = (Button) popupWindowView.findViewById(R.id.btnThird);
        Button fourthButton = (Button) popupWindowView.findViewById(R.id.btnFourth);

        // The shared bottom_pop layout has four buttons. This popup shows the first two, hides the
        // third and fourth, and uses the resend button only to hide the popup.
        secondButton.setVisibility(View.VISIBLE);
        thirdButton.setVisibility(View.GONE);
        fourthButton.setVisibility(View.GONE);
        firstButton.setText(getString(R.string.main_recruittea_zhaosheng));
        secondButton.setText(getString(R.string.main_recruittea_baoming));

        resendTongzhiButton.setOnClickListener(new HidePopupClickListener(FirstPage.this));

        secondButton.setOnClickListener(new RegistrationClickListener(
                FirstPage.this));

        firstButton.setOnClickListener(new RegulationEnrollClickListener(
                FirstPage.this));

        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setContentView(popupWindowView);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // 设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 外部可触摸
        popupWindow.setOutsideTouchable(true);
        // 显示位置：底部居中
        popupWindow.showAtLocation((View) this.findViewById(R.id.rlBack),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Copies one sub entry's pid, class, school, description, logo and nested sub list into the
     * login user's sub* fields. loadUserIndexData for role "20", loadUnreadCounts, updateUserInfo
     * and ClassListAdapter all read these fields.
     */
    void applySubUser(UnicmfUser user) {
        AppSession.getInstance().getLoginUser().subPid = user.getPid();
        AppSession.getInstance().getLoginUser().subClassId = user.getClassId();
        AppSession.getInstance().getLoginUser().subSchoolId = user.getSchoolId();
        AppSession.getInstance().getLoginUser().subClassName = user.getClassName();
        AppSession.getInstance().getLoginUser().subSchoolName = user.getSchoolName();
        AppSession.getInstance().getLoginUser().subSchoolDesc = user.getSchoolDesc();
        AppSession.getInstance().getLoginUser().subSchoolLogo = user.getSchoolLogo();
        AppSession.getInstance().getLoginUser().subClassList = user.getSubList();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        if (AppSession.backgrounds != null && AppSession.backgrounds.size() > 0) {
            // Banner positions run up to Integer.MAX_VALUE, so the caption index is position
            // modulo the banner count. Example: three backgrounds and position 1073741823 give
            // 1073741823 % 3 = 0, the first caption.
            descText.setText(AppSession.backgrounds.get(arg0 % AppSession.backgrounds.size()).getTitle());
        } else {
            descText.setText("");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Reports Integer.MAX_VALUE pages so the banner can scroll forward without end, mapping each
     * position onto bannerViews by modulo. destroyItem does nothing, so views are never removed
     * from the pager.
     */
    class BannerPagerAdapter extends PagerAdapter {
        final FirstPage page = FirstPage.this;

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // With no banners, position % 0 inside the try throws ArithmeticException, which is
            // swallowed, and null is returned. Re-adding a view that already has a parent throws
            // IllegalStateException, which is swallowed the same way.
            if (bannerViews.size() > 0) {
                View view = bannerViews.get(position % bannerViews.size());
                if (view instanceof ImageView) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                view.setOnTouchListener(new BannerTouchListener(this));

                view.setOnClickListener(new BannerClickListener(this, position));
            }

            try {
                ((ViewPager) container).addView(bannerViews.get(position % bannerViews.size()), 0);
            } catch (Exception e) {

            }
            return (bannerViews.size() == 0) ? null : bannerViews.get(position % bannerViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Self-rescheduling timer. Each delivered message advances the banner by one page and queues
     * the next one 4000 ms later, but only while visible is true.
     */
    class AutoScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (visible) {
                nextBanner();
                scheduleNext(4000);
            }
        }

        public void scheduleNext(long time) {
            // Removing pending what-0 messages first keeps at most one scroll message queued, even
            // when scheduleNext is called again from refreshContent.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), time);
        }
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with a DurationScroller using
     * an accelerate interpolator. That gives nextBanner control over the animation duration. Any
     * reflection failure is only printed.
     */
    private void replaceViewPagerScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new DurationScroller(
                    advViewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(advViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextBanner() {
        // Moves one page forward and sets the scroller duration to 200.
        advViewPager.setCurrentItem(advViewPager.getCurrentItem() + 1);
        scroller.setDuration(200);
    }

    /**
     * Builds the banner UI from AppSession.backgrounds and then sets the menu grid adapter. Each
     * background gets a SimpleDraweeView loaded through Glide from the file host plus its relative
     * URL, stored under its index, so a later call replaces the same keys. The number of banner
     * views then decides the display mode.
     */
    @SuppressLint("NewApi")
    final void refreshContent() {
        pointsLayout.getChildAt(0).setEnabled(true);
        updateUserInfo();
        for (int i = 0; i < AppSession.backgrounds.size(); i++) {
            SimpleDraweeView bannerView = new SimpleDraweeView(FirstPage.this);
            bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(FirstPage.this).load("http://file.nursery.example" + AppSession.backgrounds.get(i).getUrl()).into(bannerView);
            bannerViews.append(i, bannerView);

            View view = inflater.inflate(R.layout.simpleview, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 10;
            params.rightMargin = 5;
            view.setLayoutParams(params);

            view.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.point_background));
            view.setEnabled(false);
        }

        // Zero banners shows the default image and hides the pager. One banner shows it in the
        // default image, which becomes clickable and opens the ad detail. Two or more attach
        // bannerAdapter, register this activity for captions, and start auto-scrolling after 3000
        // ms.
        switch (bannerViews.size()) {
            case 0:
                defaultAdvImage.setVisibility(View.VISIBLE);
                defaultAdvImage.setScaleType(ImageView.ScaleType.FIT_XY);
                advViewPager.setVisibility(View.INVISIBLE);
                break;
            case 1:
                descText.setText(AppSession.backgrounds.get(0).getTitle());
                defaultAdvImage.setVisibility(View.VISIBLE);
                Glide.with(FirstPage.this).load("http://file.nursery.example" + AppSession.backgrounds.get(0).getUrl()).into(defaultAdvImage);
                defaultAdvImage.setBackgroundDrawable(bannerViews.get(0).getDrawable());
                defaultAdvImage.setScaleType(ImageView.ScaleType.FIT_XY);
                defaultAdvImage.setClickable(true);
                defaultAdvImage.setOnClickListener(new OpenAdDetailClickListener(FirstPage.this));
                advViewPager.setVisibility(View.INVISIBLE);
                break;
            default:
                descText.setText(AppSession.backgrounds.get(0).getTitle());
                defaultAdvImage.setVisibility(View.INVISIBLE);
                int item = ((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % bannerViews.size());
                advViewPager.setAdapter(bannerAdapter);
                advViewPager.setOnPageChangeListener(this);
                autoScrollHandler.scheduleNext(3000);
                break;
        }

        // A new MyViewPagerAdapter is built over menuItems on every refresh, so the grid shows the
        // list exactly as buildMenuItems last left it.
        interfaceViewPager.setAdapter(new MyViewPagerAdapter(FirstPage.this, menuItems));
    }

    /**
     * An empty or null userList always leads to showNoClassState. For role "20", a login user with
     * ifHaveClass == 1 loads index data and any other value shows the no-class state. Other roles
     * load whenever a login user exists, and nothing happens when the login user is null.
     */
    final void loadSelectedUserIndex() {
        if (userList != null && userList.size() != 0) {
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (AppSession.getInstance().getLoginUser() != null) {
                    if (AppSession.getInstance().getLoginUser().getIfHaveClass() == 1) {
                        loadUserIndexData(AppSession.getInstance().getLoginUser(), true);
                    } else {
                        showNoClassState();
                    }
                }
            } else if (AppSession.getInstance().getLoginUser() != null) {
                loadUserIndexData(AppSession.getInstance().getLoginUser(), true);
            }
        } else {
            showNoClassState();
        }
    }

    /**
     * Hides the find layout and indicator dots and shows the no-added-user panel. Its texts depend
     * on role: "20" asks for a baby when userList is empty and for a class otherwise, "4" asks for
     * a class, and every other role shows the create-kindergarten texts. The ll_add click later
     * reads addTextView to choose a screen.
     */
    final void showNoClassState() {
        nonFindLayout.setVisibility(View.VISIBLE);
        findLayout.setVisibility(View.GONE);
        addedUserLayout.setVisibility(View.GONE);
        pointsLayout.setVisibility(View.GONE);
        nonAddedUserLayout.setVisibility(View.VISIBLE);

        if (AppSession.getInstance().getCurrentUser().getRoleId()
                .equals("20")) {
            if (userList == null || userList.size() == 0) {
                addDescText.setText(getString(R.string.mystr_add_baby_tip));
                addTextView.setText(getString(R.string.mystr_add_baby));
            } else {
                addDescText.setText(getString(R.string.mystr_add_class_tip));
                addTextView.setText(getString(R.string.mystr_add_class));
            }
        } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
            addDescText.setText(getString(R.string.mystr_teacher_add_class_tip));
            addTextView.setText(getString(R.string.mystr_add_class));
        } else {
            addDescText.setText(getString(R.string.mystr_firstpage_creat_yuan_tip1));
            addTextView.setText(getString(R.string.mystr_firstpage_creat_yuan_tip2));
        }
    }

    /**
     * Shows the added-user panel and the indicator dots and hides the empty-state panel.
     * nonFindLayout stays visible and findLayout stays gone, as in showNoClassState.
     */
    final void showAddedState() {
        nonFindLayout.setVisibility(View.VISIBLE);
        findLayout.setVisibility(View.GONE);
        addedUserLayout.setVisibility(View.VISIBLE);
        nonAddedUserLayout.setVisibility(View.GONE);
        pointsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the drawer header from the session and returns at once when there is no login user.
     * For role "20" the icon comes from the login user; for other roles it comes from the current
     * user.
     */
    private void updateUserInfo() {
        if (AppSession.getInstance().getLoginUser() != null) {
            schoolNameText.setText("");
            String loginIconUrl = AppSession.getInstance().getLoginUser().getIconUrl();
            if (!AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                loginIconUrl = AppSession.getInstance().getCurrentUser().getIconUrl();
            }

            if (ValidationUtils.isNotEmpty(loginIconUrl)) {
                Glide.with(FirstPage.this)
                        .load("http://file.nursery.example" + loginIconUrl)
                        .placeholder(R.drawable.people_default)
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(FirstPage.this)})
                        .into(userIconView);
            } else {
                // Without an icon URL, role "20" falls back by sex: 0 shows the boy image, 1 the
                // girl image, and any other value the generic baby image. Role "4" and all other
                // roles get fixed images.
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    if (AppSession.getInstance().getLoginUser().getSex() == 0) {
                        userIconView.setImageResource(R.drawable.boy);
                    } else if (AppSession.getInstance().getLoginUser().getSex() == 1) {
                        userIconView.setImageResource(R.drawable.gril);
                    } else {
                        userIconView.setImageResource(R.drawable.ic_baby);
                    }
                } else if (AppSession.getInstance().getCurrentUser().getRoleId()
                        .equals("4")) {
                    userIconView.setImageResource(R.drawable.ic_teach);
                } else {
                    userIconView.setImageResource(R.drawable.ic_yuanzhang);
                }
            }

            userIconView.setOnClickListener(new RoleBasedUpdateClickListener(
                    FirstPage.this));

            // When the login user has an icon, it is requested again into the same view. Glide
            // replaces the earlier request on that target, so this image is the one that ends up
            // shown, for every role.
            if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser()
                    .getIconUrl())) {
                Glide.with(FirstPage.this)
                        .load("http://file.nursery.example" + AppSession.getInstance().getLoginUser().getIconUrl())
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(FirstPage.this)})
                        .placeholder(R.drawable.people_default)
                        .into(userIconView);
            }

            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser()
                        .subClassName)) {
                    classNameText.setText(AppSession.getInstance().getLoginUser()
                            .subClassName);
                }
            } else {
                if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser()
                        .getClassName())) {
                    classNameText.setText(AppSession.getInstance().getLoginUser()
                            .getClassName());
                }
            }

            // The display name gets a role suffix: the child's name for "20", and the current
            // user's name for "4", "1" and "2". Any other role leaves the previous text in place.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                usernameText.setText(AppSession.getInstance().getLoginUser().getCnName() + getString(R.string.mystr_baby));
            } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                usernameText.setText(AppSession.getInstance().getCurrentUser().getCnName() + getString(R.string.teacher));
            } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("1")) {
                usernameText.setText(AppSession.getInstance().getCurrentUser().getCnName() + getString(R.string.yuanzhang));
            } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("2")) {
                usernameText.setText(AppSession.getInstance().getCurrentUser().getCnName() + getString(R.string.guanliyuan2));
            }

            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subSchoolName)) {
                    schoolNameText.setText(AppSession.getInstance().getLoginUser().subSchoolName);
                }
            } else {
                if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getSchoolName())) {
                    schoolNameText.setText(AppSession.getInstance().getLoginUser().getSchoolName());
                }
            }

            // The class picker button only appears for role "20", and only when the sub list is
            // null or holds something other than exactly one entry.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (AppSession.getInstance().getLoginUser().getSubList() != null &&
                        AppSession.getInstance().getLoginUser().getSubList().size() == 1) {
                    selectClassButton.setVisibility(View.GONE);
                } else {
                    selectClassButton.setVisibility(View.VISIBLE);
                }
            } else {
                selectClassButton.setVisibility(View.GONE);
            }
        }
    }

    private void showFindLayout() {
        nonFindLayout.setVisibility(View.GONE);
        findLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the drawer data for the current (main) user. Offline, only a toast is shown. The
     * current user's sub list is cleared before sending, and refresh is passed through to
     * FirstPageResponseCallback.
     */
    void loadLeftInfo(boolean refresh) {
        if (!NetworkUtils.isNetworkAvailable(FirstPage.this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            leftViewProgressBar.setVisibility(View.VISIBLE);
            AppSession.getInstance().getCurrentUser().getSubList().clear();

            // HttpManager is a shared singleton whose base URL any caller can change, so each
            // request method sets it again right before requesting.
            HttpManager.getInstance().setUrl("http://n30.api.nursery.example");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
            params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());

            HttpManager
                    .getInstance()
                    .request(getApplicationContext(),
                            "/v6/login/getLeftInfo.do",
                            params,
                            HttpMethod.GET,
                            new FirstPageResponseCallback(this, refresh));
        }
    }

    /**
     * Shows the create-class prompt. SetLoginTimeListener is passed for the cancel side and
     * CreatClassDialogListener for the confirm side, in the same argument order as showExitDialog.
     */
    final void showCreateClassDialog() {
        SetLoginTimeListener setLoginTimeListener = new SetLoginTimeListener(FirstPage.this);
        CreatClassDialogListener creatClassDialogListener = new CreatClassDialogListener(FirstPage.this);
        showDialogForType(0, true, getResources().getString(R.string.tishi),
                getString(R.string.mystr_yuanzhang_creat_class_tip), getResources().getString(R.string.cancel),
                getResources().getString(R.string.determine), setLoginTimeListener,
                creatClassDialogListener);
    }

    /**
     * Shows the add-teacher prompt with SetLoginTimeDismissListener on the cancel side and
     * InviteTeacherDialogListener on the confirm side.
     */
    final void showAddTeacherDialog() {
        SetLoginTimeDismissListener setLoginTimeListener = new SetLoginTimeDismissListener(FirstPage.this);
        InviteTeacherDialogListener inviteTeacherDialogListener = new InviteTeacherDialogListener(FirstPage.this);
        showDialogForType(0, true, getResources().getString(R.string.tishi),
                getString(R.string.mystr_yuanzhang_add_tea_tip), getResources().getString(R.string.cancel),
                getResources().getString(R.string.determine), setLoginTimeListener,
                inviteTeacherDialogListener);
    }

    /**
     * Acts only while the current user's login time is empty. Roles "20" and "4" open the drawer,
     * show a role-specific hint and set the login time to "time", so this runs once per session
     * user. Roles "1" and "2" show the overlay without setting the time; the ll_pass click sets it
     * later.
     */
    final void checkLoginPrompt() {
        if (ValidationUtils.isEmpty(AppSession.getInstance()
                .getCurrentUser().getLoginTime())) {
            if (AppSession.getInstance().getCurrentUser().getRoleId()
                    .equals("20")) {
                dragLayout
                        .open();
                leftViewAddDescText.setVisibility(View.VISIBLE);
                leftViewAddDescText
                        .setText(getString(R.string.mystr_add_baby_desc));
                AppSession.getInstance().getCurrentUser()
                        .setLoginTime("time");
            } else if (AppSession.getInstance().getCurrentUser().getRoleId()
                    .equals("4")) {
                dragLayout
                        .open();
                leftViewAddDescText.setVisibility(View.VISIBLE);
                leftViewAddDescText
                        .setText(getString(R.string.mystr_add_teacher_desc));
                AppSession.getInstance().getCurrentUser()
                        .setLoginTime("time");
            } else if (AppSession.getInstance().getCurrentUser().getRoleId()
                    .equals("1")) {
                creatYuanLayout.setVisibility(View.VISIBLE);
            } else if (AppSession.getInstance().getCurrentUser().getRoleId()
                    .equals("2")) {
                creatYuanLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests index data for a user. Role "20" sends the sub* ids and other roles send the user's
     * own ids. An empty id returns silently, with no request and no toast. classId and schoolId
     * are added only when non-empty, and roleId always is. Example: a role "4" user with pid "p1",
     * empty classId and schoolId "s9" sends userId p1, schoolId s9 and roleId 4.
     */
    void loadUserIndexData(UnicmfUser user, boolean leftView) {
        if (!NetworkUtils.isNetworkAvailable(FirstPage.this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            HttpManager.getInstance().setUrl("http://n30.api.nursery.example");
            Map<String, Object> params = new HashMap<String, Object>();
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (ValidationUtils.isEmpty(user.subPid)) {
                    return;
                }
                params.put("userId", user.subPid);
                if (!TextUtils.isEmpty(user.subClassId)) {
                    params.put("classId", user.subClassId);
                }
                if (!TextUtils.isEmpty(user.subSchoolId)) {
                    params.put("schoolId", user.subSchoolId);
                }
            } else {
                if (ValidationUtils.isEmpty(user.getPid())) {
                    return;
                }
                params.put("userId", user.getPid());
                if (!TextUtils.isEmpty(user.getClassId())) {
                    params.put("classId", user.getClassId());
                }
                if (!TextUtils.isEmpty(user.getSchoolId())) {
                    params.put("schoolId", user.getSchoolId());
                }
            }

            params.put("roleId", user.getRoleId());

            HttpManager
                    .getInstance()
                    .request(getApplicationContext(),
                            "/v6/login/getIndexData.do",
                            params,
                            HttpMethod.GET,
                            new FirstPageDataCallback(this, leftView, user));
        }
    }

    public void chooseImages() {
        // Mode 1 is the flag onCreate checks on return from the chooser. The selected count and
        // cached paths are reset so the chooser starts empty.
        AppConstants.ModeHolder.mode = 1;
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        AppConstants.cachedPaths.clear();

        IntentFilter filter = new IntentFilter("lNc_imageSelectedAction");
        // The receiver is registered on every call and unregistered once in onDestroy, which also
        // handles the case where this method never ran.
        registerReceiver(imageSelectReceiver, filter);

        Intent chooseImageIntent = new Intent(FirstPage.this,
                ChooseMainActivity.class);
        startActivity(chooseImageIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
        }
    }

    /**
     * Requests unread counts for the login user's sub pid and sub class. Offline, only a toast is
     * shown, and TeacherListCallback receives the response.
     */
    public void loadUnreadCounts() {
        if (!NetworkUtils.isNetworkAvailable(FirstPage.this)) {
            showToast(getResources().getString(R.string.not_net));
        } else {
            HttpManager.getInstance().setUrl("http://n30.api.nursery.example");
            Map<String, Object> params = new HashMap<>();
            UnicmfUser user = AppSession.getInstance().getLoginUser();
            params.put("userId", user.subPid);
            params.put("classId", user.subClassId);

            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")
                    && !TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subClassId)) {
                params.put("classId", AppSession.getInstance().getLoginUser().subClassId);
            }

            HttpManager
                    .getInstance()
                    .request(getApplicationContext(),
                            "/v6/login/getUnreadCountList.do",
                            params,
                            HttpMethod.GET,
                            new TeacherListCallback(FirstPage.this));
        }
    }

    /**
     * Builds one row per entry in list, and a null list gives an empty popup. A row shows a small
     * unread dot only when unreadNum is non-null and above zero, and its text is the Chinese name
     * plus two spaces plus the role name when a role name exists. Each row hands the full list and
     * its own entry to ChatStartClickListener.
     */
    void showRolePopup(final List<UnicmfUser> list) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = View.inflate(FirstPage.this, R.layout.showrole_pop, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_role_list);
        Button button = (Button) view.findViewById(R.id.bt_cancel);

        int count = (list == null) ? 0 : list.size();

        for (int i = 0; i < count; i++) {
            final UnicmfUser model = list.get(i);
            LinearLayout viewChild = new LinearLayout(this);
            viewChild.setOrientation(LinearLayout.HORIZONTAL);
            viewChild.setGravity(Gravity.CENTER);
            viewChild.setBackgroundResource(R.drawable.bt_role_ok);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 15;

            viewChild.setLayoutParams(layoutParams);
            viewChild.setPadding(15, 15, 15, 15);

            TextView badge = new TextView(this);
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                    15, 15);
            badgeParams.rightMargin = 12;

            badge.setBackgroundResource(R.drawable.main_noread_bj);
            badge.setLayoutParams(badgeParams);

            TextView roleNameText = new TextView(this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            roleNameText.setLayoutParams(textParams);

            if (TextUtils.isEmpty(model.getRoleName())) {
                roleNameText.setText(model.getCnName());
            } else {
                roleNameText.setText(model.getCnName() + "  "
                        + model.getRoleName());
            }

            roleNameText.setTextColor(getResources().getColor(R.color.color_tex));

            viewChild.setOnClickListener(new ChatStartClickListener(this, list, model));
            if (model.getUnreadNum() != null && model.getUnreadNum() > 0) {
                viewChild.addView(badge);
            }

            viewChild.addView(roleNameText);
            linearLayout.addView(viewChild);
        }

        button.setOnClickListener(new ClosePopupClickListener(FirstPage.this));

        // Uses the same shared popupWindow field and bottom-anchored, outside-dismissable styling
        // as showRecruitPopup. Only one of the two popups can be tracked at a time.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // 设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        // 外部可触摸
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation((View) this.findViewById(R.id.rlBack), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both session users and the image paths under the keys that onCreate and
        // onRestoreInstanceState read back.
        outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
        outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
        outState.putStringArrayList("list", savedImagePaths);
        super.onSaveInstanceState(outState);
    }

    /**
     * Caches one drawer row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class UserViewHolder {
        ImageView selectImage;
        TextView nameText;
        Button joinButton;
        LinearLayout contentLayout;
    }

    /**
     * Caches one class-list row's child views in the same way.
     */
    private class ClassViewHolder {
        ImageView selectImage;
        TextView nameText;
        RelativeLayout background;
    }

    /**
     * Draws userList directly, so callers must call notifyDataSetChanged after changing that list.
     * Red marks the selected entry and blue the rest, and only role "20" shows the join-class
     * button.
     */
    class UserListAdapter extends BaseAdapter {
        final FirstPage page = FirstPage.this;

        private UserListAdapter() {
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnicmfUser user = userList.get(position);
            UserViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_firstpage_left_listview, null);
                holder = new UserViewHolder();
                holder.selectImage = (ImageView) convertView.findViewById(R.id.img_select);
                holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
                holder.joinButton = (Button) convertView.findViewById(R.id.btn_join_class);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.img_bg);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            if (user.isSelect) {
                holder.selectImage.setBackgroundResource(R.drawable.circle_red);
            } else {
                holder.selectImage.setBackgroundResource(R.drawable.circle_blue);
            }

            if (AppSession.getInstance().getCurrentUser().getRoleId()
                    .equals("20")) {
                holder.joinButton.setVisibility(View.VISIBLE);
            } else {
                holder.joinButton.setVisibility(View.GONE);
            }
            // The listener is rebuilt on every bind because a recycled row may now show a
            // different position.
            holder.joinButton.setOnClickListener(new ApplyClassClickListener(UserListAdapter.this, position));
            if (AppSession.getInstance().getCurrentUser().getRoleId()
                    .equals("20")) {
                holder.nameText.setText(user.getCnName());

                // Names longer than six characters are shown in full followed by "...". Role "4"
                // shows the class name, but when cnName is longer than six the text becomes cnName
                // plus "..." instead.
                if (ValidationUtils.isNotEmpty(user.getCnName())
                        && user.getCnName().length() > 6) {
                    holder.nameText.setText(user.getCnName() + "...");
                }
            } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                holder.nameText.setText(user.getClassName());

                if (ValidationUtils.isNotEmpty(user.getCnName()) && user.getCnName().length() > 6) {
                    holder.nameText.setText(user.getCnName() + "...");
                }
            } else {
                holder.nameText.setText(user.getSchoolName());

                if (ValidationUtils.isNotEmpty(user.getSchoolName()) && user.getSchoolName().length() > 6) {
                    holder.nameText.setText(user.getSchoolName() + "...");
                }
            }
            return convertView;
        }
    }

    /**
     * Reads the login user's sub list on every call, so it reflects whichever login user is
     * current. selectUser calls notifyDataSetChanged after applying a sub entry. The row whose pid
     * equals subPid is highlighted, and the others get a white background.
     */
    class ClassListAdapter extends BaseAdapter {

        private ClassListAdapter() {
        }

        @Override
        public int getCount() {
            return AppSession.getInstance().getLoginUser().getSubList().size();
        }

        @Override
        public Object getItem(int position) {
            return AppSession.getInstance().getLoginUser().getSubList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnicmfUser user = AppSession.getInstance().getLoginUser().getSubList().get(position);
            ClassViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_firstpage_class_listview, null);
                holder = new ClassViewHolder();
                holder.selectImage = (ImageView) convertView.findViewById(R.id.img_select);
                holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
                holder.background = (RelativeLayout) convertView.findViewById(R.id.img_bg);
                convertView.setTag(holder);
            } else {
                holder = (ClassViewHolder) convertView.getTag();
            }

            if (ValidationUtils.isNotEmpty(
                    AppSession.getInstance().getLoginUser().subPid)
                    && user.getPid().equals(
                    AppSession.getInstance().getLoginUser().subPid)) {
                holder.selectImage.setVisibility(View.VISIBLE);
                holder.background.setBackgroundColor(getResources().getColor(R.color.color_D9D9D9));
            } else {
                holder.selectImage.setVisibility(View.GONE);
                holder.background.setBackgroundColor(getResources().getColor(R.color.common_white));
            }

            holder.nameText.setText(user.getClassName());

            return convertView;
        }
    }

    /**
     * Reserves fixed heights in dp from the screen height: 70+40+10+100+50+16+16, plus 20 for role
     * "20" or 70 otherwise, making 322 or 372 dp. Example: a 1920-pixel screen at density 3 leaves
     * about 1920 - 966 = 954 pixels. ResizeLayoutListener receives that value on each global
     * layout pass.
     */
    private void setupListHeight() {
        int height = CommonUtil.getScreenHeight(this)
                - UploadGridAdapter.dpToPx(this, 70.0f)
                - UploadGridAdapter.dpToPx(this, 40.0f)
                - UploadGridAdapter.dpToPx(this, 10.0f)
                - UploadGridAdapter.dpToPx(this, 100.0f)
                - UploadGridAdapter.dpToPx(this, 50.0f)
                - UploadGridAdapter.dpToPx(this, (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) ? 20 : 70)
                - UploadGridAdapter.dpToPx(this, 16.0f)
                - UploadGridAdapter.dpToPx(this, 16.0f);

        userListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ResizeLayoutListener(this, height));
    }

    private void bindDragListener() {
        // DragLayoutListener receives this activity and reacts to the drawer's drag events.
        dragLayout
                .setDragListener(new DragLayoutListener(FirstPage.this));
    }

    // 自定义的WebViewClient
    class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super
                    .onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * HTTP and HTTPS links are always handled here. The topic URL reloads in place with the
         * auth headers, and any other link opens FindDetailActivity with empty title, text and
         * image extras. Other schemes return false, so the web view loads them itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (url.equals(AppConstants.topicUrl)) {
                    view.loadUrl(url, headers);
                } else {
                    Intent intent = new Intent(FirstPage.this, FindDetailActivity.class);
                    intent.putExtra("adUrl", url);
                    intent.putExtra("title", "");
                    intent.putExtra("con", "");
                    intent.putExtra("imgUrl", "");
                    startActivity(intent);
                }
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables network images blocked in initPage once the page has finished loading.
            webSettings.setBlockNetworkImage(false);
        }
    }

    /**
     * Registers the push alias off the main thread. result is never set to false, so onPostExecute
     * stores the alias under "alias" whenever the task completes, even if addAlias threw.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        public AddAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = true;

            try {
                AppLogger.error("465", "alias======" + alias + "    aliasType=== " + aliasType);
                pushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            AppLogger.error("445", "result====" + result);
            if (Boolean.TRUE.equals(result)) {
                SpUtil.putString2("alias", alias);
            }
        }
    }

    /**
     * Removes the push alias off the main thread. As in AddAliasTask, the stored "alias" entry is
     * removed whenever the task completes.
     */
    class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        public RemoveAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = true;

            try {
                pushAgent.removeAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                SpUtil.remove2("alias");
            }
        }
    }

    /**
     * 0 is the left (index) tab and 1 is the right (web) tab. The field is static, so every
     * instance and any helper class reading it share one value.
     */
    public static int currentTab;
    private ImageView bottomImage;
    private TextView bottomText;
    TextView unreadNumText;
    private TextView leftViewAddText;
    private ImageView userIconView;
    private TextView usernameText;
    private TextView classNameText;
    private TextView schoolNameText;
    Button leftTabButton;
    Button rightTabButton;
    RelativeLayout userClassLayout;
    Button selectClassButton;
    private TextView descText;
    private RelativeLayout nonFindLayout;
    private LinearLayout nonAddedUserLayout;
    private TextView addDescText;
    private TextView addTextView;
    private RelativeLayout addedUserLayout;
    private RelativeLayout findLayout;
    private WebView adWebView;
    ProgressBar loadingBar;
    TextView leftViewAddDescText;
    ImageView moreImage;
    ProgressBar leftViewProgressBar;
    RelativeLayout creatYuanLayout;
    private Button creatYuanButton;
    DisplayMetrics displayMetrics;
    private LinearLayout passLayout;

    private ImageView defaultAdvImage;
    private ViewPager advViewPager;
    private DurationScroller scroller;
    int savedTabIndex;
    int savedPageIndex;
    ViewPager interfaceViewPager;
    PopupWindow popupWindow;
    private PushAgent pushAgent;

    WebSettings webSettings;

    LinearLayout pointsLayout;
    ArrayList<ImageInfo> menuItems;
    File iconFile;
    MyApp app;
    boolean initialized;

    DragLayout dragLayout;
    private LinearLayout backLayout;
    List<UnicmfUser> userList;
    private LayoutInflater inflater;
    UserListAdapter leftAdapter;
    ClassListAdapter classAdapter;

    ListView userListView;
    ListView classListView;
    private RelativeLayout menuLayout;
    private LinearLayout twoMenuLayout;
    private RelativeLayout bottomLayout;
    /**
     * Starts true and is switched by onResume and onPause. AutoScrollHandler checks it before
     * every scroll.
     */
    private boolean visible = true;
    /**
     * Holds banner views keyed by background index. refreshContent fills it, and
     * BannerPagerAdapter maps pager positions onto it by modulo.
     */
    SparseArray<SimpleDraweeView> bannerViews = new SparseArray<>();
    private BannerPagerAdapter bannerAdapter = new BannerPagerAdapter();

    int maxItems = 12;
    private int pendingCount = 0;

    int selectedIndex = 0;

    /**
     * Request headers for the web view, filled in initPage only when an auth key is stored. The
     * topic URL reuses them on every reload.
     */
    Map<String, String> headers = new HashMap<>();
    String shareImagePath = "/sdcard/icon.png";

    /**
     * Image paths kept across recreation through the "list" bundle key.
     */
    ArrayList<String> savedImagePaths = new ArrayList<>();

    public Handler handler = new Handler();
    public IUmengRegisterCallback registerCallback = new PushRegisterCallback(FirstPage.this);

    /**
     * Each handler and the receiver are built with this activity. backHandler is fed by the rlBack
     * click, and appHandler is given to MyApp in initPage.
     */
    Handler backHandler = new RefreshHandler(FirstPage.this);
    Handler refreshHandler = new UpdateHandler(FirstPage.this);
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler();
    BroadcastReceiver imageSelectReceiver = new MultiPhotoReceiver(FirstPage.this);

    int requestCode = 9;
    Handler appHandler = new FirstPageHandler(this);
}
