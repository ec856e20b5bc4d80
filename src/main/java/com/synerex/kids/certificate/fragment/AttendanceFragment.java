/*
 * Shows one class's attendance for one day, split into four groups: absent, on leave, on sick
 * leave and present. newInstance or the saved state supplies a comma-separated day string and a
 * class id. onStart sends the first request, and its callback refills the four shared lists in
 * place. process() then shows the non-empty sections and writes the rate and summary text. Each
 * section's adapter reads the same list object that the callback refills, and a tap on any row
 * opens BabyAttendanceDetailActivity for the child in that row.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.NewAttendance;
import com.synerex.kids.certificate.bean.UnicmfAttendance;
import com.synerex.kids.certificate.ui.BabyAttendanceDetailActivity;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.synerex.kids.certificate.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceFragment extends BaseFragment {

	/**
	 * Used as the analytics page name in onResume and onPause.
	 */
	protected static final String TAG = "AttendanceFragment";
	
	ProgressBar pb_main;
	private ScrollView mScrollView;
	private NoScrollGridView gv1;
	private NoScrollGridView gv2;
	private NoScrollGridView gvSickLeave;
	private NoScrollListView lv;

	private LayoutInflater inflater;
	/**
	 * These four lists are created once in onCreate, and the adapters keep references to them, so
	 * they must be cleared and refilled but never reassigned. firstList holds absences, secondList
	 * leave, thirdList present children and fourthList sick leave.
	 */
	List<UnicmfAttendance> firstList;
	List<UnicmfAttendance> secondList;
	List<UnicmfAttendance> thirdList;
	List<UnicmfAttendance> fourthList;
	private GridViewAdapter adapter1;
	private GridViewAdapter adapter2;
	private GridViewAdapter sickLeaveAdapter;
	private ListViewAdapter adapter3;

	/**
	 * dayWeek must have exactly four comma-separated fields, and the first three become year,
	 * month and day. For "y,m,d,w" that gives year "y", month "m" and day "d"; the fourth field is
	 * not used here.
	 */
	private String dayWeek;
	private String year;
	private String month;
	private String day;
	/**
	 * Summary counts from the last successful response. While it is null, process() does nothing.
	 */
	NewAttendance total;

	private TextView tvRate;
	private TextView tvDetail;
	private TextView tvTips;
	private View vLines;
	private LinearLayout llPartOne;
	private LinearLayout llPartTwo;
	private LinearLayout llPartThree;
	private LinearLayout llSickLeave;

	private ImageLoader mLoader;
	private DisplayImageOptions options;

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_CONTENT = "key";
	private static final String KEY_CLASS_ID = "classId";

	private String classId = "";
	/**
	 * Set once the first request has been sent, so later onStart calls only redraw from the cached
	 * data instead of fetching again.
	 */
	private boolean isLoad = false;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
	/**
	 * Sets fields directly rather than fragment arguments. After the fragment is recreated, these
	 * values come back only through onSaveInstanceState. If dayWeek does not split into four
	 * fields, year, month and day stay null.
	 */
	public static AttendanceFragment newInstance(String dayWeek) {
		AttendanceFragment f = new AttendanceFragment();
		f.dayWeek = dayWeek;
		if (!TextUtils.isEmpty(dayWeek)) {
			String[] s = dayWeek.split(",");
			if (s != null && s.length == 4) {
				f.year = s[0];
				f.month = s[1];
				f.day = s[2];
			}
		}
		return f;
	}

	/**
	 * Same parsing as the single-argument factory, and also stores the class id that is sent as
	 * the "classId" request parameter.
	 */
	public static AttendanceFragment newInstance(String dayWeek,String classId) {
		AttendanceFragment f = new AttendanceFragment();
		f.dayWeek = dayWeek;
		f.classId = classId;
		if (!TextUtils.isEmpty(dayWeek)) {
			String[] s = dayWeek.split(",");
			if (s != null && s.length == 4) {
				f.year = s[0];
				f.month = s[1];
				f.day = s[2];
			}
		}
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores dayWeek and classId only when the saved bundle has the dayWeek key, then
		// re-derives year, month and day with the same four-field rule as the factories.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			dayWeek = savedInstanceState.getString(KEY_CONTENT);
			if (savedInstanceState.containsKey(KEY_CLASS_ID)) {
				classId = savedInstanceState.getString(KEY_CLASS_ID);
			}
			if (!TextUtils.isEmpty(dayWeek)) {
				String[] s = dayWeek.split(",");
				if (s.length == 4) {
					year = s[0];
					month = s[1];
					day = s[2];
				}
			}
		}

		// Each list is created before its adapter, because the adapter keeps this exact list
		// object and reads it on every getCount and getView call.
		firstList = new ArrayList<UnicmfAttendance>();
		adapter1 = new GridViewAdapter(firstList);

		secondList = new ArrayList<UnicmfAttendance>();
		adapter2 = new GridViewAdapter(secondList);
		
		thirdList = new ArrayList<UnicmfAttendance>();
		adapter3 = new ListViewAdapter(thirdList);

		fourthList = new ArrayList<UnicmfAttendance>();
		sickLeaveAdapter = new GridViewAdapter(fourthList);

		// The adapters' getView methods inflate rows with this inflater, so it must be set before
		// any list draws.
		inflater = LayoutInflater.from(getActivity());
		initOptions(R.drawable.ic_baby);
	}

	/**
	 * 初始化ImageLoader
	 */
	@Override
	public void initOptions(int failResId) {
		options = new DisplayImageOptions.Builder().showStubImage(failResId).showImageForEmptyUri(failResId).showImageOnFail(failResId).cacheInMemory().cacheOnDisc().build();
		mLoader = ImageLoader.getInstance();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The first start fetches from the server. Later starts reuse the cached lists and total.
		// If the callback ran while the fragment was detached, it set isLoad back to false, so the
		// next start fetches again.
		if (!isLoad) {
			getDataFromServer();
			isLoad = true;
		}else {
			process();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	    // When a pager shows this page again after data has arrived, the views are redrawn from
	    // the cached data.
	    if (isVisibleToUser && isLoad) {
	    	process();
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout content = (RelativeLayout) inflater.inflate(R.layout.fragment_attendance_detail, null);
		pb_main = (ProgressBar) content.findViewById(R.id.pb);
		
		llPartOne = (LinearLayout) content.findViewById(R.id.llPartOne);
		llPartTwo = (LinearLayout) content.findViewById(R.id.llPartTwo);
		llPartThree = (LinearLayout) content.findViewById(R.id.llPartThree);
		llSickLeave = (LinearLayout) content.findViewById(R.id.llSickLeave);

		tvRate = (TextView) content.findViewById(R.id.tvRate);
		tvDetail = (TextView) content.findViewById(R.id.tvDetail);
		tvTips = (TextView) content.findViewById(R.id.tvTips);
		vLines = content.findViewById(R.id.vLines);
		mScrollView = (ScrollView) content.findViewById(R.id.mScrollView);

		gv1 = (NoScrollGridView) content.findViewById(R.id.gv1);
		gv2 = (NoScrollGridView) content.findViewById(R.id.gv2);
		gvSickLeave = (NoScrollGridView) content.findViewById(R.id.gvSickLeave);
		lv = (NoScrollListView) content.findViewById(R.id.lv);

		// The number given to each listener picks which list onItemClick reads. It must match the
		// list whose adapter is attached to the same view.
		gv1.setOnItemClickListener(new MyItemClickListener(1));
		gv1.setAdapter(adapter1);
		
		gv2.setOnItemClickListener(new MyItemClickListener(2));
		gv2.setAdapter(adapter2);
		
		lv.setOnItemClickListener(new MyItemClickListener(3));
		lv.setAdapter(adapter3);

		gvSickLeave.setOnItemClickListener(new MyItemClickListener(4));
		gvSickLeave.setAdapter(sickLeaveAdapter);
		
		// Scrolls to the top, so the summary header shows first.
		mScrollView.smoothScrollTo(0, 0);
		return content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void getDataFromServer() {
		// With no network, the request is skipped and isLoad is still set to true by onStart.
		// Later starts then only call process(), which returns early while total is null.
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			pb_main.setVisibility(View.GONE);
			showToast(getActivity().getString(R.string.login_error));
		}else{
			pb_main.setVisibility(View.VISIBLE);
			HttpManager.getInstance().setUrl("http://api.kindergarten.example");
			Map<String,Object> param=new HashMap<String,Object>();
			param.put("classId", classId);
			// Built by string concatenation, so null parts appear as the text "null". For example,
			// year "y", month "m" and day "d" give "y-m-d".
			param.put("atdDayTime", year+"-"+month+"-"+day);
			HttpManager.getInstance().get(getActivity(), "/v6/atd/getAtdList.do", param, new ApiRequest.ResponseCallback() {

				@Override
				public void onCompleted(String obj) {
					// The response can arrive after the fragment has left its activity. The code
					// then skips all view work and clears isLoad, so the next onStart requests the
					// data again.
					if (getActivity() == null) {
						isLoad = false;
						return;
					}
					pb_main.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(obj)){
						JSONObject jsonObj=JSON.parseObject(obj);
						// The lists and total are updated only when rtnCode is "1"; any other code
						// shows rtnMsg instead. A list key that is missing or empty leaves that
						// list's old contents unchanged.
						if(jsonObj.getString("rtnCode").equals("1")){
							String totalStr=jsonObj.getString("total");
							if (!TextUtils.isEmpty(totalStr)) {
								total = JSON.parseObject(totalStr, NewAttendance.class);
							}

							String absenceListStr=jsonObj.getString("absenceList");
							if (!TextUtils.isEmpty(absenceListStr)) {
								List<UnicmfAttendance> absenceList = JSON.parseArray(absenceListStr, UnicmfAttendance.class);
								// Clearing and adding to the same list object keeps the adapter's
								// reference valid, which notifyDataSetChanged in process() relies
								// on.
								firstList.clear();
								firstList.addAll(absenceList);
							}
							
							String leaveListStr=jsonObj.getString("leaveList");
							if (!TextUtils.isEmpty(leaveListStr)) {
								List<UnicmfAttendance> leaveList = JSON.parseArray(leaveListStr, UnicmfAttendance.class);
								secondList.clear();
								secondList.addAll(leaveList);
							}

							String sickLeaveListStr=jsonObj.getString("sickLeaveList");
							if (!TextUtils.isEmpty(sickLeaveListStr)) {
								List<UnicmfAttendance> sickLeaveList = JSON.parseArray(sickLeaveListStr, UnicmfAttendance.class);
								fourthList.clear();
								fourthList.addAll(sickLeaveList);
							}

							String realListStr=jsonObj.getString("realList");
							if (!TextUtils.isEmpty(realListStr)) {
								List<UnicmfAttendance> realList = JSON.parseArray(realListStr, UnicmfAttendance.class);
								thirdList.clear();
								thirdList.addAll(realList);
							}
							process();
						}else{
							showToast(jsonObj.getString("rtnMsg"));
						}
					}else{
						showToast(getActivity().getResources().getString(R.string.login_error));
					}

				}
			
			});
		}
	}

	/**
	 * Draws the cached data and can be called many times. The sections for empty lists are left as
	 * they were. When the expected total is zero, or all four lists are empty, the rate, detail
	 * and divider are hidden and the no-roll-call message is shown instead.
	 */
	final void process(){
		if (total == null) {
			return;
		}
		if(total.getTotalNum() > 0){
			if (firstList.size() > 0) {
				llPartOne.setVisibility(View.VISIBLE);
				adapter1.notifyDataSetChanged();				
			}
			if (secondList.size() > 0) {
				llPartTwo.setVisibility(View.VISIBLE);
				adapter2.notifyDataSetChanged();
			}
			if (thirdList.size() > 0) {
				llPartThree.setVisibility(View.VISIBLE);
				adapter3.notifyDataSetChanged();
			}
			if (fourthList.size() > 0) {
				llSickLeave.setVisibility(View.VISIBLE);
				sickLeaveAdapter.notifyDataSetChanged();
			}
			// Drops a trailing ".0" from the percent, so "95.0%" becomes "95%" while "87.5%" stays
			// as it is. Because total itself is changed, later calls see "95%" and do nothing
			// more.
			if (total.getPercent().endsWith(".0%")) {
				total.setPercent(total.getPercent().replace(".0%", "%"));
			}

			tvRate.setText(getActivity().getString(R.string.attendance_chuqin) +total.getPercent());
			// Joins the expected count, the present count, leave, sick leave and absence counts,
			// with a localized label after each number.
			String detailStr = getActivity().getString(R.string.attendance_yingdao)+total.getTotalNum()
					+getActivity().getString(R.string.attendance_shidao)+total.getRealNum() +getActivity().getString(R.string.attendance_ren)
					+total.getLeaveNum() +getActivity().getString(R.string.attendance_leave_shi)+total.getSickLeaveNum()
					+getActivity().getString(R.string.attendance_leave_bing) + total.getAbsence() +getActivity().getString(R.string.attendance_not_go);
			tvDetail.setText(detailStr);
			// The counts can be positive while every list is empty, and then the tip replaces the
			// summary text.
			if (firstList.size() <= 0 && secondList.size() <= 0 && thirdList.size() <= 0 && fourthList.size() <= 0) {
				tvRate.setVisibility(View.GONE);
				tvDetail.setVisibility(View.GONE);
				vLines.setVisibility(View.GONE);
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText(getActivity().getString(R.string.not_rollbook));
			}
		}else{
			tvRate.setVisibility(View.GONE);
			tvDetail.setVisibility(View.GONE);
			vLines.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText(getActivity().getString(R.string.not_rollbook));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the unparsed day string and class id; onCreate splits the day string again on
		// restore.
		outState.putString(KEY_CONTENT, dayWeek);
		outState.putString(KEY_CLASS_ID, classId);
	}

	/**
	 * One adapter class serves the absence, leave and sick-leave grids. Each instance reads the
	 * list it was given, so it reflects whatever that list holds when the grid next redraws.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<UnicmfAttendance> srcList;
		
		public GridViewAdapter(List<UnicmfAttendance> srcList) {
			this.srcList = srcList;
		}

		@Override
		public int getCount() {
			return srcList.size();
		}

		@Override
		public Object getItem(int position) {
			return srcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GridViewHolder holder;
			// Standard holder pattern: a new row is inflated and tagged with its views, and a
			// recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				holder=new GridViewHolder();
				convertView = inflater.inflate(R.layout.baby_simple_item, null);
				holder.tvName=(TextView) convertView.findViewById(R.id.tvName);
				holder.ivAvatar=(ImageView) convertView.findViewById(R.id.ivAvatar);
				convertView.setTag(holder);
			}else {
				holder=(GridViewHolder) convertView.getTag();
			}
			
			final UnicmfAttendance child = srcList.get(position);
			// A child with no icon URL gets the default avatar, cut to a round bitmap. Otherwise
			// the URL is the file host plus the child's icon path.
			if (ValidationUtils.isEmpty(child.getIconUrl())) {
				Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
				holder.ivAvatar.setImageBitmap(roundBitmap);
				holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// Uses the application's image loader, not mLoader or options. Every callback
				// except success puts the round default avatar into the holder captured for this
				// row.
				MyApp.getInstance().getImageLoader().loadImage("http://file.kindergarten.example"+child.getIconUrl(), 
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(loadedImage);
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

					}
				);
			}
			holder.tvName.setText(child.getCnName());
			return convertView;
		}
		
	}

	/**
	 * Caches a grid row's name and avatar views, so getView does not call findViewById on recycled
	 * rows.
	 */
	class GridViewHolder {
		TextView tvName;
		ImageView ivAvatar;

		private GridViewHolder() {}
	}

	/**
	 * Adapter for the present children list. Its rows also show a status line built by
	 * ResponseParser from the child record.
	 */
	class ListViewAdapter extends BaseAdapter {

		private List<UnicmfAttendance> srcList;
		
		public ListViewAdapter(List<UnicmfAttendance> srcList) {
			this.srcList = srcList;
		}


		@Override
		public int getCount() {
			return srcList.size();
		}

		@Override
		public Object getItem(int position) {
			return srcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ListViewHolder holder;
			if (convertView == null) {
				holder=new ListViewHolder();
				convertView = inflater.inflate(R.layout.baby_complex_item, null);
				holder.tvName=(TextView) convertView.findViewById(R.id.tvName);
				holder.tvIO=(TextView) convertView.findViewById(R.id.tvIO);
				holder.ivAvatar=(ImageView) convertView.findViewById(R.id.ivAvatar);
				convertView.setTag(holder);
			}else {
				holder=(ListViewHolder) convertView.getTag();
			}

			final UnicmfAttendance child = srcList.get(position);
			holder.tvName.setText(child.getCnName());
			// The status text is worked out from the whole child record, with the activity passed
			// in as context.
			String statusContext = ResponseParser.getAttendanceStatus(getActivity(), child);
			holder.tvIO.setText(statusContext);

			// Avatar handling matches the grid adapter: the round default avatar when there is no
			// icon path, otherwise an async load that falls back to the default on start, failure
			// or cancel.
			if (ValidationUtils.isEmpty(child.getIconUrl())) {
				Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
				holder.ivAvatar.setImageBitmap(roundBitmap);
				holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				MyApp.getInstance().getImageLoader().loadImage("http://file.kindergarten.example"+child.getIconUrl(), 
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(loadedImage);
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Bitmap roundBitmap =ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby));
							holder.ivAvatar.setImageBitmap(roundBitmap);
							holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}

					}
				);
			}
			
			return convertView;
		}
		
	}

	/**
	 * Like GridViewHolder, with an extra text view for the status line.
	 */
	class ListViewHolder {
		TextView tvName;
		TextView tvIO;
		ImageView ivAvatar;

		private ListViewHolder() {}
	}

	/**
	 * One listener class is shared by all four sections, and the number it is built with selects
	 * the backing list.
	 */
	private class MyItemClickListener implements AdapterView.OnItemClickListener{

		// which list was tapped: 1 absence, 2 leave, 3 present, 4 sick leave
		private int i;
		
		public MyItemClickListener(int i){
			this.i=i;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The index is always 1 to 4 as set in onCreateView, so child is set before the intent
			// is built.
			UnicmfAttendance child=null;
			if (i == 1) {
				child = firstList.get(position);
			}else if (i == 2) {
				child = secondList.get(position);
			}else if (i == 3) {
				child = thirdList.get(position);
			}else if (i == 4) {
				child = fourthList.get(position);
			}
			Intent intent=new Intent(getActivity(), BabyAttendanceDetailActivity.class);
			// The child record is passed whole under the key "data", so UnicmfAttendance must be a
			// type that putExtra can store.
			intent.putExtra("data", child);
			startActivity(intent);
		}
		
	}
	
}
