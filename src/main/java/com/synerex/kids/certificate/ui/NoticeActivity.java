/*
 * Shows a paged, tabbed list of notices for the logged-in user, and lets the user open, edit,
 * collect and delete entries. onCreate binds the views and calls initBar, which picks the
 * fragments, tab titles and menuIndex from the user's role and the selected title button. The
 * selected tab's menuIndex entry becomes ctype. Loads go through accessNetwork or getShouCangList;
 * each stores the parsed reply in responseJson and posts mRunnable, so parseMsg appends the page
 * to noticeList and advances curPageNum. The progress bar's visibility doubles as a busy flag:
 * most triggers start a load only when it is not VISIBLE, and parseMsg or a failed request hides
 * it again. Server actions report back through callbacks that patch noticeList and the unread
 * badge in place.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.adapter.MessageAdapter;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.NoticeFragment;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CommonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.AddNoticePopup;
import com.synerex.kids.certificate.view.LoadingDialog;
import com.synerex.kids.certificate.view.SlideCutListView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CountTabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the back area and the add button through this class's own onClick. The list
 * rows, tabs, pull-to-refresh and title buttons get their own anonymous listeners in onCreate and
 * setLisener.
 */
public class NoticeActivity extends FragmentActivity implements android.view.View.OnClickListener {
    /**
     * String tab codes that match the values initBar puts in menuIndex and accessNetwork sends as
     * moduleType. For example, the third tab of the three-tab layout {"0","2","4"} gives ctype
     * "4", the same value as NOTICE_PLAN.
     */
    public static final String NOTICE_ALL = "0";
    public static final String NOTICE_CLASS = "2";
    public static final String NOTICE_DIET = "5";
    public static final String NOTICE_GROUP = "8";
    public static final String NOTICE_PLAN = "4";
    public static final String NOTICE_RECRUIT = "3";
    public static final String NOTICE_SCHOOL = "1";
    /**
     * Integer codes with the same numbers as the string tab codes above.
     */
    public static final int MsgCate_Class = 2;
    public static final int MsgCate_Food = 5;
    public static final int MsgCate_Group = 8;
    public static final int MsgCate_Plan = 4;
    public static final int MsgCate_School = 1;
    public static final int MsgCate_Zs = 3;
    /**
     * Static, so every instance of this activity shares it. onCreate resets it to false; it is set
     * to true when a list request starts and when a delete, edit or collect action runs.
     */
    public static boolean isNewList;
    /**
     * Static flag that initBar sets for role codes "8" and "10". When set, list requests always
     * send type "2", the right title button opens the collection list, and tv_noticeUnread_left is
     * used as the unread badge.
     */
    public static boolean isParent;
    /**
     * Values of titleButtonIndex: 0 is the left title button and 1 is the right one.
     */
    public static final int TITLE_BUTTON_LEFT = 0;
    public static final int TITLE_BUTTON_RIGHT = 1;
    /**
     * Static index of the selected title button, reset to 0 in onCreate. initBar, the three
     * loaders and the delete and edit dispatch all branch on it.
     */
    public static int titleButtonIndex;
    private FragmentAdapter adapter;
    private PopupWindow bottomPop;
    private ImageButton btnAdd;
    /**
     * Tab code sent as moduleType. It is set from menuIndex when a tab is selected and reset to
     * "0" by getNewNoticeList.
     */
    public String ctype;
    /**
     * Login user captured in onCreate. initBar reads its subSchoolId or school id to choose
     * between the three-tab and five-tab layouts.
     */
    private UnicmfUser cur;
    /**
     * Pager fragments. Each initBar call builds a new array whose length matches both the title
     * array and menuIndex used in the same branch.
     */
    private Fragment curFragments[];
    /**
     * Role code of the login user, read once in onCreate. initBar and the add button compare it as
     * a string.
     */
    String currentUserType;
    private CountTabPageIndicator indicator;
    private LayoutInflater inflater;
    /**
     * Last parsed list reply. The request callbacks set it right before they post mRunnable, which
     * hands it to parseMsg.
     */
    JSONObject responseJson;
    int lastItem;
    MessageAdapter mAdapter;
    SlideCutListView mListView;
    PullToRefreshScrollView mPullRefreshListView;
    ProgressBar progressBar;
    AddNoticePopup pop;
    Button rb_title_left;
    Button rb_title_right;
    private LinearLayout rlBack;
    private RelativeLayout rl_title;
    private RelativeLayout rl_title_parent;
    private String titelsForTeachersSend[];
    private String titelsForYuanZhangSend[];
    private String titleForPrincipal[];
    private String titleforparent[];
    private String titleforparent2[];
    private String titleforzhaoshen[];
    private String titles[];
    TextView tvNoticeUnread;
    public TextView tvTips;
    private TextView tvTitle;
    TextView tv_noticeUnread_left;
    /**
     * "1" for the left title button and "2" for the right one. accessNetwork sends it as type
     * unless isParent forces "2".
     */
    String type;
    /**
     * Unread total from the latest list reply. It drops by one when an unread row is opened or a
     * notice is deleted, and is shown in the badge capped at "99+".
     */
    int unreadCount;
    private ViewPager viewPager;
    /**
     * Maps a tab position to a ctype code. It is an empty array until initBar fills it.
     */
    String menuIndex[];
    /**
     * Next page number to request. getNewNotice and the collection reload reset it to 1, and
     * parseMsg increments it after each non-empty page, so it is 2 right after the first page
     * arrives.
     */
    public int curPageNum;
    public int curPageSize;
    /**
     * Rows behind mAdapter. Pages are appended in order and actions remove or patch entries in
     * place, so the row position from a list click or from onActivityResult indexes into this
     * list.
     */
    List<UnicmfMessage> noticeList;
    private List<UnicmfMessage> cacheList;
    protected LoadingDialog progressDialog;
    Handler mHandler;
    Runnable mRunnable;
    /**
     * Scratch list that parseMsg clears and refills with the page just received before appending
     * it to noticeList.
     */
    List<UnicmfMessage> tempList;

    /**
     * Sets up the fields that need no Context; views and session data are read later in onCreate.
     */
    public NoticeActivity() {
        progressDialog = null;
        menuIndex = new String[0];
        curPageNum = 1;
        curPageSize = 40;
        noticeList = new ArrayList<UnicmfMessage>();
        cacheList = new ArrayList<UnicmfMessage>();
        mHandler = new Handler();
        // Runs parseMsg on whatever responseJson holds when it fires. Posting it through mHandler,
        // which is created with the activity, defers the parse until the posting callback has
        // returned.
        mRunnable = new Runnable() {

            public void run() {
                parseMsg(responseJson);
            }
        };
        tempList = new ArrayList<UnicmfMessage>();
    }


    /**
     * Reloads the selected tab each time the activity comes back, but only when no load is
     * running; View.VISIBLE is 0, so a visible bar means a request is in flight. On the first
     * start, onCreate's request has already shown the bar when the network is up, so no second
     * load starts here.
     */
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics agent can time the screen.
        MobclickAgent.onResume(this);
        if (progressBar.getVisibility() != 0) {
            progressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            getNewNoticeListMenuIndex();
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synerex.kids.certificate.R.layout.activity_read_notice);
        // Tab title arrays. Each has one entry per fragment and per menuIndex code in the initBar
        // branch that uses it. For example, titleforzhaoshen's three entries line up with
        // menuIndex {"0","3","5"}.
        titleforzhaoshen = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.rd_notice), getResources().getString(com.synerex.kids.certificate.R.string.recipe)
        });
        titleforparent = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.gardennotice), getResources().getString(com.synerex.kids.certificate.R.string.classnotice), getResources().getString(com.synerex.kids.certificate.R.string.plan), getResources().getString(com.synerex.kids.certificate.R.string.recipe)
        });
        titleforparent2 = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.classnotice), getResources().getString(com.synerex.kids.certificate.R.string.plan)
        });
        titles = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.gardennotice), getResources().getString(com.synerex.kids.certificate.R.string.classnotice), getResources().getString(com.synerex.kids.certificate.R.string.plan), getResources().getString(com.synerex.kids.certificate.R.string.recipe)
        });
        titleForPrincipal = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.gardennotice), getResources().getString(com.synerex.kids.certificate.R.string.classnotice), getResources().getString(com.synerex.kids.certificate.R.string.plan), getResources().getString(com.synerex.kids.certificate.R.string.recipe)
        });
        titelsForYuanZhangSend = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.gardennotice), getResources().getString(com.synerex.kids.certificate.R.string.recipe)
        });
        titelsForTeachersSend = (new String[]{
                getResources().getString(com.synerex.kids.certificate.R.string.all), getResources().getString(com.synerex.kids.certificate.R.string.classnotice), getResources().getString(com.synerex.kids.certificate.R.string.plan)
        });
        rl_title_parent = (RelativeLayout) findViewById(com.synerex.kids.certificate.R.id.rl_title_parent);
        rl_title_parent.setBackgroundColor(getResources().getColor(com.synerex.kids.certificate.R.color.common_white));
        inflater = LayoutInflater.from(this);
        // These static flags may still hold values from an earlier instance, so they are cleared
        // before initBar decides the role.
        isNewList = false;
        isParent = false;
        progressBar = (ProgressBar) findViewById(com.synerex.kids.certificate.R.id.pb);
        cur = AppSession.getInstance().getLoginUser();
        MyApp.getInstance().addActivity(this);

        indicator = (CountTabPageIndicator) findViewById(com.synerex.kids.certificate.R.id.ctpi_indicator);
        viewPager = (ViewPager) findViewById(com.synerex.kids.certificate.R.id.vp_Parent);
        btnAdd = (ImageButton) findViewById(com.synerex.kids.certificate.R.id.btnAdd);
        rlBack = (LinearLayout) findViewById(com.synerex.kids.certificate.R.id.rlBack);
        tvTitle = (TextView) findViewById(com.synerex.kids.certificate.R.id.tvTitle);
        mPullRefreshListView = (PullToRefreshScrollView) findViewById(com.synerex.kids.certificate.R.id.pull_refresh_scrollview);
        tvTitle.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_notice));
        tvTitle.setVisibility(View.GONE);
        rl_title = (RelativeLayout) findViewById(com.synerex.kids.certificate.R.id.rl_title);
        rl_title.setVisibility(View.VISIBLE);
        tvTips = (TextView) findViewById(com.synerex.kids.certificate.R.id.tvTips);
        tv_noticeUnread_left = (TextView) findViewById(com.synerex.kids.certificate.R.id.tv_noticeUnread_left);
        tvNoticeUnread = (TextView) findViewById(com.synerex.kids.certificate.R.id.tvNoticeUnread);
        rb_title_left = (Button) findViewById(com.synerex.kids.certificate.R.id.rb_title_left);
        rb_title_right = (Button) findViewById(com.synerex.kids.certificate.R.id.rb_title_right);
        // currentUserType, titleButtonIndex and type must all be set before initBar, which
        // branches on them.
        currentUserType = AppSession.getInstance().getLoginUser().getRoleId();
        titleButtonIndex = 0;
        type = "1";
        initBar();
        // ctype starts at tab code "0", the first entry of every menuIndex layout.
        ctype = "0";
        mListView = (SlideCutListView) findViewById(com.synerex.kids.certificate.R.id.listView);
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
                // A row with msgCate 10 and a non-empty msgUrl opens FindDetailActivity on that
                // URL instead of the notice detail, and is not marked read.
                if (((UnicmfMessage) noticeList.get(pos)).getMsgCate().intValue() == 10 && ValidationUtils.isNotEmpty(((UnicmfMessage) noticeList.get(pos)).msgUrl)) {
                    Intent intent = new Intent(NoticeActivity.this, com.synerex.kids.certificate.ui.FindDetailActivity.class);
                    intent.putExtra("adUrl", ((UnicmfMessage) noticeList.get(pos)).msgUrl);
                    intent.putExtra("title", "");
                    intent.putExtra("con", "www.kidsapp.example");
                    startActivity(intent);
                } else {
                    // An unread row (status 0) is marked read locally and the count drops by one
                    // before the detail opens. For example, 100 unread becomes 99 and the badge
                    // changes from "99+" to "99".
                    if (((UnicmfMessage) noticeList.get(pos)).getMsgStatus().intValue() == 0) {
                        ((UnicmfMessage) noticeList.get(pos)).setMsgStatus(Integer.valueOf(1));
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        unreadCount--;
                        // Parents use tv_noticeUnread_left and everyone else tvNoticeUnread. A
                        // count of zero or less hides the badge.
                        if (isParent) {
                            if (unreadCount <= 0) {
                                tv_noticeUnread_left.setVisibility(View.GONE);
                            } else {
                                if (unreadCount > 99)
                                    tv_noticeUnread_left.setText("99+");
                                else
                                    tv_noticeUnread_left.setText((new StringBuilder()).append("").append(unreadCount).toString());
                                tv_noticeUnread_left.setVisibility(View.VISIBLE);
                            }
                        } else if (unreadCount <= 0) {
                            tvNoticeUnread.setVisibility(View.GONE);
                        } else {
                            if (unreadCount > 99)
                                tvNoticeUnread.setText("99+");
                            else
                                tvNoticeUnread.setText((new StringBuilder()).append("").append(unreadCount).toString());
                            tvNoticeUnread.setVisibility(View.VISIBLE);
                        }
                    }
                    // Uses request code 2. The detail screen's reply comes back through
                    // onActivityResult, which uses the position extra to find the row to remove or
                    // update.
                    Intent intent = new Intent(NoticeActivity.this, com.synerex.kids.certificate.ui.NewNoticeDetailActivity.class);
                    intent.putExtra("ctype", ctype);
                    intent.putExtra("currentUserType", AppSession.getInstance().getLoginUser().getRoleId());
                    UnicmfMessage unicmfMessage = (UnicmfMessage) noticeList.get(pos);
                    intent.putExtra("notice", unicmfMessage);
                    intent.putExtra("pid", unicmfMessage.getPid());
                    intent.putExtra("msgStatus", unicmfMessage.getMsgStatus());
                    intent.putExtra("position", pos);
                    intent.putExtra("isParent", isParent);
                    startActivityForResult(intent, 2);
                }
            }
        }
        );
        btnAdd.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                // Ignored while a load is running. Otherwise the tab position maps through
                // menuIndex to ctype (position 1 in the five-tab layout gives "1"), and that tab
                // reloads from page 1.
                if (progressBar.getVisibility() != 0) {
                    ctype = menuIndex[arg0];
                    progressBar.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    getNewNoticeListMenuIndex();
                }
            }
        }
        );
        // Listeners are attached before the first load, so pull-to-refresh and the title buttons
        // are already live while it runs.
        setLisener();
        mListView.setVisibility(View.GONE);
        // First load: left title button, tab code "0", page 1.
        getNewNoticeList();
    }

    /**
     * Rebuilds the fragments, tab titles and menuIndex from currentUserType, titleButtonIndex and
     * the login user's school fields, then attaches a fresh adapter to the pager. Roles "1" and
     * "2" share the final branch, and "8", "10" and "4" each have their own. For "8" it also
     * forces type to "2", overriding the value the title-button handlers set just before calling
     * it.
     */
    final void initBar() {
        if (!currentUserType.equals("1") && !currentUserType.equals("2")) {
            if (currentUserType.equals("8")) {
                isParent = true;
                type = "2";
                // Without a subSchoolId the user gets three tabs (all, class, plan) with codes 0,
                // 2, 4. With one, the five-tab layout adds school and diet.
                if (ValidationUtils.isEmpty(cur.subSchoolId)) {
                    curFragments = (new Fragment[]{
                            new NoticeFragment("all"), new NoticeFragment("class"), new NoticeFragment("plan")
                    });
                    adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titleforparent2);
                    btnAdd.setVisibility(View.GONE);
                    menuIndex = (new String[]{
                            "0", "2", "4"
                    });
                } else {
                    curFragments = (new Fragment[]{
                            new NoticeFragment("all"), new NoticeFragment("school"), new NoticeFragment("class"), new NoticeFragment("plan"), new NoticeFragment("diet")
                    });
                    adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titleforparent);
                    btnAdd.setVisibility(View.GONE);
                    menuIndex = (new String[]{
                            "0", "1", "2", "4", "5"
                    });
                }
                rb_title_left.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_notice));
                rb_title_right.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_collection));
            } else if (currentUserType.equals("10")) {
                isParent = true;
                curFragments = (new Fragment[]{
                        new NoticeFragment("all"), new NoticeFragment("recruit"), new NoticeFragment("diet")
                });
                adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titleforzhaoshen);
                btnAdd.setVisibility(View.GONE);
                menuIndex = (new String[]{
                        "0", "3", "5"
                });
                rb_title_left.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_notice));
                rb_title_right.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_collection));
            } else if (currentUserType.equals("4")) {
                // With no school id, the three-tab layout is used on both title buttons. Otherwise
                // the left button gets three tabs and the right button five.
                if (ValidationUtils.isEmpty(cur.getSchoolId())) {
                    curFragments = (new Fragment[]{
                            new NoticeFragment("all"), new NoticeFragment("class"), new NoticeFragment("plan")
                    });
                    adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titelsForTeachersSend);
                    menuIndex = (new String[]{
                            "0", "2", "4"
                    });
                } else if (titleButtonIndex == 0) {
                    curFragments = (new Fragment[]{
                            new NoticeFragment("all"), new NoticeFragment("class"), new NoticeFragment("plan")
                    });
                    adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titelsForTeachersSend);
                    menuIndex = (new String[]{
                            "0", "2", "4"
                    });
                } else {
                    curFragments = (new Fragment[]{
                            new NoticeFragment("all"), new NoticeFragment("school"), new NoticeFragment("class"), new NoticeFragment("plan"), new NoticeFragment("diet")
                    });
                    adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titles);
                    menuIndex = (new String[]{
                            "0", "1", "2", "4", "5"
                    });
                }
                // Only the branches where isParent stays false show the add button and label the
                // title buttons with the send and received strings.
                btnAdd.setVisibility(View.VISIBLE);
                rb_title_left.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_send));
                rb_title_right.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_recevied));
            }
        } else {
            // Left button: tabs with codes 0, 1, 5. Right button: all five tabs.
            if (titleButtonIndex == 0) {
                curFragments = (new Fragment[]{
                        new NoticeFragment("all"), new NoticeFragment("school"), new NoticeFragment("diet")
                });
                adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titelsForYuanZhangSend);
                menuIndex = (new String[]{
                        "0", "1", "5"
                });
            } else {
                curFragments = (new Fragment[]{
                        new NoticeFragment("all"), new NoticeFragment("school"), new NoticeFragment("class"), new NoticeFragment("plan"), new NoticeFragment("diet")
                });
                adapter = new FragmentAdapter(getSupportFragmentManager(), this, curFragments, titleForPrincipal);
                menuIndex = (new String[]{
                        "0", "1", "2", "4", "5"
                });
            }
            btnAdd.setVisibility(View.VISIBLE);
            rb_title_left.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_send));
            rb_title_right.setText(getResources().getString(com.synerex.kids.certificate.R.string.notice_title_recevied));
        }
        // Attaching the adapter to the pager and the indicator is what makes a rebuilt tab set
        // appear. It runs on every call, including each title-button switch.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        indicator.setViewPager(viewPager);
        indicator.a();
    }

    /**
     * Wires pull-to-refresh and the two title buttons; called once, from onCreate.
     */
    private void setLisener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            // Pull-down restarts the current tab from page 1 and keeps ctype.
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                progressBar.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                getNewNoticeListMenuIndex();
            }

            // Pull-up fetches the page in curPageNum and appends it, without resetting anything.
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getNoticeList();
            }
        }
        );
        rb_title_left.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                // Acts only when switching to the other button and no load is running.
                // titleButtonIndex and type are set before initBar reads them. The progress bar is
                // shown before getNewNoticeList moves the indicator to tab 0, so if that move
                // raises a tab change, the onPageSelected guard skips it.
                if (titleButtonIndex != 0 && progressBar.getVisibility() != 0) {
                    titleButtonIndex = 0;
                    type = "1";
                    initBar();
                    rb_title_left.setBackgroundResource(com.synerex.kids.certificate.R.drawable.title_left_click_bj);
                    rb_title_right.setBackgroundResource(com.synerex.kids.certificate.R.drawable.title_right_bj);
                    rb_title_left.setTextColor(getResources().getColor(com.synerex.kids.certificate.R.color.common_white));
                    rb_title_right.setTextColor(getResources().getColor(com.synerex.kids.certificate.R.color.e50011));
                    progressBar.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    getNewNoticeList();
                }
            }
        }
        );
        rb_title_right.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                // Mirror of the left handler, with index 1 and type "2". For parents,
                // getNewNoticeList then loads the collection list instead of the tabs.
                if (titleButtonIndex != 1 && progressBar.getVisibility() != 0) {
                    titleButtonIndex = 1;
                    type = "2";
                    initBar();
                    rb_title_left.setBackgroundResource(com.synerex.kids.certificate.R.drawable.title_left_bj);
                    rb_title_right.setBackgroundResource(com.synerex.kids.certificate.R.drawable.title_right_click_bj);
                    rb_title_left.setTextColor(getResources().getColor(com.synerex.kids.certificate.R.color.e50011));
                    rb_title_right.setTextColor(getResources().getColor(com.synerex.kids.certificate.R.color.common_white));
                    progressBar.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    getNewNoticeList();
                }
            }
        }
        );
    }

    /**
     * Full reload that also resets the tab: ctype goes back to "0" and the indicator to position
     * 0. Parents on the right button get the collection list from page 1 with the indicator
     * hidden; every other case goes through getNewNotice.
     */
    final void getNewNoticeList() {
        if (titleButtonIndex == 0) {
            indicator.setVisibility(View.VISIBLE);
            ctype = "0";
            indicator.setCurrentItem(0);
            getNewNotice();
        } else if (titleButtonIndex == 1) {
            if (isParent) {
                indicator.setVisibility(View.GONE);
                curPageNum = 1;
                cacheList.clear();
                noticeList.clear();
                getShouCangList(curPageNum, 10);
            } else {
                indicator.setVisibility(View.VISIBLE);
                ctype = "0";
                indicator.setCurrentItem(0);
                getNewNotice();
            }
        }
    }

    /**
     * Same as getNewNoticeList but keeps ctype, so it reloads whichever tab is selected. Used by
     * tab changes, pull-down and onResume.
     */
    final void getNewNoticeListMenuIndex() {
        if (titleButtonIndex == 0) {
            indicator.setVisibility(View.VISIBLE);
            getNewNotice();
        } else if (titleButtonIndex == 1) {
            if (isParent) {
                indicator.setVisibility(View.GONE);
                curPageNum = 1;
                cacheList.clear();
                noticeList.clear();
                getShouCangList(curPageNum, 10);
            } else {
                indicator.setVisibility(View.VISIBLE);
                getNewNotice();
            }
        }
    }

    /**
     * Next-page fetch for pull-up. It passes the current curPageNum and clears nothing, so the
     * reply is appended after the rows already shown.
     */
    final void getNoticeList() {
        if (titleButtonIndex == 0) {
            indicator.setVisibility(View.VISIBLE);
            accessNetwork(curPageNum, 10);
        } else if (titleButtonIndex == 1) {
            if (isParent) {
                indicator.setVisibility(View.GONE);
                getShouCangList(curPageNum, 10);
            } else {
                indicator.setVisibility(View.VISIBLE);
                accessNetwork(curPageNum, 10);
            }
        }
    }

    /**
     * Confirms, then dispatches a delete for one row. An ifKanDelete of 3 stops at once with a
     * toast. Otherwise the prompt text depends on isParent or on ifKanDelete being 1 or 2; any
     * other value leaves the prompt null.
     */
    public void delNotice(final UnicmfMessage message) {
        String msg = null;
        if (message.ifKanDelete == 3) {
            ToastUtils.show(this, getResources().getString(com.synerex.kids.certificate.R.string.no_quan));
            return;
        }
        if (isParent) {
            msg = getResources().getString(com.synerex.kids.certificate.R.string.is_delete_notice);
        } else if (message.ifKanDelete == 1) {
            msg = getResources().getString(com.synerex.kids.certificate.R.string.delete_myself);
        } else if (message.ifKanDelete == 2) {
            msg = getResources().getString(com.synerex.kids.certificate.R.string.delete_notice);
        }
        // Both dialog buttons set isNewList before dismissing, so the flag is raised even when the
        // user cancels.
        SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {

            public void onClick(SweetAlertDialog sweetAlertDialog) {
                isNewList = true;
                sweetAlertDialog.dismiss();
            }
        };
        SweetAlertDialog.OnSweetClickListener confirmClickListener = new SweetAlertDialog.OnSweetClickListener() {

            public void onClick(SweetAlertDialog sweetAlertDialog) {
                isNewList = true;
                sweetAlertDialog.dismiss();
                // Routing by view: a parent on the right button removes the row from the
                // collection, and a non-parent on the left button deletes the sent notice through
                // delMySendNotice. The other two combinations call deleteNotice.
                if (isParent && titleButtonIndex == 1) {
                    delShouCangNotice(message);
                } else if (!isParent && titleButtonIndex == 0) {
                    delMySendNotice(message);
                } else if (!isParent && titleButtonIndex == 1) {
                    deleteNotice(message);
                } else if (isParent && titleButtonIndex == 0) {
                    deleteNotice(message);
                }
            }
        };
        showChooseDialog(getString(com.synerex.kids.certificate.R.string.tishi), msg, getString(com.synerex.kids.certificate.R.string.delete_cancle), getString(com.synerex.kids.certificate.R.string.delete_entil), cancelClickListener, confirmClickListener);
    }

    /**
     * With editNotice true, the row always goes to the editor through getData. Otherwise parents,
     * and anyone on the right button, collect the row. A non-parent on the left button may edit
     * when they sent the message, when their role is "1", or when their role is "2" and the
     * message's role is "4"; in every other case they get a toast.
     */
    public void editShouCang(final UnicmfMessage message, boolean editNotice) {
        isNewList = true;
        if (editNotice) {
            getData(message);
        } else if (isParent || titleButtonIndex != 0)
            shouCangNotice(message);
        else if (message.getMsgFrom().equals(AppSession.getInstance().getLoginUser().getPid())) {
            getData(message);
        } else if (AppSession.getInstance().getLoginUser().getRoleId().equals("1")) {
            getData(message);
        } else if (AppSession.getInstance().getLoginUser().getRoleId().equals("2")) {
            if (message.getRoleId() != null && message.getRoleId().equals("4"))
                getData(message);
            else
                showToast("\u6CA1\u6709\u4FEE\u6539\u6743\u9650");
        } else if (AppSession.getInstance().getLoginUser().getRoleId().equals("4") && message.getMsgFrom().equals(AppSession.getInstance().getLoginUser().getPid()))
            getData(message);
        else
            showToast("\u4E0D\u662F\u672C\u4EBA\u53D1\u9001\u7684\u901A\u77E5\u4E0D\u80FD\u4FEE\u6539");
    }

    /**
     * Fetches the full message by pid. On rtnCode "1" it opens WriteNoticeActivity in edit mode
     * with request code 0. The msgCate passed along comes from the list row, not from the fetched
     * detail.
     */
    private void getData(final UnicmfMessage message) {
        String url;
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        url = "/v6/message/getMessageDetail.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", message.getPid());
        params.put("userId", AppSession.getInstance().getLoginUser().getPid());
        // For a current user with role "20", the userId put just above is replaced by the login
        // user's subPid, because HashMap.put overwrites an existing key.
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
            params.put("userId", AppSession.getInstance().getLoginUser().subPid);
        params.put("msgStatus", "0");
        HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

            public void onCompleted(String jsonrsp) {
                if (!TextUtils.isEmpty(jsonrsp)) {
                    JSONObject json = JSON.parseObject(jsonrsp);
                    String asString = json.getString("rtnCode");
                    if (asString.equals("1")) {
                        UnicmfMessage item = (UnicmfMessage) JSON.parseObject(json.getString("data"), com.synerex.kids.certificate.bean.UnicmfMessage.class);
                        // Both static image lists are cleared so the editor starts with them
                        // empty.
                        AppConstants.cachedPaths.clear();
                        ChooseMainActivity.imgList.clear();
                        Intent intent = new Intent(NoticeActivity.this, com.synerex.kids.certificate.ui.WriteNoticeActivity.class);
                        intent.putExtra("notice", item);
                        intent.putExtra("editNotice", true);
                        intent.putExtra("msgCate", message.getMsgCate());
                        // If the editor returns with sendNoticeOk, onActivityResult resets to the
                        // left button and reloads.
                        startActivityForResult(intent, 0);
                    } else {
                        showToast(json.getString("rtnMsg"));
                    }
                } else {
                    showToast(getResources().getString(com.synerex.kids.certificate.R.string.login_error));
                }
            }
        }
        );
    }

    /**
     * Builds and shows a two-button SweetAlertDialog in one call chain. showCancelButton(true)
     * turns the cancel button on, and each button runs the listener passed in.
     */
    public void showChooseDialog(String titleText, String contentText, String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener cancelClickListener, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        (new SweetAlertDialog(this, 3)).setTitleText(titleText).setContentText(contentText).setCancelText(cancelText).setConfirmText(confirmText).showCancelButton(true).setCancelClickListener(cancelClickListener).setConfirmClickListener(confirmClickListener).show();
    }

    /**
     * Converts dp to pixels using TypedValue unit 1 (COMPLEX_UNIT_DIP) and the screen density,
     * truncating the result. For example, 10 dp at density 2.0 gives 20 px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(1, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Consumes the isRNSt preference flag: when it is set it is removed, so it counts only once;
     * when it is absent only a log line is written.
     */
    protected void onStart() {
        super.onStart();
        if (SpUtil.getBoolean("isRNSt", false))
            SpUtil.remove2("isRNSt");
        else
            AppLogger.error("onStart");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case com.synerex.kids.certificate.R.id.rlBack:
                finish();
                break;

            case com.synerex.kids.certificate.R.id.btnAdd:
                // The add popup opens only when no load is running and the tap is not a rapid
                // repeat. Roles "1" and "2" get the "admin" variant and everyone else "teacher".
                // Gravity 81 is BOTTOM | CENTER_HORIZONTAL (80 | 1), so the popup sits at the
                // bottom centre.
                if (progressBar.getVisibility() != 0 && !CommonUtil.isFastClick()) {
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService("layout_inflater");
                    if (currentUserType.equals("1") || currentUserType.equals("2")) {
                        pop = new AddNoticePopup(this, "admin");
                        if (pop != null && !pop.isShowing())
                            pop.showAtLocation(mLayoutInflater.inflate(com.synerex.kids.certificate.R.layout.group_notice, null), 81, 0, 0);
                    } else {
                        pop = new AddNoticePopup(this, "teacher");
                        if (pop != null && !pop.isShowing())
                            pop.showAtLocation(mLayoutInflater.inflate(com.synerex.kids.certificate.R.layout.group_notice, null), 81, 0, 0);
                    }
                }
                break;
        }
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Treats every request code alike and acts only on RESULT_OK (-1) with data. The extras are
     * checked in order: sendNoticeOk resets to the left button and reloads, del removes the row at
     * position, and otherwise the row's ifCollection takes the colection extra, which defaults to
     * 1.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1 && data != null) {
            Bundle bundle = data.getExtras();
            boolean sendNoticeOk = bundle.getBoolean("sendNoticeOk", false);
            boolean del = bundle.getBoolean("del", false);
            int position = bundle.getInt("position", 0);
            int ifCollection = bundle.getInt("colection", 1);
            if (sendNoticeOk) {
                progressBar.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                // titleButtonIndex and type are set before initBar rebuilds the tabs for the left
                // button. The progress bar is shown before getNewNoticeList, so a tab change it
                // raises is ignored.
                titleButtonIndex = 0;
                type = "1";
                initBar();
                rb_title_left.setBackgroundResource(com.synerex.kids.certificate.R.drawable.title_left_click_bj);
                rb_title_right.setBackgroundResource(com.synerex.kids.certificate.R.drawable.title_right_bj);
                rb_title_left.setTextColor(getResources().getColor(com.synerex.kids.certificate.R.color.common_white));
                rb_title_right.setTextColor(getResources().getColor(com.synerex.kids.certificate.R.color.e50011));
                getNewNoticeList();
            } else if (del) {
                // position defaults to 0, so a delete result without it removes the first row.
                // When the first row goes, the new first row is marked with ifMonthBegin 1.
                noticeList.remove(position);
                if (position == 0 && noticeList.size() > 0)
                    noticeList.get(0).ifMonthBegin = 1;
                mAdapter.notifyDataSetChanged();
            } else {
                noticeList.get(position).ifCollection = ifCollection;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A duration of 0 is Toast.LENGTH_SHORT.
     */
    final void showToast(String msg) {
        Toast.makeText(this, msg, 0).show();
    }

    /**
     * Deletes a received notice for this user on the server, sending its pid, the sender's role,
     * the user id and the user's role. It stops early with a toast when offline, or when the login
     * user or its pid is missing.
     */
    final void deleteNotice(final UnicmfMessage message) {
        boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!netAvailable) {
            Toast.makeText(this, getResources().getString(com.synerex.kids.certificate.R.string.not_net), 0).show();
            return;
        }
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        String url;
        url = "/v6/message/deleteMyMessage.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", message.getPid());
        params.put("fromRoleId", message.getRoleId());
        UnicmfUser loginUser = AppSession.getInstance().getLoginUser();
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getPid())) {
            params.put("userId", loginUser.getPid());
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
                params.put("userId", loginUser.subPid);
            params.put("roleId", loginUser.getRoleId());
            HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

                public void onCompleted(String jsonrsp) {
                    if (!TextUtils.isEmpty(jsonrsp)) {
                        JSONObject json = JSON.parseObject(jsonrsp);
                        String asString = json.getString("rtnCode");
                        if (asString.equals("1")) {
                            // On success it sets the isRefulash preference to true before updating
                            // the list and badge.
                            SpUtil.putBoolean2("isRefulash", true);
                            Toast.makeText(NoticeActivity.this, getResources().getString(com.synerex.kids.certificate.R.string.delete_success), 0).show();
                            // The count drops by one on every successful delete, and the badge is
                            // redrawn with the same rules as in the row click: zero or less hides
                            // it, above 99 shows "99+".
                            unreadCount--;
                            if (isParent) {
                                if (unreadCount <= 0) {
                                    tv_noticeUnread_left.setVisibility(View.GONE);
                                } else {
                                    if (unreadCount > 99)
                                        tv_noticeUnread_left.setText("99+");
                                    else
                                        tv_noticeUnread_left.setText((new StringBuilder()).append("").append(unreadCount).toString());
                                    tv_noticeUnread_left.setVisibility(View.VISIBLE);
                                }
                            } else if (unreadCount <= 0) {
                                tvNoticeUnread.setVisibility(View.GONE);
                            } else {
                                if (unreadCount > 99)
                                    tvNoticeUnread.setText("99+");
                                else
                                    tvNoticeUnread.setText((new StringBuilder()).append("").append(unreadCount).toString());
                                tvNoticeUnread.setVisibility(View.VISIBLE);
                            }
                            // List.remove(Object) matches by equals rather than by position, so
                            // the right row goes even if rows shifted during the request. If the
                            // object is no longer in the list, nothing is removed.
                            noticeList.remove(message);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(NoticeActivity.this, json.getString("rtnMsg"), 0).show();
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(com.synerex.kids.certificate.R.string.login_error));
                    }
                }
            }
            );
            return;
        } else {
            Toast.makeText(this, getResources().getString(com.synerex.kids.certificate.R.string.outtime), 0).show();
            return;
        }
    }

    /**
     * Deletes a notice the user sent, by pid with btype "1". Unlike deleteNotice it sends no
     * userId; the login-user check only decides whether the request is made.
     */
    final void delMySendNotice(final UnicmfMessage message) {
        boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!netAvailable) {
            showToast(getString(com.synerex.kids.certificate.R.string.login_error));
            return;
        }
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        String url;
        url = "/v6/data/deleteData.do";
        Map<String, Object> params = new HashMap<String, Object>();
        UnicmfUser loginUser = AppSession.getInstance().getLoginUser();
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getPid())) {
            params.put("pid", message.getPid());
            params.put("btype", "1");
            HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

                public void onCompleted(String jsonrsp) {
                    if (!TextUtils.isEmpty(jsonrsp)) {
                        JSONObject json = JSON.parseObject(jsonrsp);
                        String asString = json.getString("rtnCode");
                        if (asString.equals("1")) {
                            Toast.makeText(NoticeActivity.this, getResources().getString(com.synerex.kids.certificate.R.string.delete_success), 0).show();
                            // Same badge update as in deleteNotice: one less on success, hidden at
                            // zero or below, "99+" above 99.
                            unreadCount--;
                            if (isParent) {
                                if (unreadCount <= 0) {
                                    tv_noticeUnread_left.setVisibility(View.GONE);
                                } else {
                                    if (unreadCount > 99)
                                        tv_noticeUnread_left.setText("99+");
                                    else
                                        tv_noticeUnread_left.setText((new StringBuilder()).append("").append(unreadCount).toString());
                                    tv_noticeUnread_left.setVisibility(View.VISIBLE);
                                }
                            } else if (unreadCount <= 0) {
                                tvNoticeUnread.setVisibility(View.GONE);
                            } else {
                                if (unreadCount > 99)
                                    tvNoticeUnread.setText("99+");
                                else
                                    tvNoticeUnread.setText((new StringBuilder()).append("").append(unreadCount).toString());
                                tvNoticeUnread.setVisibility(View.VISIBLE);
                            }
                            noticeList.remove(message);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(com.synerex.kids.certificate.R.string.delete_error));
                    }
                }
            }
            );
            return;
        } else {
            showToast(getResources().getString(com.synerex.kids.certificate.R.string.outtime));
            return;
        }
    }

    /**
     * Adds a row to the user's collection with type "1". A row whose ifCollection is already 1
     * gets a toast and no request. On success the same UnicmfMessage is set to 1 in place, so the
     * adapter shows the new state without a reload.
     */
    private void shouCangNotice(final UnicmfMessage message) {
        if (message.ifCollection == 1) {
            showToast(getResources().getString(com.synerex.kids.certificate.R.string.shoucanged));
            return;
        }
        boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!netAvailable) {
            showToast(getResources().getString(com.synerex.kids.certificate.R.string.not_net));
            return;
        }
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        String url;
        url = "/v6/message/addCollection.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", message.getPid());
        params.put("type", "1");
        UnicmfUser loginUser = AppSession.getInstance().getLoginUser();
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getPid())) {
            // A current user with role "20" sends the login user's subPid as userId; everyone else
            // sends the pid.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
                params.put("userId", loginUser.subPid);
            else
                params.put("userId", loginUser.getPid());
            HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

                public void onCompleted(String jsonrsp) {
                    if (!TextUtils.isEmpty(jsonrsp)) {
                        JSONObject json = JSON.parseObject(jsonrsp);
                        String asString = json.getString("rtnCode");
                        if (asString.equals("1")) {
                            showToast(getResources().getString(com.synerex.kids.certificate.R.string.shoucang_seccess));
                            message.ifCollection = 1;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(com.synerex.kids.certificate.R.string.login_error));
                    }
                }
            }
            );
            return;
        } else {
            showToast(getResources().getString(com.synerex.kids.certificate.R.string.outtime));
            return;
        }
    }

    /**
     * Sends the same request as shouCangNotice but with type "2". On success the row leaves
     * noticeList, and when it was the last row tvTips gets the empty-collection text.
     */
    final void delShouCangNotice(final UnicmfMessage message) {
        boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!netAvailable) {
            showToast(getResources().getString(com.synerex.kids.certificate.R.string.not_net));
            return;
        }
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        String url;
        url = "/v6/message/addCollection.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", message.getPid());
        params.put("type", "2");
        UnicmfUser loginUser = AppSession.getInstance().getLoginUser();
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getPid())) {
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
                params.put("userId", loginUser.subPid);
            else
                params.put("userId", loginUser.getPid());
            HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

                public void onCompleted(String jsonrsp) {
                    if (!TextUtils.isEmpty(jsonrsp)) {
                        JSONObject json = JSON.parseObject(jsonrsp);
                        String asString = json.getString("rtnCode");
                        if (asString.equals("1")) {
                            showToast(getResources().getString(com.synerex.kids.certificate.R.string.del_shoucang_seccess));
                            noticeList.remove(message);
                            mAdapter.notifyDataSetChanged();
                            if (noticeList.size() == 0) {
                                tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_shoucang_seccess));
                            }
                        } else {
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(com.synerex.kids.certificate.R.string.login_error));
                    }
                }
            }
            );
            return;
        } else {
            showToast(getResources().getString(com.synerex.kids.certificate.R.string.outtime));
            return;
        }
    }

    /**
     * Page-1 reload for the current ctype. It resets curPageNum and empties the lists, so parseMsg
     * rebuilds the adapter.
     */
    private void getNewNotice() {
        curPageNum = 1;
        cacheList.clear();
        noticeList.clear();
        accessNetwork(curPageNum, 10);
    }

    /**
     * Requests one page of the message list. When offline it hides the progress bar, shows a toast
     * and returns, leaving the list as it was.
     */
    private void accessNetwork(int page, int rows) {
        boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!netAvailable) {
            cancelProgressDialog();
            progressBar.setVisibility(View.GONE);
            ToastUtils.show(this, getResources().getString(com.synerex.kids.certificate.R.string.login_error));
            return;
        }
        // Marks a load in progress: the progress bar is shown and the tip text hidden.
        isNewList = true;
        tvTips.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        String url;
        url = "/v6/message/getMessageList.do";
        Map<String, Object> params = new HashMap<String, Object>();
        // ctype values "0" to "5" are passed through as moduleType; any other value sends no
        // moduleType key.
        if (ctype.equals("0"))
            params.put("moduleType", "0");
        else if (ctype.equals("1"))
            params.put("moduleType", "1");
        else if (ctype.equals("2"))
            params.put("moduleType", "2");
        else if (ctype.equals("3"))
            params.put("moduleType", "3");
        else if (ctype.equals("4"))
            params.put("moduleType", "4");
        else if (ctype.equals("5"))
            params.put("moduleType", "5");
        // Parents always send type "2"; everyone else sends the value chosen by the title button.
        if (isParent)
            params.put("type", "2");
        else
            params.put("type", type);
        params.put("role", AppSession.getInstance().getLoginUser().getRoleId());
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
            params.put("userId", AppSession.getInstance().getLoginUser().subPid);
        else
            params.put("userId", AppSession.getInstance().getLoginUser().getPid());
        // classId and schoolId are sent only when non-empty. For a current user with role "20" the
        // sub ids replace them, again only when non-empty; for example, an empty subClassId leaves
        // the login user's classId in place.
        if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().getClassId()))
            params.put("classId", AppSession.getInstance().getLoginUser().getClassId());
        if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().getSchoolId()))
            params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
            if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subClassId))
                params.put("classId", AppSession.getInstance().getLoginUser().subClassId);
            if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subSchoolId))
                params.put("schoolId", AppSession.getInstance().getLoginUser().subSchoolId);
        }
        // page comes from the caller and pageSize is fixed at 10.
        params.put("pageNo", page);
        params.put("pageSize", 10);
        HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

            public void onCompleted(String jsonrsp) {
                if (!TextUtils.isEmpty(jsonrsp)) {
                    JSONObject json = JSON.parseObject(jsonrsp);
                    responseJson = json;
                    String asString = json.getString("rtnCode");
                    // The unread count and badge are taken from every reply that parses, before
                    // rtnCode is checked. fastjson's getIntValue gives 0 for a missing
                    // unreadMsgCount, which hides the badge.
                    unreadCount = json.getIntValue("unreadMsgCount");
                    AppLogger.error((new StringBuilder()).append("unreadCount:").append(unreadCount).toString());
                    if (isParent) {
                        if (unreadCount <= 0) {
                            tv_noticeUnread_left.setVisibility(View.GONE);
                        } else {
                            if (unreadCount > 99)
                                tv_noticeUnread_left.setText("99+");
                            else
                                tv_noticeUnread_left.setText((new StringBuilder()).append("").append(unreadCount).toString());
                            tv_noticeUnread_left.setVisibility(View.VISIBLE);
                        }
                    } else if (unreadCount <= 0) {
                        tvNoticeUnread.setVisibility(View.GONE);
                    } else {
                        if (unreadCount > 99)
                            tvNoticeUnread.setText("99+");
                        else
                            tvNoticeUnread.setText((new StringBuilder()).append("").append(unreadCount).toString());
                        tvNoticeUnread.setVisibility(View.VISIBLE);
                    }
                    if (asString.equals("1")) {
                        // parseMsg is deferred through mHandler, so it runs after this callback
                        // returns and reads the responseJson set above. On failure the bar is
                        // hidden here, because parseMsg will not run.
                        mHandler.post(mRunnable);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.show(NoticeActivity.this, json.getString("rtnMsg"));
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.show(NoticeActivity.this, getResources().getString(com.synerex.kids.certificate.R.string.login_error));
                }
                // These run on every outcome and before the deferred parseMsg, so the
                // pull-to-refresh spinner stops even when the reply fails.
                cancelProgressDialog();
                mPullRefreshListView.onRefreshComplete();
            }
        }
        );
    }

    /**
     * Requests one page of the user's collection with pageSize 10. Unlike accessNetwork, it sends
     * no tab, class or school filters, does not touch the unread badge and does not show the
     * progress bar itself; its callers do that.
     */
    private void getShouCangList(int page, int rows) {
        boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!netAvailable) {
            cancelProgressDialog();
            progressBar.setVisibility(View.GONE);
            ToastUtils.show(this, getResources().getString(com.synerex.kids.certificate.R.string.login_error));
            return;
        }
        isNewList = true;
        tvTips.setVisibility(View.GONE);
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        String url;
        url = "/v6/message/getCollectionMessageList.do";
        Map<String, Object> params = new HashMap<String, Object>();
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
            params.put("userId", AppSession.getInstance().getLoginUser().subPid);
        else
            params.put("userId", AppSession.getInstance().getLoginUser().getPid());
        params.put("pageNo", page);
        params.put("pageSize", 10);
        HttpManager.getInstance().get(this, url, params, new ApiRequest.ResponseCallback() {

            public void onCompleted(String jsonrsp) {
                if (!TextUtils.isEmpty(jsonrsp)) {
                    JSONObject json = JSON.parseObject(jsonrsp);
                    responseJson = json;
                    String asString = json.getString("rtnCode");
                    // On success parseMsg is posted to run after this callback. Its first branch,
                    // parents on the right button, handles this reply whatever ctype holds.
                    if (asString.equals("1")) {
                        mHandler.post(mRunnable);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.show(NoticeActivity.this, json.getString("rtnMsg"));
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.show(NoticeActivity.this, getResources().getString(com.synerex.kids.certificate.R.string.login_error));
                }
                cancelProgressDialog();
                mPullRefreshListView.onRefreshComplete();
            }
        }
        );
    }

    /**
     * Turns the data field of the reply into a page of UnicmfMessage and merges it into the list.
     * The parents' collection view is checked first, so ctype does not matter there. In the tab
     * views, ctype "0" to "5" all parse the same way and any other ctype leaves the page empty.
     */
    final void parseMsg(JSONObject response) {
        tempList.clear();
        if (isParent && titleButtonIndex == 1) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            // A null PageHelper or a size of 0 adds nothing, and the page counts as empty.
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        } else if (ctype.equals("0")) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        } else if (ctype.equals("1")) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        } else if (ctype.equals("2")) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        } else if (ctype.equals("3")) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        } else if (ctype.equals("4")) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        } else if (ctype.equals("5")) {
            PageHelper pageHelper = JSON.parseObject(response.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            }
            );
            if (pageHelper != null && pageHelper.getSize() > 0)
                tempList.addAll(pageHelper.getList());
        }
        // An empty page on an empty list shows the tip for the current tab; ctype "0" and "3" set
        // the same string. An empty page after earlier pages hides the tip and leaves curPageNum
        // unchanged, so the next pull-up asks for the same page again.
        if (tempList.size() == 0) {
            if (noticeList.isEmpty()) {
                tvTips.setVisibility(View.VISIBLE);
                if (ctype.equals("0"))
                    tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_recruitnotice));
                else if (ctype.equals("1"))
                    tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_schoolnotice));
                else if (ctype.equals("2"))
                    tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_classnotice));
                else if (ctype.equals("3"))
                    tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_recruitnotice));
                else if (ctype.equals("4"))
                    tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_plan));
                else if (ctype.equals("5"))
                    tvTips.setText(getResources().getString(com.synerex.kids.certificate.R.string.no_diet));
            } else {
                tvTips.setVisibility(View.GONE);
            }
        } else {
            if (noticeList.size() > 0) {
                // The first item of the new page continues the last loaded item's period
                UnicmfMessage newItem = tempList.get(0);
                // Compares ResponseParser.formatMonth of the last shown row and the new first row.
                // If both give the same string, the new row's ifMonthBegin becomes 2.
                String oldDate = ResponseParser.formatMonth(((UnicmfMessage) noticeList.get(noticeList.size() - 1)).getCreateTime());
                String newDate = ResponseParser.formatMonth(newItem.getCreateTime());
                if (oldDate.equals(newDate))
                    newItem.ifMonthBegin = 2;
            }
            mListView.setVisibility(View.VISIBLE);
            // curPageNum grows only for non-empty pages. After the first page it is 2, so the next
            // pull-up asks for page 2.
            curPageNum++;
            noticeList.addAll(tempList);
            // The adapter is told the left-button view is showing only when titleButtonIndex is 0.
            boolean isAll = false;
            if (titleButtonIndex == 0)
                isAll = true;
            else
                isAll = false;
            // A curPageNum of 2 means this was the first page after a reset, so a new adapter is
            // built from noticeList and the views scroll to the top. Later pages reuse the adapter
            // and create one only if none exists yet.
            if (curPageNum == 2) {
                mAdapter = new MessageAdapter(this, noticeList, isAll, isParent);
                mListView.setAdapter(mAdapter);
                mListView.setSelection(0);
                mPullRefreshListView.scrollTo(0, 0);
                mPullRefreshListView.scrollBy(0, 0);
            } else {
                if (mAdapter == null) {
                    mAdapter = new MessageAdapter(this, noticeList, isAll, isParent);
                    mListView.setAdapter(mAdapter);
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
            // The parents' collection view gets 20 px of top padding on the list.
            if (titleButtonIndex == 1 && isParent)
                mListView.setPadding(0, 20, 0, 0);
            tvTips.setVisibility(View.GONE);
        }
        // Always hides the progress bar, which lets tab, title-button, add-button and onResume
        // loads run again.
        progressBar.setVisibility(View.GONE);
        cancelProgressDialog();
    }

    /**
     * Shows a LoadingDialog unless the activity is finishing. An existing dialog is reused, so msg
     * applies only when a new one is created.
     */
    public void createProgressDialog(String msg) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog.create(this);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(true);
            }
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Dismisses and drops the dialog so the next createProgressDialog builds a new one. Does
     * nothing while the activity is finishing.
     */
    public void cancelProgressDialog() {
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Puts the login and current users back into AppSession from the keys written by
     * onSaveInstanceState, before the base class restores the view state.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
        AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Saves both session users as Serializable extras, so a recreated activity can put them back
     * into AppSession.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
        outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
        super.onSaveInstanceState(outState);
    }


}
