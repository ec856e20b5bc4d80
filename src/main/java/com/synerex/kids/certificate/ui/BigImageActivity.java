/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, with a
 * page counter and a button that copies the current image from the image loader's disk cache into
 * the app's photo folder. When the intent enables comment mode, a bottom bar shows the
 * description, like count and comment count, and a half-screen panel lists, posts, replies to and
 * deletes comments through the shared HttpManager singleton. The comment list lives in allList,
 * which getDate, sendComment and deltetComment rebuild or edit and ContactAdapter renders. The
 * reply-target fields are set by clicks before sendComment reads them. On back, the visible counts
 * and like state go back to the caller as a result.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.SimpleFragmentAdapter;
import com.synerex.kids.certificate.bean.CommentBean;
import com.synerex.kids.certificate.bean.PhotoBean_New;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.ImageFragment;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.FileUtil;
import com.http.request.NetworkUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.synerex.kids.certificate.view.HackyViewPager;
import com.umeng.a.b_2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

/**
 * 查看大图界面
 */
@SuppressLint("NewApi")
public class BigImageActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Set in initViews and used by ContactAdapter.getView to inflate rows, so the adapter must not
	 * render before initViews runs.
	 */
	private LayoutInflater inflater;

	private HackyViewPager hvp;
	ProgressBar pb;
	/**
	 * One entry per pager page, in the same order; currIndex and position index into it.
	 */
	private List<String> urls;

	
	private LinearLayout rlBack;
	private TextView tvTitle;
	private Button btnRight;
	
	/**
	 * Page to open first, read from the "position" extra; defaults to 0, the first image.
	 */
	private int position = 0;
	
	protected SweetAlertDialog sweetdialog;
	/**
	 * Index of the page on screen; the save button reads it, so it must track every page change
	 * through onPageSelected.
	 */
	private int currIndex = 0;
	LinearLayout ll_bigimg_bottoms;
	// 点赞 底部四个标题
	RelativeLayout ll_bigimg_bottom;
	TextView tv_miaoshu, tv_star, tv_pinglun;
	ImageView iv_sliding, iv_star, iv_pinglun;
	String babyId;
	String beanId;
	/**
	 * Raw strings from the intent, shown as they are; an empty count is shown as "0" instead.
	 */
	String praiseCount, commentCount, description;

	LinearLayout ll_pinglun, ll_star;

	DisplayMetrics dm;

	Button bt_sliding;// 这个是评论展开的 收缩页面按钮
	ListView lv_pinluv_list;
	LinearLayout rlInput;
	EditText etInput;
	TextView tvSend;
	RelativeLayout rl_commentlist_main;

	/**
	 * True only when the intent asks for comment mode; it gates the bottom bar, the reading of the
	 * comment extras and the setup of dm.
	 */
	boolean isShowPingLun = false;
	/**
	 * "0" means the current user has liked the image (red icon), "1" means not liked (heart icon);
	 * addpraise rewrites it from the server reply.
	 */
	String praiseFlag = "";
	ContactAdapter contactAdapter;
	/**
	 * Backing list for ContactAdapter and for item clicks; when a description exists, its first
	 * entry is a pseudo-comment with cflag 100, followed by the server's comments.
	 */
	List<CommentBean> allList = new ArrayList<CommentBean>();
	UnicmfUser usr;
	/**
	 * These four target fields are reset together to a top-level comment by the author whenever
	 * the panel opens; only an item click on someone else's comment switches them to a reply.
	 */
	int cFlag = 0;// 评论类型：0评论，1回复
	String pinId = "";// 评论Id
	String pinRoleID = "";// 评论roleid
	String beiPinId = "";// 被评者Id
	String beiPingRoleID = "";// 被评者roleid
	/**
	 * True while the comment panel is expanded; bt_sliding flips it to switch between the panel
	 * and the bottom bar.
	 */
	boolean ischeck = true;
	ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);// 白色字体
	ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);// 蓝色字体
	SpannableStringBuilder builder;
	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}
	
	/**
	 * The "urls" extra must be present, because urls.size() is used at once for the counter and
	 * the fragment array; a missing extra ends here with a NullPointerException.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_big_img);
		initOptions(R.drawable.img_default);
		inflater = LayoutInflater.from(this);
		hvp = (HackyViewPager) findViewById(R.id.hvp);
		pb = (ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		btnRight = (Button) findViewById(R.id.btnRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		isShowPingLun = getIntent().getBooleanExtra("isShowPingLun", false);
		
		isShowPingLun = getIntent().getBooleanExtra("isShowPingLun", false);
		ll_bigimg_bottoms = (LinearLayout) findViewById(R.id.ll_bigimg_bottoms);
		ll_bigimg_bottom = (RelativeLayout) findViewById(R.id.ll_bigimg_bottom);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_star = (TextView) findViewById(R.id.tv_star);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		iv_sliding = (ImageView) findViewById(R.id.iv_sliding);
		iv_star = (ImageView) findViewById(R.id.iv_star);
		iv_pinglun = (ImageView) findViewById(R.id.iv_pinglun);
		ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		// Drawable alpha runs from 0 to 255, so 30 leaves the bottom bar background mostly
		// transparent.
		ll_bigimg_bottom.getBackground().setAlpha(30);// 设置底部栏背景的透明度
		ll_bigimg_bottoms.setVisibility(View.GONE);
		
		urls = getIntent().getStringArrayListExtra("urls");
		position = getIntent().getIntExtra("position", 0);
			usr = AppSession.getInstance().getLoginUser();
		rl_commentlist_main = (RelativeLayout) findViewById(R.id.rl_commentlist_main);
		bt_sliding = (Button) findViewById(R.id.bt_sliding);
		lv_pinluv_list = (ListView) findViewById(R.id.lv_pinluv_list);
		rlInput = (LinearLayout) findViewById(R.id.rlInput);
		etInput = (EditText) findViewById(R.id.etInput);
		tvSend = (TextView) findViewById(R.id.tvSend);
		iv_star.setBackgroundResource(R.drawable.star_not);
		// The counter is one-based: position 0 with five URLs shows "1/5".
		tvTitle.setText(position + 1 + "/" + urls.size());

		// One ImageFragment per URL, so page i of the pager always shows urls.get(i).
		ImageFragment[] imgs = new ImageFragment[urls.size()];
		for (int i = 0; i < urls.size(); i++) {
			imgs[i] = (ImageFragment) ImageFragment.getInstance(urls.get(i));
		}
		hvp.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(),
				this, imgs));
		hvp.setCurrentItem(position);
		// Synced by hand so the save button targets the opening image even before the user swipes.
		currIndex = position;
		contactAdapter = new ContactAdapter();

		// Comment mode only: reads the comment-related extras and fills the bottom bar, so dm is
		// set only on this path.
		if (isShowPingLun) {
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// OVER_SCROLL_NEVER needs API level 9 or later, hence the check; it removes the edge
			// glow from the comment list.
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVersion >= 9) {
				lv_pinluv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			urls = getIntent().getStringArrayListExtra("urls");
			beanId = getIntent().getStringExtra("beanId");
			babyId = getIntent().getStringExtra("babyId");
			position = getIntent().getIntExtra("position", 0);
			description = getIntent().getStringExtra("description");
			praiseCount = getIntent().getStringExtra("praiseCount");
			commentCount = getIntent().getStringExtra("commentCount");
			praiseFlag = getIntent().getStringExtra("praiseFlag");
			tvTitle.setText(position + 1 + "/" + urls.size());
			ll_bigimg_bottoms.setVisibility(View.VISIBLE);
			// With no description, the sliding icon is shown as another way to open the panel;
			// otherwise tapping the description text opens it.
			if (TextUtils.isEmpty(description)) {
				tv_miaoshu.setText("");
				iv_sliding.setVisibility(View.VISIBLE);
			} else {
				tv_miaoshu.setText(description);
				iv_sliding.setVisibility(View.GONE);// 有描述时不显示
			}

			// praiseFlag must be numeric when present, or parseInt throws; any value other than 0
			// or 1 keeps the star_not icon set above.
			if (!TextUtils.isEmpty(praiseFlag)
					&& Integer.parseInt(praiseFlag) == 0) {
				iv_star.setBackgroundResource(R.drawable.dlz_red_praise);
			} else if (!TextUtils.isEmpty(praiseFlag)
					&& Integer.parseInt(praiseFlag) == 1) {
				iv_star.setBackgroundResource(R.drawable.dlz_heart);
			}

			if (TextUtils.isEmpty(praiseCount)) {
				tv_star.setText("0");
			} else {
				tv_star.setText(praiseCount);
			}

			if (TextUtils.isEmpty(commentCount)) {
				tv_pinglun.setText("0");
			} else {
				tv_pinglun.setText(commentCount);
			}

			// 获取评论数据
			if (getIntent().getBooleanExtra("pinglun", false)) {
				pinId = usr.getPid();
				pinRoleID = usr.getRoleId();
				ll_bigimg_bottoms.setVisibility(View.GONE);// 这个是 点击评论触发的，所以直接显示评论
				rl_commentlist_main.setVisibility(View.VISIBLE);
				showPopu(true);
				getDate();
			}
		}
	}
	
	@Override
	public void setListener() {
		btnRight.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		hvp.setOnPageChangeListener(this);
		// 图片右下:点赞和评论
		iv_star.setOnClickListener(this);
		tv_star.setOnClickListener(this);
		iv_pinglun.setOnClickListener(this);
		tv_pinglun.setOnClickListener(this);
		tv_miaoshu.setOnClickListener(this);
		ll_pinglun.setOnClickListener(this);
		ll_star.setOnClickListener(this);
		iv_sliding.setOnClickListener(this);
	}
	
	
	@Override
	public void onBackPressed() {
		pressBack();
	}

	/**
	 * Both this key path and onBackPressed end in pressBack, which finishes the activity with a
	 * result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the result from what is on screen rather than from the intent values, so the caller
	 * receives counts updated by likes, posts and deletes made here; the result code is 101.
	 */
	private void pressBack(){
		AppLogger.debug("", "BigImage Back");

		 Intent intent = new Intent();
		PhotoBean_New pbn = new PhotoBean_New();

		pbn.commentCount = tv_pinglun.getText().toString();
		// Any flag other than "0", including an empty one, is reported as "1" (not liked).
		if ("0".equals(praiseFlag)) {
			pbn.praiseFlag = "0";
		} else {
			pbn.praiseFlag = "1";
		}
		pbn.praiseCount = tv_star.getText().toString();
		pbn.pid = beanId;
		intent.putExtra("entity", (Serializable) pbn);

		setResult(101, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onBackPressed();
			break;
		case R.id.btnRight: {
			// Saves the current image: it copies the file the image loader already cached, so
			// nothing is saved if the image was never loaded.
			if (!ChooseMainActivity.isSDCardAvailable()) {
				showToast(getResources().getString(R.string.sdcardfull));
				return;
			}
			File imgFile = null;
			String url = urls.get(currIndex);
			// Full URLs starting with the API host are looked up as they are; anything else is
			// treated as a relative path and prefixed with the file host to form the cache key.
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("http://api.kidsapp.example")) {
					imgFile = mLoader.getDiscCache().get(url);
				} else {
					imgFile = mLoader.getDiscCache().get(
							"http://file.kidsapp.example" + url);
				}
			}
			AppLogger.error(TAG, "imgFile=" + imgFile);
			// A missing or absent cache file ends the branch silently, with no toast.
			if (imgFile != null && imgFile.exists()) {
				String fileName;
				String filePath;
				// fileName is the text after the last "/": "/a/b/c.jpg" gives "c.jpg"; the
				// filePath computed next to it is replaced right after.
				if (url.startsWith("http://api.kidsapp.example")) {
					url = url.replaceAll("http://api.kidsapp.example", "");
					fileName = url.substring(url.lastIndexOf("/") + 1);
					filePath = url.substring(0, url.lastIndexOf("/") + 1);
				} else {
					fileName = url.substring(url.lastIndexOf("/") + 1);
					filePath = url.substring(0, url.lastIndexOf("/") + 1);
				}
				// The destination is always the app directory's photo subfolder, created on first
				// use.
				filePath = FileUtil.getAppDirectory() + "/photo/";
				File fileDir =  new File(filePath);
				if(!fileDir.exists()) {
					FileUtil.createDirectory(fileDir.getAbsolutePath());
				}
				boolean result = FileUtil.copyFile(imgFile, new File(
						filePath, fileName), false);
				// On success a custom toast names the saved file under the fixed display path; on
				// failure a generic error toast appears.
				if (result) {
					final Toast toast = new Toast(this);
					TextView txtView = new TextView(this);
					txtView.setPadding(20, 10, 20, 10);
					txtView.setTextSize(16);
					txtView.setGravity(Gravity.CENTER);
					txtView.setTextColor(Color.WHITE);
					txtView.setBackgroundColor(getResources().getColor(R.color.toast_bg));
					toast.setView(txtView);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
					toast.setDuration(8000);
					txtView.setText(getResources().getString(R.string.savephoto) + "/SDcard/kidsapp/photo/" + fileName);
					toast.show();
				} else {
					showToast(getResources().getString(R.string.savephotoerror));
				}
			}
		}
			break;

		// 图片点赞和评论布局
		case R.id.tv_miaoshu:// 描述
			// Opening from the description shows the panel without raising the keyboard, as a
			// top-level comment by the current user.
			ll_bigimg_bottoms.setVisibility(View.GONE);
			cFlag = 0;
			pinId = usr.getPid();
			pinRoleID = usr.getRoleId();
			beiPinId = "";
			beiPingRoleID = "";
			showPopu(false);
			getDate();
			break;
		case R.id.iv_sliding:// 收缩
		case R.id.ll_pinglun:
		case R.id.iv_pinglun:// 评论
		case R.id.tv_pinglun:
			// These controls open the panel with the keyboard up and clear any reply hint left
			// from an earlier reply.
			ll_bigimg_bottoms.setVisibility(View.GONE);
			cFlag = 0;
			pinId = usr.getPid();
			pinRoleID = usr.getRoleId();
			beiPinId = "";
			beiPingRoleID = "";
			etInput.setText("");
			etInput.setHint("");
			showPopu(true);// 评论监听
			getDate();
			break;
		case R.id.ll_star:
		// All three like controls toggle the like through addpraise; the server decides the new
		// state.
		case R.id.iv_star:// 点赞
		case R.id.tv_star:
			addpraise();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps currIndex and the counter in step with swipes: index 2 of five shows "3/5".
	 */
	@Override
	public void onPageSelected(int index) {
		currIndex = index;
		tvTitle.setText(index + 1 + "/" + urls.size());

	}
	
	/**
	 * 清下缓存
	 */
	@Override
	protected void onDestroy() {
		if(urls!=null && urls.size()>0){
			for(String url : urls){
				if(!TextUtils.isEmpty(url)){
					if(url.startsWith("http://file.kidsapp.example")){
						MemoryCacheUtils.removeFromCache(url, mLoader.getMemoryCache());
					} else {
						MemoryCacheUtils.removeFromCache("http://file.kidsapp.example" + url, mLoader.getMemoryCache());
					}
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * Fetches the full comment list for this image and rebuilds allList on success. The shared
	 * HttpManager base URL is set before each request because other code may have changed it.
	 */
	public void getDate() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pId", beanId);
			map.put("babyId", babyId);
			if (!TextUtils.isEmpty(usr.getSchoolId())) {
				map.put("schoolId", usr.getSchoolId());// 学校id
			}
			map.put("cType", 0);// 照片为0
			HttpManager.getInstance().request(BigImageActivity.this,
					"/v6/comment/getCommentList.do", map, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							// An empty response shows the login_error toast; a non-"1" rtnCode
							// shows the server's rtnMsg.
							if (!TextUtils.isEmpty(response)) {
								JSONObject resultJSON = JSON
										.parseObject(response);
								if (resultJSON.getString("rtnCode").equals("1")) {
									// The list is cleared before data is checked, so a success
									// with empty data leaves it empty without refreshing the
									// adapter.
									allList.clear();
									String dataStr = resultJSON
											.getString("data");
									if (!TextUtils.isEmpty(dataStr)) {
										List<CommentBean> arrayList = JSON
												.parseArray(dataStr,
														CommentBean.class);
										int ps = arrayList == null ? 0
												: arrayList.size();
										// The description row is placed first with cflag 100: a
										// description plus 3 comments gives 4 rows, while the
										// counter shows 3.
										if (!TextUtils.isEmpty(description)) {
											CommentBean commentBean = new CommentBean();// 第一个显示说说的内容
											commentBean
													.setContent(description);
											commentBean.setCflag(100);// 特殊标识
											allList.add(commentBean);
										}
										if (ps != 0) {
											allList.addAll(arrayList);
										}
										contactAdapter.notifyDataSetChanged();
										lv_pinluv_list.setSelection(lv_pinluv_list
												.getBottom());
										// The counter counts server comments only, so the
										// description row never inflates it.
										tv_pinglun.setText("" + ps);// 设置评论数
									}
								} else {
									showToast(resultJSON.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(
										R.string.login_error));
							}
						}
					});
		}
	}

	/** 显示评论列表面板 */
	private void showPopu(boolean isshow) {
		rl_commentlist_main.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.height = dm.heightPixels / 2;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_commentlist_main.setLayoutParams(params);
		// When isshow is true, the keyboard is toggled and the input gets focus so the user can
		// type at once.
		if (isshow) {
			InputMethodManager imm = (InputMethodManager) etInput.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示输入法
			etInput.setFocusable(true);
			etInput.setFocusableInTouchMode(true);
			etInput.requestFocus();
			etInput.findFocus();
		}
		// Reattaches the adapter and listeners on every call; the selection moves to the end of
		// the current list.
		lv_pinluv_list.setAdapter(contactAdapter);
		lv_pinluv_list.setSelection(allList.size());
		lv_pinluv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				// The list has no header rows, so itemPosition maps straight onto allList.
				final CommentBean bean = allList.get(itemPosition);
				// The description pseudo-row cannot be deleted or replied to.
				if (bean.getCflag() == 100) {
					return;
				}
				// Tapping your own comment asks for confirmation, then deletes it; tapping anyone
				// else's makes the next send a reply to that person.
				if (bean.getUserId().equals(usr.getPid())) {
					showChooseDialog(
							getResources().getString(R.string.tishi),
							getResources().getString(R.string.deletepinglun),
							getResources().getString(R.string.cancel),
							getResources().getString(R.string.detail_del),
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							},
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									deltetComment(bean.getPid(), bean);
								}
							});
				} else {
					// Reply mode: the receiver's user and role ids are sent along, and the hint
					// shows who is being answered.
					cFlag = 1;// 回复的1，评论的是0；
					pinId = usr.getPid();
					pinRoleID = usr.getRoleId();
					beiPinId = bean.getUserId();
					beiPingRoleID = bean.getRoleId();
					etInput.setHint(getResources().getString(R.string.huifu)
							+ bean.getCnName());
				}
			}
		});
		// 评论列表的展开/收起按钮
		bt_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden in both directions before the panel and the bottom bar
				// swap places.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0); // 强制隐藏键盘
				if (ischeck) {
					ischeck = false;
					ll_bigimg_bottoms.setVisibility(View.VISIBLE);
					rl_commentlist_main.setVisibility(View.GONE);
				} else {
					ischeck = true;
					ll_bigimg_bottoms.setVisibility(View.GONE);
					rl_commentlist_main.setVisibility(View.VISIBLE);
					// 重置 评论的相关属性
					cFlag = 0;
					pinId = usr.getPid();
					pinRoleID = usr.getRoleId();
					beiPinId = "";
					beiPingRoleID = "";
					// 评论展开
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = dm.heightPixels / 2;
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl_commentlist_main.setLayoutParams(params);
					getDate();// 再次获取一次评论 列表 ，确保是最新的评论列表信息
				}
			}
		});

		// 发送按钮
		tvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is rejected with a toast; sent text is trimmed.
				if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
					showToast(getResources().getString(R.string.inputhuifu));
					return;
				}
				sendComment(etInput.getText().toString().trim(), v);

			}
		});
	}

	/**
	 * 评论
	 */
	protected void sendComment(String data, final View v) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else {
			pb.setVisibility(View.VISIBLE);
			v.setClickable(false);
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("pId", beanId);
			map.put("cFlag", cFlag);
			map.put("cType", 0);
			map.put("content", data);
			map.put("userId", pinId);
			map.put("roleId", pinRoleID);
			map.put("receiverUserId", beiPinId);
			map.put("receiverRoleId", beiPingRoleID);
			map.put("babyId", babyId);
			// Sender and receiver class ids both come from the current user's class.
			if (!TextUtils.isEmpty(usr.getClassId())) {
				map.put("classId", usr.getClassId());
			}
			if (!TextUtils.isEmpty(usr.getClassId())) {
				map.put("receiverClassId", usr.getClassId());
			}

			map.put("schoolId", usr.getSchoolId());

			// 副账号
			if (AppSession.getInstance().getCurrentUser().getRoleId()
					.equals("20")) {
				if (!TextUtils.isEmpty((AppSession.getInstance()
						.getLoginUser().subClassId))) {
					map.put("classId", AppSession.getInstance().getLoginUser().subClassId);
					map.put("receiverClassId", AppSession.getInstance()
							.getLoginUser().subClassId);
				}
				if (!TextUtils.isEmpty((AppSession.getInstance()
						.getLoginUser().subSchoolId))) {
					map.put("schoolId", AppSession.getInstance()
							.getLoginUser().subSchoolId);
				}
				map.put("userId", AppSession.getInstance().getLoginUser().subPid);
			}

			HttpManager.getInstance().request(BigImageActivity.this,
					"/v6/comment/addComment.do", map, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							// Re-enabled first, so the button works again whatever the outcome.
							v.setClickable(true);
							pb.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(response)) {
								JSONObject resultJSON = JSON
										.parseObject(response);
								if (resultJSON.getString("rtnCode").equals("1")) {
									// The input is cleared only on success, so failed text stays
									// editable.
									etInput.setText("");
									String dataStr = resultJSON
											.getString("data");
									if (!TextUtils.isEmpty(dataStr)) {
										allList.clear();
										List<CommentBean> arrayList = JSON
												.parseArray(dataStr,
														CommentBean.class);
										int ps = arrayList == null ? 0
												: arrayList.size();
										if (!TextUtils.isEmpty(description)) {
											CommentBean commentBean = new CommentBean();// 第一个显示说说的内容
											commentBean
													.setContent(description);
											commentBean.setCflag(100);// 特殊标识
											allList.add(commentBean);
										}
										if (ps != 0) {
											allList.addAll(arrayList);
										}
										contactAdapter.notifyDataSetChanged();
										lv_pinluv_list.setSelection(lv_pinluv_list
												.getBottom());
										tv_pinglun.setText("" + ps);// 设置评论数
									}
								} else {
									showToast(resultJSON.getString("rtnMsg"));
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
	 * 点赞
	 */
	public void addpraise() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else {
			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("pId", beanId);
			map.put("cType", 0);
			map.put("babyId", babyId);
			map.put("userId", usr.getPid());
			map.put("roleId", usr.getRoleId());
			if (!TextUtils.isEmpty(usr.getClassId())) {
				map.put("classId", usr.getClassId());
			}
			if (!TextUtils.isEmpty(usr.getSchoolId())) {
				map.put("schoolId", usr.getSchoolId());
			}
			if (AppSession.getInstance().getCurrentUser().getRoleId()
					.equals("20")) {
				if (!TextUtils.isEmpty((AppSession.getInstance()
						.getLoginUser().subClassId))) {
					map.put("classId", AppSession.getInstance().getLoginUser().subClassId);
				}
				if (!TextUtils.isEmpty((AppSession.getInstance()
						.getLoginUser().subSchoolId))) {
					map.put("schoolId", AppSession.getInstance()
							.getLoginUser().subSchoolId);
				}
			}
			HttpManager.getInstance().request(BigImageActivity.this,
					"/v6/user/addPraise.do", map, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {

							pb.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(response)) {
								JSONObject resultJSON = JSON
										.parseObject(response);
								if (resultJSON.getString("rtnCode").equals("1")) {
									String dataStr = resultJSON
											.getString("data");
									JSONObject aJSON = JSON
											.parseObject(dataStr);
									// Flag 0 shows the liked icon, flag 1 the heart; a null or
									// other flag leaves the UI and praiseFlag unchanged.
									if (!TextUtils.isEmpty(dataStr)) {
										Integer va = aJSON
												.getInteger("praiseFlag");
										Integer praiseCount = aJSON
												.getInteger("praiseCount");
										if (va != null && va == 0) {// 给赞
											praiseFlag = "0";
											iv_star.setBackgroundResource(R.drawable.dlz_red_praise);
											tv_star.setText("" + praiseCount);
										} else if (va != null && va == 1) {// 取消赞
											praiseFlag = "1";
											iv_star.setBackgroundResource(R.drawable.dlz_heart);
											tv_star.setText("" + praiseCount);
										}
									}
								} else {
									showToast(resultJSON.getString("rtnMsg"));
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
	 * 删除评论
	 */
	final void deltetComment(String commectId, final CommentBean bean) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
		} else {
			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("pId", commectId);

			HttpManager.getInstance().request(BigImageActivity.this,
					"/v6/comment/deleteComment.do", map, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(response)) {
								JSONObject resultJSON = JSON
										.parseObject(response);
								if (resultJSON.getString("rtnCode").equals("1")) {
									allList.remove(bean);
									contactAdapter.notifyDataSetChanged();
									if (!TextUtils.isEmpty(tv_pinglun.getText())) {
										tv_pinglun.setText(""
												+ (Integer
														.parseInt(tv_pinglun.getText().toString()) - 1));
									}
									showToast(getResources().getString(
											R.string.deletehuifu));
								} else {
									showToast(resultJSON.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(
										R.string.delete_error));
							}
						}
					});
		}
	}

	/**
	 * Builds a two-button confirmation dialog and keeps it in sweetdialog; each listener is
	 * responsible for dismissing it.
	 */
	public void showChooseDialog(String title, String Contetnt,
			String cancel, String confirm, SweetAlertDialog.OnSweetClickListener cancelListener,
			SweetAlertDialog.OnSweetClickListener confirmListener) {
		sweetdialog = new SweetAlertDialog(this, 0)
				.setTitleText(title).setContentText(Contetnt)
				.setCancelText(cancel).setConfirmText(confirm)
				.showCancelButton(true).setCancelClickListener(cancelListener)
				.setConfirmClickListener(confirmListener);
		sweetdialog.show();
	}

	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_pinglun;// 评论内容
	}

	/**
	 * Renders allList: cflag 100 is the plain description, cflag 0 a top-level comment shown as
	 * "name: content", and any other cflag a reply shown as "sender reply receiver: content". The
	 * current user's name is replaced by the huifu_me string.
	 */
	class ContactAdapter extends BaseAdapter {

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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.comment_list_item, null);
				holder.tv_pinglun = (TextView) convertView
						.findViewById(R.id.tv_pinglun);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The colour is reset on every bind because rows are recycled from other positions.
			holder.tv_pinglun
					.setTextColor(getResources().getColor(R.color.common_white));
			CommentBean commentBean = allList.get(position);
			if (commentBean.getCflag() == 100) {
				holder.tv_pinglun.setText(commentBean.getContent());
			} else if (commentBean.getCflag() == 0) {
				String title = "";
				// Comments written by the current user get the huifu_me label instead of their
				// name.
				if (commentBean.getUserId().equals(usr.getPid())) {
					title = "<font color='#466ea9'>"
							+ getResources().getString(R.string.huifu_me)
							+ "</font><font color= 'white'>"
							+ commentBean.getContent() + "</font>";
				} else {
					title = "<font color='#466ea9'>"
							+ commentBean.getCnName()
							+ ":</font><font color= 'white'>"
							+ commentBean.getContent() + "</font>";
				}
				holder.tv_pinglun.setText(Html.fromHtml(title));
			} else {
				// Reply rows cover three cases: sent by the current user, addressed to the current
				// user, or between two other people.
				String title = "";
				if (commentBean.getUserId().equals(usr.getPid())) {
					title = "<font color='#466ea9'>"
							+ getResources().getString(R.string.huifu_me)
							+ "</font><font color= 'white'>"
							+ getResources().getString(R.string.huifu)
							+ "</font>" + "<font color='#466ea9'>"
							+ commentBean.getRcnName()
							+ ":</font><font color= 'white'>"
							+ commentBean.getContent() + "</font>";
				} else if (commentBean.getReceiverId().equals(usr.getPid())) {
					title = "<font color='#466ea9'>"
							+ commentBean.getCnName()
							+ "</font><font color= 'white'>"
							+ getResources().getString(R.string.huifu)
							+ "</font>" + "<font color='#466ea9'>"
							+ getResources().getString(R.string.huifu_me)
							+ "</font><font color= 'white'>"
							+ commentBean.getContent() + "</font>";
				} else {
					title = "<font color='#466ea9'>"
							+ commentBean.getCnName() + "</font>"
							+ "<font color= 'white'>"
							+ getResources().getString(R.string.huifu)
							+ "</font>" + "<font color='#466ea9'>"
							+ commentBean.getRcnName()
							+ ":</font><font color= 'white'>"
							+ commentBean.getContent() + "</font>";
				}
				holder.tv_pinglun.setText(Html.fromHtml(title));
			}

			return convertView;
		}
	}
}
