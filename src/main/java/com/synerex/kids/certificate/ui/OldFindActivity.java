/*
 * Builds a discovery screen from one POST request sent from initViews: a banner of advertisements
 * on top and two grids of articles below. The response's three arrays refill three lists in place,
 * and each bean is stamped with a type (1 banner, 2 middle grid, 3 bottom grid). The click
 * handlers read that type to choose the ad URL or the article URL passed to FindDetailActivity.
 * One banner item is shown as a static image; more go into a ViewPager that reports
 * Integer.MAX_VALUE pages and maps each position to an image by remainder. RefreshHandler advances
 * the pager on a timer that onResume starts and onPause stops.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.FindBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.DurationScroller;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.synerex.kids.certificate.view.NoTouchViewPager;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现列表
 * 
 */
public class OldFindActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Made visible when a request is sent; hidden when there is no network or once the response
	 * arrives.
	 */
	ProgressBar progress;
	/**
	 * Banner items from advertiseList, each set to type 1; prepareData, prepareDataForOne and
	 * their click handlers read this list, so it is cleared and refilled rather than replaced.
	 */
	List<FindBean> findTopList = new ArrayList<FindBean>();
	/**
	 * Middle-grid items, type 2; ConGridAdapter and a MyItemClickListener both hold this exact
	 * instance, so it must only be changed in place.
	 */
	List<FindBean> findconList = new ArrayList<FindBean>();
	/**
	 * Bottom-grid items, type 3; shared in the same way with BotGridAdapter and its click
	 * listener.
	 */
	List<FindBean> findbottomList = new ArrayList<FindBean>();

	private LinearLayout rlBack; // 左上返回键
	private TextView tvTitle; // 标题
	private TextView tvLeft;
	private TextView tvRight; // 右上角按钮
	private NoTouchViewPager mViewPager;
	// 轮播图下方的点
	private LinearLayout llPoints;
	private LayoutInflater inflater;
	/**
	 * Maps banner index to its single image view; it stays null until prepareData runs, which
	 * onResume checks before restarting the carousel.
	 */
	private SparseArray<SimpleDraweeView> imageViewList;

	private Handler back_img_handler;
	RoundedImageView title_userIcon;
	ImageView title_img;
	TextView bt_title_find;
	private int screenWidth = 0; // 屏幕的宽

	NoScrollGridView nsgv_find_con, nsgv_find_botton;
	ConGridAdapter conGridAdapter;
	BotGridAdapter botGridAdapter;
	/**
	 * Set only when initbackpager succeeds in putting it into the ViewPager; run() changes its
	 * duration on every tick.
	 */
	private DurationScroller mScroller = null;
	RelativeLayout rl_title;
	LinearLayout rg_title_center;
	/**
	 * Read from the launching intent, defaulting to false; it picks between the user header and
	 * the plain title bar.
	 */
	boolean isRegistered = false;
	SimpleDraweeView siv_one;

	private String TAG = "FindActivity";
	private int previousSelectPosition = 0;

	@Override
	public void onResume() {
		super.onResume();
		// setDate reads fields of the login user directly, so it only runs when a user is logged
		// in.
		if (AppSession.getInstance().getLoginUser() != null) {
			setDate();
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Restarts the carousel only when there are at least two banner images, with a 3000 ms
		// first delay.
		if (imageViewList != null && imageViewList.size() > 1) {
			myhandler.sleep(3000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Drops the pending tick; because RefreshHandler re-posts itself from each tick, removing
		// it stops the loop until onResume.
		myhandler.removeMessages(0);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_old_find_main);
		isRegistered = getIntent().getBooleanExtra("isRegistered", false);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		title_userIcon = (RoundedImageView) findViewById(R.id.title_userIcon);
		title_img = (ImageView) findViewById(R.id.title_img);
		bt_title_find = (TextView) findViewById(R.id.bt_title_find);
		inflater = LayoutInflater.from(this);
		tvRight = (TextView) findViewById(R.id.tvRight);
		progress = (ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		llPoints = (LinearLayout) findViewById(R.id.ll_points);

		mViewPager = (NoTouchViewPager) findViewById(R.id.viewpager);
		siv_one = (SimpleDraweeView) findViewById(R.id.siv_one);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rg_title_center = (LinearLayout) findViewById(R.id.rg_title_center);

		tvRight.setVisibility(View.GONE);

		nsgv_find_con = (NoScrollGridView) findViewById(R.id.nsgv_find_con);
		nsgv_find_botton = (NoScrollGridView) findViewById(R.id.nsgv_find_botton);

		// The registered layout shows the user's icon and name in place of the title text and
		// image.
		if (isRegistered) {
			tvTitle.setVisibility(View.GONE);
			title_img.setVisibility(View.GONE);
			tvLeft.setVisibility(View.VISIBLE);
			title_userIcon.setVisibility(View.VISIBLE);
			rl_title.setVisibility(View.VISIBLE);
			rg_title_center.setVisibility(View.GONE);
			bt_title_find.setVisibility(View.GONE);
		} else {
			rl_title.setVisibility(View.GONE);
			rg_title_center.setVisibility(View.GONE);

			tvTitle.setVisibility(View.VISIBLE);
			title_img.setVisibility(View.VISIBLE);
			title_userIcon.setVisibility(View.GONE);
			tvLeft.setVisibility(View.GONE);
			tvTitle.setText(getResources().getString(
					R.string.activity_find_main));
		}

		screenWidth = ResponseParser.getScreenWidth(this);
		conGridAdapter = new ConGridAdapter();
		botGridAdapter = new BotGridAdapter();
		nsgv_find_con.setAdapter(conGridAdapter);
		nsgv_find_botton.setAdapter(botGridAdapter);

		// Installs the custom scroller before the request goes out, so the carousel built from the
		// response already uses it.
		initbackpager();
		accessNetwork();

		// Each listener keeps a reference to its list, which accessNetwork later refills in place.
		nsgv_find_con.setOnItemClickListener(new MyItemClickListener(
				findconList));
		nsgv_find_botton.setOnItemClickListener(new MyItemClickListener(
				findbottomList));
	}

	/**
	 * Builds a FindDetailActivity intent from the bean at the clicked position. The adUrl extra is
	 * only set when the chosen URL is non-empty: the ad URL for type 1, the article URL for types
	 * 2 and 3. Title, content and image are always passed.
	 */
	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		private List<FindBean> list;

		public MyItemClickListener(List<FindBean> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(OldFindActivity.this, FindDetailActivity.class);
			// 是否广告
			if (list.get(position).getType() == 1
					&& !TextUtils.isEmpty(list.get(position).getAdUrl())) {
				i.putExtra("adUrl", list.get(position).getAdUrl());
			}
			// 是否文章
			else if ((list.get(position).getType() == 2l || list.get(position)
					.getType() == 3l)
					&& !TextUtils.isEmpty(list.get(position).getArticleUrl())) {
				i.putExtra("adUrl", list.get(position).getArticleUrl());
			}
			i.putExtra("title", list.get(position).getArticleTitle());
			i.putExtra("con", list.get(position).getArticleContent());
			i.putExtra("imgUrl", list.get(position).getImageUrl());
			startActivity(i);
		}
	}

	/**
	 * Fills the registered header by loading the role-based icon, letting the back area wrap its
	 * content and showing the user's name capped at 7 ems; it needs a non-null login user.
	 */
	private void setDate() {
		refalshUserIcon(AppSession.getInstance().getLoginUser());
		// 获取布局参数并动态设置宽度
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBack
				.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams paramsleft = (android.widget.LinearLayout.LayoutParams) tvLeft
				.getLayoutParams();
		paramsleft.leftMargin = 5;
		tvLeft.setText(AppSession.getInstance().getLoginUser().getCnName());
		tvLeft.setMaxEms(7);
		title_userIcon.setOval(true);
		// 设置边框颜色
		title_userIcon.setBorderColor(getResources().getColor(
				R.color.color_e3e4e4));
		// 设置边框宽度
		title_userIcon.setBorderWidth(R.dimen.left_img);
		title_userIcon.setMask(true);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back area in the title bar is registered in setListener, so it is the only case
		// handled.
		switch (v.getId()) {
		case R.id.rlBack: // 返回键
			gomain();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes this screen directly, while the back area in the title
		// bar opens FirstPage first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;

	}

	private void ShowConfirm() {
		showChooseDialog(getResources().getString(R.string.tishi),
				getResources().getString(R.string.loginoutbeibei),
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.determine),
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
						dialog.dismiss();
					}
				}, new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog dialog) {
						dialog.dismiss();
						MyApp.getInstance().exitApp();
						finish();
					}

				});

	}


	/**
	 * Opens FirstPage and then finishes this activity, so it leaves the back stack.
	 */
	private void gomain() {
		Intent iintent = new Intent(OldFindActivity.this, FirstPage.class);
		startActivity(iintent);
		finish();
	}

	/**
	 * 获取网络数据
	 */
	private void accessNetwork() {

		// Without a network the request is skipped and all three lists keep their current
		// contents.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			showToast(getString(R.string.login_error));
			return;
		} else {
			progress.setVisibility(View.VISIBLE);
		}
		// Points the shared HttpManager singleton at the discovery host before the relative path
		// below is requested.
		HttpManager.getInstance().setUrl("http://n30.api.server.example");

		Map<String, Object> parameter = new HashMap<String, Object>();
		// Without a login user no request is sent and only a session-timeout toast is shown.
		if (AppSession.getInstance().getLoginUser() == null) {
			showToast(getResources().getString(R.string.outtime));
		} else {
			// roleId and schoolId are only sent when present.
			if (AppSession.getInstance().getLoginUser().getRoleId() != null) {
				parameter.put("roleId", AppSession.getInstance().getLoginUser()
						.getRoleId());
			}
			if (AppSession.getInstance().getLoginUser().getSchoolId() != null) {
				parameter.put("schoolId", AppSession.getInstance()
						.getLoginUser().getSchoolId());
			}
			// A page size of 10000 on page 1 asks for the whole discovery list in one response.
			parameter.put("pageSize", 10000);
			parameter.put("pageNo", 1);
			HttpManager.getInstance().request(this,
					"/v6/discovery/getDiscovery.do", parameter,
					HttpMethod.POST, new ApiRequest.ResponseCallback() {

						@Override
						public void onCompleted(String response) {
							progress.setVisibility(View.GONE);
							// When parsing yields null, none of the three lists or views change.
							JSONObject jsonObject = ResponseParser.parseResponse(
									OldFindActivity.this, response, true);

							if (jsonObject != null) {
								List<FindBean> findbList = com.alibaba.fastjson.JSON
										.parseArray(
												jsonObject
														.getString("advertiseList"),
												FindBean.class);

								// A missing or empty advertiseList leaves the previous banner as
								// it was.
								if (findbList != null && findbList.size() > 0) {
									for (int i = 0; i < findbList.size(); i++) {
										findbList.get(i).setType(1);
									}
									findTopList.clear();
									findTopList.addAll(findbList);
									// One item gets a static image with no dots or timer; for
									// example, 3 items build 3 pager views and 3 dots.
									if (findTopList.size() == 1) {
										prepareDataForOne();
									} else {
										prepareData();
									}

								}

								List<FindBean> findCList = com.alibaba.fastjson.JSON
										.parseArray(
												jsonObject
														.getString("hModelList"),
												FindBean.class);
								// As with the banner, an empty or missing hModelList keeps the
								// current middle grid.
								if (findCList != null && findCList.size() > 0) {
									for (int i = 0; i < findCList.size(); i++) {
										findCList.get(i).setType(2);
									}
									findconList.clear();
									findconList.addAll(findCList);
									conGridAdapter.notifyDataSetChanged();
								}
								List<FindBean> fBList = com.alibaba.fastjson.JSON
										.parseArray(
												jsonObject
														.getString("sModelList"),
												FindBean.class);
								if (fBList != null && fBList.size() > 0) {
									for (int i = 0; i < fBList.size(); i++) {
										fBList.get(i).setType(3);
									}
									findbottomList.clear();
									findbottomList.addAll(fBList);
									botGridAdapter.notifyDataSetChanged();
								}
							}
						}
					});
		}
	}

	/**
	 * Replaces the pager and dots with one static image of the first banner item, kept at a 1.33
	 * width-to-height ratio.
	 */
	protected void prepareDataForOne() {
		siv_one.setVisibility(View.VISIBLE);
		llPoints.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		siv_one.setAspectRatio(1.33f);

		siv_one.setImageURI(Uri.parse("http://file.server.example"
				+ findTopList.get(0).getImageUrl()));

		siv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final FindBean bean = findTopList.get(0);
				if (bean != null) {
					// Does nothing for an ad whose URL is empty or "#". Otherwise it builds the
					// intent, taking the title from getTitle for ads and from getArticleTitle for
					// articles.
					if (!(bean.getType() == 1 && (TextUtils.isEmpty(bean
							.getAdUrl()) || bean.getAdUrl().equals("#")))) {
						if (!((bean.getType() == 2l || bean.getType() == 3l) && (TextUtils
								.isEmpty(bean.getArticleUrl()) || bean
								.getAdUrl().equals("#")))) {
							Intent i = new Intent(OldFindActivity.this,
									FindDetailActivity.class);
							// 是否广告
							if (bean.getType() == 1
									&& !TextUtils.isEmpty(bean.getAdUrl())) {
								i.putExtra("adUrl", bean.getAdUrl());
								i.putExtra("title", bean.getTitle());
							}
							// 是否文章
							else if ((bean.getType() == 2l || bean.getType() == 3l)
									&& !TextUtils
											.isEmpty(bean.getArticleUrl())) {
								i.putExtra("adUrl", bean.getArticleUrl());
								i.putExtra("title", bean.getArticleTitle());
							}
							i.putExtra("con", bean.getArticleContent());
							i.putExtra("imgUrl", bean.getImageUrl());
							startActivity(i);
						}
					}
				}

			}
		});
	}

	/**
	 * Uses reflection to swap ViewPager's private mScroller field for a DurationScroller with an
	 * accelerating interpolator, so run() can set the scroll speed. Any failure is only printed,
	 * and the pager keeps its own scroller.
	 */
	private void initbackpager() {
		try {
			Field field = null;
			field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);

			mScroller = new DurationScroller(mViewPager.getContext(),
					new AccelerateInterpolator());
			field.set(mViewPager, mScroller);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当服务器返回数据后，准备viewpager要显示的图片
	 * 
	 */
	final void prepareData() {
		siv_one.setVisibility(View.GONE);
		llPoints.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		llPoints.removeAllViews();
		imageViewList = new SparseArray<SimpleDraweeView>();

		for (int i = 0; i < findTopList.size(); i++) {
			// 添加要显示的图片
			final SimpleDraweeView sv = new SimpleDraweeView(this);
			sv.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			// The default image stays as the background until the remote image has loaded over it.
			sv.setBackgroundResource(R.drawable.img_default);
			sv.setVisibility(View.VISIBLE);

			sv.getHierarchy().setActualImageScaleType(
					ScalingUtils.ScaleType.FIT_XY);
			sv.setAspectRatio(1.33f);
			sv.setImageURI(Uri.parse("http://file.server.example"
					+ findTopList.get(i).getImageUrl()));
			sv.setTag(findTopList.get(i));
			// Each view is tagged with its bean, and the adapter reads that tag to bind the click.
			imageViewList.append(i, sv);

			// 添加要显示的点
			View view = inflater.inflate(R.layout.simpleview, null);
			// Dots are 15 by 15 pixels, with a 10 pixel left margin and a 5 pixel right margin.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 5;
			view.setLayoutParams(layoutParams);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.point_background));
			// Every dot starts unselected; after the loop, the first dot is selected to match the
			// pager's first page.
			view.setEnabled(false); // 转换为没有被选中的效果
			llPoints.addView(view, i); // 添加点到目前的页面
		}
		if (llPoints != null || llPoints.getChildAt(0) != null) {
			llPoints.getChildAt(0).setEnabled(true);

			int num = Integer.MAX_VALUE / 2;
			// 计算应该设置在什么地方，让其左右循环的大小一至
			int n = num - num % imageViewList.size();
			// The same adapter instance is reused, so later responses are read through the rebuilt
			// imageViewList.
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			// 如果数量只有一个的话，就设置为不轮播
			if (imageViewList != null && imageViewList.size() != 1) {
				// The first advance comes after 3000 ms, and each later one 4000 ms apart.
				myhandler.sleep(3000);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Turns the virtual page into a dot index by remainder. With 3 images, position 7 gives 7
		// % 3 = 1, so dot 1 is enabled and dots 0 and 2 are disabled.
		if (imageViewList != null && imageViewList.size() > 0) {
			for (int i = 0; i < imageViewList.size(); i++) {
				if (i == position % imageViewList.size()) {
					llPoints.getChildAt(position % imageViewList.size())
							.setEnabled(true);
				} else {
					llPoints.getChildAt(i).setEnabled(false);
				}
			}
		}
	}

	/**
	 * Serves an endless banner by wrapping every page position onto the few views in
	 * imageViewList.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE; // 返回一个极大值来实现循环
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			try {
				// Each image has exactly one view instance, shared by every pager position with
				// the same remainder. destroyItem does nothing, so a view is only detached when
				// another position reuses it.
				SimpleDraweeView shared = imageViewList.get(position
						% imageViewList.size());
				if (shared.getParent() != null) {
					((ViewGroup) shared.getParent()).removeView(shared);
				}
				container.addView(shared, 0);
				// The tag set in prepareData gives the bean, so the listener is rebound to that
				// image's own item each time the view is attached.
				final FindBean bean = (FindBean) imageViewList.get(
						position % imageViewList.size()).getTag();
				imageViewList.get(position % imageViewList.size())
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// An ad with an empty or "#" URL opens nothing. Otherwise the
								// intent carries the URL picked by type, plus the article title,
								// content and image.
								if (!(bean.getType() == 1 && (TextUtils
										.isEmpty(bean.getAdUrl()) || bean
										.getAdUrl().equals("#")))) {
									if (!((bean.getType() == 2l || bean
											.getType() == 3l) && (TextUtils
											.isEmpty(bean.getArticleUrl()) || bean
											.getAdUrl().equals("#")))) {
										Intent i = new Intent(
												OldFindActivity.this,
												FindDetailActivity.class);
										// 是否广告
										if (bean.getType() == 1
												&& !TextUtils.isEmpty(bean
														.getAdUrl())) {
											i.putExtra("adUrl",
													bean.getAdUrl());
										}
										// 是否文章
										else if ((bean.getType() == 2l || bean
												.getType() == 3l)
												&& !TextUtils.isEmpty(bean
														.getArticleUrl())) {
											i.putExtra("adUrl",
													bean.getArticleUrl());
										}
										i.putExtra("title",
												bean.getArticleTitle());
										i.putExtra("con",
												bean.getArticleContent());
										i.putExtra("imgUrl",
												bean.getImageUrl());
										startActivity(i);
									}
								}

							}
						});
			} catch (Exception e) {

			}

			// Returns the view itself as the page key, which the identity check in
			// isViewFromObject relies on.
			return imageViewList.get(position % imageViewList.size());
		}

	}

	/**
	 * Created during field setup, so it is bound to the main thread's looper and its ticks may
	 * touch views.
	 */
	private RefreshHandler myhandler = new RefreshHandler();
	/**
	 * Checked on each tick; when it is false, a tick neither moves the pager nor schedules the
	 * next one.
	 */
	private boolean isLoop = true;
	ViewPagerAdapter adapter = new ViewPagerAdapter();

	/**
	 * Each message 0 moves the banner forward one page and schedules the next tick 4000 ms later,
	 * forming a self-sustaining loop.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (isLoop) // 判断是否要进行轮播
			{
				OldFindActivity.this.run();
				sleep(4000);// 每隔多少时间执行一次
			}
		}

		/**
		 * Removes any pending tick before posting, so at most one is ever queued; calls from both
		 * onResume and prepareData cannot double the speed.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	/**
	 * Steps to the next virtual page. Because the count is huge, the remainder wraps back to image
	 * 0 after the last image; for example, with 3 images, page 5 leads to page 6, which shows
	 * image 0.
	 */
	public void run() {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		mScroller.setDuration(200);
	}

	/**
	 * Loads the user's icon from the file host into the header, using a placeholder chosen by
	 * role.
	 */
	public void refalshUserIcon(UnicmfUser loginUser) {
		String headUrl = loginUser.getIconUrl();
		String roleId = loginUser.getRoleId();
		// Roles "8" and "10" fall back to the parents icon, "1" and "2" to the yuanzhang icon,
		// and any other role, or a null one, to the teacher icon.
		if ("8".equals(roleId) || "10".equals(roleId)) {

			mLoader.displayImage("http://file.server.example" + headUrl,
					title_userIcon,
					MyApp.getDisplayOptions(R.drawable.registered_parents));
		} else if ("1".equals(roleId) || "2".equals(roleId)) {

			mLoader.displayImage("http://file.server.example" + headUrl,
					title_userIcon,
					MyApp.getDisplayOptions(R.drawable.registered_yuanzhang));
		} else {

			mLoader.displayImage("http://file.server.example" + headUrl,
					title_userIcon,
					MyApp.getDisplayOptions(R.drawable.registered_teacher));
		}
		title_userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Binds middle-grid cells from findconList and reuses each cell's views through a
	 * ConChildHolder kept in its tag.
	 */
	private class ConGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return findconList.size();
		}

		@Override
		public Object getItem(int position) {
			return findconList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConChildHolder conChildHolder;

			if (convertView == null) {
				conChildHolder = new ConChildHolder();
				convertView = inflater.inflate(R.layout.activity_find_conitem,
						null);
				conChildHolder.rl_find_con_bj = (RelativeLayout) convertView
						.findViewById(R.id.rl_find_con_bj);// 找到背景透明布局
				conChildHolder.siv_find_contentitem = (SimpleDraweeView) convertView
						.findViewById(R.id.siv_find_contentitem);
				conChildHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				conChildHolder.tv_con = (TextView) convertView
						.findViewById(R.id.tv_con);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				convertView.setTag(conChildHolder);
			} else {
				conChildHolder = (ConChildHolder) convertView.getTag();
			}

			// Sets the overlay background to alpha 100 of 255 on every bind, so the image shows
			// through under the text.
			conChildHolder.rl_find_con_bj.getBackground().setAlpha(100);
			conChildHolder.siv_find_contentitem
					.setBackgroundResource(R.drawable.img_default);
			FindBean bean = findconList.get(position);
			if (!TextUtils.isEmpty(bean.getModelName())) {
				conChildHolder.tv_title.setText(bean.getModelName());
			}
			if (!TextUtils.isEmpty(bean.getArticleTitle())) {
				conChildHolder.tv_con.setText(bean.getArticleTitle());
			}
			String contentImgUrl = bean.getImageUrl();
			// Items with no image URL keep only the default background.
			if (!TextUtils.isEmpty(contentImgUrl)) {
				conChildHolder.siv_find_contentitem.getHierarchy()
						.setActualImageScaleType(
								ScalingUtils.ScaleType.CENTER_CROP);
				conChildHolder.siv_find_contentitem.setAspectRatio(1.33f);
				conChildHolder.siv_find_contentitem.setImageURI(Uri
						.parse("http://file.server.example" + contentImgUrl));
			}
			return convertView;
		}

	}

	private class ConChildHolder {
		RelativeLayout rl_find_con_bj;
		SimpleDraweeView siv_find_contentitem;
		TextView tv_title, tv_con;

	}

	/**
	 * Binds bottom-grid cells from findbottomList, with the same holder reuse as the middle grid.
	 */
	private class BotGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return findbottomList.size();
		}

		@Override
		public Object getItem(int position) {
			return findbottomList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BotChildHolder botChildHolder;
			if (convertView == null) {
				botChildHolder = new BotChildHolder();
				convertView = inflater.inflate(
						R.layout.activity_find_bottomitem, null);
				botChildHolder.siv_find_bottomsd = (SimpleDraweeView) convertView
						.findViewById(R.id.siv_find_bottomsd);
				botChildHolder.tv_bottom_title = (TextView) convertView
						.findViewById(R.id.tv_bottom_title);
				convertView.setTag(botChildHolder);
			} else {
				botChildHolder = (BotChildHolder) convertView.getTag();
			}

			botChildHolder.siv_find_bottomsd
					.setBackgroundResource(R.drawable.img_default);
			FindBean bean = findbottomList.get(position);
			if (!TextUtils.isEmpty(bean.getArticleTitle())) {
				botChildHolder.tv_bottom_title.setText(bean.getArticleTitle());
			}

			String bottomImgUrl = bean.getImageUrl();
			// As in the middle grid, the image is center-cropped to a 1.33 ratio and only loaded
			// when a URL is present.
			if (!TextUtils.isEmpty(bottomImgUrl)) {
				botChildHolder.siv_find_bottomsd.getHierarchy()
						.setActualImageScaleType(
								ScalingUtils.ScaleType.CENTER_CROP);
				botChildHolder.siv_find_bottomsd.setAspectRatio(1.33f);
				botChildHolder.siv_find_bottomsd.setImageURI(Uri
						.parse("http://file.server.example" + bottomImgUrl));
			}
			return convertView;
		}

	}

	private class BotChildHolder {
		SimpleDraweeView siv_find_bottomsd;
		TextView tv_bottom_title;

	}

}
