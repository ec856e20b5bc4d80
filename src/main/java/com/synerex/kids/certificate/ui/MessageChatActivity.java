/*
 * Runs one chat conversation screen: it loads message history from the chat server, shows it in a
 * two-sided list, sends text and image messages, and lets the sender copy or recall recent ones.
 * History is fetched by access into msgList and cacheList, and cacheList holds older records that
 * are moved to the top of the list when it is scrolled to its first row and comes to rest. Images
 * come from the camera, the system picker or a bundled chooser; they are compressed and uploaded
 * through uploadPhotos, and the returned path is posted by sendMsg, after which refreshDate
 * reloads the first page. The ids sent as sender, recipient and class depend on the role ids of
 * the login and session users and on the isSystem extra, which also makes the screen read-only.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest.ResponseCallback;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.HttpUploader;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.SettingUserIcon;
import com.synerex.kids.certificate.bean.UnicmfChat;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.ScaleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天信息详情
 */
@SuppressLint("NewApi")
public class MessageChatActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int CAMERA_RESULT = 0;
	private static final int PIC_RESULT = 1;
	/**
	 * Rows per history page. The first load asks for two pages at once (40 rows) and keeps only
	 * the last 20 visible, and later scroll loads ask for pages of this size.
	 */
	private static final int MSGPAGESIZE = 20;
	String chatToImgUrl;
	private int mtype;
	private String fid;
	private String name;
	Intent intent;
	/**
	 * toId holds the babyId extra and toName the babyName extra; processExtraData refreshes both.
	 */
	String toId, toName;
	DisplayMetrics dm;
	ImageButton btnAdd;
	TextView tvTitle, tvTips;
	EditText etInput;
	TextView tvSend;
	private LinearLayout rlBack;
	private ImageButton ibCamera;
	ListView lv;
	private LinearLayout ll_tishi;
	private LinearLayout ll_bottom;

	ProgressBar pb;

	ChatAdapter adapter;
	/**
	 * Login user read from AppSession at startup. Its pid, or its subPid when the session user has
	 * role "20", decides which messages are drawn on the own side.
	 */
	UnicmfUser currUser;
	private LayoutInflater inflater;
	/**
	 * Local file path of the last camera or gallery pick, saved and restored with the instance
	 * state.
	 */
	private String picPath = "";
	/**
	 * Rows shown by ChatAdapter. The adapter reads this field on every call, so replacing the list
	 * object and then calling notifyDataSetChanged is enough to redraw.
	 */
	List<UnicmfChat> msgList = new ArrayList<UnicmfChat>();
	/**
	 * Older records that were fetched but are not yet shown. They move to the top of msgList when
	 * the list is scrolled to its first row and comes to rest.
	 */
	List<UnicmfChat> cacheList = new ArrayList<UnicmfChat>();
	private ArrayList<File> myfile = new ArrayList<File>();
	MyApp appC;
	/**
	 * Last page number of size MSGPAGESIZE already requested. refreshDate resets it to 2 because
	 * its single 40-row request for page 1 covers the same records as pages 1 and 2 of 20, so the
	 * next scroll load asks for page 3.
	 */
	int pageNumber = 2;
	boolean isReflash = true;
	String teacherName = "";
	String teacherId = "";
	String classIds = "";
	/**
	 * Teacher on the other end for roles "8" and "10"; for login role "4" it is the login user
	 * itself. Its pid becomes toId or chatTo in requests, and its name becomes the title.
	 */
	UnicmfUser currentTeacher;
	/**
	 * Teachers offered in the selector popup, taken from the teacherList extra in setDate.
	 */
	List<UnicmfUser> teacherList = new ArrayList<UnicmfUser>();
	/**
	 * One popup field shared by showPop, showDelSivPop and showNoticePop; each dismisses an open
	 * popup before building its own.
	 */
	PopupWindow bottomPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewsA();
		setListenerA();
		setDate();
		// The bundled chooser leaves its picks in the static ChooseMainActivity.imgList, with mode
		// 2 set by gotoChoosePic. If this activity is recreated while picking, the first pick is
		// compressed and uploaded here instead of history being loaded; a successful send reloads
		// history anyway through refreshDate.
		if (ChooseMainActivity.imgList != null
				&& ChooseMainActivity.imgList.size() > 0
				&& AppConstants.ModeHolder.mode == 2) {
			ArrayList<File> tempMyFiles = new ArrayList<File>();
			File file = ImageUtil
					.compressImage(ChooseMainActivity.imgList.get(0));
			if (file.exists()) {
				tempMyFiles.add(file);
				uploadPhotos(tempMyFiles);
			} else {
				showToast(getResources().getString(R.string.getphotoerror));
			}
			// Clearing the static list and resetting the mode keeps the same pick from being
			// uploaded again by a later onCreate or by the receiver path.
			ChooseMainActivity.imgList.clear();
			AppConstants.ModeHolder.mode = 0;
		} else {
			// Normal start: load the newest 40 records.
			refreshDate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isReflash) {
			isReflash = true;
		}
		// Analytics page timing uses TAG as the page name; onPause closes the same page.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only by gotoChoosePic and unregisters itself after a pick, so
		// it is often not registered here. unregisterReceiver then throws
		// IllegalArgumentException, which is ignored.
		try {
			unregisterReceiver(imageBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered, nothing to release.
		}
		super.onDestroy();
	}

	/**
	 * Builds the view state from the intent and session and wires the list. It is called once from
	 * onCreate, before setListenerA and setDate, which rely on the fields set here.
	 */
	public void initViewsA() {
		setContentView(R.layout.activity_problemfeedback);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		inflater = LayoutInflater.from(this);
		currUser = AppSession.getInstance().getLoginUser();
		// processExtraData must run before the role check below, which may replace the
		// currentTeacher it sets with the login user.
		processExtraData();
		teacherName = getIntent().getStringExtra("teacherName");
		teacherId = getIntent().getStringExtra("teacherId");
		chatToImgUrl = getIntent().getStringExtra("chatToImgUrl");
		// For login role "4" the login user is treated as the teacher side of the conversation;
		// other roles take the teacher from the intent.
		if (currUser != null && currUser.getRoleId() != null
				&& currUser.getRoleId().equals("4")) {
			currentTeacher = currUser;
		} else {
			currentTeacher = (UnicmfUser) getIntent().getSerializableExtra(
					"currentTeacher");
		}
		classIds = getIntent().getStringExtra("classId");
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		pb = (ProgressBar) findViewById(R.id.pb);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		tvTips = (TextView) findViewById(R.id.tvTips);
		ibCamera = (ImageButton) findViewById(R.id.ibCamera);
		tvSend = (TextView) findViewById(R.id.tvSend);
		tvSend.setClickable(true);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		lv = (ListView) findViewById(R.id.lv_problem);
		// Over-scroll glow is turned off on API level 9 and above, where setOverScrollMode exists.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		etInput = (EditText) findViewById(R.id.etInput);
		appC = (MyApp) getApplication();
		// Hands flushHandler to the application so that code outside this screen can send message
		// 3 to reload the conversation.
		appC.setMessageHandler(flushHandler);
		// These replace the field initialisers before the adapter is created; ChatAdapter reads
		// msgList from the activity, not from a copy.
		msgList = new ArrayList<UnicmfChat>();
		cacheList = new ArrayList<UnicmfChat>();
		adapter = new ChatAdapter();
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state is handled, so older rows are merged once scrolling stops
				// rather than on every scroll frame.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Example: after the first load left 15 records in cacheList, scrolling to the
					// top moves those 15 above the current rows. No request is made because 15 is
					// below MSGPAGESIZE, which marks the last page.
					if ((lv.getFirstVisiblePosition() == 0)
							&& cacheList.size() != 0) {
						// 请求服务器*************
						if (cacheList.size() >= MSGPAGESIZE) {
							pageNumber = pageNumber + 1;
							access(pageNumber, MSGPAGESIZE);
						}
						// The rows leave cacheList before the pending response arrives, so that
						// response can refill it without losing them.
						msgList.addAll(0, cacheList);
						cacheList.clear();
						if (pageNumber * MSGPAGESIZE == 2) {
							lv.setSelection(1);
						} else {
							// With pageNumber 3 the list is positioned at row 1, with pageNumber 4
							// at row 2.
							lv.setSelection(pageNumber - 2);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Hides the keyboard and opens the teacher selector with the list from the intent, without the
	 * unread counts that getTeacherUnreadCount fetches. It relies on there being a focused view.
	 */
	protected void show() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus()
				.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		showRolePopu(teacherList);
	}

	/**
	 * 第三方图片选择器Library
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

		// Handles the chooser broadcast. The picked paths arrive in the "list" string-array extra,
		// and only the first is used, which matches MAX_MEDIA_LIMIT 1.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getStringArrayListExtra("list") != null) {
					filePathList = intent.getStringArrayListExtra("list");
					if (filePathList != null && filePathList.size() > 0) {
						ArrayList<File> tempMyFiles = new ArrayList<File>();
						File file = ImageUtil.compressImage(filePathList.get(0));
						if (file.exists()) {
							tempMyFiles.add(file);
							uploadPhotos(tempMyFiles);
						} else {
							showToast(getResources().getString(
									R.string.getphotoerror));
						}
						// Unregisters itself after a non-empty pick so that gotoChoosePic can
						// register it again next time. An empty list leaves it registered until
						// onDestroy.
						context.unregisterReceiver(imageBroadcastReceiver);
						AppConstants.ModeHolder.mode = 0;
					}
				}
			}
		}
	};
	/**
	 * Paths from the last chooser broadcast.
	 */
	ArrayList<String> filePathList = new ArrayList<String>();

	/**
	 * Sets the chooser limit and mode 2 and registers the receiver before starting the chooser, so
	 * a broadcast that arrives while this activity is paused is still received. If the activity is
	 * recreated instead, onCreate picks up the static imgList.
	 */
	private void gotoChoosePic() {
		MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
		MediaChooserConstants.MAX_MEDIA_LIMIT = 1;
		AppConstants.ModeHolder.mode = 2;
		AppConstants.cachedPaths.clear();
		IntentFilter mFilter = new IntentFilter("lNc_imageSelectedAction");
		registerReceiver(imageBroadcastReceiver, mFilter);
		Intent ii = new Intent(this, ChooseMainActivity.class);
		startActivity(ii);
	}

	/**
	 * 显示底部拍照/相册选择弹窗
	 */
	private void showPop() {

		// Only one bottom popup is kept in bottomPop, so any open one is dismissed before it is
		// replaced.
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bottom_pop, null, false);
		Button btn1 = (Button) view.findViewById(R.id.btnFirst);
		Button btn2 = (Button) view.findViewById(R.id.btnSecond);
		Button btn3 = (Button) view.findViewById(R.id.btnThird);
		Button btn4 = (Button) view.findViewById(R.id.btnFourth);
		Button btn5 = (Button) view.findViewById(R.id.btn_resend_notice);
		// The shared bottom_pop layout has five buttons. Here the first two become camera and
		// album, and btn5 only closes the popup.
		btn2.setVisibility(View.VISIBLE);
		btn3.setVisibility(View.GONE);
		btn4.setVisibility(View.GONE);
		btn1.setText(getResources().getString(R.string.paizhao));
		btn2.setText(getResources().getString(R.string.from_album));
		btn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				boolean isSDCardExist = ChooseMainActivity.isSDCardAvailable();// 判断sd卡是否存在
				if (!isSDCardExist) {
					showToast(getResources().getString(R.string.needsdcard));
				} else {
					// The camera writes the image to the uri stored in AppConstants.avatarUri, and
					// onActivityResult reads the path back from that field rather than from the
					// result intent.
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					AppConstants.avatarUri = ImageUtil.getOutputMediaUri(1);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							AppConstants.avatarUri);
					startActivityForResult(intent, CAMERA_RESULT);
				}
			}
		});

		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				boolean isSDCardExist = ChooseMainActivity.isSDCardAvailable();// 判断sd卡是否存在
				if (!isSDCardExist) {
					showToast(getResources().getString(R.string.needsdcard));
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PIC_RESULT);
				}
			}
		});

		// The popup is created full-width and then sized to its content. setFocusable, the
		// background drawable and setOutsideTouchable let a touch outside it or Back close it.
		bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		bottomPop.setContentView(view);

		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高

		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		bottomPop.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_msg_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 默认的照相机操作
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so nothing is uploaded and no toast is shown.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_RESULT:
				AppLogger.error("MessageChatActivity CAMERA_RESULT");
				if (AppConstants.avatarUri != null) {
					picPath = AppConstants.avatarUri.toString()
							.replaceFirst("file:///", "/").trim();
				}
				// Only a compressed file that exists is uploaded; otherwise the photo-error toast
				// is shown.
				if (ValidationUtils.isNotEmpty(picPath)) {
					ArrayList<File> tempMyFiles = new ArrayList<File>();
					File file = ImageUtil.compressImage(picPath);
					if (file.exists()) {
						tempMyFiles.add(file);
						uploadPhotos(tempMyFiles);
					} else {
						showToast(getResources()
								.getString(R.string.getphotoerror));
					}
				}
				break;
			case PIC_RESULT:
				// The gallery returns a content uri, which is resolved to a file path; an empty
				// result is reported as a photo error.
				picPath = ImageUtil.getRealPathFromUri(data.getData(),
						this);
				AppLogger.log(TAG, "picPath=" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					ArrayList<File> tempMyFiles = new ArrayList<File>();
					File file = ImageUtil.compressImage(picPath);
					if (file.exists()) {
						tempMyFiles.add(file);
						uploadPhotos(tempMyFiles);
					} else {
						showToast(getResources().getString(
								R.string.getphotoerror));
					}
				} else {
					showToast(getResources().getString(
							R.string.getphotoerror));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uploads the given files to the file endpoint. On success it sends the first returned image
	 * path as an image message through sendMsg, which in turn reloads the history; later entries
	 * of the response list are ignored.
	 */
	final void uploadPhotos(final ArrayList<File> myFiles) {
		myfile = new ArrayList<File>();
		myfile.addAll(myFiles);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpUploader.UploadListener uploadListener = new HttpUploader.UploadListener() {
				@Override
				public void uploadProgress(int progress) {
					pb.setVisibility(View.VISIBLE);
				}

				@Override
				public void connectTimeOut() {
					pb.setVisibility(View.GONE);
					Toast.makeText(
							MessageChatActivity.this,
							getResources().getString(R.string.upload_again),
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void uploadFailed() {
					pb.setVisibility(View.GONE);
					Toast.makeText(
							MessageChatActivity.this,
							getResources().getString(R.string.upload_again),
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void uploadSuccess(String responseContent) {
					pb.setVisibility(View.GONE);
					// A null parse result asks the user to upload again; a data array that is
					// empty or missing sends nothing.
					JSONObject data = ResponseParser.parseResponse(
							MessageChatActivity.this, responseContent, true);
					if (data != null) {
						List<SettingUserIcon> file = JSON.parseArray(
								data.getString("data"), SettingUserIcon.class);
						int size = file == null ? 0 : file.size();
						if (size != 0) {
							// The returned url is reduced by getImagePath, the same reduction
							// getView applies before it prepends the file host for display.
							String path = ResponseParser.getImagePath(file
									.get(0).getUrl());
							sendMsg(path, true);
						}
					} else {
						showToast(getResources().getString( R.string.upload_photo_again));
					}
				}
			};
			// The manager holds a single base url, so every request in this screen sets it right
			// before calling.
			HttpManager.getInstance().setUrl("http://n30.api.sample-host.example");
			Map<String, Object> map = new HashMap<String, Object>();
			// The upload parameters are type "0" and the list of File objects.
			map.put("type", "0");
			map.put("files", myFiles);
			HttpManager.getInstance().upload(this,
					"/v6/file/newUpload.do", map, uploadListener);
		}
	}

	/**
	 * Wires the back bar, the send button, the camera button and row clicks to this activity's
	 * onClick and onItemClick.
	 */
	public void setListenerA() {
		rlBack.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		ibCamera.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Requests one page of conversation history, passing pageNo and pageSize straight through. The
	 * response is handled according to pageNumber: at 2 it is a first load that replaces the rows,
	 * otherwise it is an older page kept in cacheList.
	 */
	final void access(int pageNo, int pageSize) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.sample-host.example");
			Map<String, Object> map = new HashMap<String, Object>();
			// For system conversations the pair is teacherId and the babyId extra, so the login
			// user is not a party.
			if (getIntent().getBooleanExtra("isSystem", false)) {
				map.put("fromId", teacherId);
				map.put("toId", toId);
			} else {
				// Later puts on the same key overwrite earlier ones: for a session user with role
				// "20", fromId ends up as subPid rather than pid.
				map.put("fromId", currUser.getPid());
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")) {
					map.put("fromId", currUser.subPid);
				}
				// Roles "8" and "10" talk to currentTeacher, so it must be set by now; other roles
				// talk to the baby in toId.
				if (currUser.getRoleId().equals("8")
						|| currUser.getRoleId().equals("10")) {
					map.put("toId", currentTeacher.getPid());// 设置老师（不是宝宝）
				} else {
					map.put("toId", toId);// 设置宝宝ID（不是老师）
				}
			}
			// classId precedence, lowest to highest: the login user's class for roles "8" and "4",
			// otherwise the classId extra if present, and then subClassId for session role "20".
			if (currUser.getRoleId().equals("8")
					|| currUser.getRoleId().equals("4")) {
				map.put("classId", currUser.getClassId());// 班级ID
			} else {
				if (!TextUtils.isEmpty(classIds)) {
					map.put("classId", classIds);// 班级ID
				}
			}
			if (AppSession.getInstance().getCurrentUser().getRoleId()
					.equals("20")
					&& !TextUtils.isEmpty(AppSession.getInstance()
							.getLoginUser().subClassId)) {
				map.put("classId", AppSession.getInstance().getLoginUser().subClassId);
			}
			map.put("pageNo", pageNo);
			map.put("pageSize", pageSize);
			HttpManager.getInstance().get(this,
					"/v6/chat/getChatDetailList.do", map,
					new ResponseCallback() {

						@Override
						public void onCompleted(String response) {
							JSONObject data = ResponseParser.parseResponse(
									MessageChatActivity.this, response, true);
							if (data != null) {
								// The payload's data is itself a JSON object, and its list field
								// holds the records.
								JSONObject obj = JSON.parseObject(data
										.getString("data"));
								List<UnicmfChat> tempList = JSON.parseArray(
										obj.getString("list"),
										UnicmfChat.class);
								// An empty or missing list changes nothing, so the tip view and
								// both lists keep their previous state.
								if (tempList != null && tempList.size() > 0) {
									// A first load keeps at most 20 rows visible. Example: 35
									// records give msgList the last 20 (indices 15 to 34) and
									// cacheList the first 15; 12 records all go to msgList, and
									// cacheList stays empty.
									if (pageNumber == 2) {
										msgList = new ArrayList<UnicmfChat>();
										cacheList = new ArrayList<UnicmfChat>();
										if (tempList.size() <= MSGPAGESIZE) {
											msgList.addAll(tempList);
										} else {
											msgList.addAll(tempList.subList(
													tempList.size()
															- MSGPAGESIZE,
													tempList.size()));
											cacheList.addAll(tempList.subList(
													0,
													tempList.size()
															- MSGPAGESIZE));
										}
										adapter.notifyDataSetChanged();
									} else {
										// An older page waits in cacheList until the list is next
										// scrolled to the top.
										cacheList.clear();
										cacheList.addAll(tempList);
									}
									if (msgList.size() > 0) {
										tvTips.setVisibility(View.GONE);
									} else {
										tvTips.setVisibility(View.VISIBLE);
									}
									adapter.notifyDataSetChanged();
									// Every successful non-empty load scrolls to the end of the
									// list.
									lv.setSelection(msgList.size());
								}
							}
						}
					});
		}
	}

	/**
	 * Sends a message: a text message from the input box when imgMsg is false, or an image message
	 * whose uploaded path is msg. On success it clears the box for text, hides the keyboard and
	 * reloads history through refreshDate.
	 */
	final void sendMsg(final String msg, final boolean imgMsg) {

		String content = etInput.getText().toString().trim();
		// Empty text is refused with a prompt. Image sends skip this check, and any text typed in
		// the box stays there.
		if (!imgMsg && TextUtils.isEmpty(content)) {
			showToast(getResources().getString(R.string.input_message));
		} else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getResources().getString(R.string.not_net));
			} else {
				// The send button stays disabled until the server answers, so a second tap cannot
				// post the same text twice. The callback re-enables it whatever the result.
				tvSend.setClickable(false);
				HttpManager.getInstance()
						.setUrl("http://n30.api.sample-host.example");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imgUrl", msg);
				// content carries the text only for text sends made with an empty msg, as onClick
				// does. Image sends post an empty content with imgUrl set.
				if (!imgMsg && TextUtils.isEmpty(msg)) {
					map.put("content", content);
				} else {
					map.put("content", "");
				}
				// Session role "20" sends from subPid to the current teacher, and session role "4"
				// sends from its own pid to the baby in toId. babyId is toId in both cases, and
				// these three fields are added for no other role.
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")) {
					map.put("babyId", toId);
					map.put("chatFrom", currUser.subPid);
					map.put("chatTo", currentTeacher.getPid());
				} else if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("4")) {
					map.put("babyId", toId);
					map.put("chatFrom", currUser.getPid());
					map.put("chatTo", toId);
				}
				// This local classIds is the login user's class and hides the field that holds the
				// classId extra; subClassId below still overrides it for role "20".
				String classIds = currUser.getClassId();
				if (!TextUtils.isEmpty(classIds)) {
					map.put("classId", classIds);
				}
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")
						&& !TextUtils.isEmpty(AppSession.getInstance()
								.getLoginUser().subClassId)) {
					map.put("classId", AppSession.getInstance().getLoginUser().subClassId);
				}
				HttpManager.getInstance().request(this,
						"/v6/chat/saveChat.do", map, HttpMethod.POST,
						new ResponseCallback() {

							@Override
							public void onCompleted(String response) {
								JSONObject data = ResponseParser.parseResponse(
										MessageChatActivity.this, response,
										true);
								tvSend.setClickable(true);
								// Success requires a non-empty data value; otherwise the text
								// stays in the box so it can be sent again.
								if (data != null
										&& !TextUtils.isEmpty(data
												.getString("data"))) {
									if (!imgMsg)
										etInput.setText("");

									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											getCurrentFocus()
													.getApplicationWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);

									// The reload replaces the rows with the newest 40 records, so
									// the sent message appears as the server stored it.
									refreshDate();

								}
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			// This action string is left in AppConstants for another screen to read and refresh
			// its left view.
			AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
			if (getIntent().getBooleanExtra("isBackMain", false)) {

			}
			finish();
			break;

		case R.id.tvSend:
			// An empty msg marks a text send.
			sendMsg("", false);
			break;

		case R.id.ibCamera:
			// Hides the keyboard before opening the chooser, which needs a focused view.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			gotoChoosePic();
			break;
		// btnFirst and btnSecond belong to the bottom_pop layout and repeat the camera and album
		// actions of showPop. Both cases dismiss bottomPop, so it must exist when they arrive
		// here.
		case R.id.btnFirst:
			bottomPop.dismiss();
			boolean isSDCardExist = ChooseMainActivity.isSDCardAvailable();// 判断sd卡是否存在
			if (!isSDCardExist) {
				showToast(getResources().getString(R.string.needsdcard));
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				AppConstants.avatarUri = ImageUtil.getOutputMediaUri(1);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, AppConstants.avatarUri);
				startActivityForResult(intent, CAMERA_RESULT);
			}
			break;
		case R.id.btnSecond:
			bottomPop.dismiss();
			boolean isSDCardExist0 = ChooseMainActivity.isSDCardAvailable();// 判断sd卡是否存在
			if (!isSDCardExist0) {
				showToast(getResources().getString(R.string.needsdcard));
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PIC_RESULT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes msgList directly, which holds because lv has no header views. Rows with
		// an image open the full-size viewer; text-only rows do nothing.
		UnicmfChat chat = msgList.get(position);
		if (!TextUtils.isEmpty(chat.getImgUrl())) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(chat.getImgUrl());
			Intent intent = new Intent(this, BigImageActivity.class);
			intent.putStringArrayListExtra("urls", urls);
			jump(intent, false);
		}
	}

	/**
	 * References to the views of one row; a new holder is made for every row.
	 */
	private class ViewHolder {
		TextView tv_delete;
		TextView tvContent, tvTime;
		ImageView ivChatAvatar;
		LinearLayout ll_content;
		ScaleImageView siv;
		TextView tv_name;
	}

	/**
	 * Adapter over the activity's msgList. getView never reuses convertView: each call inflates a
	 * fresh chat_item_others or chat_item_me row, so layout rules and listeners set on one row
	 * never carry over to another.
	 */
	class ChatAdapter extends BaseAdapter {
		private ChatAdapter() {
		}

		@Override
		public int getCount() {
			// The count is null-checked because msgList is reassigned by the network and restore
			// code.
			return msgList == null ? 0 : msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			final UnicmfChat chat = msgList.get(position);
			// The own pid is the login pid, or subPid when the session user has role "20".
			String pid = currUser.getPid();
			if (AppSession.getInstance().getCurrentUser().getRoleId()
					.equals("20")) {
				pid = currUser.subPid;
			}
			// A message goes on the others side when it comes neither from the own pid nor from
			// teacherId. Example: in a system conversation with teacherId T, T's messages are
			// drawn on the me side and everyone else's on the others side.
			if (!chat.getChatFrom().equals(pid)
					&& (TextUtils.isEmpty(teacherId) || !teacherId.equals(chat
							.getChatFrom()))) {
				view = inflater.inflate(R.layout.chat_item_others, null);
				holder = new ViewHolder();
				holder.ll_content = (LinearLayout) view
						.findViewById(R.id.ll_content);
				holder.ivChatAvatar = (ImageView) view
						.findViewById(R.id.ivChatAvatar);
				holder.siv = (ScaleImageView) view.findViewById(R.id.siv);
				holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
				holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
				holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

				view.setTag(holder);
				holder.ivChatAvatar.setVisibility(View.VISIBLE);
				// The avatar first gets a fixed drawable through mLoader; in non-deleted rows
				// Glide then loads the real avatar into the same view.
				mLoader.displayImage("drawable://2130838016",
						holder.ivChatAvatar, options);
				// A missing delFlag counts as 0, and a value of 1 turns the row into a
				// deleted-message notice.
				if (chat.getDelFlag() == null) {
					chat.setDelFlag(0);
				}
				if (chat.getDelFlag() == 1) {

					if (TextUtils.isEmpty(chat.getChatFromName())) {
						holder.tv_delete.setText(getResources().getString(
								R.string.delete_msg));
					} else {
						// The notice is the sender's name followed by the delete_msg string, or
						// the string alone when no name is known.
						holder.tv_delete.setText(chat.getChatFromName()
								+ getResources().getString(R.string.delete_msg));
					}

					holder.tv_delete.setVisibility(View.VISIBLE);
					holder.ll_content.setVisibility(View.GONE);
					holder.ivChatAvatar.setVisibility(View.GONE);
					holder.siv.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.GONE);
					holder.tvTime.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTime
							.getLayoutParams();
					// In a deleted row the time sits below the notice instead of below the hidden
					// content block.
					params.addRule(RelativeLayout.BELOW, holder.tv_delete
							.getId());
					if (!TextUtils.isEmpty(chat.getCreateTime())) {
						holder.tvTime.setText(ResponseParser.formatChatTime(
								MessageChatActivity.this, chat.getCreateTime()));
					}
				} else {
					holder.tv_delete.setVisibility(View.GONE);
					holder.ll_content.setVisibility(View.VISIBLE);
					holder.ivChatAvatar.setVisibility(View.VISIBLE);
					holder.siv.setVisibility(View.VISIBLE);
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvTime.setVisibility(View.VISIBLE);

					String url = getIntent().getBooleanExtra("isSystem", false)
							|| currUser.getRoleId().equals("4") ? chatToImgUrl
							: currentTeacher.getIconUrl();
					// The avatar is loaded from the message's chatFromImgUrl on the file host and
					// cropped to a circle; role "8" only changes the placeholder drawable.
					if (currUser.getRoleId().equals("8")) {
						Glide.with(MessageChatActivity.this)
								.load("http://file.sample-host.example"
										+ chat.getChatFromImgUrl())
								.placeholder(R.drawable.ic_teach)
								.bitmapTransform(
										new CircleCropTransformation(
												MessageChatActivity.this))
								.into(holder.ivChatAvatar);
					} else {
						Glide.with(MessageChatActivity.this)
								.load("http://file.sample-host.example"
										+ chat.getChatFromImgUrl())
								.placeholder(R.drawable.ic_baby)
								.bitmapTransform(
										new CircleCropTransformation(
												MessageChatActivity.this))
								.into(holder.ivChatAvatar);
					}
					holder.ivChatAvatar.setScaleType(ScaleType.FIT_XY);
					// Outside system mode, a long press on another person's text opens the copy
					// popup without recall. In system mode the sender's name is shown instead.
					if (!getIntent().getBooleanExtra("isSystem", false)) {
						holder.tvContent
								.setOnLongClickListener(new OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {

										InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm1.hideSoftInputFromWindow(
												getCurrentFocus()
														.getApplicationWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);

										showNoticePop(chat, false);
										// Returning false leaves the long press unconsumed.
										return false;
									}
								});
					} else {
						holder.tv_name.setVisibility(View.VISIBLE);
						holder.tv_name.setText(chat.getChatFromName());
					}
					// Tapping the other person's avatar opens the baby detail for toId in system
					// mode or for login role "4".
					if (getIntent().getBooleanExtra("isSystem", false)
							|| currUser.getRoleId().equals("4")) {
						holder.ivChatAvatar
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										goToStuDetail(toId, 0);
									}
								});
					}
				}
			} else {
				// Own-side row: it has the same views as the others row but uses the chat_item_me
				// layout.
				view = inflater.inflate(R.layout.chat_item_me, null);
				holder = new ViewHolder();
				holder.ll_content = (LinearLayout) view
						.findViewById(R.id.ll_content);
				holder.ivChatAvatar = (ImageView) view
						.findViewById(R.id.ivChatAvatar);
				holder.siv = (ScaleImageView) view.findViewById(R.id.siv);
				holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
				holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
				holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

				view.setTag(holder);
				holder.ivChatAvatar.setVisibility(View.VISIBLE);
				mLoader.displayImage("drawable://2130838016",
						holder.ivChatAvatar, options);
				if (chat.getDelFlag() == null) {
					chat.setDelFlag(0);
				}
				if (chat.getDelFlag() == 1) {
					// The own-side deleted notice names teacherName in system mode, where the me
					// side holds the teacher's messages, and uses the messagechat_you string
					// otherwise.
					if (getIntent().getBooleanExtra("isSystem", false)) {
						if (!TextUtils.isEmpty(teacherName)) {
							holder.tv_delete.setText(teacherName
									+ getResources().getString(
											R.string.delete_msg));
						}
					} else {
						holder.tv_delete.setText(getResources().getString(
								R.string.messagechat_you)
								+ getResources().getString(R.string.delete_msg));
					}
					holder.tv_delete.setVisibility(View.VISIBLE);
					holder.ll_content.setVisibility(View.GONE);
					holder.ivChatAvatar.setVisibility(View.GONE);
					holder.siv.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTime
							.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, holder.tv_delete
							.getId());
					holder.tvTime.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(chat.getCreateTime())) {
						holder.tvTime.setText(ResponseParser.formatChatTime(
								MessageChatActivity.this, chat.getCreateTime()));
					}
				} else {
					holder.tv_delete.setVisibility(View.GONE);
					holder.ll_content.setVisibility(View.VISIBLE);
					holder.ivChatAvatar.setVisibility(View.VISIBLE);
					holder.siv.setVisibility(View.VISIBLE);
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvTime.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTime
							.getLayoutParams();
					// Own non-deleted rows place the time under the content block.
					params.addRule(RelativeLayout.BELOW, holder.ll_content
							.getId());
					// Role "8" shows its own iconUrl as the avatar; other roles use the message's
					// chatFromImgUrl.
					if (currUser.getRoleId().equals("8")) {
						Glide.with(MessageChatActivity.this)
								.load("http://file.sample-host.example"
										+ currUser.getIconUrl())
								.placeholder(R.drawable.ic_baby)
								.bitmapTransform(
										new CircleCropTransformation(
												MessageChatActivity.this))
								.into(holder.ivChatAvatar);
					} else {
						Glide.with(MessageChatActivity.this)
								.load("http://file.sample-host.example"
										+ chat.getChatFromImgUrl())
								.placeholder(R.drawable.ic_teach)
								.bitmapTransform(
										new CircleCropTransformation(
												MessageChatActivity.this))
								.into(holder.ivChatAvatar);
					}
					holder.ivChatAvatar.setScaleType(ScaleType.FIT_XY);
					// In system mode, tapping the teacher-side avatar opens the teacher detail for
					// teacherId. Otherwise own text gets the copy-and-recall popup and own images
					// get a recall-only popup.
					if (getIntent().getBooleanExtra("isSystem", false)) {
						holder.tv_name.setVisibility(View.VISIBLE);
						holder.tv_name.setText(chat.getChatFromName());
						holder.ivChatAvatar
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										goToStuDetail(teacherId, 1);
									}
								});
					} else {
						holder.tvContent
								.setOnLongClickListener(new OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {
										InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm1.hideSoftInputFromWindow(
												getCurrentFocus()
														.getApplicationWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
										showNoticePop(chat, true);
										return false;
									}
								});
						holder.siv
								.setOnLongClickListener(new OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {
										InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm1.hideSoftInputFromWindow(
												getCurrentFocus()
														.getApplicationWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);

										// Recall is offered only while formatChatTime renders the
										// creation time as the just string, so a long press on an
										// older image does nothing.
										if (ResponseParser
												.formatChatTime(
														MessageChatActivity.this,
														chat.getCreateTime())
												.equals(getResources()
														.getString(
																R.string.just))) {
											showDelSivPop(chat);
										}
										return false;

									}
								});
					}
				}
			}
			// Shared tail for both sides. The delFlag check repeats the null normalisation so the
			// comparison below never unboxes null.
			if (chat.getDelFlag() == null) {
				chat.setDelFlag(0);
			}
			// Only live messages fill in text, time and image. A message may carry both text and
			// an image, and either part is hidden when it is empty.
			if (chat.getDelFlag() == 0) {
				String content = chat.getContent();
				if (TextUtils.isEmpty(content)) {
					holder.tvContent.setVisibility(View.GONE);
				} else {
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvContent.setText(content);
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTime
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, holder.ll_content.getId());
				if (!TextUtils.isEmpty(chat.getCreateTime())) {
					holder.tvTime.setText(ResponseParser.formatChatTime(
							MessageChatActivity.this, chat.getCreateTime()));
				}
				String imgUrl = chat.getImgUrl();
				if (TextUtils.isEmpty(imgUrl)) {
					holder.siv.setVisibility(View.GONE);
				} else {
					holder.siv.setVisibility(View.VISIBLE);
					// Image thumbnails are fixed at 220 by 220 pixels, whatever the screen
					// density.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							220, 220);
					holder.siv.setLayoutParams(lp);
					// The stored url is reduced by getImagePath and prefixed with the file host,
					// the same scheme used for avatars.
					String str = ResponseParser.getImagePath(imgUrl);
					mLoader.displayImage("http://file.sample-host.example"
							+ str, holder.siv, MyApp.getDisplayOptions(R.drawable.img_default));
					holder.siv.setScaleType(ScaleType.FIT_XY);
					// Tapping the thumbnail opens BigImageActivity with the original imgUrl, as
					// onItemClick does for the whole row.
					holder.siv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> urls = new ArrayList<String>();
							urls.add(chat.getImgUrl());
							Intent intent = new Intent(MessageChatActivity.this,
									BigImageActivity.class);
							intent.putStringArrayListExtra("urls", urls);
							jump(intent, false);
						}
					});
				}
			}
			return view;
		}
	}

	/**
	 * 获取并显示老师列表
	 */
	private void setDate() {
		// 如果是系统消息,隐藏
		if (getIntent().getBooleanExtra("isSystem", false)) {
			// System conversations are read-only: the tip row, the input bar and the teacher
			// selector are hidden, and the title is the babyName extra followed by the pe_msg
			// string.
			ll_tishi.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			btnAdd.setVisibility(View.GONE);
			String name = getIntent().getStringExtra("babyName");
			if (!TextUtils.isEmpty(name) && !name.equals(null)) {
				tvTitle.setText(name
						+ getResources().getString(R.string.pe_msg));
			} else {
				tvTitle.setText(getResources().getString(R.string.pe_msg));
			}
		} else {
			ll_bottom.setVisibility(View.VISIBLE);
			// Roles "8" and "10" choose the teacher. With no teacher pid from the intent, the
			// first entry of teacherList is used; otherwise it is the entry whose pid matches.
			if (currUser.getRoleId().equals("8")
					|| currUser.getRoleId().equals("10")) {
				// This local toId is the teacher's pid and hides the field that holds the babyId.
				String toId = currentTeacher.getPid();
				if (TextUtils.isEmpty(toId)) {
					teacherList = (List<UnicmfUser>) getIntent()
							.getSerializableExtra("teacherList");
					// More than one teacher shows the selector button, 50 px square on a 720 px
					// wide screen and 40 px otherwise. A single teacher hides it, and an empty
					// list leaves the title and currentTeacher unchanged.
					if (teacherList.size() > 1) {
						btnAdd.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = btnAdd.getLayoutParams();
						if (dm.widthPixels == 720) {
							lp.width = 50;
							lp.height = 50;
						} else {
							lp.width = 40;
							lp.height = 40;
						}
						btnAdd.setBackgroundResource(R.drawable.bt_selectteacher);
						currentTeacher = teacherList.get(0);
						tvTitle.setText(currentTeacher.getCnName());
					} else if (teacherList.size() == 1) {
						btnAdd.setVisibility(View.GONE);
						currentTeacher = teacherList.get(0);
						tvTitle.setText(currentTeacher.getCnName());
					}
					btnAdd.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									getCurrentFocus()
											.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// In this branch the selector lists teachers fetched from the server
							// with unread counts, not the intent list.
							getTeacherUnreadCount();
						}
					});
				} else {
					teacherList = (List<UnicmfUser>) getIntent()
							.getSerializableExtra("teacherList");
					// The loop keeps the last match; with no match, currentTeacher stays as read
					// from the intent.
					for (int i = 0; i < teacherList.size(); i++) {
						if (teacherList.get(i).getPid().equals(toId)) {
							currentTeacher = teacherList.get(i);
						}
					}
					if (teacherList.size() > 1) {
						btnAdd.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = btnAdd.getLayoutParams();
						if (dm.widthPixels == 720) {
							lp.width = 50;
							lp.height = 50;
						} else {
							lp.width = 40;
							lp.height = 40;
						}
						btnAdd.setBackgroundResource(R.drawable.bt_selectteacher);
						tvTitle.setText(currentTeacher.getCnName());
					} else if (teacherList.size() == 1) {
						btnAdd.setVisibility(View.GONE);
						tvTitle.setText(currentTeacher.getCnName());
					}
					btnAdd.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// In this branch the selector uses the intent's teacherList through
							// show().
							show();
						}
					});
				}
			} else if (currUser.getRoleId().equals("4")) {
				// Login role "4" talks to a baby: the tip row is hidden, and the title is the
				// baby's name followed by pe_msg.
				ll_tishi.setVisibility(View.GONE);
				String name = getIntent().getStringExtra("babyName");
				if (!TextUtils.isEmpty(name) && !name.equals(null)) {
					tvTitle.setText(name
							+ getResources().getString(R.string.pe_msg));
				} else {
					tvTitle.setText(getResources().getString(R.string.pe_msg));
				}
			}
		}
	}

	/**
	 * Reloads the conversation when message 3 arrives and ignores other codes. initViewsA hands
	 * this handler to the application.
	 */
	Handler flushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				refreshDate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Page name for analytics and the tag for log lines.
	 */
	private String TAG = "MessageChatActivity";

	/**
	 * Restarts paging: pageNumber 2 marks the next response as a first load, and page 1 of 40
	 * fetches two pages' worth. The request is asynchronous, so the selection and redraw here act
	 * on the current rows, and the callback redraws again with the new ones.
	 */
	protected void refreshDate() {
		pageNumber = 2;
		access(1, 40);
		if (msgList != null && msgList.size() >= 1) {
			lv.setSelection(msgList.size());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the teacher selector rows in code inside showrole_pop. A row shows a 15 px unread dot
	 * when unreadNum is above 0, followed by the name and, if present, the role name. Choosing a
	 * row switches currentTeacher, empties both lists and reloads.
	 */
	protected void showRolePopu(List<UnicmfUser> teacherList2) {
		View view = View.inflate(this, R.layout.showrole_pop, null);
		LinearLayout ll_role_list = (LinearLayout) view
				.findViewById(R.id.ll_role_list);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		int size = teacherList2 == null ? 0 : teacherList2.size();
		for (int i = 0; i < size; i++) {
			final UnicmfUser item = teacherList2.get(i);
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			ll.setBackgroundResource(R.drawable.bt_role_ok);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = 15;
			ll.setLayoutParams(lp);
			ll.setPadding(15, 15, 15, 15);
			TextView tv_number = new TextView(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(15,
					15);
			lp1.rightMargin = 12;
			tv_number.setBackgroundResource(R.drawable.main_noread_bj);
			tv_number.setLayoutParams(lp1);
			TextView tv = new TextView(this);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (TextUtils.isEmpty(item.getRoleName())) {
				tv.setText(item.getCnName());
			} else {
				tv.setText(item.getCnName() + "  " + item.getRoleName());
			}

			tv.setTextColor(getResources().getColor(R.color.color_tex));
			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// popupWindow is read at click time, after the assignment below has run.
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					currentTeacher = item;
					// Clearing first keeps the previous teacher's messages off screen while the
					// new request is under way.
					msgList.clear();
					cacheList.clear();
					tvTitle.setText(currentTeacher.getCnName());
					adapter.notifyDataSetChanged();
					refreshDate();
				}
			});
			if (item.getUnreadNum() != null && item.getUnreadNum() > 0) {
				ll.addView(tv_number);
			}
			ll.addView(tv);
			ll_role_list.addView(ll);
		}
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		popupWindow.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.ll_msg_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	PopupWindow popupWindow;

	/**
	 * Recall-only popup for own image messages. The row is removed from msgList at once and the
	 * delete request is sent. Success reloads history; a server refusal only shows its message,
	 * and the row stays hidden until the next reload.
	 */
	final void showDelSivPop(final UnicmfChat chat) {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bottom_pop, null, false);
		Button btn1 = (Button) view.findViewById(R.id.btnFirst);
		Button btn2 = (Button) view.findViewById(R.id.btnSecond);
		Button btn3 = (Button) view.findViewById(R.id.btnThird);
		Button btn4 = (Button) view.findViewById(R.id.btnFourth);
		Button btn5 = (Button) view.findViewById(R.id.btn_resend_notice);
		btn3.setVisibility(View.GONE);
		btn4.setVisibility(View.GONE);
		// Only btnFirst, relabelled as recall, and the closing btn5 remain visible.
		btn2.setVisibility(View.GONE);
		btn1.setText(getResources().getString(R.string.chenhui));
		btn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				msgList.remove(chat);
				adapter.notifyDataSetChanged();
				deleteMsg(chat);
			}
		});
		bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(view);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_msg_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 消息长按弹窗（复制/撤回）
	 * 
	 * @param chat
	 */
	final void showNoticePop(final UnicmfChat chat, boolean isSendMSg) {
		// isSendMSg is true only for own-side text. Together with the just check, it decides
		// whether btn2 offers recall next to copy.
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bottom_pop, null, false);
		Button btn1 = (Button) view.findViewById(R.id.btnFirst);
		Button btn2 = (Button) view.findViewById(R.id.btnSecond);
		Button btn3 = (Button) view.findViewById(R.id.btnThird);
		Button btn4 = (Button) view.findViewById(R.id.btnFourth);
		Button btn5 = (Button) view.findViewById(R.id.btn_resend_notice);
		btn3.setVisibility(View.GONE);
		btn4.setVisibility(View.GONE);
		btn1.setText(getResources().getString(R.string.copy_text));
		if (isSendMSg
				&& ResponseParser
						.formatChatTime(MessageChatActivity.this,
								chat.getCreateTime()).equals(
								getResources().getString(R.string.just))) {
			btn2.setVisibility(View.VISIBLE);
			btn2.setText(getResources().getString(R.string.chenhui));
		} else {
			btn2.setVisibility(View.GONE);
		}
		btn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				// Copy uses the android.text ClipboardManager, which takes plain text through
				// setText.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(chat.getContent());
			}
		});
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				// Recall removes the row locally before the server confirms, as showDelSivPop
				// does.
				msgList.remove(chat);
				adapter.notifyDataSetChanged();
				deleteMsg(chat);
			}
		});
		bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(view);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		bottomPop.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_msg_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Asks the data endpoint to delete the chat by its pid with btype "2", and requires a
	 * logged-in user with a pid. The reply is parsed directly: rtnCode "1" shows the success toast
	 * and reloads history, any other code shows rtnMsg, and an empty reply shows the delete error.
	 */
	protected void deleteMsg(UnicmfChat chat) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.sample-host.example");
			Map<String, Object> map = new HashMap<String, Object>();
			UnicmfUser entity = AppSession.getInstance().getLoginUser();
			if (entity != null && !TextUtils.isEmpty(entity.getPid())) {
				map.put("pid", chat.getPid());
				map.put("btype", "2");// 删除聊天标记
				pb.setVisibility(View.VISIBLE);
				HttpManager.getInstance().get(this,
						"/v6/data/deleteData.do", map,
						new ResponseCallback() {

							@Override
							public void onCompleted(String response) {
								pb.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(response)) {
									JSONObject jsonobj = JSON
											.parseObject(response);
									if (jsonobj.getString("rtnCode").equals("1")) {
										showToast(getResources()
												.getString(
														R.string.chenhui_seccess));
										refreshDate();
									} else {
										showToast(jsonobj.getString("rtnMsg"));
										return;
									}
								} else {
									showToast(getResources()
											.getString(R.string.delete_error));
								}
							}
						});
			} else {
				showToast(getResources().getString(R.string.againlogin));
			}
		}
	}

	/**
	 * Back starts FirstPage when the isGoMain or isBackMain extra is set and then finishes this
	 * screen; the key event is still passed to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 如果是消息跳转过来的
			if (getIntent().getBooleanExtra("isGoMain", false)
					|| getIntent().getBooleanExtra("isBackMain", false)) {
				Intent intent = new Intent(MessageChatActivity.this,
						FirstPage.class);
				startActivity(intent);
			}
			MessageChatActivity.this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the user by pid and opens the teacher detail for type 1 or the baby detail
	 * otherwise, passing the parsed user as the user extra. rtnCode must be "1"; any other code
	 * shows rtnMsg.
	 */
	final void goToStuDetail(String pid, final int type) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.login_error));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.sample-host.example");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pid", pid);
			HttpManager.getInstance().get(this,
					"/v6/login/getUserByPid.do", map,
					new ResponseCallback() {

						@Override
						public void onCompleted(String response) {
							if (!TextUtils.isEmpty(response)) {
								JSONObject obj = JSON.parseObject(response);
								if (obj.getString("rtnCode").equals("1")) {
									if (type == 1) {
										Intent intent = new Intent(
												MessageChatActivity.this,
												AddressBookDetailTeacher.class);
										UnicmfUser user = obj.getObject(
												"data", UnicmfUser.class);
										intent.putExtra("user", user);
										startActivity(intent);
									} else {
										Intent intent = new Intent(
												MessageChatActivity.this,
												AddressBookDetailBaby.class);
										UnicmfUser user = (UnicmfUser) obj.getObject(
												"data", UnicmfUser.class);
										intent.putExtra("user", user);
										startActivityForResult(intent, 0);
									}
								} else {
									showToast(obj.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(
										R.string.login_error));
							}
						}
					});
		}
	}

	/**
	 * The new intent replaces the stored one, so getIntent and processExtraData see its extras;
	 * the history and the title are not reloaded here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		processExtraData();
	}

	/**
	 * Copies the conversation extras into fields. Both initViewsA and onNewIntent call it, but
	 * only initViewsA follows it with the role "4" teacher substitution.
	 */
	private void processExtraData() {
		intent = getIntent();
		toId = getIntent().getStringExtra("babyId");
		toName = getIntent().getStringExtra("babyName");
		chatToImgUrl = getIntent().getStringExtra("chatToImgUrl");
		currentTeacher = (UnicmfUser) getIntent().getSerializableExtra(
				"currentTeacher");
	}

	/**
	 * Fetches the teachers with unread counts for the login user and opens the selector with them
	 * if there are any. No request is made when the user has no class id.
	 */
	final void getTeacherUnreadCount() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.sample-host.example");
			Map<String, Object> map = new HashMap<String, Object>();
			UnicmfUser user = AppSession.getInstance().getLoginUser();
			map.put("userId", user.getPid());
			if (!ValidationUtils.isEmpty(user.getClassId())) {
				map.put("classId", user.getClassId());
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")
						&& !TextUtils.isEmpty(AppSession.getInstance()
								.getLoginUser().subClassId)) {
					map.put("classId", AppSession.getInstance().getLoginUser().subClassId);
				}
				HttpManager.getInstance().get(this,
						"/v6/login/getUnreadCountList.do", map,
						new ResponseCallback() {

							@Override
							public void onCompleted(String response) {
								if (!TextUtils.isEmpty(response)) {
									JSONObject jsonobj = JSON
											.parseObject(response);
									if (jsonobj.getString("rtnCode").equals("1")) {
										String data = jsonobj
												.getString("data");
										if (!TextUtils.isEmpty(data)) {
											List<UnicmfUser> users = JSON
													.parseArray(data,
															UnicmfUser.class);
											int size = users == null ? 0
													: users.size();
											if (size > 0) {
												// 显示查询到的所有老师
												showRolePopu(users);
											}
										}
									} else {
										showToast(jsonobj.getString("rtnMsg"));
									}
								} else {
									showToast(getResources().getString(
											R.string.login_error));
								}
							}
						});
			}
		}
	}

	/**
	 * Saves the login and session users along with the conversation fields, so restore can put the
	 * users back into AppSession.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppLogger.error("MessageChat onSaveInstanceState");
		super.onSaveInstanceState(outState);
		outState.putSerializable("currUser", currUser);
		outState.putSerializable("entity",
				AppSession.getInstance().getLoginUser());
		outState.putSerializable("mainentity", AppSession.getInstance()
				.getCurrentUser());
		outState.putString("toId", toId);
		outState.putString("toName", toName);
		outState.putString("chatToImgUrl", chatToImgUrl);
		outState.putString("teacherName", teacherName);
		outState.putString("teacherId", teacherId);
		outState.putString("classIds", classIds);
		outState.putSerializable("currentTeacher", currentTeacher);
		outState.putString("picPath", picPath);
	}

	/**
	 * Runs after onCreate and onStart, so the values read there from the intent are replaced by
	 * the saved ones. AppSession is refilled before any later request reads it.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currUser = (UnicmfUser) savedInstanceState.getSerializable("currUser");
		AppSession.getInstance().setLoginUser(
				(UnicmfUser) savedInstanceState.getSerializable("entity"));
		AppSession.getInstance().setCurrentUser(
				(UnicmfUser) savedInstanceState.getSerializable("mainentity"));
		toId = (String) savedInstanceState.getString("toId");
		toName = (String) savedInstanceState.getString("toName");
		chatToImgUrl = (String) savedInstanceState.getString("chatToImgUrl");

		teacherName = (String) savedInstanceState.getString("teacherName");
		teacherId = (String) savedInstanceState.getString("teacherId");
		classIds = (String) savedInstanceState.getString("classIds");
		currentTeacher = (UnicmfUser) savedInstanceState
				.getSerializable("currentTeacher");

		msgList = savedInstanceState.getParcelableArrayList("msgList");
		picPath = (String) savedInstanceState.getString("picPath");
		if (msgList != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Left empty because initViewsA and setListenerA, called from onCreate, do this work.
	 */
	@Override
	public void initViews() {
	}

	@Override
	public void setListener() {
		
	}
}
