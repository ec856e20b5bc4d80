/*
 * Shows one child's photo posts as a paged, pull-to-refresh list under a header with the child's
 * name, avatar, age, height and weight. initViews builds the views, header and adapter, and must
 * run before any load, because accessNetwork and updateBabyInfo write into those views.
 * accessNetwork fetches five posts per page, refreshes the header values, appends to photoItem and
 * recomputes delete flags, with curPageNum and isNoMoreData carrying paging state between calls.
 * Adding photos goes through the chooser, imageBroadcastReceiver and the upload screen, whose OK
 * result sets the static needRefresh flag that onResume turns into a page-one reload.
 */
package com.synerex.kids.certificate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.GalleryAdapter;
import com.synerex.kids.certificate.bean.PhotoBean_New;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ImageUtil;
import com.synerex.kids.certificate.util.JsonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.GalleryItem;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.synerex.kids.certificate.view.PlainPopupWindow;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.wechat.open.sdk.api.WechatApi;
import com.wechat.open.sdk.api.WechatApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

/**
 * Serves as the click listener for the back row, add button, menu rows and header height/weight
 * row, and as the item-click listener of the list.
 */
public class GalleryDetailActivity
		extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh list that holds the header from initHeaderView as its first row, so list
	 * positions run ahead of adapter indexes.
	 */
	PullToRefreshListView lv;
	private TextView tvTitle;
	private LinearLayout rlBack;
	private PlainPopupWindow bottomPop;
	private TextView mBaby_height, mBaby_weight, mBaby_age;
	private LayoutInflater inflater;
	ProgressBar pb;
	private ImageButton btnAdd;
	/**
	 * Request codes for the camera intent, the gallery pick and the upload screen; an OK result
	 * for TO_MULTIPLE is what schedules a reload.
	 */
	private static final int CAMERA_RESULT = 0;
	private static final int PIC_RESULT = 1;
	private static final int TO_MULTIPLE = 2;
	private String picPath = "";
	/**
	 * Filled in initViews and used by GridAdapter to size each image cell as a third of the screen
	 * width minus a 100dp margin.
	 */
	private int screenWidth = 0;
	/**
	 * Filled from each successful photo-list response; updateBabyInfo turns an empty or "0" height
	 * or weight into "- -" in place.
	 */
	String mBabyBirth, mBabyWeight, mBabyHeight, mCnName, mHeadImg;
	UnicmfUser baby, curUser;
	String usertype = "";
	/**
	 * Next page number to request. It starts at 1, is reset to 1 by a refresh response and is
	 * advanced only after a page that has items.
	 */
	int curPageNum = 1;
	ArrayList<String> filePathList = new ArrayList<String>();
	/**
	 * Posts backing the list adapter; every change here is followed by notifyDataSetChanged so the
	 * rows match.
	 */
	ArrayList<PhotoBean_New> photoItem;
	/**
	 * Set once a page comes back empty, which stops scroll-triggered loading; a later page with
	 * items clears it. Pull-to-refresh ignores it.
	 */
	boolean isNoMoreData = false;
	com.synerex.kids.certificate.adapter.GalleryAdapter mBabyPhotosAdapter;
	/**
	 * Static, so the flag outlives this instance; set when the upload screen returns OK, consumed
	 * and cleared in onResume.
	 */
	public static boolean needRefresh = false;
	private LinearLayout lyt_menu;
	private WechatApi api;


	private List<GalleryItem> galleryitem = new ArrayList<GalleryItem>();

	private String TAG = "GalleryDetailActivity";
	private String babyPid;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page one when an upload finished; the flag is cleared as soon as the request is
		// sent, not when its response arrives.
		if (needRefresh) {
			accessNetwork(needRefresh);
			needRefresh = false;
		}
		// Page and session analytics, paired with the calls in onPause.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curPageNum = 1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initViews() {
		// Reads the login user and intent extras, configures the add button by role, builds the
		// header, then creates the adapter over photoItem.
		setContentView(R.layout.activity_gallery_detail);

		curUser = AppSession.getInstance().getLoginUser();
		screenWidth = ResponseParser.getScreenWidth(this);
		
		api = WechatApiFactory.createApi(GalleryDetailActivity.this, "YOUR_WECHAT_APP_ID");

		pb = (ProgressBar) findViewById(R.id.pb);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		lv.onRefreshComplete();

		lyt_menu = (LinearLayout) findViewById(R.id.lyt_menu);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);

		// The "baby" extra is required: the header, the adapter and every request dereference
		// baby, so launching without it fails with a NullPointerException.
		baby = (UnicmfUser) getIntent().getSerializableExtra("baby");
		usertype = (String) getIntent().getSerializableExtra("usertype");
		babyPid = getIntent().getStringExtra("babyPid");

		tvTitle.setText(getResources().getString(R.string.main_baby_photo));

		btnAdd = (ImageButton) findViewById(R.id.btnAdd);

		// Only teacher and baby roles, as AppSession defines them, get a visible add button with a
		// click listener; other roles or a login user without a role leave it as the layout sets
		// it.
		if (curUser != null && curUser.getRoleId() != null) {
			if (AppSession.isTeacherRole(curUser.getRoleId())) {
				// Teachers get wrap-content sizing and the add-photo background; baby roles keep
				// the layout size with the plain add icon.
				android.view.ViewGroup.LayoutParams params = btnAdd.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				btnAdd.setBackgroundResource(R.drawable.bt_addphoto);
				btnAdd.setVisibility(View.VISIBLE);
				btnAdd.setOnClickListener(this);
			} else if (AppSession.isBabyRole(curUser.getRoleId())) {
				btnAdd.setBackgroundResource(R.drawable.ic_add);
				btnAdd.setVisibility(View.VISIBLE);
				btnAdd.setOnClickListener(this);
			}
		}

		inflater = LayoutInflater.from(this);

		 // initHeaderView creates the mBaby_* views that updateBabyInfo writes to, so it has to
		 // run before updateBabyInfo and before the adapter is set.
		 initHeaderView();




		// Shows placeholder age, height and weight until the first response supplies real values.
		updateBabyInfo();

		photoItem = new ArrayList<PhotoBean_New>();
		mBabyPhotosAdapter = new com.synerex.kids.certificate.adapter.GalleryAdapter(this, galleryitem, photoItem,baby.getPid());
		lv.setAdapter(mBabyPhotosAdapter);
	}

	private void initHeaderView() {
		View headerView = inflater.inflate(R.layout.galery_detail_top, null);
		TextView tvName = (TextView) headerView.findViewById(R.id.tvName);
		ImageView ivAvatar = (ImageView) headerView.findViewById(R.id.ivAvatar);
		RelativeLayout rlSelf = (RelativeLayout) headerView.findViewById(R.id.rlSelf);
		LinearLayout layout_height_weight = (LinearLayout) headerView.findViewById(R.id.layout_height_weight);
		layout_height_weight.setOnClickListener(this);
		mBaby_age = (TextView) headerView.findViewById(R.id.baby_age);
		mBaby_height = (TextView) headerView.findViewById(R.id.baby_height);
		mBaby_weight = (TextView) headerView.findViewById(R.id.baby_weight);

		tvName.setText(baby.getCnName());

		// An avatar path that already starts with the API host is used as it is; anything else is
		// treated as relative and gets the file host prepended.
		String imgUrl = ResponseParser.getImagePath(baby.getIconUrl());

		if (!TextUtils.isEmpty(imgUrl)) {
			String url = "";
			if (imgUrl.startsWith("http://api.photos.example")) {
				url = imgUrl;
			}else {
				url = "http://file.photos.example" + imgUrl;
			}
			MyApp.getInstance().getImageLoader().displayImage(url, ivAvatar);
		}else {
			// No icon path means the default child drawable is shown instead of a loaded image.
			ivAvatar.setBackgroundResource(R.drawable.ic_baby);
		}
		ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
		ivAvatar.setClickable(true);
		// Tapping the avatar opens the child's address-book detail screen with the child entity
		// and its pid.
		ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GalleryDetailActivity.this, AddressBookDetailBaby.class);
				intent.putExtra("user", baby);
				intent.putExtra("babyPid", baby.getPid());
				startActivity(intent);
			}
		});
		rlSelf.setVisibility(View.GONE);

		// Added as a non-selectable header, so it takes list position 0 and never reaches
		// onItemClick.
		lv.addHeaderView(headerView, null, false);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both puts under "entity" use the same key, so the later one, the session's login user,
		// is what gets saved.
		outState.putSerializable("entity", curUser);
		outState.putSerializable("baby", baby);
		// putParcelableArrayList requires PhotoBean_New to be Parcelable, which keeps photoItem
		// savable across recreation.
		outState.putParcelableArrayList("photoItem", photoItem);
		outState.putStringArrayList("filePathList", filePathList);
		outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
		outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
		super.onSaveInstanceState(outState);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Writes the saved users back into AppSession, so the session-based role checks in this
		// class see them again after the activity is recreated.
		if (savedInstanceState != null) {
			AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
			baby = (UnicmfUser) savedInstanceState.getSerializable("baby");
			photoItem = savedInstanceState.getParcelableArrayList("photoItem");
			filePathList = savedInstanceState.getStringArrayList("filePathList");
			mBabyPhotosAdapter.notifyDataSetChanged();
			AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
			AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	private void showPop() {

		// Role "8" toggles the in-page menu, whose photo and height/weight rows are handled in
		// onClick. Other roles go straight to the chooser: the selection count and shared cached
		// paths are reset, and the receiver is registered before the chooser starts so its
		// broadcast is not missed.
		if (curUser.getRoleId().equals("8")) {
			if (lyt_menu.getVisibility() == View.VISIBLE) {
				lyt_menu.setVisibility(View.GONE);
			} else {
				lyt_menu.setVisibility(View.VISIBLE);
			}
		} else {
			MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
			AppConstants.cachedPaths.clear();
			IntentFilter imageFilter = new IntentFilter("lNc_imageSelectedAction");
			registerImageReceiver(imageFilter);
			startActivity(new Intent(GalleryDetailActivity.this, ChooseMainActivity.class));
		}

	}

	private void registerImageReceiver(IntentFilter imageFilter) {
		// RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from this
		// app; older versions only have the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(imageBroadcastReceiver, imageFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imageBroadcastReceiver, imageFilter);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 101 with request 99 comes back from BigImageActivity, started with that code
		// in GridAdapter. It must carry an "entity" extra holding the updated post.
		if (resultCode == 101) {
			switch (requestCode) {
			case 99:
				PhotoBean_New p = (PhotoBean_New) data.getSerializableExtra("entity");
				
				AppLogger.debug("", "entity.pid:" + p.pid);
				AppLogger.debug("", "entity.praiseCount:" + p.praiseCount);
				AppLogger.debug("", "entity.praiseFlag:" + p.praiseFlag);
				AppLogger.debug("", "entity.commentCount:" + p.commentCount);

				if (photoItem.size() > 0) {
					for (int i = 0; i < photoItem.size(); i++) {
						// Every post with a matching pid takes over the returned praise count,
						// praise flag and comment count, then one notify redraws the list.
						if (photoItem.get(i).pid.equals(p.pid)) {
							AppLogger.debug("", "findfindfindfindfindfindfindfindfind");
							
							photoItem.get(i).praiseCount = p.praiseCount;
							photoItem.get(i).praiseFlag = p.praiseFlag;
							photoItem.get(i).commentCount = p.commentCount;
						}
					}
				}

				mBabyPhotosAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_MULTIPLE:
				needRefresh = true;
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		// Pull-to-refresh always asks for page one, whatever isNoMoreData says.
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				accessNetwork(true);
			}
		});

		// onScroll marks when the last row is visible; onScrollStateChanged loads the next page
		// once scrolling stops there. Example: a header plus five posts gives a total of 6, and
		// first visible 2 with 4 visible reaches 6, so the last row counts as reached.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!isNoMoreData) {
						accessNetwork(false);
					}
					// Cleared after each trigger, so another page loads only after the user
					// scrolls to the end again.
					isLastRow = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads only while the list is empty. On a first start needRefresh is false, so the
		// current page, 1, is requested.
		if (photoItem == null || photoItem.size() == 0) {
			accessNetwork(needRefresh);
		}
	}

	final void updateBabyInfo() {
		String babyAge = "";
		// With no birth value, a fixed string resource stands in for the age.
		babyAge = ValidationUtils.isEmpty(mBabyBirth) ? getResources().getString(R.string.gallery_age) : mBabyBirth;
		mBaby_age.setText(babyAge);
		// Example: height "98" and weight "0" display as the height label + "98cm" and the weight
		// label + "- -kg".
		if (ValidationUtils.isEmpty(mBabyHeight) || mBabyHeight.equals("0")) {
			mBabyHeight = "- -";
		}
		if (ValidationUtils.isEmpty(mBabyWeight) || mBabyWeight.equals("0")) {
			mBabyWeight = "- -";
		}
		mBaby_height.setText(getResources().getString(R.string.gallery_shengao) + mBabyHeight + "cm");
		mBaby_weight.setText(getResources().getString(R.string.gallery_tizhong) + mBabyWeight + "kg");
	}

	/**
	 * Decides canDel for every loaded post from the login user's role; it runs after each page is
	 * appended, so the whole list is recomputed each time.
	 */
	final void setItemDelStatus() {

		if (photoItem != null && photoItem.size() > 0) {
			AppLogger.debug("", "curUser.getRoleId():" + curUser.getRoleId());
			AppLogger.debug("", "curUser.getPid():" + curUser.getPid());

			for (int i = 0; i < photoItem.size(); i++) {


				// Baby and teacher roles may delete only posts they took: takerId is compared with
				// the user's pid, or with subPid when the session's current user has role "20".
				// Example: pid "A" and takerId "A" give canDel true.
				if (AppSession.isBabyRole(curUser.getRoleId()) || AppSession.isTeacherRole(curUser.getRoleId())) {
					AppLogger.debug("", "photoItem.get(i).takerId:" + photoItem.get(i).takerId);

					String pId = curUser.getPid();
					String userRollId_tmp = AppSession.getInstance().getCurrentUser().getRoleId();
					// Role "20" acts with the sub-account id
					if (userRollId_tmp.equals("20")) {
						pId = curUser.subPid;
					}

					if (pId.equals(photoItem.get(i).takerId)) {
						photoItem.get(i).canDel = true;
					} else {
						photoItem.get(i).canDel = false;
					}

				} else if (curUser.getRoleId().equals("1") || curUser.getRoleId().equals("2")) {
					if (photoItem.get(i).roleId != null && photoItem.get(i).roleId.equals("8")) {
						photoItem.get(i).canDel = false;
					} else {
						photoItem.get(i).canDel = true;
					}
				} else {
					photoItem.get(i).canDel = false;
				}
			}
		}
	}


	/**
	 * Decides by the login user's birthday, not the child's: with a birthday it opens the view
	 * screen, editable for role "8", and without one it opens the edit screen.
	 */
	private void clickBabyWeight() {
		if(ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getBirthday())){
			Intent intent = new Intent(GalleryDetailActivity.this, ShowBabyHeightWeight_New.class);
			intent.putExtra("babyEntity", baby);
			if (curUser.getRoleId().equals("8")) {
				intent.putExtra("editHeight", true);
			}
			jump(intent, false);
		}else {
			Intent intent =new Intent(GalleryDetailActivity.this, EditBabyHeightWeight.class);
			intent.putExtra("babyEntity", baby);
			startActivity(intent);
		}
	}
	
	
	private void gotoBabyHeightActivity() {
		Intent intent =new Intent(GalleryDetailActivity.this, ShowBabyHeightWeight_New.class);
		intent.putExtra("babyEntity", baby);
		if (curUser.getRoleId().equals("8")) {
			intent.putExtra("editHeight", true);
		}
		jump(intent, false);
	}
	private void gotoEditBabyHeightActivity() {
		Intent intent =new Intent(GalleryDetailActivity.this, EditBabyHeightWeight.class);
		intent.putExtra("babyEntity", baby);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			// With isBackMain set, the home screen is started before this screen finishes;
			// otherwise it only finishes.
			if(getIntent().getBooleanExtra("isBackMain", false)){
				Intent intent = new Intent(this, FirstPage.class);
				startActivity(intent);
			}
			finish();
			break;
		// Same chooser path as showPop for non-"8" roles, then hides the menu that offered it.
		case R.id.lyt_make_photos:
			MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
			IntentFilter imageFilter = new IntentFilter("lNc_imageSelectedAction");

			AppConstants.cachedPaths.clear();
			registerImageReceiver(imageFilter);
			startActivity(new Intent(GalleryDetailActivity.this, ChooseMainActivity.class));
			lyt_menu.setVisibility(View.GONE);
			break;
		case R.id.lyt_weight:
			lyt_menu.setVisibility(View.GONE);
			gotoEditBabyHeightActivity();
			break;
			
		case R.id.btnFirst:
			bottomPop.dismiss();
			// Camera and gallery both need storage; without it a toast is shown and no intent is
			// started.
			if (!ChooseMainActivity.isSDCardAvailable()) {
				showToast(getResources().getString(R.string.needsdcard));
				break;
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its picture to the uri ImageUtil returns for type 1, and its
			// result comes back under CAMERA_RESULT.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getOutputMediaUri(1));
			startActivityForResult(cameraIntent, CAMERA_RESULT);
			break;
		case R.id.btnSecond:
			bottomPop.dismiss();
			if (!ChooseMainActivity.isSDCardAvailable()) {
				showToast(getResources().getString(R.string.needsdcard));
				break;
			}
			Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(picIntent, PIC_RESULT);
			break;
		case R.id.btnAdd:
			showPop();
			break;
		// For role "8" a child with no birthday goes to the edit screen, and every other case goes
		// to the view screen.
		case R.id.layout_height_weight:
			if(curUser.getRoleId().equals("8")){
				if(ValidationUtils.isEmpty(baby.getBirthday())){
					gotoEditBabyHeightActivity();
				}else {
					gotoBabyHeightActivity();
				}
			}else {
				gotoBabyHeightActivity();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AppLogger.debug("", "position:" + position);

		// The list position is shifted by two before indexing the adapter, so a click at position
		// 2 reads the first post. Posts with cType "2" open the height/weight screen.
		PhotoBean_New pt = (PhotoBean_New) mBabyPhotosAdapter.getItem(position - 2);

		if (pt.cType.equals("2")) {
			gotoBabyHeightActivity();
		}
	}


	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, either because no pick was started or because the receiver already
			// unregistered itself.
			unregisterReceiver(imageBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered, nothing to release.
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always starts the home screen and finishes this one before the event goes
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, FirstPage.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


/**
 * Caches one row's views so recycled rows skip findViewById.
 */
private class ViewHolder{
	RelativeLayout singlelout;
	ImageView siv;
	NoScrollGridView nsgv;
	TextView tvDel, tvTime, tvDesc, tvMonth, tvDay, tvWho;
}


private class GalleryAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		// Rows map one-to-one onto photoItem, with no header offset inside the adapter.
		return photoItem.size();
	}

	@Override
	public Object getItem(int arg0) {
		return photoItem.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated and bound only when no recycled view exists; the delete listener is
		// attached once because it reads the position from the tag each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, null);
			holder = new ViewHolder();
			holder.singlelout = (RelativeLayout) convertView.findViewById(R.id.singlelout);
			holder.siv = (ImageView) convertView.findViewById(R.id.siv);
			holder.nsgv = (NoScrollGridView) convertView.findViewById(R.id.nsgv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvWho = (TextView) convertView.findViewById(R.id.tvWho);
			
			holder.tvDel.setOnClickListener(listener);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		


		PhotoBean_New photoitem = (PhotoBean_New) getItem(position);
		List<UnicmfUpload> pp = photoitem.photoList;
		// Exactly one photo shows it in the single-image view with the same host rule as the
		// avatar and hides the grid; no photos hides both.
		if (pp != null && pp.size() == 1) {
			holder.singlelout.setVisibility(View.VISIBLE);
			holder.siv.setVisibility(View.VISIBLE);
			String url = ResponseParser.getImagePath(pp.get(0).getImgHurl());

			if (!TextUtils.isEmpty(url)) {
				url = ResponseParser.getImagePath(url);
				if (!url.startsWith("http://api.photos.example")) {
					 url = "http://file.photos.example" + url;
				} 
			}

			Glide.with(GalleryDetailActivity.this).load(url).into(holder.siv);

			holder.nsgv.setVisibility(View.GONE);
			holder.siv.setTag(position);

		} else if (pp == null || pp.size() <= 1) {
			holder.siv.setVisibility(View.GONE);
			holder.nsgv.setVisibility(View.GONE);
		}

		String desc = photoitem.description;
		if (TextUtils.isEmpty(desc)) {
			holder.tvDesc.setVisibility(View.GONE);
		} else {
			holder.tvDesc.setVisibility(View.VISIBLE);
			holder.tvDesc.setText(desc);
		}

		if (TextUtils.isEmpty(photoitem.takerName)) {
			holder.tvWho.setText("");
		} else {
			// The taker's name gets a fixed suffix string; with no name the line is blank.
			holder.tvWho.setText(photoitem.takerName + getResources().getString(R.string.paishe));
		}

		// The tag carries the row position to the shared delete listener.
		holder.tvDel.setTag(position);
		// Same role rules as setItemDelStatus, except that the pid is compared without the role
		// "20" sub-account substitution.
		if (AppSession.isBabyRole(curUser.getRoleId()) || AppSession.isTeacherRole(curUser.getRoleId())) {
			if (curUser.getPid().equals(photoitem.takerId)) {
				holder.tvDel.setVisibility(View.VISIBLE);
			} else {
				holder.tvDel.setVisibility(View.GONE);
			}
		} else if (curUser.getRoleId().equals("1") || curUser.getRoleId().equals("2")) {
			if (photoitem.roleId != null && photoitem.roleId.equals("8")) {
				holder.tvDel.setVisibility(View.GONE);
			} else {
				holder.tvDel.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tvDel.setVisibility(View.GONE);
		}
		String time = photoitem.createTime;
		if (!TextUtils.isEmpty(time)) {
			String[] date = ResponseParser.splitDateTime(GalleryDetailActivity.this, time);
			// Only a three-part split fills month, day and time; any other shape leaves the
			// recycled text as it was.
			if (date.length == 3) {
				holder.tvMonth.setText(date[0]);
				holder.tvDay.setText(date[1]);
				holder.tvTime.setText(date[2]);
			}
			
		}

		return convertView;
	
	}
	
}

	/**
	 * Grid of one post's images; tapping a cell opens the big-image screen for that post.
	 */
	class GridAdapter extends BaseAdapter {
		List<UnicmfUpload> photos;
		String beanid, commentCount, praiseCount;
		String det, praiseFlag;
		int imageCount = 0;
		int firstImageIndex = 0;
		private List<String> list_images;

		/**
		 * Walks every loaded post and flattens all their image urls into list_images. Example:
		 * posts with 2, 3 and 1 images where p is the second list give firstImageIndex 2 and
		 * imageCount 6.
		 */
		public GridAdapter(List<UnicmfUpload> p, String bid, String det, String pc, String cc, String praiseFlag) {
			photos = p;
			beanid = bid;
			this.det = det;
			list_images = new ArrayList<String>();

			// Collects every image url and remembers where this post's images start
			for (PhotoBean_New b : photoItem) {
				// List equality compares elements, so if two posts hold equal lists the later one
				// sets the index. Every post must have a non-null photoList, or the inner loop
				// throws.
				if (p.equals(b.photoList)) {
					firstImageIndex = imageCount;
				}
				for (UnicmfUpload u : b.photoList) {
					list_images.add(u.getImgHurl());
					imageCount++;
				}
			}
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return photos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.gallery_child_item, null);
				holder.siv = (SimpleDraweeView) convertView.findViewById(R.id.siv);
				// Example: if dpToPx gives 300 px for 100dp on a 1080 px wide screen, the width is
				// 780 and each square cell is 260 px.
				int width = screenWidth - UploadGridAdapter.dpToPx(GalleryDetailActivity.this, 100);

				try {

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3, width / 3);
					holder.siv.setLayoutParams(params);
				} catch (Exception e) {
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3,
							width / 3);
					holder.siv.setLayoutParams(params);
				}

				// The big-image screen gets all urls of this post plus ids and text, and request
				// code 99 makes its 101 result update the counts in onActivityResult.
				holder.siv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((Integer) v.getTag()).intValue();
						Intent intent = new Intent(GalleryDetailActivity.this, BigImageActivity.class);
						List<String> datas = new ArrayList<String>();
						for (UnicmfUpload p : photos) {
							datas.add(p.getImgHurl());
						}

						intent.putStringArrayListExtra("urls", (ArrayList<String>) datas);
						intent.putExtra("isShowPingLun", true);
						intent.putExtra("babyId", baby.getPid());
						intent.putExtra("beanId", beanid);
						intent.putExtra("description", det);
						intent.putExtra("position", position);
						intent.putExtra("praiseCount", praiseCount);
						intent.putExtra("commentCount", commentCount);
						intent.putExtra("praiseFlag", praiseFlag);
						startActivityForResult(intent, 99);
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			holder.siv.setTag(position);

			String urlstr = photos.get(position).getImgHurl();
			if (!TextUtils.isEmpty(urlstr)) {
				String url = ResponseParser.getImagePath(urlstr);
				// Same host rule as the header: an API-host url is loaded as it is, and a relative
				// path gets the file host prefix.
				if (url.startsWith("http://api.photos.example")) {
					holder.siv.setImageURI(Uri.parse(url));
				} else {
					holder.siv.setImageURI(Uri.parse("http://file.photos.example" + url));
				}
			}
			return convertView;
		}

	}

	private class ChildHolder {
		SimpleDraweeView siv;
	}


	@SuppressWarnings("unchecked")
	final void accessNetwork(final boolean isref) {

		// Without a network only the progress bar, toast and refresh indicator are reset, and
		// paging state stays unchanged.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));
			lv.onRefreshComplete();
		} else {

			pb.setVisibility(View.VISIBLE);
			// HttpManager is a shared instance, so its base url is set again before each request.
			HttpManager.getInstance().setUrl("http://n30.api.photos.example");
			Map<String, Object> params = new HashMap<String, Object>();

			// A session whose current user has role "20" sends its sub-account id as both userId
			// and takerId; otherwise userId is the child and takerId is the login user.
			if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
				params.put("userId", curUser.subPid);
				params.put("takerId", curUser.subPid);
			} else {
				params.put("userId", baby.getPid());
				params.put("takerId", curUser.getPid());
			}
			// Example: a refresh sends pageNo "1", and a scroll load after one full page sends
			// "2"; each page holds five posts.
			if (isref) {
				params.put("pageNo", "1");
			} else {
				params.put("pageNo", "" + curPageNum);
			}
			params.put("pageSize", "5");
			HttpManager.getInstance().request(GalleryDetailActivity.this, "/v6/baby/getBabyPhotoList.do",params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);
							lv.onRefreshComplete();
							if (!TextUtils.isEmpty(response)) {
								JSONObject object = JSON.parseObject(response);
								String rtn = object.getString("rtnCode");
								String d = "";
								if (rtn.equals("1")) {
									// A refresh clears the list and resets the page only once the
									// response succeeds, so old posts stay visible while the
									// request runs.
									if (isref) {
										photoItem.clear();
										curPageNum = 1;
									}
									d = object.getString("data");
									JSONObject dataObject = JSON.parseObject(d);
									String pathList = dataObject.getString("objectList");
									mBabyHeight = dataObject.getString("height");
									mBabyWeight = dataObject.getString("weight");
									mBabyBirth = dataObject.getString("birth");
									mCnName = dataObject.getString("cnName");
									mHeadImg = dataObject.getString("imageUrl");

									// The numeric values are stored on the child entity before
									// updateBabyInfo replaces empty or "0" strings with "- -".
									baby.setAge(ValidationUtils.toInt(mBabyBirth));
									baby.setWeight(ValidationUtils.toInt(mBabyWeight));
									baby.setHeigth(ValidationUtils.toInt(mBabyHeight));

									updateBabyInfo();

									List<PhotoBean_New> photoItems = (List<PhotoBean_New>) JsonUtil.parseObject(
											JsonUtil.getJsonString(d, "objectList"),
											new TypeToken<List<PhotoBean_New>>() {
											}.getType());
									// An empty page marks the end. A page with items is appended,
									// flags are recomputed and the page number advances, so after
									// a refresh with items curPageNum is 2.
									if (photoItems != null && photoItems.size() == 0) {
										isNoMoreData = true;
									} else {
										isNoMoreData = false;
										photoItem.addAll(photoItems);
										setItemDelStatus();
										mBabyPhotosAdapter.notifyDataSetChanged();
										curPageNum++;
									}

								} else {
									// On a failed reply, a screen opened with isBackMain returns
									// to the home screen; otherwise the server's rtnMsg is shown.
									boolean isback = getIntent().getBooleanExtra("isBackMain", false);
									if(isback){
										showToast(getResources().getString(R.string.data_error));
										Intent intent = new Intent(GalleryDetailActivity.this,FirstPage.class);
										startActivity(intent);
										finish();
									}else {
										showToast(object.getString("rtnMsg"));
									}
								}
							} else {
								showToast(getResources().getString(R.string.login_error));
							}
						}
					});
		}
	}

	public void showShare(String url, String imgUrl) {
		AppLogger.debug("", "url:" + url);
		AppLogger.debug("", "imgUrl:" + imgUrl);
		// An empty image url falls back to a fixed local file path.
		if (!ValidationUtils.isNotEmpty(imgUrl)) {
			imgUrl = "/sdcard/icon.png";
		}

		// Sex 1 picks the "she" string, any other non-null value picks "he", and null keeps "TA".
		String sexstr = "TA";
		if (this.baby.getSex() != null) {
			if (this.baby.getSex() == 1) {
				sexstr = getResources().getString(R.string.she);
			} else {
				sexstr = getResources().getString(R.string.he);
			}
		}
		// The share SDK is initialised before the one-key share dialog is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		String text = getResources().getString(R.string.stud_name) + baby.getCnName()
				+ getResources().getString(R.string.share_wei) + sexstr
				+ getResources().getString(R.string.share_photo) + getResources().getString(R.string.share_aibei);
		oks.setTitle(getResources().getString(R.string.photo_share));
		oks.setText(text);
		oks.setImageUrl(imgUrl);
		oks.setUrl(url);

		oks.show(this);

	}

	/**
	 * Asks for confirmation and calls removePhote only from the confirm button; cancel just closes
	 * the dialog.
	 */
	public void delPost(final int post, final String userId) {
		SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		};
		SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {

				sweetAlertDialog.dismiss();
				removePhote(post, userId);
			}
		};


		showChooseDialog(
				getResources().getString(R.string.tishi), getResources().getString(R.string.isreallydelete), getResources().getString(R.string.cancel),
				getResources().getString(R.string.determine), cancelListener,confirmListener);
	}

	/**
	 * Asks the share endpoint for a url for this post, then shares it with the post's first image.
	 */
	public void getBabyShareUrl(final PhotoBean_New i) {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {

			HttpManager.getInstance().setUrl("http://n30.api.photos.example");

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pId", i.pid);
			params.put("cType", i.cType);
			params.put("userId", curUser.getPid());
			params.put("babyId", baby.getPid());
			if (ValidationUtils.isNotEmpty(curUser.getSchoolId())) {
				params.put("schoolId", curUser.getSchoolId());
			}

			HttpManager.getInstance().request(GalleryDetailActivity.this, "/v6/user/addShare.do", params,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String response) {

							if (!TextUtils.isEmpty(response)) {
								JSONObject object = JSON.parseObject(response);
								String rtn = object.getString("rtnCode");
								String shareUrl = object.getString("shareUrl");
								String imgUrl = null;

								// A post with no photos passes null, which showShare replaces with
								// its local fallback image.
								if (i.photoList.size() > 0) {
									imgUrl = "http://file.photos.example" + i.photoList.get(0).getImgHurl();
								}
								if (rtn.equals("1")) {
									showShare(shareUrl, imgUrl);
								} else {
									showToast(object.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(R.string.share_error));
							}

						}
					});
		}
	}

	/**
	 * Sends a praise toggle for the post and adjusts its count from the flag the server returns.
	 */
	public void giveZan(final PhotoBean_New holder) {
		final String commentCount = holder.praiseCount;

		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));

		} else {

			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.photos.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pId", holder.pid);
			params.put("cType", 0);
			params.put("roleId", AppSession.getInstance().getLoginUser().getRoleId());
			// With role "20" the sub-account class, school, child and user ids are sent; otherwise
			// the login user's own ids are sent. Class and school are added only when non-empty.
			if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
				if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subClassId)) {
					params.put("classId", AppSession.getInstance().getLoginUser().subClassId);
				}
				if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subSchoolId)) {
					params.put("schoolId", AppSession.getInstance().getLoginUser().subSchoolId);
				}
				params.put("babyId", baby.subPid);
				params.put("userId", AppSession.getInstance().getLoginUser().subPid);
			} else {
				if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getClassId())) {
					params.put("classId", AppSession.getInstance().getLoginUser().getClassId());
				}
				if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getSchoolId())) {
					params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
				}
				params.put("babyId", baby.getPid());
				params.put("userId", AppSession.getInstance().getLoginUser().getPid());
			}
			HttpManager.getInstance().request(GalleryDetailActivity.this, "/v6/user/addPraise.do", params,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);

							if (!TextUtils.isEmpty(response)) {
								JSONObject object = JSON.parseObject(response);
								String rtn = object.getString("rtnCode");
								String d = "";
								if (rtn.equals("1")) {
									d = object.getString("data");
									JSONObject dataObject = JSON.parseObject(d);
									holder.praiseFlag = dataObject.getString("praiseFlag");
									// Flag "0" adds one and any other flag subtracts one. Example:
									// count "3" with flag "0" becomes "4".
									if (holder.praiseFlag.equals("0")) {
										holder.praiseCount = ""
												+ (ValidationUtils.toInt(holder.praiseCount) + 1);
									} else {
										holder.praiseCount = ""
												+ (ValidationUtils.toInt(holder.praiseCount) - 1);
									}

									mBabyPhotosAdapter.notifyDataSetChanged();
								} else {
									showToast(object.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(R.string.login_error));
							}
						}
					});
		}
	}

	@SuppressWarnings("unchecked")
	final void removePhote(final int postion, final String userId) {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			pb.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_net));

		} else {

			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.photos.example");
			Map<String, Object> params = new HashMap<String, Object>();
			// The index picks the pid now and is used again to remove from photoItem when the
			// response arrives.
			params.put("pid", photoItem.get(postion).pid);
			params.put("btype", "4");
			if (!TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
			}

			HttpManager.getInstance().get(GalleryDetailActivity.this, "/v6/data/deleteData.do", params,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);

							if (!TextUtils.isEmpty(response)) {
								JSONObject object = JSON.parseObject(response);
								String rtn = object.getString("rtnCode");
								if (rtn.equals("1")) {
									showToast(getResources().getString(R.string.delete_success));
									// Only a success code removes the post locally; a failure
									// leaves the list untouched and shows the server's message.
									photoItem.remove(postion);
									mBabyPhotosAdapter.notifyDataSetChanged();

								} else {
									showToast(object.getString("rtnMsg"));
								}
							} else {
								showToast(getResources().getString(R.string.delete_error));
							}
						}
					});
		}
	}


	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// The position comes from the tag set in getView for this row's delete text.
			int position = (Integer) view.getTag();

			switch (view.getId()) {
			case R.id.tvDel:
				SweetAlertDialog.OnSweetClickListener onWrongListener = new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						showToast(getResources().getString(R.string.delete_success));
					}
				};

				SweetAlertDialog.OnSweetClickListener cancel = new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				};
				showChooseDialog(getResources().getString(R.string.tishi),
						getResources().getString(R.string.isreallydelete), getResources().getString(R.string.cancel),
						getResources().getString(R.string.determine), onWrongListener, cancel);
				break;

			default:
				break;
			}
		}
	};
	// Receives the paths picked in the image chooser and opens the upload screen
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// A null intent or a missing "list" extra is ignored. Here the receiver is unregistered
			// after a non-empty pick. That pick opens MultiPhotosActivity with TO_MULTIPLE,
			// and its OK result triggers the reload.
			if (intent==null||intent.getStringArrayListExtra("list")==null) {
				return;
			}
			// Replaces the stored path list with the paths from the broadcast.
			filePathList = intent.getStringArrayListExtra("list");


			// An empty list leaves the receiver registered, so a later pick in the same chooser
			// session is still received.
			if (filePathList != null && filePathList.size() > 0) {

				Intent intent2 = new Intent(GalleryDetailActivity.this, MultiPhotosActivity.class);
				// The upload screen receives the paths under "url" and the login user's role under
				// "usertype".
				intent2.putExtra("url", filePathList);
				intent2.putExtra("usertype", curUser.getRoleId());
				startActivityForResult(intent2, TO_MULTIPLE);
				unregisterReceiver(imageBroadcastReceiver);
			}


		}

	};


}
