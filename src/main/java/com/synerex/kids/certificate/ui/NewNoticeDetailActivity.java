package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import com.http.request.HttpClientFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.ReadCountAdapter;
import com.synerex.kids.certificate.adapter.RecorderAdapter;
import com.synerex.kids.certificate.bean.CookBook;
import com.synerex.kids.certificate.bean.Recorder;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.NoticeFragment;
import com.synerex.kids.certificate.util.AudioPlayer;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.FileUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

@SuppressLint("NewApi")
public class NewNoticeDetailActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout llContainer;
	private String title;
	private TextView tvTitle;
	private TextView tvNoticeTitle, tv_sendNameandclass;
	TextView tv_readcount_detail;
	private ListView mlistview;
	private TextView tvTime, tvSendTime;
	private TextView tvNoticeContent;
	private Button btDelete, btModify;
	Button btShoucang, btZan;
	private ImageView ivZan, ivClock, ivReadStatus;
	TextView tvZan, tvReadStatus;
	private LinearLayout llBottom;
	PopupWindow bottomPop;
	private String pid;
	private LayoutInflater inflater;
	private int position = 0;
	private ArrayAdapter<Recorder> mAdapter;
	private View viewanim, viewLine, btnLine, dietLine;
	View view_line;
	int msgStatus;
	LinearLayout ll_container;
	private LinearLayout rlBack;
	private boolean isParent;
	private RelativeLayout rlParent, rl_readStatus;
	private boolean hasDietDoc = false;
	private static final String TAG = NewNoticeDetailActivity.class
			.getSimpleName();
	DisplayMetrics dm;
	private List<String> audiolist = new ArrayList<String>();
	private UnicmfUser cur;
	private CookBook cb;
	String currentUserType;

	private List<Recorder> mDatas = new ArrayList<Recorder>();

	Animation fromRight;
	Animation toRight;
	RelativeLayout lyt_readers, lyt_unread, lyt_read;
	Button btn_resend_notice;
	ListView lv_read, lv_notread;
	ReadCountAdapter unreaderAdapter, readerAdapter;
	private static final int REFRESH = 3;
	private int ifKanDelete;// 3 不可删除
	private boolean isNewDetail;
	private ScrollView sv_content_notice_detail;
	UnicmfMessage notice;
	View.OnClickListener attachListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			download(url);
		}
	};
	View.OnClickListener imgListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Intent intent = new Intent(NewNoticeDetailActivity.this,
					BigImageActivity.class);
			intent.putStringArrayListExtra("urls", (ArrayList<String>) images);
			intent.putExtra("position", position);
			jump(intent, false);
		}
	};

	List<UnicmfUser> readList = new ArrayList<UnicmfUser>();
	List<UnicmfUser> unReadList = new ArrayList<UnicmfUser>();

	private LinearLayout lyt_all_content;
	private RelativeLayout layout_blank;
	DisplayImageOptions defaultOptions;
	ProgressBar pb;

	
	List<String> images;
	private View.OnLongClickListener tvLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			String content = ((TextView)v).getText().toString().trim();
			showNoticePop(content);
			return false;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		if (savedInstanceState != null) {
			AppSession.getInstance().setLoginUser(
					(UnicmfUser) savedInstanceState.getSerializable("entity"));
			AppSession.getInstance().setCurrentUser(
					(UnicmfUser) savedInstanceState
							.getSerializable("mainentity"));
		}
		initOptions(R.drawable.img_default);
		assignViews();
		pb = (ProgressBar) findViewById(R.id.pb);
		cur = AppSession.getInstance().getLoginUser();
		if (cur != null) {
			isNewDetail = false;
			dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			currentUserType = AppSession.getInstance().getLoginUser()
					.getRoleId();
			inflater = LayoutInflater.from(this);
			Intent intent = getIntent();
			pid = intent.getStringExtra("pid");
			isParent = intent.getBooleanExtra("isParent", false);
			position = intent.getIntExtra("position", 0);
			msgStatus = 0;
			UnicmfMessage notice2 = (UnicmfMessage) intent
					.getSerializableExtra("notice");
			if (notice2 != null) {
				ifKanDelete = notice2.ifKanDelete;
			}
			ll_container = (LinearLayout) findViewById(R.id.ll_container);
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			view_line = findViewById(R.id.view_line);
			rlBack = (LinearLayout) findViewById(R.id.rlBack);
			dietLine = findViewById(R.id.dietLine);
			btnLine = findViewById(R.id.btnLine);
			getData();

			if (!currentUserType.equals("8") && !currentUserType.equals("10")) {
				rl_readStatus.setVisibility(View.VISIBLE);
				btShoucang.setVisibility(View.GONE);
			} else {
				ivZan.setVisibility(View.INVISIBLE);
				tvZan.setVisibility(View.INVISIBLE);
				rl_readStatus.setVisibility(View.INVISIBLE);
				btShoucang.setVisibility(View.VISIBLE);
			}

			setListenerA();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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
	public void initViews() {
	}

	@Override
	public void setListener() {

	}

	@Override
	protected void onDestroy() {
		AudioPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
			if (lyt_readers.getVisibility() == View.VISIBLE) {
				openCloseReadList();
			} else {
				leaveActivity(false);
			}
		}
		return false;
	}

	private void assignViews() {
		mlistview = (ListView) findViewById(R.id.listview);
		rlParent = (RelativeLayout) findViewById(R.id.rlParent);
		lyt_readers = (RelativeLayout) findViewById(R.id.lyt_readers);
		lyt_unread = (RelativeLayout) findViewById(R.id.lyt_unread);
		lyt_read = (RelativeLayout) findViewById(R.id.lyt_read);
		rl_readStatus = (RelativeLayout) findViewById(R.id.rl_readStatus);
		lyt_all_content = (LinearLayout) findViewById(R.id.lyt_all_content);
		layout_blank = (RelativeLayout) findViewById(R.id.layout_blank);
		lv_notread = (ListView) findViewById(R.id.lv_notread);
		lv_read = (ListView) findViewById(R.id.lv_read);
		btn_resend_notice = (Button) findViewById(R.id.btn_resend_notice);
		tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
		tv_sendNameandclass = (TextView) findViewById(R.id.tv_sender);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tv_readcount_detail = (TextView) findViewById(R.id.tv_readcount_detail);
		ivClock = (ImageView) findViewById(R.id.iv_clock);
		tvSendTime = (TextView) findViewById(R.id.tv_sendTime);
		ivZan = (ImageView) findViewById(R.id.iv_zan);
		tvZan = (TextView) findViewById(R.id.tv_zan);
		ivReadStatus = (ImageView) findViewById(R.id.iv_ReadStatus);
		tvReadStatus = (TextView) findViewById(R.id.tvReadStatus);
		viewLine = findViewById(R.id.view_line);

		llContainer = (LinearLayout) findViewById(R.id.lyt_container);
		tvNoticeContent = (TextView) findViewById(R.id.tvContent);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		btDelete = (Button) findViewById(R.id.bt_delete);
		btModify = (Button) findViewById(R.id.bt_modify);
		btShoucang = (Button) findViewById(R.id.bt_shoucang);
		btZan = (Button) findViewById(R.id.bt_zan);
		fromRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		toRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		
		defaultOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	final void openCloseReadList() {
		if (lyt_readers.getVisibility() == View.VISIBLE) {
			lyt_readers.startAnimation(toRight);
			toRight.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lyt_readers.setVisibility(View.GONE);
				}
			});
		} else if (lyt_readers.getVisibility() == View.GONE) {
			lyt_readers.startAnimation(fromRight);
			fromRight.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					lyt_readers.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		}
	}

	public static boolean itemCanNotify(UnicmfMessage mMessage) {
		boolean canNotify = true;
		if (mMessage.getMsgCate() == 10 || mMessage.getMsgCate() == 8) {
			canNotify = false;
		} else {
			if (mMessage.getMsgFrom().equals(
					AppSession.getInstance().getLoginUser().getPid())
					|| AppSession
							.getInstance()
							.getLoginUser()
							.getRoleId()
							.equals("1")) {
				canNotify = true;
			} else if (AppSession.getInstance().getLoginUser().getRoleId()
					.equals("2")) {

				if (mMessage.getRoleId() != null
						&& mMessage.getRoleId().equals("4")) {
					canNotify = true;
				} else {
					canNotify = false;
				}
			} else if (AppSession
					.getInstance()
					.getLoginUser()
					.getRoleId()
					.equals("4")) {
				if (mMessage.getMsgFrom().equals(
						AppSession.getInstance().getLoginUser().getPid())) {
					canNotify = true;
				} else {
					canNotify = false;
				}
			} else {
				canNotify = false;
			}
		}
		return canNotify;
	}

	final void initMyView() {
		if (llContainer != null) {
			llContainer.removeAllViews();
		}
		if (notice.getMsgCate() == 1) {
			title = getResources().getString(R.string.gardennotice);
		} else if (notice.getMsgCate() == 2) {
			title = getResources().getString(R.string.classnotice);
		} else if (notice.getMsgCate() == 3) {
			title = getResources().getString(R.string.admissionnotice);
		} else if (notice.getMsgCate() == 4) {
			title = getResources().getString(R.string.plan);
		} else if (notice.getMsgCate() == 5) {
			title = getResources().getString(R.string.recipe);
		} else if (notice.getMsgCate() == 6) {
			title = getResources().getString(R.string.paizhao);
		} else if (notice.getMsgCate() == 7) {
			title = getResources().getString(R.string.yuansuodongtai);
		}else if(notice.getMsgCate() == 8){
			title = getResources().getString(R.string.gardennotice);
		} else if (notice.getMsgCate() == 10) {
			title = getResources().getString(R.string.sysnotice);
			ivZan.setVisibility(View.INVISIBLE);
			tvZan.setVisibility(View.INVISIBLE);
		}

		tvTitle.setText(title);
		if ((!ValidationUtils.isEmpty(notice.getMsgFrom()) && notice
				.getMsgFrom().equals(
						AppSession.getInstance().getLoginUser().getPid()))) {
			btModify.setVisibility(View.VISIBLE);
		}else if(ValidationUtils.isEmpty(notice.getMsgFrom())){
			btModify.setVisibility(View.GONE);
		} else {
			if (notice.getMsgCate() == 10 || notice.getMsgCate() == 8) {
				btModify.setVisibility(View.GONE);
			} else {
				if (AppSession.getInstance().getLoginUser().getRoleId()
						.equals("1")) {
					btModify.setVisibility(View.VISIBLE);
				} else if (AppSession
						.getInstance()
						.getLoginUser()
						.getRoleId()
						.equals("2")) {
					if (notice.getRoleId() != null
							&& notice.getRoleId()
									.equals("4")) {
						btModify.setVisibility(View.VISIBLE);
					} else {
						btModify.setVisibility(View.GONE);
					}
				} else if (AppSession.getInstance().getLoginUser().getRoleId()
						.equals("4")) {
					if (notice.getMsgFrom().equals(
							AppSession.getInstance().getLoginUser().getPid())) {
						btModify.setVisibility(View.VISIBLE);
					} else {
						btModify.setVisibility(View.GONE);
					}
				} else {
					btModify.setVisibility(View.GONE);
				}
			}
		}
		tvZan.setText(notice.praiseNum + "");
		if (ValidationUtils.isNotEmpty((notice.quartzTime))) {
			tvSendTime
					.setText(notice.quartzTime
							+ getResources().getString(
									R.string.notice_list_send));
			ivClock.setVisibility(View.VISIBLE);
		} else {
			tvSendTime.setText(ResponseParser.formatTime(this,
					notice.getCreateTime()));
			ivClock.setVisibility(View.GONE);
		}
		if (notice.ifPraise == 1) {
			btZan.setBackgroundResource(R.drawable.notice_detail_zan);
		} else {
			btZan.setBackgroundResource(R.drawable.notice_detail_bottom_notzan);
		}
		if (notice.ifCollection == 1) {
			btShoucang
					.setBackgroundResource(R.drawable.notice_detail_bottom_collection);
		} else {
			btShoucang
					.setBackgroundResource(R.drawable.notice_detail_bottom_notcollection);
		}

		if (ValidationUtils.isNotEmpty((notice.getStartTime()))) {
			tvNoticeTitle.setText(ResponseParser.formatDate(notice
					.getStartTime())
					+ "-"
					+ ResponseParser.formatDate(notice.getEndTime())
					+ getResources().getString(R.string.recipe));
		} else {
			tvNoticeTitle.setText(notice.getTitle());
		}

		if (TextUtils.isEmpty(notice.getContent())) {
			tvNoticeContent.setText("");
			tvNoticeContent.setVisibility(View.GONE);
		} else {
			tvNoticeContent.setText(notice.getContent());
			tvNoticeContent.setVisibility(View.VISIBLE);
		}
		tvTime.setText(ResponseParser.formatTime(this, notice.getCreateTime()));

		if (!cur.getRoleId().equals("8") && !cur.getRoleId().equals("10")) {
			if (notice.getRcount() != null && notice.getTotalCount() != null) {
				if (notice.getRcount() != null && notice.getTotalCount() != null) {
					tvReadStatus
							.setText(Html.fromHtml(NoticeFragment
									.statusFormatForNoticeDetail(NewNoticeDetailActivity.this,
											notice.getRcount(),
											notice.getTotalCount())));
				}
			} else {
				rl_readStatus.setVisibility(View.INVISIBLE);
			}
		}
		// 展示图片
		images = new ArrayList<String>();
		mDatas.clear();
		audiolist.clear();
		if (ValidationUtils.isNotEmpty((MyApp.getSharedHelper()
				.getString("SHARE_AUDIO_LIST"))))
			audiolist = CommonUtil.splitToList(MyApp.getSharedHelper()
					.getString("SHARE_AUDIO_LIST"));
		for (UnicmfUpload upload : notice.getPhotoList()) {
			if (upload.getFileType().equals("1")) {
				images.add(upload.getImgHurl());
			} else if (upload.getFileType().equals("2")) {
				boolean has = false;
				if (audiolist != null && audiolist.size() > 0) {
					if (audiolist.contains(upload.getImgHurl())) {
						has = true;
					}
				}
				Recorder record = new Recorder(upload.getFileSize(),
						upload.getImgHurl(), has);
				mDatas.add(record);
			} else if (upload.getFileType().equals("4")) {
				if (!TextUtils.isEmpty(upload.getImgHurl())) {
					tvNoticeContent.setVisibility(View.GONE);
					mlistview.setVisibility(View.GONE);
					View view = inflater.inflate(R.layout.diet_item, null);
					ImageView ivAvatar = (ImageView) view
							.findViewById(R.id.ivAvatar);
					TextView tvName = (TextView) view.findViewById(R.id.tvName);
					String name = upload.getFileName();
					tvName.setText(name);
					if (!TextUtils.isEmpty(name)) {
						if (name.endsWith(".xlsx") || name.endsWith(".xls")) {
							mLoader.displayImage(
									"drawable://" + R.drawable.checked_diet_excel,
									ivAvatar, options);
						} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
							mLoader.displayImage(
									"drawable://" + R.drawable.checked_diet_word,
									ivAvatar, options);
						} else {
							mLoader.displayImage(
									"drawable://" + R.drawable.checked_diet_unknown,
									ivAvatar, options);
						}
					}
					view.setOnClickListener(attachListener);
					view.setTag(upload.getImgHurl());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					params.topMargin = 20;
					llContainer.addView(view, params);
					ll_container.setVisibility(View.GONE);
					hasDietDoc = true;
				}
			}
		}
		if (mDatas.size() > 0) {
			mlistview.setVisibility(View.VISIBLE);
			mAdapter = new RecorderAdapter(this, mDatas);
			mAdapter.notifyDataSetChanged();
			mlistview.setAdapter(mAdapter);
			tvNoticeContent.setVisibility(View.GONE);
		}

		if (images != null && images.size() > 0) {
			for (String url : images) {
				ScaleImageView iv = new ScaleImageView(this);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				lp.topMargin = 10;
				lp.leftMargin = 15;
				lp.rightMargin = 15;
				iv.setLayoutParams(lp);
				iv.setTag(images.indexOf(url));
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("drawable://")) {
						mLoader.displayImage(url, iv, defaultOptions);
					} else {
						mLoader.displayImage("http://file.school-app.example" + url,
								iv, defaultOptions);
					}
					iv.setScaleType(ScaleType.FIT_XY);
				}
				iv.setOnClickListener(imgListener);
				if (TextUtils.isEmpty(notice.getContent())) {
					tvNoticeContent.setVisibility(View.GONE);
				} else {
					tvNoticeContent.setVisibility(View.VISIBLE);
				}
				llContainer.addView(iv);
			}
		} else {
			if (!TextUtils.isEmpty(notice.getContent())) {
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view_line
						.getLayoutParams();
				params.topMargin = 10;
				view_line.setLayoutParams(params);
				tvNoticeContent.setVisibility(View.VISIBLE);
			}
		}
		if (tvTitle.getText().toString()
				.equals(getResources().getString(R.string.sysnotice))) {
			llBottom.setVisibility(View.GONE);
			btZan.setVisibility(View.GONE);
			tvZan.setText("");
			rl_readStatus.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(notice.getClassName())) {
			tv_sendNameandclass.setText(notice.getFromName());
		} else {
			tv_sendNameandclass.setText(notice.getFromName() + "  "
					+ notice.getClassName());
		}
	}

	final void download(String url) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else if (!ChooseMainActivity.isSDCardAvailable()) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.needsdcard));
		} else {
			new AsyncTask<String, Void, String>() {
				@Override
				protected void onPreExecute() {
					pb.setVisibility(View.VISIBLE);
				}

				@Override
				protected String doInBackground(String... params) {
					String url = params[0];
					String path = FileUtil.getAppDirectory()
							+ "/ibaby/"
							+ url;
					HttpClient client;
					try {
						if (!isInsideFolder(new File(FileUtil.getAppDirectory()
								+ "/ibaby"), new File(path))) {
							return "";
						}
						client = HttpClientFactory
								.getHttpClient();
						HttpGet get = new HttpGet("http://file.school-app.example"
								+ url);
						HttpResponse response = client.execute(get);
						boolean isOk = FileUtil.writeStreamToFile(response
								.getEntity().getContent(), path, true); // 写入文件
						if (!isOk) {
							path = "";
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					return path;
				}

				@Override
				protected void onPostExecute(String path) {
					pb.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(path)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(path));
						if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
							intent.setDataAndType(uri, "application/vnd.ms-excel");
						} else if (path.endsWith(".doc") || path.endsWith("docx")) {
							intent.setDataAndType(uri, "application/msword");
						} 
						if (path.endsWith(".xls") || path.endsWith(".xlsx") || path.endsWith(".doc") || path.endsWith("docx")) {
							List<ResolveInfo> activities = getPackageManager().queryIntentActivities(
									intent, PackageManager.GET_ACTIVITIES);
							if (activities != null && activities.size() == 1) {
								if (activities.get(0).activityInfo.packageName.equals("com.tencent.mobileqq")) {
									ToastUtils.show(NewNoticeDetailActivity.this, R.string.no_suport_open_file_type);
								} else {
									ResponseParser.openFile(NewNoticeDetailActivity.this, path);
								}
							} else {
								ResponseParser.openFile(NewNoticeDetailActivity.this, path);
							}
						} else {
							ToastUtils.show(NewNoticeDetailActivity.this, R.string.no_open_file);
						}
					}
				}
			}.execute(url);
		}
	}

	private static boolean isInsideFolder(File base, File target)
			throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}

	public void setListenerA() {
		rlBack.setOnClickListener(this);
		btModify.setOnClickListener(this);
		btZan.setOnClickListener(this);
		btShoucang.setOnClickListener(this);
		btDelete.setOnClickListener(this);
		btn_resend_notice.setOnClickListener(this);
		tvReadStatus.setOnClickListener(this);

		tvNoticeTitle.setOnLongClickListener(tvLongClickListener);
		tvNoticeContent.setOnLongClickListener(tvLongClickListener);
	}
	
	final void showNoticePop(final String content) {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.bottom_pop, null, false);
		Button firstButton = (Button) contentView.findViewById(R.id.btnFirst);
		Button secondButton = (Button) contentView.findViewById(R.id.btnSecond);
		Button thirdButton = (Button) contentView.findViewById(R.id.btnThird);
		Button fourthButton = (Button) contentView.findViewById(R.id.btnFourth);
		Button btnCancel = (Button) contentView
				.findViewById(R.id.btn_resend_notice);
		secondButton.setVisibility(View.GONE);
		thirdButton.setVisibility(View.GONE);
		fourthButton.setVisibility(View.GONE);
		firstButton.setText(getResources().getString(R.string.copy_text));

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		firstButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(content);
			}
		});

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		bottomPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(contentView);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		// 设置PopupWindow动画
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// 设置PopupWindow背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);

		// 设置PopupWindow显示在底部
		bottomPop.showAtLocation((View) findViewById(R.id.rlReadStatus),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			isNewDetail = true;
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			SpUtil.putBoolean2("isRefulashNotice", true);
			finish();
			break;
		case R.id.layout_blank:
			openCloseReadList();
			break;
		case R.id.btn_resend_notice:
			sendPush();
			break;
		case R.id.tvReadStatus:
			getReaders();
			break;
		case R.id.bt_delete:
			if (ifKanDelete == 3) {
				ToastUtils.show(this,
						getResources().getString(R.string.no_quan));
			} else {
				String title = null;
				if (isParent) {
					title = getResources().getString(R.string.is_delete_notice);
				} else {
					if (ifKanDelete == 1) {
						title = getResources().getString(
								R.string.delete_myself);
					} else if (ifKanDelete == 2) {
						title = getResources().getString(R.string.delete_notice);
					}
				}
				showChooseDialog(
						getResources().getString(R.string.tishi),
						title,
						getResources().getString(R.string.cancel),
						getResources().getString(R.string.determine),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						}, new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								String loginPid = AppSession.getInstance()
										.getLoginUser().getPid();
								if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
									loginPid = AppSession.getInstance()
											.getLoginUser().subPid;
								}
								if (loginPid.equals(notice.getMsgFrom())) {
									delMySendNotice();
								} else {
									deleteNotice();
								}
							}
						});
			}
			break;
		case R.id.bt_modify:
			AppConstants.cachedPaths.clear();
			ChooseMainActivity.imgList.clear();
			Intent intent = new Intent(this, WriteNoticeActivity.class);
			intent.putExtra("notice", notice);
			intent.putExtra("editNotice", true);
			intent.putExtra("msgCate", notice.getMsgCate());
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_shoucang:
			if (notice.ifCollection == 1) {
				showToast(getResources().getString(R.string.shoucanged));
			} else {
				shouCangNotice(1);
			}
			break;
		case R.id.bt_zan:
			if (notice.ifPraise == 1) {
				showToast(getResources().getString(R.string.zaned));
			} else {
				zanNotice(1);
			}
			break;

		}
	}

	private void resendNotice() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("schoolId", AppSession.getInstance().getLoginUser()
					.getSchoolId());
			HttpManager.getInstance().get(this,
					"/v6/login/getSmsData.do", params,
					new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String result) {
							if (!TextUtils.isEmpty(result)) {
								JSONObject obj = JSON.parseObject(result);
								if (obj.getString("rtnCode").equals("1")) {
									int smsUsed = obj.getInteger("smsUsed");
									int smsCount = obj.getInteger("smsCount");
									int last = smsCount - smsUsed;
									int contentLength = (notice.getContent() + "\r\n"
											+ AppSession.getInstance()
													.getLoginUser().getSchoolName())
											.length();
									contentLength += 42;
									// 每70字计一条短信
									int smsNeedCount = (contentLength - 1) / 70 + 1;
									smsNeedCount = smsNeedCount
											* unReadList.size();
									if (smsNeedCount > last) {
										showConfirmDialogLisener(getResources().getString(R.string.tishi),
												getResources().getString(R.string.not_money_noti), getResources().getString(R.string.determine),
												new SweetAlertDialog.OnSweetClickListener() {
													
													@Override
													public void onClick(SweetAlertDialog dialog) {
														dialog.dismiss();
														sendPush();
													}
												});
									} else {// 剩余条数比需发送条数多，弹出提示请求重发，并且执行
										String content = getResources().getString(R.string.msg_keyong) + last +
												getResources().getString(R.string.msg_tiao)
												+ getResources().getString(R.string.msg_noti)
												+ smsNeedCount + getResources().getString(R.string.msg_issend2);

										showChooseDialog(
												getResources().getString(R.string.tishi),
												content,
												getResources().getString(R.string.cancel),
												getResources().getString(R.string.determine),
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog.dismiss();
													}
												}, new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog.dismiss();
														resend();
													}
												});
									}
								} else {
									
									showToast(getResources().getString(R.string.msg_error));
								}
							} else {
								
								showToast(getResources().getString(R.string.msg_error));
							}
						}
					});
		}
	}

	/**
	 * 给未读用户发送短信
	 */
	final void resend() {
		HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
		Map<String, Object> params = new HashMap<String, Object>();
		String phones = new String();
		for (UnicmfUser user : unReadList) {
			phones += user.getMobile() + ",";
		}
		if (ValidationUtils.isNotEmpty(phones)) {
			params.put("mobile", phones.substring(0, phones.length() - 1));
		}
		params.put("msgId", pid);
		params.put("fromId", AppSession.getInstance().getLoginUser().getPid());
		params.put("fromName", AppSession.getInstance().getLoginUser()
				.getCnName());
		params.put("schoolName", AppSession.getInstance().getLoginUser()
				.getSchoolName());
		params.put("schoolId", AppSession.getInstance().getLoginUser()
				.getSchoolId());
		HttpManager.getInstance().request(this,
				"/v6/login/sendSms.do", params, HttpMethod.POST,
				new ApiRequest.ResponseCallback() {

					@Override
					public void onCompleted(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject obj = JSON.parseObject(result);
							if (obj.getString("rtnCode").equals("1")) {
								showToast(getResources().getString(R.string.send_seccess));

								int used = AppSession.getInstance()
										.getLoginUser().getSmsUsed();
								AppSession.getInstance().getLoginUser()
										.setSmsUsed(used + unReadList.size());

							} else {
								showToast(obj.getString("rtnMsg"));
							}
						} else {
							showToast(getResources().getString(R.string.request_error));
						}
					}
				});

	}

	final void sendPush() {
		HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
		Map<String, Object> params = new HashMap<String, Object>();
		String phones = new String();
		for (UnicmfUser user : unReadList) {
			phones += user.getLoginName() + ",";
		}
		if (ValidationUtils.isNotEmpty(phones)) {
			params.put("mobile", phones.substring(0, phones.length() - 1));
		}
		params.put("msgId", pid);
		params.put("fromId", AppSession.getInstance().getLoginUser().getPid());
		params.put("fromName", AppSession.getInstance().getLoginUser()
				.getCnName());
		params.put("schoolName", AppSession.getInstance().getLoginUser()
				.getSchoolName());
		params.put("schoolId", AppSession.getInstance().getLoginUser()
				.getSchoolId());
		HttpManager.getInstance().request(this,
				"/v6/push/sendPush.do", params, HttpMethod.POST,
				new ApiRequest.ResponseCallback() {

					@Override
					public void onCompleted(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject obj = JSON.parseObject(result);
							if (obj.getString("rtnCode").equals("1")) {
								showToast(getResources().getString(R.string.send_seccess));
								
							} else {
								showToast(obj.getString("rtnMsg"));
							}
						} else {
							showToast(getResources().getString(R.string.request_error));
						}
					}
				});
	}

	final void delMySendNotice() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.login_error));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", notice.getPid());
			params.put("btype", "1");
			HttpManager.getInstance().get(this,
					"/v6/data/deleteData.do", params,
					new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String result) {

							if (!TextUtils.isEmpty(result)) {
								JSONObject obj = JSON.parseObject(result);
								if (obj.getString("rtnCode").equals("1")) {
									showToast(getResources().getString(R.string.delete_success));
									leaveActivity(true);
								} else {
									showToast(obj.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(R.string.delete_error));
							}

						}

					});
		}
	}

	final void deleteNotice() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else {
			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", notice.getPid());// 消息id
			params.put("fromRoleId", notice.getRoleId());// 发布人roleid
			UnicmfUser user = AppSession.getInstance().getLoginUser();

			if (user != null && !TextUtils.isEmpty(user.getPid())) {

				params.put("userId", user.getPid());
				params.put("roleId", AppSession.getInstance().getCurrentUser()
						.getRoleId());
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")) {
					params.put("userId", user.subPid);
					params.put("roleId", user.getRoleId());
				}

				HttpManager.getInstance().get(this,
						"/v6/message/deleteMyMessage.do", params,
						new ApiRequest.ResponseCallback() {

							@Override
							public void onCompleted(String result) {
								pb.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(result)) {
									JSONObject obj = JSON.parseObject(result);
									if (obj.getString("rtnCode").equals("1")) {
										SpUtil.putBoolean2("isRefulash", true);
										showToast(getResources().getString(R.string.delete_success));
										leaveActivity(true);
									} else {
										showToast(obj.getString("rtnMsg"));
									}
								} else {
									showToast(getResources().getString(R.string.login_error));
								}

							}

						});
			} else {// userId为空，说明登录超时
				
				showToast(getResources().getString(R.string.outtime));
			}
		}
	}

	/**
	 * 点赞
	 * 
	 */
	private void zanNotice(final int type) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", notice.getPid());
			params.put("type", type);
			UnicmfUser user = AppSession.getInstance().getLoginUser();
			if (user != null && !TextUtils.isEmpty(user.getPid())) {
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")) {
					params.put("userId", AppSession.getInstance()
							.getLoginUser().subPid);
				} else {
					params.put("userId", user.getPid());
				}
				pb.setVisibility(View.VISIBLE);
				HttpManager.getInstance().get(this,
						"/v6/message/addPraise.do", params,
						new ApiRequest.ResponseCallback() {

							@Override
							public void onCompleted(String result) {

								pb.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(result)) {
									JSONObject obj = JSON.parseObject(result);
									if (obj.getString("rtnCode").equals("1")) {
										if (type == 1) {
											notice.ifPraise = 1;
										} else {
											notice.ifPraise = 2;
										}
										if (notice.ifPraise == 1) {
											notice.praiseNum++;
											btZan.setBackgroundResource(R.drawable.notice_detail_zan);
											showToast(getResources().getString(R.string.zan_seccess));
										} else {
											notice.praiseNum--;
											btZan.setBackgroundResource(R.drawable.notice_detail_bottom_notzan);
											
											showToast(getResources().getString(R.string.zan_quxiao));
										}
										tvZan.setText(notice.praiseNum + "");
									} else {
										showToast(obj.getString("rtnMsg"));
									}
								} else {
									showToast(getResources().getString(R.string.login_error));
								}
							}
						});
			} else {// userId为空，说明登录超时
				
				showToast(getResources().getString(R.string.outtime));
			}
		}
	}

	/**
	 * 阅读情况
	 * 
	 */
	private void getReaders() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.login_error));
		} else {
			readList.clear();
			unReadList.clear();
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", pid);
			pb.setVisibility(View.VISIBLE);

			HttpManager.getInstance().get(this,
					"/v6/message/getReadList.do", params,
					new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String result) {
							pb.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(result)) {
								JSONObject obj = JSON.parseObject(result);
								if (obj.getString("rtnCode").equals("1")) {
									String unRead = obj.getString("unreadList");
									String read = obj.getString("readList");
									readList = JSON.parseArray(read,
											UnicmfUser.class);
									unReadList = JSON.parseArray(unRead,
											UnicmfUser.class);
									if (unReadList.size() == 0) {
										lyt_unread.setVisibility(View.GONE);
										btn_resend_notice
												.setVisibility(View.GONE);
									} else {
										if (notice
												.getMsgFrom()
												.equals(AppSession
														.getInstance()
														.getLoginUser()
														.getPid())) {
											btn_resend_notice
													.setVisibility(View.VISIBLE);
										} else {// 管理员查看通知，显示重发按钮
											if (AppSession
													.getInstance()
													.getCurrentUser()
													.getRoleId()
													.equals("1")) {
												btn_resend_notice
														.setVisibility(View.VISIBLE);
											} else if (AppSession
													.getInstance()
													.getCurrentUser()
													.getRoleId()
													.equals("2")) {
												if (notice.getRoleId() != null
														&& notice
																.getRoleId()
																.equals("4")) {
													btn_resend_notice
															.setVisibility(View.VISIBLE);
												} else {
													btn_resend_notice
															.setVisibility(View.GONE);
												}
											} else if (AppSession
													.getInstance()
													.getCurrentUser()
													.getRoleId()
													.equals("4")) {
												if (notice
														.getMsgFrom()
														.equals(AppSession
																.getInstance()
																.getLoginUser()
																.getPid())) {
													btn_resend_notice
															.setVisibility(View.VISIBLE);
												} else {
													btn_resend_notice
															.setVisibility(View.GONE);
												}
											} else {
												btn_resend_notice
														.setVisibility(View.GONE);
											}
										}
										lyt_unread.setVisibility(View.VISIBLE);
									}
									if (readList.size() == 0) {
										lyt_read.setVisibility(View.GONE);
									} else {
										lyt_read.setVisibility(View.VISIBLE);
									}
									tv_readcount_detail
											.setText(""
													+ readList.size()
													+ "/"
													+ (unReadList.size() + readList
															.size()) + "人");

									tvReadStatus
											.setText(Html.fromHtml(
												NoticeFragment.statusFormatForNoticeDetail(
													NewNoticeDetailActivity.this,
													readList.size(),
													unReadList.size()
														+ readList.size())));
									unreaderAdapter = new ReadCountAdapter(
											NewNoticeDetailActivity.this,
											unReadList);
									readerAdapter = new ReadCountAdapter(
											NewNoticeDetailActivity.this,
											readList);
									lv_notread.setAdapter(unreaderAdapter);
									lv_read.setAdapter(readerAdapter);

									openCloseReadList();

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

	/**
	 * 收藏
	 * 
	 */
	private void shouCangNotice(final int type) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast("网络不可用");
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", notice.getPid());
			params.put("type", type);
			UnicmfUser user = AppSession.getInstance().getLoginUser();
			if (user != null && !TextUtils.isEmpty(user.getPid())) {
				params.put("userId", user.getPid());
				if (AppSession.getInstance().getCurrentUser().getRoleId()
						.equals("20")) {
					params.put("userId", AppSession.getInstance()
							.getLoginUser().subPid);
				}
				pb.setVisibility(View.VISIBLE);

				HttpManager.getInstance().get(this,
						"/v6/message/addCollection.do", params,
						new ApiRequest.ResponseCallback() {

							@Override
							public void onCompleted(String result) {

								pb.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(result)) {
									JSONObject obj = JSON.parseObject(result);
									if (obj.getString("rtnCode").equals("1")) {
										if (type == 1) {
											notice.ifCollection = 1;
										}
										if (notice.ifCollection == 1) {
											btShoucang
													.setBackgroundResource(R.drawable.notice_detail_bottom_collection);
											
											showToast(getResources().getString(R.string.shoucang_seccess));
										} else {
											btShoucang
													.setBackgroundResource(R.drawable.notice_detail_bottom_notcollection);

										}
									} else {
										showToast(obj.getString("rtnMsg"));
									}
								} else {
									showToast(getResources()
											.getString(R.string.login_error));
								}
							}
						});
			} else {// userId为空，说明登录超时
				
				showToast(getResources().getString(R.string.outtime));
			}
		}
	}

	/**
	 * 获取消息详情
	 */
	private void getData() {
		HttpManager.getInstance().setUrl("http://n30.api.school-app.example");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", pid);

		params.put("userId", AppSession.getInstance().getLoginUser().getPid());
		if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
			params.put("userId", AppSession.getInstance().getLoginUser().subPid);
		}
		params.put("msgStatus", msgStatus);
		pb.setVisibility(View.VISIBLE);
		HttpManager.getInstance().get(this,
				"/v6/message/getMessageDetail.do", params,
				new ApiRequest.ResponseCallback() {

					@Override
					public void onCompleted(String result) {
						pb.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(result)) {
							JSONObject obj = JSON.parseObject(result);
							if (obj.getString("rtnCode").equals("1")) {
								notice = JSON.parseObject(obj.getString("data"),
										UnicmfMessage.class);
								initMyView();
								pb.setVisibility(View.GONE);
							} else {
								showToast(obj.getString("rtnMsg"));
							}
						} else {
							showToast(getResources().getString(R.string.login_error));
						}
					}
				});
	}

	public void notifyRecordAdapter() {
		mAdapter.notifyDataSetChanged();
	}

	private String getTime(String date) {
		String month = date.substring(5, 7);
		String day = date.substring(8, 10);
		return month + getResources().getString(R.string.month) + day + getResources().getString(R.string.day);
	}

	final void leaveActivity(boolean isDel) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putBoolean("del", isDel);
		if (notice != null) {
			bundle.putInt("colection", notice.ifCollection);
		}
		intent.putExtras(bundle);
		// 设置结果，并进行传送
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("entity", AppSession.getInstance()
				.getLoginUser());
		outState.putSerializable("mainentity", AppSession.getInstance()
				.getCurrentUser());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		AppSession.getInstance().setLoginUser(
				(UnicmfUser) savedInstanceState.getSerializable("entity"));
		AppSession.getInstance().setCurrentUser(
				(UnicmfUser) savedInstanceState.getSerializable("mainentity"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	
}
