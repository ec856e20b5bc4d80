/*
 * Shows a class's photo statistics as one list merged from two POST requests that setListener
 * starts back to back. Each response callback parses its JSON into its own StatisBabyPhotoBean
 * field and calls add(), which rebuilds the list only once both responses have arrived. The merged
 * list holds the first response's photos, then a null marker row, then the second response's
 * photos. AlbumAdapter draws the marker as a text header, and the footer shows the sum of both
 * totals. Tapping a photo row opens GalleryDetailActivity with a UnicmfUser built from that photo.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.StatisBabyPhotoBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ImageUtil;
import com.synerex.kids.certificate.AppSession;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BabyAloneAlbum2 extends BaseActivity {
	private ListView list;
	/**
	 * Backing list that AlbumAdapter reads directly. It is cleared and refilled by add() each time
	 * a pair of responses has completed, so its order is: first-response photos, an optional null
	 * marker, then second-response photos.
	 */
	ArrayList<StatisBabyPhotoBean.Photo> items = new ArrayList<StatisBabyPhotoBean.Photo>();
	private AlbumAdapter sbpbl_adapter;
	/**
	 * Filled by the statisClassPhoto.do callback; add() dereferences it, so it must be set before
	 * flag reaches 2.
	 */
	StatisBabyPhotoBean sbpb_bean;
	/**
	 * Filled by the statisClassPhoto2.do callback; add() dereferences it the same way as
	 * sbpb_bean.
	 */
	StatisBabyPhotoBean sbpb_bean2;
	ProgressBar progress;
	/**
	 * Counts how many responses have arrived since the last merge; add() acts only when it reaches
	 * 2 and then resets it to 0.
	 */
	private int flag = 0;
	private View title;
	private UnicmfUser cur;
	/** 底部显示条目数字 **/
	private TextView total_count;
	private String classId;
	private String className;
	private LinearLayout rlBack;
	private TextView tvTitle;
	/**
	 * Size of the second response's photo list, recorded when that list is merged in.
	 */
	private int nowpoint = -1;
	private String TAG = BabyAloneAlbum2.class.getSimpleName();

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG);
		b_2.b(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}
	/**
	 * Synchronized so the flag increment and the list rebuild are not interleaved between the two
	 * callbacks. The first call moves flag from 0 to 1 and returns; the second moves it to 2,
	 * resets it and merges. The footer total adds each non-null totalPhotoCount, so totals "12"
	 * and "5" display as 17 between the two string resources.
	 */
	final synchronized void add() {
		int count = 0;
		flag++;
		if (flag == 2) {
			flag = 0;
			items.clear();
			if (sbpb_bean.getData() != null) {
				if (sbpb_bean.getData().photoList != null
						&& sbpb_bean.getData().photoList.size() > 0) {
					if (sbpb_bean.getData().totalPhotoCount != null) {
						// Integer.valueOf throws NumberFormatException if totalPhotoCount is not a
						// decimal integer string.
						count += Integer.valueOf(sbpb_bean.getData().totalPhotoCount);
					}
					items.addAll(sbpb_bean.getData().photoList);
				}
			}
			if (sbpb_bean2.getData() != null) {
				if (sbpb_bean2.getData().photoList != null
						&& sbpb_bean2.getData().photoList.size() > 0) {
					if (sbpb_bean2.getData().totalPhotoCount != null ) {
						count += Integer.valueOf(sbpb_bean2.getData().totalPhotoCount);
					}
					// The null marker and the second list are added only when the second list is
					// non-empty.
					nowpoint = sbpb_bean2.getData().photoList.size();
					// The null entry marks the boundary between the two lists; getView renders it
					// as the header row and the click listener ignores it.
					items.add(null);
					items.addAll(sbpb_bean2.getData().photoList);
				}
			}
			// Notifies the adapter after the rebuild so the ListView picks up the new size and
			// contents.
			sbpbl_adapter.notifyDataSetChanged();
			total_count.setText(getResources().getString(R.string.classalbumfragment_addcount)+ count
					+ getResources().getString(R.string.classalbumfragment_zhang));
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.album_class_new2);
		title = findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		// getData and getData2 read cur's role and school, so cur must be set here before
		// setListener runs.
		cur = AppSession.getInstance().getLoginUser();
		list = (ListView) findViewById(R.id.list);
		progress = (ProgressBar) findViewById(R.id.pb);
		total_count = (TextView) findViewById(R.id.center);
		sbpbl_adapter = new AlbumAdapter();
		list.setAdapter(sbpbl_adapter);
		classId = getIntent().getStringExtra("classId");
		className = getIntent().getStringExtra("className");
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTitle.setText(className+getResources().getString(R.string.photos));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The null marker row is not clickable.
				if (items.get(position) != null) {
				    UnicmfUser user = new UnicmfUser();
				    user.setPid(items.get(position).pid);
				    user.setCnName(items.get(position).msgTo);
				    // sex is parsed only when non-empty; a non-numeric value would make
				    // Integer.valueOf throw.
				    if (!TextUtils.isEmpty(items.get(position).sex))
				        user.setSex(Integer.valueOf(items.get(position).sex));
				    user.setIconUrl(items.get(position).imgUrl);
	
				    Intent intent_picture = new Intent(BabyAloneAlbum2.this, GalleryDetailActivity.class);
				    intent_picture.putExtra("baby", user);
				    intent_picture.putExtra("babyPid", user.getPid());
				    BabyAloneAlbum2.this.startActivity(intent_picture);
				}
			}
		});
	}

	@Override
	public void setListener() {
		// Both requests run concurrently, and their completion order does not matter because add()
		// waits for both.
		getData();
		getData2();
	}
	/**
	 * Requests the first page of 10 entries from statisClassPhoto.do. roleId is always sent;
	 * schoolId and classId are sent only when non-empty. With no network it shows a toast and
	 * never calls add() for this bean, so the merge never happens.
	 */
	public void getData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {
			progress.setVisibility(View.VISIBLE);
			// Sets the base URL on the shared HttpManager instance before each request.
			HttpManager.getInstance().setUrl("http://n30.api.babyalbum.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("roleId", cur.getRoleId());
			if (!TextUtils.isEmpty(cur.getSchoolId()))
				params.put("schoolId", cur.getSchoolId());
			if (!TextUtils.isEmpty(classId))
				params.put("classId", classId);
			params.put("pageNo", "1");
			params.put("pageSize", "10");
			HttpManager.getInstance().request(this,"/v6/statis/statisClassPhoto.do", params,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String content) {
							progress.setVisibility(View.GONE);
							Gson gson = new Gson();
							// An empty body shows a toast and skips add(), so flag never reaches 2
							// and the list stays as it was.
							if (!TextUtils.isEmpty(content)) {
								sbpb_bean = gson.fromJson(content,
										StatisBabyPhotoBean.class);
								add();
							} else {
								showToast(getResources()
										.getString(R.string.login_error));
							}
						}
					});
		}
	}
	/**
	 * Same request as getData, sent to statisClassPhoto2.do, with the result stored in sbpb_bean2.
	 */
	public void getData2() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
		} else {
			progress.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.babyalbum.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("roleId", cur.getRoleId());
			if (!TextUtils.isEmpty(cur.getSchoolId()))
				params.put("schoolId", cur.getSchoolId());
			if (!TextUtils.isEmpty(classId))
				params.put("classId", classId);
			params.put("pageNo", "1");
			params.put("pageSize", "10");
			HttpManager.getInstance().request(this,"/v6/statis/statisClassPhoto2.do", params,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String content) {
							progress.setVisibility(View.GONE);
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(content)) {
								sbpb_bean2 = gson.fromJson(content,
										StatisBabyPhotoBean.class);
								add();
							} else {
								showToast(getResources()
										.getString(R.string.login_error));
							}
						}
					});
		}
	}

	/**
	 * Adapter over items; a null entry is drawn as the separator header and every other entry as a
	 * photo row.
	 */
	class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int arg0) {
			// Always 0; positions are taken from the click callback instead.
			return 0;
		}
		@Override
		public View getView(int arg0, View convertView, ViewGroup parent) {
			// Null for the separator row added by add().
			StatisBabyPhotoBean.Photo imageInfo = (StatisBabyPhotoBean.Photo) getItem(arg0);
			final ViewHolder holder;
			// Standard holder pattern: each row view is inflated once and its child views are
			// cached in its tag for recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BabyAloneAlbum2.this).inflate(
						R.layout.alum_baby_item, null);
				holder.imgUrl = (ImageView) convertView
						.findViewById(R.id.imgUrl);
				holder.msgTo = (TextView) convertView.findViewById(R.id.msgTo);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.zfPhotoTotalCount = (TextView) convertView
						.findViewById(R.id.zfPhotoTotalCount);
				holder.role_leave = (TextView) convertView
						.findViewById(R.id.role_leave);
				holder.macontent=(LinearLayout)convertView
						.findViewById(R.id.macontent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The separator row shows role_leave text built from className and hides the photo
			// content.
			if(imageInfo==null)
			{
				holder.role_leave.setVisibility(View.VISIBLE);
				// The endsWith check appends the class suffix to the className field only once, so
				// later getView calls do not append it again.
				if(!className.endsWith(getResources().getString(R.string.classalbumfragment_class)))
				{
					className+=getResources().getString(R.string.classalbumfragment_class);
				}
				holder.role_leave.setText(getResources()
						.getString(R.string.classalbumfragment_leve)
						+ className
						+ getResources().getString(
								R.string.classalbumfragment_leve_stu));
				holder.macontent.setVisibility(View.GONE);
			}else
			{
				holder.role_leave.setVisibility(View.GONE);
				holder.macontent.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(imageInfo.msgTo))
					holder.msgTo.setText(imageInfo.msgTo);
				// A null sex clears the text, "0" shows the boy string and "1" the girl string;
				// any other value leaves the text unchanged.
				if (imageInfo.sex == null) {
					holder.sex.setText("");
				} else if (imageInfo.sex.trim().equals("0")) { // 男
					holder.sex.setText(getResources().getString(R.string.boy));
				} else if (imageInfo.sex.trim().equals("1")) { // 女
					holder.sex.setText(getResources().getString(R.string.girl));
				}
				// Unlike msgTo, this is set unconditionally, so a null count clears the text of a
				// recycled row.
				holder.zfPhotoTotalCount.setText(imageInfo.zfPhotoTotalCount);
				if (imageInfo.imgUrl != null) {
					String temp = ResponseParser.getImagePath(imageInfo.imgUrl);
					final String url = "http://file.babyalbum.example" + temp;
					// The tag records which URL this possibly recycled ImageView now expects.
					// Every loader callback compares against it and drops results meant for a row
					// that has since been bound to another photo.
					holder.imgUrl.setTag(url);
					MyApp.getInstance().getImageLoader().loadImage(url,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									// While loading, the view shows the rounded default ic_baby
									// image.
									if (!url.equals(holder.imgUrl.getTag())) return;
									Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
											R.drawable.ic_baby);
									Bitmap bitmap2 = ImageUtil.toRoundBitmap(bitmap);
									holder.imgUrl.setImageBitmap(bitmap2);
									holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
								}
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									// A failed load falls back to the rounded default image.
									if (!url.equals(holder.imgUrl.getTag())) return;
									Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
											R.drawable.ic_baby);
									Bitmap bitmap2 = ImageUtil.toRoundBitmap(bitmap);
									holder.imgUrl.setImageBitmap(bitmap2);
									holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
								}
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									if (!url.equals(holder.imgUrl.getTag())) return;
									// The loaded photo is shown as a rounded bitmap stretched with
									// FIT_XY.
									Bitmap back = ImageUtil.toRoundBitmap(loadedImage);
									holder.imgUrl.setImageBitmap(back);
									holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									// A cancelled load also falls back to the rounded default
									// image.
									if (!url.equals(holder.imgUrl.getTag())) return;
									Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
											R.drawable.ic_baby);
									Bitmap bitmap2 = ImageUtil.toRoundBitmap(bitmap);
									holder.imgUrl.setImageBitmap(bitmap2);
									holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
								}
							});
				} else {
					// Clearing the tag makes any pending load for this view's previous URL discard
					// its result.
					holder.imgUrl.setTag(null);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_baby);
					Bitmap bitmap2 = ImageUtil.toRoundBitmap(bitmap);
					holder.imgUrl.setImageBitmap(bitmap2);
					holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imgUrl;
		TextView msgTo;
		TextView sex;
		TextView zfPhotoTotalCount;
		TextView role_leave;
		LinearLayout macontent;
	}
}
