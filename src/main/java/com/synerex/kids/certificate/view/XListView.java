package com.synerex.kids.certificate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

/**
 * ListView with a pull-down refresh header and a pull-up load-more footer. The caller's scroll
 * listener is wrapped, not installed directly.
 */
public class XListView extends ListView implements OnScrollListener {
	/**
	 * -1 means no reference point yet. It is reset on every release or cancel.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private XListViewListener xListViewListener;

	// -- header view
	private XListViewHeader headerView;
	// header view content, hidden when pull refresh is disabled.
	RelativeLayout headerContent;
	private TextView headerTime;
	int headerHeight; // header view's height

	// -- footer view
	private XListViewFooter footerView;

	private boolean footerAdded = false; // check if footerView has already
											// added. Make sure
	// footerView is always the last item of ListView.

	// total list items, used to detect is at the bottom of listview.
	private int totalItemCount;

	// for scroller, scroll back from header or footer.
	private int scrollMode;

	// -- header view --
	private boolean pullRefreshEnabled = true;// enable or disable
												// pull-down refresh feature.
	private boolean isRefreshing = false;// is refreashing.

	// -- footer view --
	private boolean pullLoadEnabled; // enable or disable pull-up load-more
										// feature.
	private boolean isLoadingMore;// is loading more

	// -- decide whether the listview could be "scroll"
	private boolean touchEnabled = true;

	/**
	 * If the listener given to setOnScrollListener implements this, it is also told whenever the
	 * header height changes by drag or scroll-back.
	 */
	public interface HeaderScrollCallback extends OnScrollListener {
		void onHeaderScroll(View parent);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public XListView(Context context) {
		super(context);
		initView(context);

	}

	public XListViewFooter getFooterView() {
		return this.footerView;
	}

	public void setScrollable(boolean enable) {
		this.touchEnabled = enable;
	}

	/**
	 * The list's real scroll listener is always this object. The caller's listener is held
	 * separately and forwarded to.
	 */
	private void initView(Context context) {
		// init scroller.
		scroller = new Scroller(context, new DecelerateInterpolator());
		
		// init header view
		super.setOnScrollListener(this);
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// The header is added before any adapter is set, so it is always position 0.
		addHeaderView(headerView);

		// init footer view
		footerView = new XListViewFooter(context);

		// init header height, we need to refresh the header height after the
		// view is created.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderHeightListener(this));

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, on the first setAdapter, so it stays the last item.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull-down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) { // disable, hide the content
			// INVISIBLE keeps the header's space. The header can still be pulled, but no refresh
			// starts on release.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull-up load-more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			Log.e("加载更多：", "禁用");
			footerView.collapse();
			footerView.setOnClickListener(null);
			removeFooterView(footerView);
			footerAdded = false;
		} else {
			isLoadingMore = false;
			if (!footerAdded) {
				footerAdded = true;
				addFooterView(footerView);
			}
			footerView.expand();
			// States as this class uses them: 0 idle, 1 pulled past the threshold, 2 loading.
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void refreshComplete() {
		// Only acts while a refresh is running, so repeated calls do nothing.
		if (isRefreshing) {
			isRefreshing = false;
			resetHeaderHeight();
		}

	}

	/**
	 * stop load more, reset footer view.
	 */
	public void loadMoreComplete() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setState(0);
		}

	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void notifyHeaderScroll() {
		if (scrollListener instanceof HeaderScrollCallback) {
			HeaderScrollCallback headerScroll = (HeaderScrollCallback) scrollListener;
			headerScroll.onHeaderScroll(this);
		}
	}

	// calculate the Header's height.
	private void updateHeaderHeight(float delta) {

		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		if (pullRefreshEnabled && !isRefreshing) {
			// Pulled beyond the full header height, the header shows state 1 and a release will
			// start a refresh.
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0);
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) { // not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (isRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (isRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollMode = 0;
		// Height 300, headerHeight 200, refreshing: animates by -100 to 200 over 400 ms. Not
		// refreshing: animates to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooterMargin(float delta) {
		int margin = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !isLoadingMore) {
			// The 50 px threshold must match the release check in onTouchEvent.
			if (margin > 50) { // exceed 50px
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(margin);
	}

	private void resetFooterMargin() {
		int margin = footerView.getBottomMargin();
		if (margin > 0) {
			scrollMode = 1;
			scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	/**
	 * Loading is marked before the listener runs, so a loadMoreComplete called inside onLoadMore
	 * resets it.
	 */
	final void startLoadMore() {
		isLoadingMore = true;
		footerView.setState(2);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// moves are consumed while scrolling is disabled
				return true;
			default:
				return super.onTouchEvent(ev);
			}
		} else if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 adds resistance: a 90 px finger move grows the header by 50 px.
				updateHeaderHeight(deltaY / 1.8f);
				notifyHeaderScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterMargin(-deltaY / 1.8f);
			}
			break;
		default:
			// Every other action, cancel included, is treated as a release.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > headerHeight) {
					isRefreshing = true;
					headerView.setState(2);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// When the whole list fits on screen, both the header and footer checks can run on one
			// release.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !isLoadingMore
						&& footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooterMargin();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}


	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// scrollMode chooses whether the running animation drives the header height or the
			// footer margin.
			if (scrollMode == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyHeaderScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the caller's listener. The list's own listener stays this object.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for the bottom-of-list check in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * callbacks for pull-down refresh and pull-up load more.
	 */
	public interface XListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

}
