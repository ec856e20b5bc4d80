/*
 * Shows two lists of per-child photo statistics for one class, each filled from its own POST
 * endpoint with the same parameters. The two lists share one adapter layout and one item-click
 * behaviour, which opens GalleryDetailActivity for the tapped child. initViews builds both
 * adapters over in-place lists and then starts both requests, and onStart refreshes the first list
 * again. The two response callbacks each keep their parsed bean in a field and read the other's
 * bean. That lets whichever response arrives second show the combined photo total.
 */
package com.synerex.kids.certificate.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.Intent;

import com.google.gson.Gson;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.CommonAdapter;
import com.synerex.kids.certificate.adapter.ViewHolder;
import com.synerex.kids.certificate.bean.StatisBabyPhotoBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.XListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BabyAloneAlbum extends BaseActivity{
	XListView listView;
	XListView listView2;
	ProgressBar progress;
	/**
	 * Last parsed response of the first endpoint; the second endpoint's callback reads it to add
	 * up the total, so it stays null until that request succeeds.
	 */
	StatisBabyPhotoBean sbpb_bean;
	/**
	 * Last parsed response of the second endpoint; the first endpoint's callback reads it in the
	 * same way.
	 */
	StatisBabyPhotoBean sbpb_bean2;
	CommonAdapter<StatisBabyPhotoBean.Photo> sbpbl_adapter;
	CommonAdapter<StatisBabyPhotoBean.Photo> sbpbl_adapter2;
	/**
	 * Backing list of sbpbl_adapter2; it is cleared and refilled in place so the adapter keeps
	 * seeing the same list object.
	 */
	ArrayList<StatisBabyPhotoBean.Photo> sbpbl_items2 = new ArrayList<>();
	TextView total_count;
	TextView role_leave;
	/**
	 * Backing list of sbpbl_adapter, refilled in place for the same reason as sbpbl_items2.
	 */
	ArrayList<StatisBabyPhotoBean.Photo> sbpbl_items = new ArrayList<>();
	private String classId;
	private UnicmfUser cur;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private String TAG = "BabyAloneAlbum";
	@Override
	public void onResume() {
		super.onResume();
		// Called with the same TAG and activity as in onPause, in the opposite order, so each
		// resume is paired with a pause.
		b_2.a(TAG);
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the first list is re-requested each time the screen becomes
		// visible; the second list is only requested from initViews.
		getData();
	}
	String className;					//班级名
	@Override
	public void initViews() {
		setContentView(R.layout.album_baby_alone);
		// Must not be null: both request methods read cur.getRoleId() and cur.getSchoolId()
		// without a check.
		cur = AppSession.getInstance().getLoginUser();
		classId = getIntent().getStringExtra("classId");
		// Expected to be present: it builds the title, and getData2 calls endsWith on it and may
		// append to it.
		className = getIntent().getStringExtra("className");
		findViewById(R.id.title).setVisibility(View.VISIBLE);
		listView = (XListView) findViewById(R.id.lv);
		listView2 = (XListView) findViewById(R.id.lv2);
		role_leave = (TextView) findViewById(R.id.role_leave);
		progress = (ProgressBar) findViewById(R.id.pb);
		total_count = (TextView) findViewById(R.id.center);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tvTitle.setText(className + getResources().getString(R.string.photos));
		// Binds one child's row: name, sex text, round avatar and photo count; a sex other than
		// "0" or "1", or null, leaves the sex view untouched.
		sbpbl_adapter = new CommonAdapter<StatisBabyPhotoBean.Photo>(
				BabyAloneAlbum.this, sbpbl_items, R.layout.alum_baby_item) {
			@Override
			public void convert(ViewHolder helper, StatisBabyPhotoBean.Photo item) {
				helper.setText(R.id.msgTo, item.msgTo);
				if (item.sex != null && item.sex.trim().equals("0")) {
					helper.setText(R.id.sex, getResources().getString(R.string.boy));
				} else if (item.sex != null && item.sex.trim().equals("1")) {
					helper.setText(R.id.sex, getResources().getString(R.string.girl));
				}

				// Final so the asynchronous loading callbacks below can set the bitmap on this
				// row's view.
				final ImageView ivAvatar = (ImageView) helper.getView(R.id.imgUrl);
				if (item.imgUrl != null) {
					String baseUrl = ResponseParser.getImagePath(item.imgUrl);
					// The image URL is the fixed host prefix followed by the path that
					// ResponseParser.getImagePath derives from imgUrl.
					MyApp.getInstance().getImageLoader().loadImage("http://file.kidsapp.example"+ baseUrl, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									// The default baby icon, rounded, is shown while loading and
									// again on failure or cancel, so the avatar is never left
									// empty.
									Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_baby);
									bmp = ImageUtil.toRoundBitmap(bmp);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_baby);
									bmp = ImageUtil.toRoundBitmap(bmp);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// Only a successful load shows the downloaded image, rounded
									// in the same way as the placeholder.
									Bitmap bmp = ImageUtil.toRoundBitmap(loadedImage);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									Bitmap bmp = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.ic_baby);
									bmp = ImageUtil.toRoundBitmap(bmp);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}
							});
				} else {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_baby);
					bmp = ImageUtil.toRoundBitmap(bmp);
					ivAvatar.setImageBitmap(bmp);
					ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				helper.setText(R.id.zfPhotoTotalCount, item.zfPhotoTotalCount);
			}
		};

		// Same row binding as sbpbl_adapter, but over sbpbl_items2 so the second endpoint's
		// children appear in listView2.
		sbpbl_adapter2 = new CommonAdapter<StatisBabyPhotoBean.Photo>(
				BabyAloneAlbum.this, sbpbl_items2, R.layout.alum_baby_item) {
			@Override
			public void convert(ViewHolder helper, StatisBabyPhotoBean.Photo item) {
				helper.setText(R.id.msgTo, item.msgTo);
				if (item.sex != null && item.sex.trim().equals("0")) {
					helper.setText(R.id.sex, getResources().getString(R.string.boy));
				} else if (item.sex != null && item.sex.trim().equals("1")) {
					helper.setText(R.id.sex, getResources().getString(R.string.girl));
				} 
				final ImageView ivAvatar = (ImageView) helper.getView(R.id.imgUrl);
				if (item.imgUrl != null) {
					String baseUrl = ResponseParser.getImagePath(item.imgUrl);
					MyApp.getInstance().getImageLoader().loadImage("http://file.kidsapp.example"+baseUrl,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
									Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby);
									bmp = ImageUtil.toRoundBitmap(bmp);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_baby);
									bmp = ImageUtil.toRoundBitmap(bmp);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									Bitmap bmp = ImageUtil.toRoundBitmap(loadedImage);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby);
									bmp = ImageUtil.toRoundBitmap(bmp);
									ivAvatar.setImageBitmap(bmp);
									ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
								}
							});
				} else {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_baby);
					bmp = ImageUtil.toRoundBitmap(bmp);
					ivAvatar.setImageBitmap(bmp);
					ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				helper.setText(R.id.zfPhotoTotalCount, item.zfPhotoTotalCount);
			}
		};

		listView.setAdapter(sbpbl_adapter);
		listView2.setAdapter(sbpbl_adapter2);
		// Rebuilds a UnicmfUser from the tapped row and passes it along with its pid to the
		// gallery screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so positions start at 1
				position = position - 1;
				UnicmfUser baby = new UnicmfUser();
				baby.setPid(sbpbl_items.get(position).pid);
				baby.setCnName(sbpbl_items.get(position).msgTo);
				// Only a non-empty sex is parsed; Integer.valueOf throws NumberFormatException on
				// non-numeric text such as " 1".
				if (!TextUtils.isEmpty(sbpbl_items.get(position).sex)){

					baby.setSex(Integer.valueOf(sbpbl_items.get(position).sex));
				}
				baby.setIconUrl(sbpbl_items.get(position).imgUrl);
				Intent intent = new Intent(BabyAloneAlbum.this, GalleryDetailActivity.class);
				intent.putExtra("baby", baby); // 传递baby，name,avatar,pid
				intent.putExtra("babyPid", baby.getPid()); // 传递pid
				startActivity(intent);
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same header-row offset as listView: the first data row arrives as position 1 and
				// maps to index 0.
				position = position - 1;
				UnicmfUser baby = new UnicmfUser();
				baby.setPid(sbpbl_items2.get(position).pid);
				baby.setCnName(sbpbl_items2.get(position).msgTo);
				if (!TextUtils.isEmpty(sbpbl_items2.get(position).sex)) {
					baby.setSex(Integer.valueOf(sbpbl_items2.get(position).sex));
				}
				baby.setIconUrl(sbpbl_items2.get(position).imgUrl);
				Intent intent = new Intent(BabyAloneAlbum.this,GalleryDetailActivity.class);
				intent.putExtra("baby", baby); // 传递baby，name,avatar,pid
				intent.putExtra("babyPid", baby.getPid()); // 传递pid
				startActivity(intent);
			}
		});
		// Both requests start together; each callback hides the shared progress bar on its own
		// completion, so it can disappear while the other request is still pending.
		getData();
		getData2();
	}

	@Override
	public void setListener() {
		
	}
	
	/**
	 * Without a network it shows an error toast and sends nothing; otherwise it posts to the first
	 * statistics endpoint and fills listView from the reply.
	 */
	public void getData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {
			progress.setVisibility(View.VISIBLE);
			// The base URL is set on the shared HttpManager singleton before every request, so
			// later calls from elsewhere reuse whatever was last set.
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("roleId", cur.getRoleId());
			if (!TextUtils.isEmpty(cur.getSchoolId())) {
				paramsMap.put("schoolId", cur.getSchoolId());
			}
			if (!TextUtils.isEmpty(classId)) {
				paramsMap.put("classId", classId);
			}

			// Only the first page of 10 rows is requested, and nothing here asks for later pages.
			paramsMap.put("pageNo", "1");
			paramsMap.put("pageSize", "10");
			HttpManager.getInstance().request(this,
					"/v6/statis/statisClassPhoto.do", paramsMap,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String content) {
							progress.setVisibility(View.GONE);
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(content)) {
								// Assumes the parsed bean has non-null data; only photoList is
								// checked for null.
								sbpb_bean = gson.fromJson(content,StatisBabyPhotoBean.class);

								sbpbl_items.clear();
								if (sbpb_bean.getData().photoList != null) {
									sbpbl_items.addAll(sbpb_bean.getData().photoList);
								}
								if (!TextUtils.isEmpty(sbpb_bean.getData().totalPhotoCount)) {
									// Whichever response lands second sums both totals, e.g. "4"
									// from here and "6" from getData2 gives 10; if the other bean
									// is missing, only this total is shown.
									if(sbpb_bean2 != null && !TextUtils.isEmpty(sbpb_bean2.getData().totalPhotoCount)){
										int totalCounts = Integer.valueOf(
												sbpb_bean.getData().totalPhotoCount).intValue()
												+ Integer.valueOf(
														sbpb_bean2.getData().totalPhotoCount).intValue();
										total_count.setText("共新增" + totalCounts + "张");
									}else {
										total_count.setText("共新增" + sbpb_bean.getData().totalPhotoCount + "张");						
									}						
								}
								// An empty result hides the list instead of showing an empty
								// ListView.
								if (sbpbl_items.size() > 0) {
									listView.setVisibility(View.VISIBLE);
								} else {
									listView.setVisibility(View.GONE);
								}
								// Needed because the list was changed in place; without it the
								// adapter keeps showing the old rows.
								sbpbl_adapter.notifyDataSetChanged();
							} else {
								showToast(getResources().getString(R.string.login_error));
							}			
						}
					});
		}
				
	}
	
	/**
	 * Same flow as getData against the second endpoint; its reply fills listView2 and also
	 * controls the role_leave caption.
	 */
	public void getData2() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {
			progress.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("roleId", cur.getRoleId());
			if (!TextUtils.isEmpty(cur.getSchoolId())) {
				paramsMap.put("schoolId", cur.getSchoolId());
			}
			if (!TextUtils.isEmpty(classId)) {
				paramsMap.put("classId", classId);
			}
			paramsMap.put("pageNo", "1");
			paramsMap.put("pageSize", "10");
			HttpManager.getInstance().request(this,
					"/v6/statis/statisClassPhoto2.do", paramsMap,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String content) {
							progress.setVisibility(View.GONE);
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(content)) {
								sbpb_bean2 = gson.fromJson(content,StatisBabyPhotoBean.class);
								sbpbl_items2.clear();
								if (sbpb_bean2.getData().photoList != null) {
									sbpbl_items2.addAll(sbpb_bean2.getData().photoList);
								}
								if (!TextUtils.isEmpty(sbpb_bean2.getData().totalPhotoCount)) {
									// Mirror of the sum in getData; here the label text comes from
									// string resources around the combined number.
									if (sbpb_bean != null && !TextUtils.isEmpty(sbpb_bean.getData().totalPhotoCount)) {
										int totalCounts = Integer.valueOf(
												sbpb_bean.getData().totalPhotoCount).intValue()
												+ Integer.valueOf(
														sbpb_bean2.getData().totalPhotoCount).intValue();
										total_count.setText(getResources().getString(R.string.classalbumfragment_addcount) + totalCounts + 
												getResources().getString(R.string.classalbumfragment_zhang));
									}else {
										total_count.setText(getResources().getString(R.string.classalbumfragment_addcount) + sbpb_bean2.getData().totalPhotoCount 
												+ getResources().getString(R.string.classalbumfragment_zhang));	
									}						
								}
								// role_leave is only made visible here, when the second list has
								// rows; the else branch hides listView2 but leaves role_leave as
								// it was.
								if (sbpbl_items2.size() > 0) {
									listView2.setVisibility(View.VISIBLE);
									role_leave.setVisibility(View.VISIBLE);
									// The endsWith check appends the class suffix at most once, so
									// repeated responses do not stack it onto className.
									if (!className.endsWith(getResources().getString(R.string.classalbumfragment_class))){
										className += getResources().getString(R.string.classalbumfragment_class);
									}
									role_leave.setText(getResources().getString(R.string.classalbumfragment_leve) 
											+ className + getResources().getString(R.string.classalbumfragment_leve_stu));
								} else {
									listView2.setVisibility(View.GONE);
								}
								// Refreshes listView2 after sbpbl_items2 was cleared and refilled
								// in place.
								sbpbl_adapter2.notifyDataSetChanged();
							} else {
								showToast(getResources().getString(R.string.login_error));
							}			
						}
					});
		}
				
	}

}
