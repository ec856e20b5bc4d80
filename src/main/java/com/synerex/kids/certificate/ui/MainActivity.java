/*
 * Home screen of the app, built differently for each login role. initViews reads the session user,
 * inflates one of four layouts by role id and finds that layout's tiles; setListener then sends
 * every tile tap to onClick, which often branches again on the role. A background carousel is fed
 * by accessNetwork, which refills AppSession.backgrounds. prepareData turns that list into image
 * views and indicator dots, ViewPagerAdapter serves them over an effectively endless page range,
 * and RefreshHandler advances one page every few seconds while isLoop is true. All bottom sheets
 * share the single bottomPop field, and flushHandler is handed to the application object so
 * outside code can push unread counts and refresh requests onto this screen.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.request.HttpManager;
import com.http.request.client.OnHttpCallBack;
import com.http.request.client.ResultBase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.CalssBean;
import com.synerex.kids.certificate.bean.IndexData;
import com.synerex.kids.certificate.bean.UnReadChat;
import com.synerex.kids.certificate.bean.UnReadChatList;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.UserRoleComparator;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.DurationScroller;
import com.synerex.kids.certificate.view.NoTouchViewPager;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Application object; initViews gives it flushHandler so messages posted through the
	 * application reach this screen.
	 */
	MyApp appC;
	Button tvSchoolName;
	private TextView tv_username, tv_classname, tvPhotoUnread, tvMsgBoard;
	TextView tvContact, tvAttendance, tvApplicantList, tvBrochures, tvNews,
			tvSettings, tvTakePhoto, tvMsgUnread, tvNoticeUnread,
			tvChange;
	DisplayMetrics dm;
	RelativeLayout rlNotice, llParent;
	RelativeLayout mGallery, llGallery;
	RelativeLayout mNotice, rl_MsgBoard;

	PopupWindow bottomPop;

	/**
	 * Starts at 12 and is replaced in initViews by the activity_horizontal_margin dimension in
	 * pixels; the parents and doctor pre-draw passes subtract or add it when placing the
	 * school-name button.
	 */
	int mWidth = 12;
	/**
	 * cWidth receives the measured school-name button width minus 2 in every pre-draw pass; only
	 * the doctor pass reads it back, to build a right margin.
	 */
	int cWidth = 0, uWidth = 0;
	boolean isMeasured = false;
	/**
	 * Last touch-down coordinates, written by onTouchListener on every press of a home tile.
	 */
	int x, y;
	UserRoleComparator teacherSort = new UserRoleComparator();
	private RoundedImageView userIcon;
	/**
	 * Login user captured in initViews; header building, clicks and requests all dereference it,
	 * and onResume skips its work while it is null.
	 */
	UnicmfUser user;
	/**
	 * Role id copied from user in initViews; onClick and onKeyDown branch on it, and it stays null
	 * when no user was logged in.
	 */
	String currentUserType;
	private RelativeLayout mCubeLayout;
	TextView tv_main_patents_yuansuodongtai;
	private TextView tv_zhaosheng;
	private TextView tv_main_recruitteacher_baoming;
	UnReadChat fuTeacher, zhuTeacher;
	private LayoutInflater inflater;
	private LinearLayout ll_username_bj;
	private ProgressBar pb;
	/**
	 * Grey overlay views shown over the parents layout's disabled tiles; assigned only when
	 * setNoClassChild finds the child without a valid class.
	 */
	private List<View> noclsgray;
	private Handler back_img_handler;
	private String userName;

	/**
	 * Replaced by imageBroadcastReceiver with the paths the image chooser left in
	 * AppConstants.cachedPaths.
	 */
	ArrayList<String> filePathList = new ArrayList<String>();
	ArrayList<String> updateFilePathList = new ArrayList<String>();
	ArrayList<String> errorFilePathList = new ArrayList<String>();
	ArrayList<String> severFilePathList = new ArrayList<String>();
	private String password;
	private String TAG = "MainActivity";
	@SuppressLint("HandlerLeak")
	Handler handler_msg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private LinearLayout llPoints;
	private ViewPager mViewPager;
	private PushAgent mPushAgent;

	private int previousSelectPosition = 0;
	/**
	 * Cleared in onPause and set again in onResume. While it is false RefreshHandler stops
	 * rescheduling itself and accessNetwork does not rebuild the carousel.
	 */
	private boolean isLoop = true; // 标记ViewPager是否在自动播放
	/**
	 * Scroller that initbackpager puts into mViewPager through reflection; run() sets its duration
	 * before each automatic page change.
	 */
	private DurationScroller mScroller;
	/**
	 * Carousel image views keyed by their index in AppSession.backgrounds; the adapter maps every
	 * pager position onto this array with a modulo.
	 */
	SparseArray<SimpleDraweeView> imageViewList = new SparseArray<SimpleDraweeView>();
	ViewPagerAdapter adapter = new ViewPagerAdapter();
	/**
	 * Auto-scroll timer for the carousel; prepareData starts it and each tick reschedules the next
	 * one while isLoop holds.
	 */
	private RefreshHandler myhandler = new RefreshHandler();

	/**
	 * Dispatches on what: 0 rebuilds the header through setData, 1 returns without doing anything,
	 * and any other value carries a count string in obj and a kind in arg1. Kind 0 either requests
	 * the teacher list (role "8") or shows the message badge (role "4"); kind 5 shows the notice
	 * badge; kind 14 reloads the avatar. Other kinds are ignored.
	 */
	Handler flushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				setData();
				return;
			}
			if (msg.what == 1) {
				return;
			}
			String content = (String) msg.obj;
			int type = msg.arg1;
			// The role is read from the session on each message rather than from currentUserType,
			// so it follows whatever user AppSession holds at that moment.
			String roleId = AppSession.getInstance().getLoginUser()
					.getRoleId();
			if (type == 0) {
				// For role "8" the count string is never displayed; a fresh unread list is fetched
				// instead, and the teacher picker opens if that list is non-empty.
				if ("8".equals(roleId)) {
					getTeacherUnreadCount();
				} else if ("4".equals(roleId) && tvMsgUnread != null) {
					tvMsgUnread.setText(content);
					tvMsgUnread.setVisibility(View.VISIBLE);
				}
			} else if (type == 5) {
				if (tvNoticeUnread != null) {
					tvNoticeUnread.setText(content);
					tvNoticeUnread.setVisibility(View.VISIBLE);
				}
			} else if (type == 14) {
				refalshUserIcon();
			}
		}
	};

	/**
	 * Pressed-state feedback shared by all home tiles: alpha drops to 0.6 on touch-down and
	 * returns to 1.0 on release or cancel. Returning false leaves the event unconsumed, so the
	 * view's click listener still fires afterwards.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 按下时记录位置并降低透明度
				x = (int) event.getX();
				y = (int) event.getY();
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 抬起来时恢复
				v.setAlpha(1.0f);
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Registered only when tvTakePhoto is tapped. On the first matching broadcast it unregisters
	 * itself, so each registration handles one selection, then replaces filePathList with a copy
	 * of the shared cached paths.
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("lNc_imageSelectedAction".equals(intent.getAction())) {
				// Unregistering here means onDestroy's own unregister call finds nothing
				// registered and lands in its IllegalArgumentException handler.
				unregisterReceiver(this);
				filePathList.clear();
				filePathList.addAll(AppConstants.cachedPaths);
			}
		}
	};

	public Handler handler = new Handler();

	/**
	 * Rebuilds the header from the cached user and then reloads the index data with refresh set,
	 * so the carousel is rebuilt if the response arrives while the screen is still resumed. isLoop
	 * is set first so that the response's refresh check can pass.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isLoop = true;
		if (user != null) {
			setData();
			accessNetwork(user,true);
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	/**
	 * Drops the indicator dots and cached image views and clears isLoop, which ends the
	 * auto-scroll chain at the next RefreshHandler tick; onResume rebuilds both through
	 * accessNetwork.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (llPoints != null) {
			llPoints.removeAllViews();
		}
		if (imageViewList != null && imageViewList.size() > 0) {
			imageViewList.clear();
		}
		isLoop = false;
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Request codes passed to startActivityForResult by the camera and gallery branches of
	 * onClick.
	 */
	private static final int CAMERA_RESULT = 0;
	private static final int PIC_RESULT = 1;
	private String picPath = "";

	/**
	 * Restores the login user saved by onSaveInstanceState before super.onCreate, so anything the
	 * superclass's onCreate reads from AppSession already sees it after the activity is recreated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			AppLogger.error("MainActivity   savedInstanceState");
			AppSession.getInstance().setLoginUser(
					(UnicmfUser) savedInstanceState.getSerializable("entity"));

		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the session user under "entity", the key onCreate reads back when the activity is
		// recreated.
		outState.putSerializable("entity", AppSession.getInstance()
				.getLoginUser());
		super.onSaveInstanceState(outState);
	}

    /**
     * 更新用户登录时间
     */
	private void updateLoginTime() {
		// Runs only with a network connection; otherwise nothing is sent and no message is shown.
		// mainUserId comes from AppSession's current user while oldLoginTime comes from the user
		// field read in initViews, and oldLoginTime is left out when that field's login time is
		// empty.
		if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
			UnicmfUser user = AppSession.getInstance().getCurrentUser();
			HttpManager.getInstance().setUrl("http://api.kidsschool.example");
			Map<String, Object> map = new HashMap<>();
			map.put("mainUserId", user.getMainUserId());
			map.put("platform", 1);
			if (!TextUtils.isEmpty(this.user.getLoginTime())) {
				map.put("oldLoginTime", this.user.getLoginTime());
			}
			// No result class is requested and both callbacks are empty, so neither the response
			// nor a failure changes anything on this screen.
			HttpManager.getInstance().get(this,
                    "/v6/login/updateLoginTime.do", map, new OnHttpCallBack() {
                        @Override
                        public Class<?> setResultClass() {
                            return null;
                        }

                        @Override
                        public void onSuccess(ResultBase result) {

                        }

                        @Override
                        public void onFia(String msg) {

                        }
                    });

		}
	}

	@Override
	public void initViews() {
		// Display metrics are captured first because setNoClassTech sizes the school-name button
		// margins from them.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		appC = (MyApp) getApplication();
		appC.setMessageHandler(flushHandler);

		user = AppSession.getInstance().getLoginUser();
		// With no logged-in user no layout is inflated and no view is found, and onResume also
		// does nothing.
		if (user != null) {
			mWidth = (int) getResources().getDimension(
					R.dimen.activity_horizontal_margin);

			currentUserType = user.getRoleId();
			inflater = LayoutInflater.from(this);
			// The push agent is enabled with mRegisterCallback, which calls addAlias again once
			// registration completes; the direct addAlias call below covers the case where the
			// alias can be set right away.
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.enable(mRegisterCallback);
			mPushAgent.setMergeNotificaiton(false);
			addAlias();
			// Each role id picks its own layout, finds its views and installs a one-shot pre-draw
			// pass that measures the school-name button and builds the carousel. Role ids other
			// than "1", "2", "4", "8" and "10" get no layout and leave llPoints and mViewPager
			// null.
			if(currentUserType.equals("1") || currentUserType.equals("2")){
				// 园长
				setContentView(R.layout.activity_main_principal);
				llPoints = (LinearLayout) findViewById(R.id.ll_points);
				mViewPager = (NoTouchViewPager) findViewById(R.id.viewpager);
				initViewForPrincipal();
				adjustViewForPrincipal();	
			}else if(currentUserType.equals("8")){
				setContentView(R.layout.activity_main_parents);
				llPoints = (LinearLayout) findViewById(R.id.ll_points);
				mViewPager = (NoTouchViewPager) findViewById(R.id.viewpager);
				initViewsForRecruitParents();
				adjustViewForParents();
				// setNoClassChild relies on the parents views found just above, so it must follow
				// initViewsForRecruitParents.
				setNoClassChild();
				((TextView) findViewById(R.id.ic_photo)).setText(R.string.main_baby_photo);
			}else if(currentUserType.equals("10")){
				setContentView(R.layout.activity_main_recruitstudent);
				llPoints = (LinearLayout) findViewById(R.id.ll_points);
				mViewPager = (NoTouchViewPager) findViewById(R.id.viewpager);
				initViewsForRecruitStudent();
				adjustViewForRecruitStudent();	
			}else if (currentUserType.equals("4")) {
				// 老师
				setContentView(R.layout.activity_main_teacher);
				llPoints = (LinearLayout) findViewById(R.id.ll_points);
				mViewPager = (NoTouchViewPager) findViewById(R.id.viewpager);
				initViewForTeacher();
				adjustViewForTeacher();
				setNoClassTech();
			} 
			// Must run after mViewPager is assigned; for a role with no layout the null pager
			// throws inside initbackpager's try and the exception is only printed.
			initbackpager();
			
			updateLoginTime();
		}
	}


	/**
	 * Finds the parents layout views, including the message-board tile, its unread badge and the
	 * gallery; setNoClassChild later disables several of them, so every one of them must be
	 * assigned before that call.
	 */
	@SuppressLint("NewApi")
	private void initViewsForRecruitParents() {
		llParent = (RelativeLayout) findViewById(R.id.llParent);
		mCubeLayout = (RelativeLayout) findViewById(R.id.mCubeLayout);
		rl_MsgBoard = (RelativeLayout) findViewById(R.id.rl_MsgBoard);
		
		tvSchoolName = (Button) findViewById(R.id.tvSchoolName);
		tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
		tvMsgBoard = (TextView) findViewById(R.id.tvMsgBoard);
		tvAttendance = (TextView) findViewById(R.id.tvAttendance);
		tv_main_patents_yuansuodongtai = (TextView) findViewById(R.id.tv_main_patents_yuansuodongtai);

		tvNoticeUnread = (TextView) findViewById(R.id.tvNoticeUnread);
		tvMsgUnread = (TextView) findViewById(R.id.tvMsgUnread);
		tvPhotoUnread = (TextView) findViewById(R.id.tvPhotoUnread);
		userIcon = (RoundedImageView) findViewById(R.id.userIcon);

		userIcon.setOval(true);
		userIcon.setBorderColor(getResources().getColor(R.color.color_e3e4e4));
		userIcon.setBorderWidth(R.dimen.left_img);
		rlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
		llGallery = (RelativeLayout) findViewById(R.id.llGallery);

		tvSettings = (TextView) findViewById(R.id.tvSettings);

		tvBrochures = (TextView) findViewById(R.id.tvBrochures);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_classname = (TextView) findViewById(R.id.tv_schoolname);
		ll_username_bj = (LinearLayout) findViewById(R.id.ll_username_bj);
	}


	/**
	 * Defers the work to the first pre-draw pass, when llParent already has a measured height.
	 * measure(0, 0) measures the button with an unspecified spec, giving its natural width. The
	 * top margin is a quarter of the parent height minus mWidth: a 1600-pixel parent and mWidth 32
	 * give 368.
	 */
	private void adjustViewForParents() {
		llParent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						tvSchoolName.measure(0, 0);
						int w = tvSchoolName.getMeasuredWidth();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSchoolName
								.getLayoutParams();
						cWidth = w - 2;
						params.topMargin = llParent.getMeasuredHeight() / 4 - mWidth;
						tvSchoolName.setLayoutParams(params);
						ViewTreeObserver obs = llParent
								.getViewTreeObserver();
						// The carousel is first built here, once layout exists; accessNetwork
						// rebuilds it later from fresh data.
						prepareData();
						// Removing the listener makes the pass run once; returning true lets the
						// current frame draw.
						obs.removeOnPreDrawListener(this);
						return true;
					}
				});

	}



	/**
	 * 招聘学生适用
	 */
	private void initViewsForRecruitStudent(){
		// Same lookup as the parents layout minus the attendance, photo and gallery tiles, which
		// stay null so setListener skips them; the avatar additionally gets a mask.
		llParent = (RelativeLayout) findViewById(R.id.llParent);
		mCubeLayout = (RelativeLayout) findViewById(R.id.mCubeLayout);
		tvSchoolName = (Button) findViewById(R.id.tvSchoolName);
		tvMsgBoard = (TextView) findViewById(R.id.tvMsgBoard);
		tv_main_patents_yuansuodongtai = (TextView) findViewById(R.id.tv_main_patents_yuansuodongtai);
		
		tvNoticeUnread = (TextView) findViewById(R.id.tvNoticeUnread);
		tvMsgUnread = (TextView) findViewById(R.id.tvMsgUnread);
		userIcon = (RoundedImageView) findViewById(R.id.userIcon);
		rlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
		userIcon.setOval(true);
		userIcon.setBorderColor(getResources().getColor(R.color.color_e3e4e4));
		userIcon.setBorderWidth(R.dimen.left_img);
		userIcon.setMask(true);
		tvSettings = (TextView) findViewById(R.id.tvSettings);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_classname = (TextView) findViewById(R.id.tv_schoolname);
		ll_username_bj = (LinearLayout) findViewById(R.id.ll_username_bj);
	}


	/**
	 * Only measures the button and builds the carousel; unlike the parents variant it leaves the
	 * layout margins as inflated.
	 */
	private void adjustViewForRecruitStudent(){
		llParent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						tvSchoolName.measure(0, 0);
						int w = tvSchoolName.getMeasuredWidth();
						cWidth = w - 2;
						ViewTreeObserver obs = llParent
								.getViewTreeObserver();
						prepareData();
						obs.removeOnPreDrawListener(this);
						return true;
					}
				});

	}

	/**
	 * The principal layout's notice tile is stored in mNotice rather than rlNotice, and the
	 * gallery in mGallery; setListener wires both fields, so either naming works there.
	 */
	private void initViewForPrincipal() {

		llParent = (RelativeLayout) findViewById(R.id.llParent);
		mCubeLayout = (RelativeLayout) findViewById(R.id.mCubeLayout);
		tvSchoolName = (Button) findViewById(R.id.tvSchoolName);
		userIcon = (RoundedImageView) findViewById(R.id.userIcon);

		userIcon.setOval(true);
		userIcon.setBorderColor(getResources().getColor(R.color.color_e3e4e4));
		userIcon.setBorderWidth(R.dimen.left_img);
		userIcon.setMask(true);

		mNotice = (RelativeLayout) findViewById(R.id.rlNotice);
		tvNoticeUnread = (TextView) findViewById(R.id.tvNoticeUnread);
		tvContact = (TextView) findViewById(R.id.tvContact);
		tvAttendance = (TextView) findViewById(R.id.tvAttendance);
		tvApplicantList = (TextView) findViewById(R.id.tvApplicantList);
		mGallery = (RelativeLayout) findViewById(R.id.llGallery);
		tvPhotoUnread = (TextView) findViewById(R.id.tvPhotoUnread);
		tvBrochures = (TextView) findViewById(R.id.tvBrochures);
		tvNews = (TextView) findViewById(R.id.tvNews);

		tvSettings = (TextView) findViewById(R.id.tvSettings);
		tvChange = (TextView) findViewById(R.id.tvChange);
		// tvChange is shown in place of the settings tile when the role id ends with "13".
		if (user.getRoleId().endsWith("13")) {
			tvChange.setVisibility(View.VISIBLE);
			tvSettings.setVisibility(View.GONE);
		}
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_classname = (TextView) findViewById(R.id.tv_schoolname);
		ll_username_bj = (LinearLayout) findViewById(R.id.ll_username_bj);

		tvContact.setText(getString(R.string.new_contacts));
	}

	/**
	 * Measures the school-name button and builds the carousel on the first pre-draw pass, then
	 * removes itself.
	 */
	private void adjustViewForPrincipal() {
		llParent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						tvSchoolName.measure(0, 0);
						int w = tvSchoolName.getMeasuredWidth();
						cWidth = w - 2;
						ViewTreeObserver obs = llParent
								.getViewTreeObserver();
						prepareData();
						obs.removeOnPreDrawListener(this);
						return true;
					}
				});

	}

	/**
	 * Besides the shared header views this finds the message-board tile and tvMsgUnread, which
	 * flushHandler fills for role "4", and relabels the contact tile with the class string.
	 */
	private void initViewForTeacher() {
		llParent = (RelativeLayout) findViewById(R.id.llParent);
		mCubeLayout = (RelativeLayout) findViewById(R.id.mCubeLayout);
		tvSchoolName = (Button) findViewById(R.id.tvSchoolName);
		userIcon = (RoundedImageView) findViewById(R.id.userIcon);

		userIcon.setOval(true);
		userIcon.setBorderColor(getResources().getColor(R.color.color_e3e4e4));
		userIcon.setBorderWidth(R.dimen.left_img);
		userIcon.setMask(true);

		mNotice = (RelativeLayout) findViewById(R.id.rlNotice);
		tvNoticeUnread = (TextView) findViewById(R.id.tvNoticeUnread);
		tvContact = (TextView) findViewById(R.id.tvContact);
		tvContact.setText(getResources().getString(R.string.main_class));
		tvAttendance = (TextView) findViewById(R.id.tvAttendance);
		tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
		mGallery = (RelativeLayout) findViewById(R.id.llGallery);
		tvPhotoUnread = (TextView) findViewById(R.id.tvPhotoUnread);

		tvMsgBoard = (TextView) findViewById(R.id.tvMsgBoard);
		rl_MsgBoard = (RelativeLayout) findViewById(R.id.rl_MsgBoard);
		tvMsgUnread = (TextView) findViewById(R.id.tvMsgUnread);

		tvNews = (TextView) findViewById(R.id.tvNews);

		tvSettings = (TextView) findViewById(R.id.tvSettings);

		pb = (ProgressBar) findViewById(R.id.pb);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_classname = (TextView) findViewById(R.id.tv_schoolname);
		ll_username_bj = (LinearLayout) findViewById(R.id.ll_username_bj);
	}

	/**
	 * Same one-shot pre-draw pass as the principal layout: measure, build the carousel, remove the
	 * listener.
	 */
	private void adjustViewForTeacher() {
		llParent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						tvSchoolName.measure(0, 0);
						int w = tvSchoolName.getMeasuredWidth();
						cWidth = w - 2;
						ViewTreeObserver obs = llParent
								.getViewTreeObserver();
						prepareData();
						obs.removeOnPreDrawListener(this);
						return true;
					}
				});

	}

	/**
	 * Finds a layout with only notice, contact, news and settings tiles; no mask or border is
	 * applied to the avatar here.
	 */
	private void initViewForDoctor() {

		llParent = (RelativeLayout) findViewById(R.id.llParent);
		mCubeLayout = (RelativeLayout) findViewById(R.id.mCubeLayout);
		tvSchoolName = (Button) findViewById(R.id.tvSchoolName);
		userIcon = (RoundedImageView) findViewById(R.id.userIcon);

		userIcon.setOval(true);

		mNotice = (RelativeLayout) findViewById(R.id.rlNotice);
		tvNoticeUnread = (TextView) findViewById(R.id.tvNoticeUnread);
		tvContact = (TextView) findViewById(R.id.tvContact);

		tvNews = (TextView) findViewById(R.id.tvNews);
		tvSettings = (TextView) findViewById(R.id.tvSettings);

		pb = (ProgressBar) findViewById(R.id.pb);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_classname = (TextView) findViewById(R.id.tv_schoolname);
		ll_username_bj = (LinearLayout) findViewById(R.id.ll_username_bj);
	}

	/**
	 * Places the school-name button from the right edge: a third of the parent width plus the
	 * button width plus mWidth. With a 1080-pixel parent, a 200-pixel button (cWidth 198) and
	 * mWidth 32 the margin is 360 + 198 + 32 = 590.
	 */
	private void adjustViewForDoctor() {
		llParent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						tvSchoolName.measure(0, 0);
						int w = tvSchoolName.getMeasuredWidth();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSchoolName
								.getLayoutParams();

						cWidth = w - 2;
						params.rightMargin = llParent.getMeasuredWidth() / 3
								+ cWidth + mWidth;
						tvSchoolName.setLayoutParams(params);
						ViewTreeObserver obs = llParent
								.getViewTreeObserver();
						prepareData();
						obs.removeOnPreDrawListener(this);
						return true;
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds a bottom sheet from bottom_pop with the first two buttons visible, labelled class
	 * notice and plan. Any sheet already showing is dismissed first because bottomPop can hold
	 * only one window.
	 */
	private void showNoticePop() {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater layoutInflater = (LayoutInflater) MainActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_main = layoutInflater.inflate(R.layout.bottom_pop, null,
				false);
		Button btnfirst = (Button) pop_main.findViewById(R.id.btnFirst);
		Button btnsecond = (Button) pop_main.findViewById(R.id.btnSecond);
		Button btnthird = (Button) pop_main.findViewById(R.id.btnThird);
		Button btnFourth = (Button) pop_main.findViewById(R.id.btnFourth);
		Button btnResend = (Button) pop_main
				.findViewById(R.id.btn_resend_notice);
		btnsecond.setVisibility(View.VISIBLE);
		btnthird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnfirst.setText(MainActivity.this.getResources().getString(
				R.string.classnotice));
		btnsecond.setText(MainActivity.this.getResources().getString(
				R.string.plan));

		// The resend button acts as a close button for this sheet.
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != bottomPop && bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btnfirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed before the storage check, so a missing SD card still
				// closes it and only shows a toast.
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(MainActivity.this.getResources().getString(
							R.string.needsdcard));
					return;
				}
				Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
				intent.putExtra("title", getString(R.string.classnotice));
				// Both buttons pass the role id as "usertype" together with the chosen title.
				intent.putExtra("usertype", user.getRoleId());
				jump(intent, false);
			}
		});

		btnsecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(MainActivity.this.getResources().getString(
							R.string.needsdcard));
					return;
				}
				Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
				intent.putExtra("title", getString(R.string.plan));
				intent.putExtra("usertype", user.getRoleId());
				jump(intent, false);
			}
		});

		// Created full size and then set to wrap its content height. Focusable and
		// outside-touchable with a background set, it closes on a tap outside or on the back key.
		bottomPop = new PopupWindow(pop_main, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(pop_main); // 设置显示的View
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高
		bottomPop.setFocusable(true); // 设置弹出窗口可获取焦点
		bottomPop.setAnimationStyle(R.style.AnimBottom); // 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Same sheet labelled garden notice and recipe; only the recipe button passes "usertype", the
	 * garden notice button sends the title alone.
	 */
	private void showDoctorNoticePop() {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater layoutInflater = (LayoutInflater) MainActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_main = layoutInflater.inflate(R.layout.bottom_pop, null,
				false);
		Button btnfirst = (Button) pop_main.findViewById(R.id.btnFirst);
		Button btnsecond = (Button) pop_main.findViewById(R.id.btnSecond);
		Button btnthird = (Button) pop_main.findViewById(R.id.btnThird);
		Button btnFourth = (Button) pop_main.findViewById(R.id.btnFourth);
		Button btnResend = (Button) pop_main
				.findViewById(R.id.btn_resend_notice);
		btnsecond.setVisibility(View.VISIBLE);
		btnthird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnfirst.setText(MainActivity.this.getResources().getString(
				R.string.gardennotice));
		btnsecond.setText(MainActivity.this.getResources().getString(
				R.string.recipe));

		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != bottomPop && bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btnfirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(MainActivity.this.getResources().getString(
							R.string.needsdcard));
					return;
				}
				Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
				intent.putExtra("title", getString(R.string.gardennotice));
				jump(intent, false);
			}
		});

		btnsecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(MainActivity.this.getResources().getString(
							R.string.needsdcard));
					return;
				}
				Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
				intent.putExtra("title", getString(R.string.recipe));
				intent.putExtra("usertype", user.getRoleId());
				jump(intent, false);
			}
		});

		bottomPop = new PopupWindow(pop_main, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(pop_main); // 设置显示的View
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高
		bottomPop.setFocusable(true); // 设置弹出窗口可获取焦点
		bottomPop.setAnimationStyle(R.style.AnimBottom); // 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Sheet labelled with the two notice_forte and notice_forpe strings; neither button passes
	 * "usertype".
	 */
	private void showPrincipalNoticePop() {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater layoutInflater = (LayoutInflater) MainActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_main = layoutInflater.inflate(R.layout.bottom_pop, null,
				false);
		Button btnfirst = (Button) pop_main.findViewById(R.id.btnFirst);
		Button btnsecond = (Button) pop_main.findViewById(R.id.btnSecond);
		Button btnthird = (Button) pop_main.findViewById(R.id.btnThird);
		Button btnFourth = (Button) pop_main.findViewById(R.id.btnFourth);
		Button btnResend = (Button) pop_main
				.findViewById(R.id.btn_resend_notice);
		btnsecond.setVisibility(View.VISIBLE);
		btnthird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnfirst.setText(MainActivity.this.getResources().getString(
				R.string.notice_forte));
		btnsecond.setText(MainActivity.this.getResources().getString(
				R.string.notice_forpe));

		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != bottomPop && bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btnfirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(MainActivity.this.getResources().getString(
							R.string.needsdcard));
					return;
				}
				Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
				intent.putExtra("title", getString(R.string.notice_forte));
				jump(intent, false);
			}
		});

		btnsecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(MainActivity.this.getResources().getString(
							R.string.needsdcard));
					return;
				}
				Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
				intent.putExtra("title", getString(R.string.notice_forpe));
				jump(intent, false);
			}
		});

		bottomPop = new PopupWindow(pop_main, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(pop_main); // 设置显示的View
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高
		bottomPop.setFocusable(true); // 设置弹出窗口可获取焦点
		bottomPop.setAnimationStyle(R.style.AnimBottom); // 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Every field is null-checked because each role layout assigns only some of them. The
	 * school-name button gets the click handler but not the pressed-alpha feedback.
	 */
	@Override
	public void setListener() {
		if (mNotice != null) {
			mNotice.setOnClickListener(this);
			mNotice.setOnTouchListener(onTouchListener);
		}

		if (mGallery != null) {
			mGallery.setOnClickListener(this);
			mGallery.setOnTouchListener(onTouchListener);
		}

		if (rlNotice != null) {
			rlNotice.setOnClickListener(this);
			rlNotice.setOnTouchListener(onTouchListener);
		}
		if (llGallery != null) {
			llGallery.setOnClickListener(this);
			llGallery.setOnTouchListener(onTouchListener);
		}
		if (tvSettings != null) {
			tvSettings.setOnClickListener(this);
			tvSettings.setOnTouchListener(onTouchListener);
		}

		if (userIcon != null) {
			userIcon.setOnClickListener(this);
			userIcon.setOnTouchListener(onTouchListener);
		}

		if (tvTakePhoto != null) {
			tvTakePhoto.setOnClickListener(this);
			tvTakePhoto.setOnTouchListener(onTouchListener);
		}

		if (tvMsgBoard != null) {
			tvMsgBoard.setOnClickListener(this);
			tvMsgBoard.setOnTouchListener(onTouchListener);
		}

		if (tvAttendance != null) {
			tvAttendance.setOnClickListener(this);
			tvAttendance.setOnTouchListener(onTouchListener);
		}
		if (tvChange != null) {
			tvChange.setOnClickListener(this);
			tvChange.setOnTouchListener(onTouchListener);
		}
		if (tvContact != null) {
			tvContact.setOnClickListener(this);
			tvContact.setOnTouchListener(onTouchListener);
		}
		if (tv_main_patents_yuansuodongtai != null) {
			tv_main_patents_yuansuodongtai.setOnClickListener(this);
			tv_main_patents_yuansuodongtai.setOnTouchListener(onTouchListener);
		}

		if (tv_main_recruitteacher_baoming != null) {
			tv_main_recruitteacher_baoming.setOnClickListener(this);
			tv_main_recruitteacher_baoming.setOnTouchListener(onTouchListener);
		}

		if (tvApplicantList != null) {
			tvApplicantList.setOnClickListener(this);
			tvApplicantList.setOnTouchListener(onTouchListener);

		}
		if (tvBrochures != null) {
			tvBrochures.setOnClickListener(this);
			tvBrochures.setOnTouchListener(onTouchListener);
		}
		if (tvNews != null) {
			tvNews.setOnClickListener(this);
			tvNews.setOnTouchListener(onTouchListener);

		}
		if ( tv_zhaosheng!= null) {
			tv_zhaosheng.setOnClickListener(this);
			tv_zhaosheng.setOnTouchListener(onTouchListener);
		}
		if (tvSchoolName != null) {
			tvSchoolName.setOnClickListener(this);
		}
	}

	/**
	 * 请求首页数据
	 */
	final void accessNetwork(UnicmfUser user, final boolean refresh) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			HttpManager.getInstance().setUrl("http://api.kidsschool.example");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", user.getPid());
			if (!TextUtils.isEmpty(user.getClassId())) {
				map.put("classId", user.getClassId());
			}
			if (!TextUtils.isEmpty(user.getSchoolId())) {
				map.put("schoolId", user.getSchoolId());
			}
			// For role "13" the schoolId is always replaced by the chain school's pid, even when
			// the user has its own school id.
			if (user.getRoleId().equals("13")) {
				map.put("schoolId", user.getSysChainSchool().getPid());
			}
			map.put("roleId", user.getRoleId());

			HttpManager.getInstance().get(MainActivity.this,
                    "/v6/login/getIndexData.do", map, new OnHttpCallBack() {
                        @Override
                        public Class<?> setResultClass() {
                            return IndexData.class;
                        }

                        @Override
                        public void onSuccess(ResultBase result) {
                            IndexData data = (IndexData) result;
                            // The list is cleared before the response is checked, so a response
                            // with no backgrounds leads prepareData to the empty case, which hides
                            // the pager and shows the main_bj drawable.
                            AppSession.backgrounds.clear();
                            if (data.getBackground() != null
                                    && data.getBackground().size() > 0) {
                                AppSession.backgrounds.addAll(data.getBackground());
                            }
                            // With refresh false, or after onPause cleared isLoop, the carousel is
                            // not rebuilt; the what=1 message sent instead is ignored by
                            // flushHandler.
                            if (refresh && isLoop) {
                                prepareData();
                            } else {
                                flushHandler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void onFia(String msg) {

                        }
                    });
		}
	}

	/**
	 * Writes the school name and builds the name line as one spanned string: the cnName value in
	 * bigtext and everything after it in smalltext. Roles "4" and "8" also show the class name
	 * when present.
	 */
	final void setData() {
		String schooName = user.getSchoolName();
		if (!TextUtils.isEmpty(schooName)) {
			tv_classname.setText(schooName);
		} else {
			tv_classname.setText("");
		}

		String cName = "";
		if (!TextUtils.isEmpty(user.getCnName())) {
			cName = user.getCnName();
		}
		String className = "";
		if (!TextUtils.isEmpty(user.getClassName())) {
			className = user.getClassName();
		}
		String roleName = AppSession.getRoleName(this, user.getRoleName(),
				user.getRoleId(), false);
		if (user.getRoleId().equals("4")
				|| user.getRoleId().equals("8")) {
			String desText = "";
			if (TextUtils.isEmpty(className)) {
				desText = cName + "  " + roleName;
			} else {
				// For cnName "AB", class "C1" and role name "R" the text is "AB  C1  R", nine
				// chars, with bigtext over 0 to 2 and smalltext over 2 to 9.
				desText = cName + "  " + className + "  " + roleName;
			}
			SpannableString str = new SpannableString(desText);
			str.setSpan(new TextAppearanceSpan(this, R.style.bigtext), 0,
					cName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new TextAppearanceSpan(this, R.style.smalltext),
					cName.length(), desText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tv_username.setText(str, TextView.BufferType.SPANNABLE);
		} else {
			String desText = cName + "  " + roleName;
			SpannableString str = new SpannableString(desText);
			str.setSpan(new TextAppearanceSpan(this, R.style.bigtext), 0,
					cName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new TextAppearanceSpan(this, R.style.smalltext),
					cName.length(), desText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tv_username.setText(str, TextView.BufferType.SPANNABLE);
		}

		// The avatar is reloaded every time the header is rebuilt, so onResume always picks up a
		// changed icon url.
		refalshUserIcon();
	}

	/**
	 * Loads the avatar from the file host plus the user's icon url, choosing the placeholder by
	 * role: ic_baby for "8" and "10", ic_yuanzhang for "1" and "2", ic_teach for every other role.
	 */
	public void refalshUserIcon() {
		String imageurl = user.getIconUrl();
		if (user.getRoleId().equals("8")|| user.getRoleId().equals("10")) {
			mLoader.displayImage("http://file.kidsschool.example" + imageurl, userIcon,
					MyApp.getDisplayOptions(R.drawable.ic_baby));
		} else if (user.getRoleId().equals("1")
				|| user.getRoleId()
						.equals("2")) {
			mLoader.displayImage("http://file.kidsschool.example" + imageurl, userIcon,
					MyApp.getDisplayOptions(R.drawable.ic_yuanzhang));
		} else {
			mLoader.displayImage("http://file.kidsschool.example" + imageurl, userIcon,
					MyApp.getDisplayOptions(R.drawable.ic_teach));

		}
		userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Back key presses are always consumed here, so the default back action never runs from
		// the key. With no role nothing happens, role "13" also gets nothing, and every other role
		// gets the exit confirmation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (evt.getAction() == KeyEvent.ACTION_DOWN)) {
			// 非系统角色点击返回键时提示是否退出
			if (TextUtils.isEmpty(currentUserType)) {
				return true;
			}
			if (!currentUserType.equals("13")) {
				ShowConfirm();
			}
			return true;
		}
		return super.onKeyDown(keyCode, evt);
	}

	/**
	 * Shows the two-button dialog; the cancel handler is empty and the confirm handler finishes
	 * this activity.
	 */
	private void ShowConfirm() {
		OnClickImpl cancel = new OnClickImpl() {
			@Override
			public void onClick(View v) {

			}
		};
		OnClickImpl confirm = new OnClickImpl() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		showChooseDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.loginoutbeibei), getResources().getString(
						R.string.cancel), getResources().getString(
						R.string.determine), cancel, confirm);
	}



	@Override
	public void onClick(View v) {
        // One dispatcher for every tile wired in setListener and for the popup buttons; many cases
        // branch again on currentUserType because one view id opens a different screen per role.
        switch (v.getId()) {
            case R.id.tvSchoolName:
                jump(FindActivity.class, false);
                break;
            case R.id.rlNotice:
                jump(NoticeActivity.class, false);
                break;
            case R.id.tvWriteNotice:
                // Roles "1" and "2" get the principal notice sheet and every other role the class
                // notice sheet.
                if (currentUserType.equals("1") || currentUserType.equals("2")) {
                    showPrincipalNoticePop();
                } else if (currentUserType.equals("4")) {
                    showNoticePop();
                } else {
                    showNoticePop();
                }
                break;
            case R.id.tvTakePhoto: {
                // The selected count and the shared path cache are reset before the chooser opens,
                // so the receiver copies only the new selection.
                MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
                AppConstants.cachedPaths.clear();
                IntentFilter filter = new IntentFilter("lNc_imageSelectedAction");
                this.registerReceiver(imageBroadcastReceiver, filter);
                Intent intent = new Intent(this, ChooseMainActivity.class);
                this.startActivity(intent);
            }
            break;
            case R.id.tvMsgBoard:
            {
                // Role "8": one teacher opens that chat directly; several teachers first fetch
                // unread counts and then show the picker; no teachers shows a toast.
                if (currentUserType.equals("8")) {
                    List<UnicmfUser> list = user.getTeacherList();
                    if (list != null && list.size() > 0) {

                        if (list.size() == 1) {
                            Intent intent2 = new Intent(MainActivity.this, MessageChatActivity.class);
                            intent2.putExtra("teacherList", (Serializable) list);
                            intent2.putExtra("babyId",
                                    user.getPid());
                            intent2.putExtra("babyName",
                                    user.getCnName());
                            intent2.putExtra("currentTeacher", list.get(0));
                            intent2.putExtra("classId",
                                    user.getClassId());
                            jump(intent2, false);
                        } else {
                            getTeacherUnreadCount();
                        }
                    } else {
                        Toast.makeText(MainActivity.this,
                                getResources().getString(R.string.msg_havenot_te),
                                Toast.LENGTH_LONG).show();
                    }
                } else if (currentUserType.equals("10")) {
                    List<UnicmfUser> list = user.getTeacherList();
                    if (list != null && list.size() > 0) {
                        Intent intent2 = new Intent(MainActivity.this, MessageChatActivity.class);
                        intent2.putExtra("teacherList", (Serializable) list);
                        intent2.putExtra("babyId",
                                user.getPid());
                        intent2.putExtra("babyName",
                                user.getCnName());
                        jump(intent2, false);
                    }
                } else {
                    jump(MessageActivity.class, false);
                }
            }
            break;
            case R.id.tvAttendance:
                // Role "8" opens the monthly attendance detail with the child's name; roles "1",
                // "2" and "4" get the six-month view and others the list view.
                if (currentUserType.equals("8")) {
                    Intent intent2 = new Intent(MainActivity.this,
                            BabyMonthAttendanceDetailActivity.class);
                    intent2.putExtra("stuname", user.getCnName());
                    intent2.putExtra("usertype", user.getRoleId());
                    startActivity(intent2);
                } else if (currentUserType.equals("1") || currentUserType.equals("2")) {
                    jump(AttendenceForSixMonthActivity.class, false);
                } else if (currentUserType.equals("4")) {
                    jump(AttendenceForSixMonthActivity.class, false);
                } else {
                    jump(AttendenceListActivity.class, false);
                }
                break;
            case R.id.tvContact:
                // Only roles "1", "2" and "4" are handled; for every other role the contact tap
                // does nothing.
                if (currentUserType.equals("1") || currentUserType.equals("2")) {
                    startActivity(new Intent(MainActivity.this,
                            NewAddressBookActivity.class));
                } else if (currentUserType.equals("4")) {
                    Intent intent = new Intent(this,
                            AddressBookClassDetailForTActivity.class);
                    intent.putExtra("classId", user.getClassId());
                    intent.putExtra("className", user.getClassName());
                    startActivity(intent);
                }

                break;
            case R.id.llGallery:
                // Role "8" passes the whole user object as "baby" along with its pid; role "4"
                // passes class and school ids to the album screen.
                if (currentUserType.equals("1") || currentUserType.equals("2")) {
                    jump(BabyAlbum.class, false);
                } else if (currentUserType.equals("8")) {
                    Intent intent2 = new Intent(this, GalleryDetailActivity.class);
                    intent2.putExtra("usertype", user.getRoleId());
                    intent2.putExtra("baby", user);
                    intent2.putExtra("babyPid", user.getPid());
                    startActivity(intent2);
                } else if (currentUserType.equals("4")) {
                    Intent intent2 = new Intent(this, BabyAlbum.class);
                    intent2.putExtra("classId", user.getClassId());
                    intent2.putExtra("schoolId", user.getSchoolId());
                    startActivity(intent2);
                } else {
                    jump(BabyGalleryActivity.class, false);
                }
                break;
            case R.id.tvSettings:
                jump(SettingsActivity.class, false);
                break;
            case R.id.tvFeedback:
				jump(ProblemFeedbackActivity.class, false);
				break;
			case R.id.userIcon:
				jump(SettingsActivity.class, false);
				break;
			case R.id.tvNews: {
                Intent intent2 = new Intent(MainActivity.this, DynamicGardenActivity.class);
                intent2.putExtra("schoolId", user.getSchoolId());
                intent2.putExtra("schoolName", user.getSchoolName());
                intent2.putExtra("schoolDesc", user.getSchoolDesc());
                intent2.putExtra("schoolLogo", user.getSchoolLogo());
                startActivity(intent2);
            }
            break;
            // This tile finishes the home screen after opening the dynamics screen, unlike the
            // tvNews tile that opens the same screen with the same extras.
            case R.id.tv_main_patents_yuansuodongtai: {
                // 园所动态
                Intent intent2 = new Intent(MainActivity.this, DynamicGardenActivity.class);
                intent2.putExtra("schoolId", user.getSchoolId());
                intent2.putExtra("schoolName", user.getSchoolName());
                intent2.putExtra("schoolDesc", user.getSchoolDesc());
                intent2.putExtra("schoolLogo", user.getSchoolLogo());
                startActivity(intent2);
                finish();
            }
            break;
            case R.id.tvBrochures:
                // Roles "1" and "2" choose between brochure and registration in a sheet; everyone
                // else opens the enrollment page with type "2".
                if (user.getRoleId().equals("1") || user.getRoleId().equals("2")) {
                    showPopu();
                } else {
                    Intent intent2 = new Intent(MainActivity.this, RegulationEnrollmentActivity.class);
                    intent2.putExtra("schoolId", user.getSchoolId());
                    intent2.putExtra("type", "2");
                    startActivity(intent2);
                }
                break;
            case R.id.tvApplicantList:
                jump(MessageActivityForSys.class, false);
                break;
            case R.id.tvChange:
                // onBackPressed does not pass through onKeyDown, so this tile leaves through the
                // default back handling without the confirmation dialog.
                this.onBackPressed();
                break;
            case R.id.tv_zhaosheng: {
                Intent intent2 = new Intent(MainActivity.this, RegulationEnrollmentActivity.class);
                intent2.putExtra("schoolId", user.getSchoolId());
                intent2.putExtra("type", "2");
                startActivity(intent2);
                finish();
            }
            break;
            case R.id.tv_main_recruitteacher_baoming:// 报名入口
                jump(RegistrationActivity.class, true);
                break;
            // The sheet is closed first; with storage available the camera result comes back under
            // CAMERA_RESULT.
            case R.id.btnFirst:
                bottomPop.dismiss();
                if (!ChooseMainActivity.isSDCardAvailable()) {
                    showToast(MainActivity.this.getResources().getString(R.string.needsdcard));
                    return;
                }
                Intent intent_camera = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent_camera, CAMERA_RESULT);
                break;
            // Opens the system image picker on external storage, answered under PIC_RESULT.
            case R.id.btnSecond:
                bottomPop.dismiss();
                if (!ChooseMainActivity.isSDCardAvailable()) {
                    showToast(MainActivity.this.getResources().getString(R.string.needsdcard));
                    return;
                }
                Intent intent_picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent_picture, PIC_RESULT);
                break;
            default:
                break;
        }
    }

	/**
	 * Sheet with brochure and registration buttons. The brochure button opens the enrollment page
	 * with type "1" and finishes this screen; the registration button passes true to jump.
	 */
	private void showPopu() {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater layoutInflater = (LayoutInflater) MainActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_main = layoutInflater.inflate(R.layout.bottom_pop, null,
				false);
		Button btnfirst = (Button) pop_main.findViewById(R.id.btnFirst);
		Button btnsecond = (Button) pop_main.findViewById(R.id.btnSecond);
		Button btnthird = (Button) pop_main.findViewById(R.id.btnThird);
		Button btnFourth = (Button) pop_main.findViewById(R.id.btnFourth);
		Button btnResend = (Button) pop_main
				.findViewById(R.id.btn_resend_notice);
		btnsecond.setVisibility(View.VISIBLE);
		btnthird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnfirst.setText(getString(R.string.main_recruittea_zhaosheng));// 招聘简章
		btnsecond.setText(getString(R.string.main_recruittea_baoming));// 报名

		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != bottomPop && bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});

		btnsecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击了报名,进入报名页面
				bottomPop.dismiss();
				jump(RegistrationActivity.class, true);
			}
		});
		btnfirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击了招聘简章
				bottomPop.dismiss();
				Intent intent2 = new Intent(MainActivity.this,
						RegulationEnrollmentActivity.class);
				intent2.putExtra("schoolId", user.getSchoolId());
				intent2.putExtra("type", "1");
				startActivity(intent2);
				finish();
			}
		});

		bottomPop = new PopupWindow(pop_main, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(pop_main); // 设置显示的View
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高
		bottomPop.setFocusable(true); // 设置弹出窗口可获取焦点
		bottomPop.setAnimationStyle(R.style.AnimBottom); // 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Fetches per-teacher unread counts for the logged-in child's class. Without a network it
	 * shows a toast; without a class id it returns silently; failures are ignored.
	 */
	private void getTeacherUnreadCount() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		HttpManager.getInstance().setUrl("http://api.kidsschool.example");
		Map<String, Object> map = new HashMap<String, Object>();

		UnicmfUser currUser = AppSession.getInstance().getLoginUser();

		map.put("userId", currUser.getPid());

		if (!ValidationUtils.isEmpty(currUser.getClassId())) {
			map.put("classId", currUser.getClassId());
		} else {
			return;
		}
		HttpManager.getInstance().get(this,
                "/v6/login/getUnreadCountList.do", map,
                new OnHttpCallBack() {
                    @Override
                    public Class<?> setResultClass() {
                        return UnReadChatList.class;
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        UnReadChatList bean = (UnReadChatList) result;
                        List<UnicmfUser> list = bean.getChatList();
                        // The picker opens only for a non-empty list, so an empty response leaves
                        // the screen unchanged.
                        if (list != null && list.size() > 0) {
                            showSelectTeacher(list);
                        }
                    }

                    @Override
                    public void onFia(String msg) {

                    }
                });
	}

	/**
	 * 选择老师的的列表
	 * 
	 * @param list
	 */
	final void showSelectTeacher(final List<UnicmfUser> list) {
		// Builds one row per teacher inside showrole_pop and shows it as a bottom sheet, first
		// dismissing any sheet held in bottomPop.
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		View view = View.inflate(this, R.layout.showrole_pop, null);
		LinearLayout ll_role_list = (LinearLayout) view
				.findViewById(R.id.ll_role_list);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		// A null list is treated as empty, which yields a sheet with only the cancel button.
		int listSize = list == null ? 0 : list.size();
		for (int i = 0; i < listSize; i++) {
			final UnicmfUser teacher = list.get(i);
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			ll.setBackgroundResource(R.drawable.bt_role_ok);

			LinearLayout.LayoutParams tv_b_p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LinearLayout params take raw pixels, so the 15-pixel margin, padding and dot size do
			// not scale with screen density.
			tv_b_p.topMargin = 15;
			ll.setLayoutParams(tv_b_p);
			ll.setPadding(15, 15, 15, 15);

			TextView tv_b = new TextView(this);
			LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
					15, 15);
			ll_params.rightMargin = 12;

			tv_b.setBackgroundResource(R.drawable.main_noread_bj);
			tv_b.setLayoutParams(ll_params);

			TextView tv = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			// Rows read "cnName  roleName", or just cnName when the role name is empty.
			if (TextUtils.isEmpty(teacher.getRoleName())) {
				tv.setText(teacher.getCnName());
			} else {
				tv.setText(teacher.getCnName() + "  " + teacher.getRoleName());
			}
			tv.setTextColor(getResources().getColor(R.color.color_tex));

			// Every row passes the full list plus the tapped teacher, so the chat screen can
			// switch between teachers.
			ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(MainActivity.this,
                            MessageChatActivity.class);
                    intent2.putExtra("teacherList", (Serializable) list);
                    intent2.putExtra("babyId",
                            user.getPid());
                    intent2.putExtra("babyName",
                            user.getCnName());
                    intent2.putExtra("currentTeacher", teacher);
                    intent2.putExtra("classId",
                            user.getClassId());

                    jump(intent2, false);

                    bottomPop.dismiss();
                }
            });
			// The red dot is added only for an unread number above zero; a null number counts as
			// none.
			if (teacher.getUnreadNum() != null && teacher.getUnreadNum().intValue() > 0) {
				ll.addView(tv_b);
			}
			ll.addView(tv);
			ll_role_list.addView(ll);
		}

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomPop.dismiss();
			}
		});

		// Same window setup as the other sheets: wrap-content height, focusable, outside touches
		// dismiss it.
		bottomPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置PopupWindow的View
		bottomPop.setContentView(view);
		// 设置PopupWindow弹出窗体的宽
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		bottomPop.setFocusable(true);
		// 设置PopupWindow弹出窗体动画效果
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private class ListViewHolder {
		TextView tv_teacher;
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// which is the usual case once it unregistered itself or tvTakePhoto was never tapped.
		try {
			unregisterReceiver(imageBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered, nothing to release.
		}
		super.onDestroy();
	}

	// 推送注册回调
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		// handler was created together with the activity, so posting through it runs updateStatus
		// on the thread that built this screen.
		@Override
		public void onRegistered(String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateStatus();
				}
			});
		}
	};

	/**
	 * Binds the push alias to the user's pid under type "MDC" on a background thread.
	 */
	private void addAlias() {
		String pid = user.getPid();
		new AddAliasTask(pid, "MDC").execute(new Void[0]);
	}

	/**
	 * Registration callback entry point; it simply repeats addAlias.
	 */
	final void updateStatus() {
		addAlias();
	}

	public void isShowSplash() {
		// Role "1" with no stored value under its pid fetches the class count, stores it under the
		// pid and shows the school-year dialog when the count is 5. Role "4" with a class asks
		// whether the class has children, stores the answer and shows the teacher dialog when it
		// does.
		if (currentUserType.equals("1")
				&& TextUtils.isEmpty(SpUtil.getString(this.user
						.getPid()))) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				HttpManager.getInstance().setUrl("http://api.kidsschool.example");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("schoolId", AppSession.getInstance()
						.getLoginUser().getSchoolId());
				HttpManager.getInstance().get(MainActivity.this,
                        "/v6/address/getClassList.do", map,
                        new OnHttpCallBack() {
                            @Override
                            public Class<?> setResultClass() {
                                return CalssBean.class;
                            }

                            @Override
                            public void onSuccess(ResultBase result) {
                                CalssBean calssbean = (CalssBean) result;
                                SpUtil.putString2(user.getPid(),
                                        calssbean.getClassCount() + "");
                                if (calssbean.getClassCount() == 5) {
                                    showSplash();
                                }
                            }

                            @Override
                            public void onFia(String msg) {
                            }
                        });
			} else {
				// Without a network the role "1" branch only shows a toast and sends no request.
				showToast(getResources().getString(R.string.not_net));
			}

		} else if (currentUserType
				.equals("4")) {
			// 请求老师所带班级有没有孩子
			if (NetworkUtils.isNetworkAvailable(this)) {
				HttpManager.getInstance().setUrl("http://api.kidsschool.example");
				Map<String, Object> map = new HashMap<String, Object>();
				final UnicmfUser teacher = AppSession.getInstance()
						.getLoginUser();
				if (!TextUtils.isEmpty(teacher.getClassId())) {
					map.put("classId", teacher.getClassId());
					HttpManager.getInstance().get(MainActivity.this,
                            "/v6/address/ifHaveStudent.do", map,
                            new OnHttpCallBack() {
                                @Override
                                public Class<?> setResultClass() {
                                    return IndexData.class;
                                }

                                @Override
                                public void onSuccess(ResultBase result) {
                                    IndexData ind = (IndexData) result;
                                    SpUtil.putString2(teacher
                                            .getPid(), ind.isHaveSon() + "");
                                    if (ind.isHaveSon()) {
                                        showTeacherSplash();
                                    }
                                }

                                @Override
                                public void onFia(String msg) {

                                }
                            });
				}
			} else {
				showToast(getResources().getString(R.string.not_net));
			}
		}
	}

	public void showSplash() {
		// The dialog is built on a fresh Handler 20 ms later, on the current thread's looper, with
		// a fixed pixel size; iv_cancle closes it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final Dialog clickDialog = new Dialog(MainActivity.this,
						R.style.mydialog);
				RelativeLayout rlContent = (RelativeLayout) View.inflate(
						MainActivity.this, R.layout.dialog_splash_school_year, null);
				clickDialog.setContentView(rlContent, new ViewGroup.LayoutParams(1075, 620));
				clickDialog.show();
				rlContent.findViewById(R.id.iv_cancle).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickDialog.dismiss();
							}
						});
			}
		}, 20);
	}

	/**
	 * Dismisses the given window only when it exists and is showing, so null or closed windows are
	 * accepted.
	 */
	protected void dissmissDialog(PopupWindow mBottomPopView2) {
		if (null != mBottomPopView2 && mBottomPopView2.isShowing()) {
			mBottomPopView2.dismiss();
		}
	}

	/**
	 * Same delayed dialog as showSplash with the teacher-day layout.
	 */
	public void showTeacherSplash() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final Dialog clickDialog = new Dialog(MainActivity.this,
						R.style.mydialog);
				final RelativeLayout rlContent = (RelativeLayout) View
						.inflate(MainActivity.this,
								R.layout.dialog_splash_teacher_day, null);
				clickDialog.setContentView(rlContent, new ViewGroup.LayoutParams(1075, 620));
				clickDialog.show();
				rlContent.findViewById(R.id.iv_cancle).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickDialog.dismiss();
							}
						});
			}
		}, 20);
	}

	/**
	 * Sets the push alias off the main thread and records it in SpUtil under the "alias" key
	 * afterwards.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public AddAliasTask(String alias, String aliasType) {
			this.alias = alias;
			this.aliasType = aliasType;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Exceptions from addAlias are printed and swallowed; the method returns true in every
			// case, so onPostExecute always stores the alias.
			try {
				mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result)) {
				SpUtil.putString2("alias", alias);
			}
		}
	}
	
	/**
	 * Replaces ViewPager's private mScroller field through reflection with a DurationScroller
	 * using an accelerating curve, so run() can control the page-change duration. Any reflection
	 * failure is printed and the pager keeps its own scroller.
	 */
	private void initbackpager() {
		Field mField;
		try {
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new DurationScroller(
					mViewPager.getContext(),
					new AccelerateInterpolator());
			mField.set(mViewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the carousel from AppSession.backgrounds: clears the old dots and views, then
	 * creates one full-size image and one disabled indicator dot per entry. Called from each
	 * pre-draw pass and from accessNetwork.
	 */
	@SuppressLint("NewApi")
	final void prepareData() {
		// 初始化背景图片和指示点
		llPoints.removeAllViews();
		imageViewList.clear();
		for (int i = 0; i < AppSession.backgrounds.size(); i++) {
			// 这个是要循环的view

			final SimpleDraweeView imageView = new SimpleDraweeView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			Uri uri = Uri.parse("http://file.kidsschool.example"
					+ AppSession.backgrounds.get(i).getUrl());
			imageView.setImageURI(uri);
			imageViewList.append(i, imageView);

			// Dots are 15x15 pixels with margins of 10 left and 5 right; enabled state selects the
			// highlighted look of point_background.
			View point = inflater.inflate(R.layout.simpleview, null);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					15, 15);
			lp2.leftMargin = 10;
			lp2.rightMargin = 5;
			point.setLayoutParams(lp2);
			point.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.point_background));
			point.setEnabled(false);
			llPoints.addView(point, i);
		}
		// One image shows statically with dots hidden and no timer; none hides the pager and dots
		// and shows the main_bj drawable; two or more start auto-scrolling.
		switch (imageViewList.size()) {
		case 1:
			Log.e("BackImage:", "http://file.kidsschool.example"
					+ AppSession.backgrounds.get(0).getUrl());

			mViewPager.setAdapter(adapter);
			llPoints.setVisibility(View.GONE);
			break;
		case 0:
			llParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bj));
			mViewPager.setVisibility(View.GONE);
			llPoints.setVisibility(View.GONE);
			break;
		default:
			// The first dot is enabled to match the starting page, and onPageSelected keeps dots
			// in sync afterwards.
			if (llPoints != null && llPoints.getChildAt(0) != null) {
				llPoints.getChildAt(0).setEnabled(true);

				int ext = 1073741823;
				int rv = (int) (ext - ext % imageViewList.size());
				mViewPager.setAdapter(adapter);
				mViewPager.setOnPageChangeListener(this);
				// The first automatic page change comes after 3 seconds; RefreshHandler then
				// repeats every 4 seconds.
				myhandler.sleep(3000);
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int ext) {
	}

	@Override
	public void onPageScrolled(int ext, float arg1, int arg2) {

	}

	/**
	 * Enables only the dot for the page index modulo the image count: with 3 images, page 7
	 * enables dot 1 and disables dots 0 and 2.
	 */
	@Override
	public void onPageSelected(int ext) {
		if (imageViewList != null && imageViewList.size() > 0) {
		for (int i = 0; i < imageViewList.size(); i++) {
			if (i == (ext % imageViewList.size())) {
					llPoints.getChildAt((int) (ext % imageViewList.size()))
							.setEnabled(true);
				} else {
					llPoints.getChildAt(i).setEnabled(false);
				}
			}
		}

	}

	/**
	 * Serves the images in imageViewList over an endless position range, reusing the same view for
	 * every position with the same remainder.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		final MainActivity activity = MainActivity.this;

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages let the carousel keep moving forward without reaching an
			// end.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Pages are never removed, so image views stay attached to the pager once added.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Position 5 with 3 images maps to image 2. Each time a page is instantiated its view
			// gets fresh touch and click listeners.
			if (imageViewList.size() > 0) {
				View view = imageViewList.get((int) (position % imageViewList
						.size()));
				// While a finger is down on an image the pager's parents are told not to intercept
				// the gesture; release or cancel gives interception back.
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							mViewPager.requestDisallowInterceptTouchEvent(true);
							break;
						}
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL: {
							mViewPager.requestDisallowInterceptTouchEvent(false);
							break;
						}
						default:
							break;
						}
						return false;
					}
				});
				// Opens the dynamics pager with the full background list and the tapped image's
				// index.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								DynamicGardenPagerActivity.class);
						intent.putExtra("dynamicList", (Serializable) AppSession.backgrounds);
						intent.putExtra("currentItem",
								position % imageViewList.size());
						jump(intent, false);
					}
				});
			}
			// Adding a view that is already attached throws, and so does the modulo when the list
			// is empty after onPause; both are swallowed here.
			try {
				((ViewPager) container).addView(imageViewList.get((int) (position % imageViewList.size())), 0);
			} catch (Exception e) {
				// 视图已添加过时忽略
			}
			// With no images null is returned, otherwise the same mapped view that was added.
			return (imageViewList.size() == 0 ? null : imageViewList.get((int) (position % imageViewList.size())));
		}

	}

	/**
	 * Each tick advances the carousel and schedules the next one 4 seconds later; once isLoop is
	 * false a tick neither moves nor reschedules, which ends the chain.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (isLoop) {
				MainActivity.this.run();
				sleep(4000);
			}
		}

		/**
		 * Removing pending what=0 messages first keeps at most one tick queued, so repeated
		 * prepareData calls do not speed up the carousel.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Moves to the next page with animation and sets the scroller installed by initbackpager to
	 * 200 ms.
	 */
	public void run() {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		mScroller.setDuration(200);
	}

	/**
	 * For a child whose delFlag is "3", or a role "8" user with a null class id, shows grey
	 * overlays over five tiles and disables them. An empty class id string does not count as
	 * missing here.
	 */
	@SuppressLint("NewApi")
	private void setNoClassChild(){
		UnicmfUser currUser = AppSession.getInstance().getLoginUser();
		if((currUser.getDelFlag() != null && currUser.getDelFlag().equals("3")) || (currUser.getRoleId().equals("8") && currUser.getClassId() == null)){
			// 班级失效的家长
			noclsgray = new ArrayList<View>();
			noclsgray.add(findViewById(R.id.tvBrochures_gray));
			noclsgray.add(findViewById(R.id.tv_main_patents_yuansuodongtai_gray));
			noclsgray.add(findViewById(R.id.rl_MsgBoard_gray));
			noclsgray.add(findViewById(R.id.tvAttendance_gray));
			noclsgray.add(findViewById(R.id.rlNotice_gray));
			for(View view:noclsgray){
				// 显示置灰遮罩
				view.setVisibility(View.VISIBLE);
			}
			tvBrochures.setEnabled(false);
			tv_main_patents_yuansuodongtai.setEnabled(false);
			tvMsgBoard.setEnabled(false);
			rl_MsgBoard.setEnabled(false);
			tvAttendance.setEnabled(false);
			rlNotice.setEnabled(false);
		}
	}
	
	/**
	 * A role "4" user with a null class id gets no carousel or tile block and the noclasstc
	 * background; the button is placed from the screen size, e.g. 1920x1080 gives a 480-pixel top
	 * margin and a 180-pixel right margin.
	 */
	private void setNoClassTech(){
		if(user.getRoleId().equals("4") && user.getClassId() == null){
			llPoints.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			mCubeLayout.setVisibility(View.GONE);
			llParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.noclasstc));
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSchoolName.getLayoutParams();
			params.topMargin = dm.heightPixels/4;
			params.rightMargin = dm.widthPixels/6;
			tvSchoolName.setLayoutParams(params);
		}
	}
}
