/*
 * Full-screen pager over the background items passed in the "dynamicList" extra, opened at the
 * "currentItem" index. The title bar shows the title of the page in view and follows swipes. Each
 * page is an ImageView built on demand and filled by Glide from the file host plus the item's
 * relative url.
 */
package com.synerex.kids.certificate.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfBackground;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图的大图浏览，从点中的那一张开始
 */
public class DynamicGardenPagerActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	private ViewPager vp_dynamic;
	List<UnicmfBackground> dynamicList;
	private String TAG = "DynamicGardenPagerActivity";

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

	@SuppressWarnings("unchecked")
	@Override
	public void initViews() {
		setContentView(R.layout.activity_dynamic_garden_pager);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		dynamicList = (List<UnicmfBackground>) getIntent().getSerializableExtra("dynamicList");
		// A missing extra becomes an empty list, so the adapter reports zero pages and showTitle
		// does nothing instead of failing.
		if (dynamicList == null) {
			dynamicList = new ArrayList<UnicmfBackground>();
		}
		vp_dynamic.setAdapter(new DynamicPagerAdapter());
		int currentItem = getIntent().getIntExtra("currentItem", 0);
		vp_dynamic.setCurrentItem(currentItem);
		// Sets the start page's title directly, without relying on a page-change callback for it.
		showTitle(currentItem);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		vp_dynamic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
	}

	final void showTitle(int position) {
		// Guards against a currentItem extra outside the list: for example, 5 with three items
		// leaves the title unchanged.
		if (position >= 0 && position < dynamicList.size()) {
			tvTitle.setText(dynamicList.get(position).getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		default:
			break;
		}
	}

	class DynamicPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return dynamicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(DynamicGardenPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Glide.with(DynamicGardenPagerActivity.this)
					.load("http://file.kidsschool.example" + dynamicList.get(position).getUrl())
					.into(imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, so removing it frees the
			// page when it leaves the pager's range.
			container.removeView((View) object);
		}
	}
}
