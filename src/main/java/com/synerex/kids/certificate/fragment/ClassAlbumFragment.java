/*
 * Shows photo statistics for the logged-in user in one of two modes, chosen by whether the user's
 * class id is empty. With no class, one list shows a row per class, and tapping a row opens
 * BabyAloneAlbum2 for that class. With a class, two lists show a row per child, each filled by its
 * own POST request, and tapping a child opens GalleryDetailActivity. onCreateView picks the mode
 * and builds the adapters over the item lists, onStart starts the fetches, and each response
 * callback replaces its item list and notifies its adapter. When both child responses have totals,
 * whichever callback finishes second shows their sum in the header.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.synerex.kids.certificate.bean.StatisClassPhotoBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BabyAloneAlbum2;
import com.synerex.kids.certificate.ui.GalleryDetailActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.ListViewForScrollView;
import com.synerex.kids.certificate.view.XListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassAlbumFragment extends BaseFragment implements
		XListView.XListViewListener {
	private final String TAG = ClassAlbumFragment.class.getSimpleName();
	/**
	 * Made visible when a request starts and hidden when it completes or when no network is found.
	 */
	ProgressBar progress;
	/**
	 * Header text holding a prefix string, the photo total and a suffix string.
	 */
	TextView total_count;
	private View line,line1;
	// true when the user has no class: per-class statistics are shown instead of babies
	boolean flag;
	ListViewForScrollView listView;
	ListViewForScrollView listView2;
	/**
	 * Built only in no-class mode; the two child adapters are built only in class mode, so the
	 * adapters of the other mode stay null.
	 */
	CommonAdapter<StatisClassPhotoBean.ClassPhoto> scpbl_adapter;
	CommonAdapter<StatisBabyPhotoBean.Photo> sbpbl_adapter;
	CommonAdapter<StatisBabyPhotoBean.Photo> sbpbl_adapter2;
	/**
	 * Last parsed response for each request. Each child callback reads the other child bean to
	 * combine the two totals.
	 */
	StatisClassPhotoBean scpb_bean;
	StatisBabyPhotoBean sbpb_bean;
	StatisBabyPhotoBean sbpb_bean2;
	/**
	 * Backing list of scpbl_adapter. It is cleared and refilled on each non-empty response.
	 */
	ArrayList<StatisClassPhotoBean.ClassPhoto> scpbl_items = new ArrayList<>();
	/**
	 * Read only by the emptiness check in getData when the class list in a response is empty.
	 */
	ArrayList<StatisClassPhotoBean.ClassPhoto> sc_cache_items = new ArrayList<>();
	/**
	 * Backing lists of the two child adapters, indexed by row position in the click listeners.
	 */
	ArrayList<StatisBabyPhotoBean.Photo> sbpbl_items = new ArrayList<>();
	private ArrayList<StatisBabyPhotoBean.Photo> sb_cache_items = new ArrayList<>();
	ArrayList<StatisBabyPhotoBean.Photo> sbpbl_items2 = new ArrayList<>();
	private ArrayList<StatisBabyPhotoBean.Photo> sb_cache_items2 = new ArrayList<>();
	/**
	 * Sent as pageNo by both requests; onRefresh resets it to 1.
	 */
	private int curpage = 1;
	/**
	 * Incremented once for each non-empty response handled by getData2.
	 */
	int curpage2 = 1;
	private TextView left;
	private View view;
	/**
	 * Logged-in user, read once in onCreateView. It supplies the role, school and class ids sent
	 * with each request and the class name used in the second list's caption.
	 */
	UnicmfUser cur;
	/**
	 * Shown whenever a response fills a list with rows and hidden when a list comes back empty.
	 */
	View bottom;
	/**
	 * Caption above the second child list, shown only while that list has rows.
	 */
	TextView role_leave;
	@Override
	public void onResume() {
		super.onResume();
		b_2.a(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// cur must be non-null here. TextUtils.isEmpty treats both null and "" as having no class,
		// which sets flag to true.
		cur = AppSession.getInstance().getLoginUser();
		if (TextUtils.isEmpty(cur.getClassId())) {
			flag = true;
		} else {
			flag = false;
		}
		view = inflater.inflate(R.layout.album_class_new, null);
		line = view.findViewById(R.id.line);
		line1 = view.findViewById(R.id.line2);
		listView = (ListViewForScrollView) view.findViewById(R.id.lv);
		// Both lists and the caption start hidden until a response brings rows.
		listView.setVisibility(View.GONE);
		role_leave = (TextView) view.findViewById(R.id.role_leave);
		listView2 = (ListViewForScrollView) view.findViewById(R.id.lv2);
		listView2.setVisibility(View.GONE);
		role_leave.setVisibility(View.GONE);
		bottom = (RelativeLayout) view.findViewById(R.id.bottom);
		progress = (ProgressBar) view.findViewById(R.id.pb);
		total_count  = (TextView) view.findViewById(R.id.center);
		left = (TextView) view.findViewById(R.id.left);
		// Only one mode's adapters and click listeners are set up, so later code must not touch
		// the other mode's adapters.
		if (flag) {
			line1.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			left.setText(getResources().getString(R.string.classalbumfragment_week));
			// A class row shows the class name, the member count with a suffix string, and the
			// weekly photo count.
			scpbl_adapter = new CommonAdapter<StatisClassPhotoBean.ClassPhoto>(
					getActivity(), scpbl_items, R.layout.alum_class_item) {
				@Override
				public void convert(ViewHolder helper,
						StatisClassPhotoBean.ClassPhoto item) {
					helper.setText(R.id.className, item.className);
					helper.setText(R.id.classPersonCount, item.classPersonCount
							+getActivity().getResources().getString(R.string.classalbumframent_people));
					helper.setText(R.id.photoWeekCount, item.photoWeekCount);
				}
			};
			listView.setAdapter(scpbl_adapter);
			// position indexes scpbl_items directly, and the class id and name are passed to the
			// next screen as extras.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),BabyAloneAlbum2.class);
					intent.putExtra("classId", scpbl_items.get(position).classId);
					intent.putExtra("className", scpbl_items.get(position).className);
					startActivity(intent);
				}
			});
		} else {
			// A child row shows the name, sex, a round avatar and the total photo count.
			sbpbl_adapter = new CommonAdapter<StatisBabyPhotoBean.Photo>(
					getActivity(), sbpbl_items, R.layout.alum_baby_item) {
				@Override
				public void convert(ViewHolder helper,
						StatisBabyPhotoBean.Photo item) {
					helper.setText(R.id.msgTo, item.msgTo);
					// Sex "0" shows the boy string and "1" shows the girl string, after trimming.
					// Null or any other value leaves the sex text untouched.
					if (item.sex!=null&&item.sex.trim().equals("0")) {
						helper.setText(R.id.sex, getActivity().getResources().getString(R.string.boy));
					}else if(item.sex!=null&&item.sex.trim().equals("1")){
						helper.setText(R.id.sex,  getActivity().getResources().getString(R.string.girl));
					}

					// 头像
					final ImageView ivAvatar = (ImageView) helper
							.getView(R.id.imgUrl);
					// The default picture is set first, so the row shows it until the asynchronous
					// load below reports back.
					helper.setImageBitmap(R.id.imgUrl, ((BitmapFactory
							.decodeResource(getActivity().getResources(),
									R.drawable.ic_baby))));
					// A null image path skips the network load and shows the rounded default icon
					// instead.
					if (item.imgUrl != null) {
						// ResponseParser turns the stored value into a path, which is appended to
						// a fixed host to form the request URI.
						String imgUrl = ResponseParser.getImagePath(item.imgUrl);
						MyApp.getInstance().getImageLoader().loadImage("http://file.schoolphotos.example" + imgUrl,
								new ImageLoadingListener() {
									// Start, failure and cancel all show the rounded default icon;
									// only completion rounds and shows the loaded bitmap. ivAvatar
									// is final so these callbacks can reach this row's view.
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										Bitmap bmp = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ic_baby);
										Bitmap b = ImageUtil
												.toRoundBitmap(bmp);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										Bitmap bmp = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ic_baby);
										Bitmap b = ImageUtil
												.toRoundBitmap(bmp);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										Bitmap b = ImageUtil
												.toRoundBitmap(loadedImage);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										Bitmap bmp = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ic_baby);
										Bitmap b = ImageUtil
												.toRoundBitmap(bmp);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}
								});
					} else {
						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_baby);
						Bitmap b = ImageUtil.toRoundBitmap(bmp);
						ivAvatar.setImageBitmap(b);
						ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
					}

					// The total count is bound as text, so the bean field is expected to be a
					// string.
					helper.setText(R.id.zfPhotoTotalCount,
							item.zfPhotoTotalCount);
				}
			};
			listView.setAdapter(sbpbl_adapter);
			// Builds a UnicmfUser from the tapped row's pid, name, icon path and sex. Sex is
			// parsed with Integer.valueOf only when it is non-empty, and non-numeric text makes it
			// throw NumberFormatException.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					UnicmfUser baby = new UnicmfUser();
					baby.setPid(sbpbl_items.get(position).pid);
					baby.setCnName(sbpbl_items.get(position).msgTo);
					baby.setIconUrl(sbpbl_items.get(position).imgUrl);
					if (!TextUtils.isEmpty(sbpbl_items.get(position).sex))
					baby.setSex(Integer.valueOf(sbpbl_items.get(position).sex));
					Intent intent = new Intent(getActivity(), GalleryDetailActivity.class);
					intent.putExtra("baby", baby);
					intent.putExtra("babyPid", baby.getPid());
					startActivity(intent);
				}
			});

			// Uses the same row layout and binding as the first child adapter, but is backed by
			// sbpbl_items2 and attached to listView2.
			sbpbl_adapter2 = new CommonAdapter<StatisBabyPhotoBean.Photo>(
					getActivity(), sbpbl_items2, R.layout.alum_baby_item) {
				@Override
				public void convert(ViewHolder helper,
						StatisBabyPhotoBean.Photo item) {
					helper.setText(R.id.msgTo, item.msgTo);
					if (item.sex!=null&&item.sex.trim().equals("0")) {
						helper.setText(R.id.sex,  getActivity().getResources().getString(R.string.boy));
					}else if(item.sex!=null&&item.sex.trim().equals("1")){
						helper.setText(R.id.sex,  getActivity().getResources().getString(R.string.girl));
					}

					final ImageView ivAvatar = (ImageView) helper
							.getView(R.id.imgUrl);
					helper.setImageBitmap(R.id.imgUrl, ((BitmapFactory
							.decodeResource(getActivity().getResources(),
									R.drawable.ic_baby))));
					if (item.imgUrl != null) {
						String imgUrl = ResponseParser.getImagePath(item.imgUrl);
						MyApp.getInstance().getImageLoader().loadImage("http://file.schoolphotos.example" + imgUrl,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										Bitmap bmp = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ic_baby);
										Bitmap b = ImageUtil
												.toRoundBitmap(bmp);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										Bitmap bmp = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ic_baby);
										Bitmap b = ImageUtil
												.toRoundBitmap(bmp);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										Bitmap b = ImageUtil
												.toRoundBitmap(loadedImage);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										Bitmap bmp = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ic_baby);
										Bitmap b = ImageUtil
												.toRoundBitmap(bmp);
										ivAvatar.setImageBitmap(b);
										ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
									}
								});
					} else {
						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_baby);
						Bitmap b = ImageUtil.toRoundBitmap(bmp);
						ivAvatar.setImageBitmap(b);
						ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
					}

					helper.setText(R.id.zfPhotoTotalCount,
							item.zfPhotoTotalCount);
				}
			};
			listView2.setAdapter(sbpbl_adapter2);
			// Same hand-off as the first list, except that no icon path is set on the UnicmfUser.
			listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					UnicmfUser baby = new UnicmfUser();
					baby.setPid(sbpbl_items2.get(position).pid);
					baby.setCnName(sbpbl_items2.get(position).msgTo);
					if (!TextUtils.isEmpty(sbpbl_items2.get(position).sex))
						baby.setSex(Integer.valueOf(sbpbl_items2.get(position).sex));
					Intent intent = new Intent(getActivity(), GalleryDetailActivity.class);
					intent.putExtra("baby", baby);
					intent.putExtra("babyPid", baby.getPid());
					startActivity(intent);
				}
			});
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getData runs on every start, so returning to the fragment fetches again. getData2 runs
		// only when flag is false, the only mode in which sbpbl_adapter2 exists.
		getData();
			if (!flag)
		getData2();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches the first list. Without a network connection it only hides the progress bar and
	 * shows a toast.
	 */
	public void getData() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			progress.setVisibility(View.GONE);
			showToast(getActivity().getResources().getString(R.string.login_error));
		} else {
			progress.setVisibility(View.VISIBLE);
			// The base URL is set on the shared HttpManager before each request, since both fetch
			// methods go through the same singleton.
			HttpManager.getInstance().setUrl("http://n30.api.schoolphotos.example");
			Map<String, Object> params2;
			params2 = new HashMap<>();
			params2.put("roleId", cur.getRoleId());
			if (!TextUtils.isEmpty(cur.getSchoolId())) {
				params2.put("schoolId", cur.getSchoolId());
			}
			// Re-derives flag with the same test as onCreateView. While cur is unchanged, the
			// response is parsed in the mode whose adapter was built. No class sends an empty
			// classId.
			if (!TextUtils.isEmpty(cur.getClassId())) {
				flag = false;
				params2.put("classId", cur.getClassId());
			}else{
				flag = true;
				params2.put("classId", "");
			}
			// pageNo is the text form of curpage, for example curpage 1 sends "1".
			params2.put("pageNo", "" + curpage);
			if (curpage == 1) {
				params2.put("pageSize", "10");
			} else {
				params2.put("pageSize", "10");
			}
			HttpManager.getInstance().request(getActivity(),
					"/v6/statis/statisClassPhoto.do", params2, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							// The callback can arrive after the fragment has left its activity.
							// Returning on a null activity avoids touching views or resources
							// then.
							if (getActivity() == null) return;
							progress.setVisibility(View.GONE);
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(response)) {
								// flag picks the response shape: class statistics when true, child
								// statistics when false.
								if (flag) {
									scpb_bean = gson.fromJson(response,
											StatisClassPhotoBean.class);
									// The header is updated only when the response carries a
									// non-empty total, so otherwise the previous text stays.
									if (!TextUtils.isEmpty(scpb_bean.getData().totalPhotoCount)){
										total_count.setText(getResources().getString(R.string.classalbumfragment_addcount)+scpb_bean.getData().totalPhotoCount+getResources().getString(R.string.classalbumfragment_zhang));
									}
									ArrayList<StatisClassPhotoBean.ClassPhoto> tempsc_beans = scpb_bean
											.getData().classPhotoList;
									// On a null or empty class list, visibility follows the rows
									// already shown. If sc_cache_items is empty, a toast appears
									// and the method returns, leaving the old rows in place. For
									// example, 3 earlier rows stay visible with the toast.
									if (tempsc_beans == null
											|| tempsc_beans.size() == 0){
										tempsc_beans = new ArrayList<StatisClassPhotoBean.ClassPhoto>();
										if (scpbl_items.size()>0){
											listView.setVisibility(View.VISIBLE);
											bottom.setVisibility(View.VISIBLE);
										}else{
											bottom.setVisibility(View.GONE);
											listView.setVisibility(View.GONE);
										}
										if (sc_cache_items == null
												|| sc_cache_items.size() == 0) {
											showToast(getResources().getString(R.string.havenot_data));
											return;
										}
									}
											// Otherwise the list's contents are replaced rather
											// than appended to.
											scpbl_items.clear();
											scpbl_items.addAll(tempsc_beans);

											if (scpbl_items.size()>0){
												listView.setVisibility(View.VISIBLE);
												bottom.setVisibility(View.VISIBLE);
											}else{
												bottom.setVisibility(View.GONE);
												listView.setVisibility(View.GONE);
											}
											// The adapter wraps scpbl_items itself, so notifying
											// it after the change is enough to redraw.
											scpbl_adapter.notifyDataSetChanged();
								} else {
									sbpb_bean = gson.fromJson(response,
											StatisBabyPhotoBean.class);
									if (!TextUtils.isEmpty(sbpb_bean.getData().totalPhotoCount)){
										// When the second child response already holds a total,
										// the two totals are summed, for example "12" and "5" give
										// 17. Both must be numeric strings for Integer.valueOf.
										if (sbpb_bean2!=null&&!TextUtils.isEmpty(sbpb_bean2.getData().totalPhotoCount)){
											int total_cont = Integer.valueOf(sbpb_bean.getData().totalPhotoCount)+Integer.valueOf(sbpb_bean2.getData().totalPhotoCount);
											total_count.setText(getResources().getString(R.string.classalbumfragment_addcount)+total_cont+"张");
										}else
										total_count.setText(getResources().getString(R.string.classalbumfragment_addcount)+sbpb_bean.getData().totalPhotoCount+getResources().getString(R.string.classalbumfragment_zhang));
									}
									ArrayList<StatisBabyPhotoBean.Photo> tempbeans = sbpb_bean
											.getData().photoList;
									// A null child list is treated as empty, so the clear below
									// empties the list and the visibility check hides it.
									if (tempbeans == null) {
										tempbeans = new ArrayList<StatisBabyPhotoBean.Photo>();
									}
									sbpbl_items.clear();
									sbpbl_items.addAll(tempbeans);
									if (sbpbl_items.size()>0){
										listView.setVisibility(View.VISIBLE);
										bottom.setVisibility(View.VISIBLE);
									}else{
										bottom.setVisibility(View.GONE);
										listView.setVisibility(View.GONE);
									}
									sbpbl_adapter.notifyDataSetChanged();
								}
							} else {
								showToast(getActivity().getResources().getString(R.string.login_error));
							}
						}
					});
		}
	}

	/**
	 * Fetches the second child list with the same parameters as getData, but from a different
	 * endpoint, and always parses a child statistics response.
	 */
	public void getData2() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			progress.setVisibility(View.GONE);
			showToast(getActivity().getResources().getString(R.string.login_error));
		} else {
			progress.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://n30.api.schoolphotos.example");
			Map<String, Object> params2;
			params2 = new HashMap<>();
			params2.put("roleId", cur.getRoleId());
			if (!TextUtils.isEmpty(cur.getSchoolId())) {
				params2.put("schoolId", cur.getSchoolId());
			}
			// Sets flag the same way as getData, although this callback does not branch on it.
			if (!TextUtils.isEmpty(cur.getClassId())) {
				flag = false;
				params2.put("classId", cur.getClassId());
			}else{
				flag = true;
				params2.put("classId", "");
			}
			params2.put("pageNo", "" + curpage);
			if (curpage == 1) {
				params2.put("pageSize", "10");
			} else {
				params2.put("pageSize", "10");
			}
			HttpManager.getInstance().request(getActivity(),
					"/v6/statis/statisClassPhoto2.do", params2, HttpMethod.POST,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String response) {
							if (getActivity() == null) return;
							progress.setVisibility(View.GONE);
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(response)) {
									sbpb_bean2 = gson.fromJson(response,
											StatisBabyPhotoBean.class);

									// Mirrors the total logic of getData. The sum appears only
									// when sbpb_bean has already arrived with a total; otherwise
									// this response's total is shown alone.
									if (!TextUtils.isEmpty(sbpb_bean2.getData().totalPhotoCount)){
								if (sbpb_bean!=null&&!TextUtils.isEmpty(sbpb_bean.getData().totalPhotoCount)){
									int total_cont = Integer.valueOf(sbpb_bean.getData().totalPhotoCount)+Integer.valueOf(sbpb_bean2.getData().totalPhotoCount);
									total_count.setText(getResources().getString(R.string.classalbumfragment_addcount)+total_cont+getResources().getString(R.string.classalbumfragment_zhang));
								}else
								total_count.setText(getResources().getString(R.string.classalbumfragment_addcount)+sbpb_bean2.getData().totalPhotoCount+getResources().getString(R.string.classalbumfragment_zhang));
							}
									ArrayList<StatisBabyPhotoBean.Photo> tempbeans2 = sbpb_bean2
											.getData().photoList;
									if (tempbeans2 == null) {
										tempbeans2 = new ArrayList<StatisBabyPhotoBean.Photo>();
									}
									AppLogger.debug("", "tempbeans2:" + tempbeans2.size());
									sbpbl_items2.clear();
									sbpbl_items2.addAll(tempbeans2);
									curpage2++;
									if (sbpbl_items2.size() > 0) {
										AppLogger.debug("", "sbpbl_items2.size() > 0"+tempbeans2.size());
										listView2.setVisibility(View.VISIBLE);
										role_leave.setVisibility(View.VISIBLE);
										// getClassName must be non-null. The class suffix string
										// is appended only when the name does not already end with
										// it, so a name that ends with it is not given the suffix
										// twice.
										String temp = cur.getClassName();
										if (!temp.endsWith(getActivity().getResources().getString(R.string.classalbumfragment_class))){
											temp+=getActivity().getResources().getString(R.string.classalbumfragment_class);
										}
										role_leave.setText(getActivity().getResources().getString(R.string.classalbumfragment_leve)+temp+getActivity().getResources().getString(R.string.classalbumfragment_leve_stu));
										bottom.setVisibility(View.VISIBLE);
									} else {
										AppLogger.debug("", "bottom.setVisibility(View.GONE);"+tempbeans2.size());
										bottom.setVisibility(View.GONE);
										listView2.setVisibility(View.GONE);
										role_leave.setVisibility(View.GONE);
									}
									// sbpbl_items2 is the adapter's own list, so notifying it
									// redraws the refilled rows.
									sbpbl_adapter2.notifyDataSetChanged();
							} else {
								showToast(getActivity().getResources().getString(R.string.login_error));
							}
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		// Resets to the first page and refetches only the first list; the second list is left as
		// it is.
		curpage = 1;
		getData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Refetches the first list with the current curpage value.
		getData();
		onLoad();
	}

	private void onLoad() {
	}
	private void onLoad2() {
	}
}
