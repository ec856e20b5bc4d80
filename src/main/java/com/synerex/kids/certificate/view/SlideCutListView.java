/*
 * ListView that records which row a press lands on and, on a leftward drag, acts on that row's
 * lyt_button. If the button is visible it plays a slide-out animation; if it is gone it sends
 * message 0 to a SlideHandler. Row and swipe state sit in public static fields that all instances
 * share, and NoticeActivity.isNewList resets them. A row whose button is still showing stays the
 * target of the next press. onMeasure asks for near-unbounded height so the list measures at its
 * full content height.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.NoticeActivity;

public class SlideCutListView extends ListView
{

	/**
	 * lastTouchedView keeps the row last pressed so an open button can be revisited on the next
	 * press.
	 */
	public static View touchedView, lastTouchedView;

	// 用来指示item滑动菜单是否出现
	public static boolean isSwiping = false;

	// 用来指示item滑动菜单是否进入侧滑删除
	public static boolean canSwipe = true;

	// 滑动删除监听者
	private SlideRemoveListener removeListener;

	// 滑动类
	private Scroller scroller;

	/**
	 * Receives message 0 from onTouchEvent when the touched row's button is gone.
	 */
	private Handler handler = new SlideHandler(this);

	// 手指按下X坐标
	private int downX;
	// 手指按下Y坐标
	private int downY;

	// 认为是用户滑动的最小距离
	private int touchSlop;
	// 是否可删除
	boolean isRemovable = true;

	// 手指按下时对应的条目
	private int downPosition;

	/**
	 * Position paired with lastTouchedView, restored into downPosition while that row's button is
	 * visible.
	 */
	private int lastPosition;

	// 滑动的速率
	private VelocityTracker velocityTracker;

	public interface SlideRemoveListener
	{
	}

	private static Animation slideOutAnimation;

	private static Animation slideInAnimation;

	Context context;

	public SlideCutListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SlideCutListView(Context context)
	{
		this(context, null);
	}

	public SlideCutListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		isSwiping = false;

		// Both animations are static and reloaded by every constructor, so the newest instance's
		// copies are shared by all.
		slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
	}

	public void setRemoveListener(SlideRemoveListener removeListener)
	{
		this.removeListener = removeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN :
				// A newly loaded list clears the remembered row and swipe flags before this press
				// is used, then consumes the flag.
				if (NoticeActivity.isNewList)
				{
					lastTouchedView = null;
					isSwiping = false;
					NoticeActivity.isNewList = false;
					canSwipe = true;
				}
				addVelocityMovement(ev);

				// 获得落点
				downX = (int) ev.getX();
				downY = (int) ev.getY();

				// 获得落点所在条目在listview中的位置
				downPosition = pointToPosition(downX, downY);
				// 无效位置，不做任何处理
				if (downPosition == AdapterView.INVALID_POSITION)
				{
					// A press outside every row leaves touchedView from the previous press in
					// place.
					return super.dispatchTouchEvent(ev);
				}
				// While the remembered row's button is open, the press is redirected to that row
				// wherever the finger lands, so the next swipe acts on it.
				if (lastTouchedView != null
						&& lastTouchedView.findViewById(R.id.lyt_button).getVisibility() == View.VISIBLE)
				{
					touchedView = lastTouchedView;
					downPosition = lastPosition;
				}
				else
				{
					// 获得落点所在条目View
					touchedView = getChildAt(downPosition - getFirstVisiblePosition());
					lastTouchedView = touchedView;
					lastPosition = downPosition;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				// Only leftward motion counts, e.g. slop 8, down at x=100, now x=90 with y off by
				// 3 sets isSwiping.
				if (downX - ev.getX() > touchSlop && Math.abs(ev.getY() - downY) < touchSlop)
				{
					isSwiping = true;
				}

				break;

			case MotionEvent.ACTION_UP :
				releaseVelocityTracker();
				canSwipe = true;
				break;
			default :
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE :
				// When called, this overrides the flag dispatchTouchEvent just set for this move:
				// a gone button clears it, a visible one sets it.
				if (touchedView.findViewById(R.id.lyt_button).getVisibility() == View.GONE)
				{
					isSwiping = false;
					break;
				}

				isSwiping = true;
				break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// 假如我们不能侧滑
		if (!isSwiping || downPosition == AdapterView.INVALID_POSITION)
		{
			return super.onTouchEvent(ev);
		}

		addVelocityMovement(ev);

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE :
				if (canSwipe)
				{
					// Each move while canSwipe holds repeats the action, and each visible-button
					// move restarts the animation with a new SlideAnimationListener.
					if (touchedView.findViewById(R.id.lyt_button).getVisibility() == View.GONE && isRemovable)
					{
						handler.sendEmptyMessage(0);
					}
					else if (touchedView.findViewById(R.id.lyt_button).getVisibility() == View.VISIBLE && isRemovable)
					{
						touchedView.findViewById(R.id.lyt_button).startAnimation(slideOutAnimation);
						slideOutAnimation.setAnimationListener(new SlideAnimationListener(this));
					}
				}
				break;
			case MotionEvent.ACTION_UP :
				canSwipe = true;
				releaseVelocityTracker();
				// isSwiping is cleared on release so the next tap reaches the list as a click.
				isSwiping = false;
				break;
		}
		return true;
	}

	@Override
	public void computeScroll()
	{
		// While the scroller runs each frame posts another invalidate; on finish a remove listener
		// is required, then touchedView scrolls back to 0.
		if (scroller.computeScrollOffset())
		{
			postInvalidate();

			if (scroller.isFinished())
			{
				if (removeListener == null)
				{
					throw new NullPointerException("RemoveListener is null, we should called setRemoveListener()");
				}
				touchedView.scrollTo(0, 0);
			}
		}
	}

	// 添加用户事件
	private void addVelocityMovement(MotionEvent event)
	{
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	// 移除用户时间
	private void releaseVelocityTracker()
	{
		if (velocityTracker != null)
		{
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * X velocity in pixels per second, negative when moving left; the tracker only exists between
	 * a down and the up that releases it.
	 */
	private int getScrollVelocity()
	{
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return velocity;
	}

	// 为了让ListView完全显示，测量时不限制高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits store the mode, so AT_MOST here lets the list reach full content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
