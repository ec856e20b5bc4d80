/*
 * Shows three centred text pages in a ViewPager and reveals the enter button only on the last one;
 * the button's click goes to GuideExitClickListener, and releaseResources detaches the pager.
 * initViews must run before setListener, which uses the views it looks up.
 */
package com.synerex.kids.certificate;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用的引导页，最后一页的按钮回到启动页
 */
public class GuideActivity extends BaseActivity {

	private static final int[] PAGE_TEXTS = { R.string.sc_guide_page1,
			R.string.sc_guide_page2, R.string.sc_guide_page3 };

	ViewPager viewPager;
	Button btnEnter;
	/**
	 * The adapter hands out these same View objects each time a page is instantiated.
	 */
	List<View> pages = new ArrayList<View>();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_guide);
		// 引导页只显示一次：首次启动时没有存过该值（-1），看过之后记为1
		SpUtil.putInt("firstLoginFlag", 1);
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		btnEnter = (Button) findViewById(R.id.btn_guide_enter);
		for (int text : PAGE_TEXTS) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(22);
			page.setText(text);
			pages.add(page);
		}
		viewPager.setAdapter(new GuidePagerAdapter());
	}

	@Override
	public void setListener() {
		btnEnter.setOnClickListener(new GuideExitClickListener(this));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// ViewPager doesn't call this for the first page shown, so the button starts with the
			// visibility the layout gives it; with three pages, only position 2 shows it.
			@Override
			public void onPageSelected(int position) {
				// 只在最后一页显示进入按钮
				btnEnter.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * 释放引导页的视图（pages已由调用方清空）
	 */
	void releaseResources() {
		viewPager.clearOnPageChangeListeners();
		viewPager.setAdapter(null);
	}

	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			// A page view can have only one parent, so destroyItem must remove it before it can be
			// added again here.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
