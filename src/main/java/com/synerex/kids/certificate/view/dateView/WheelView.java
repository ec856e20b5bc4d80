/*
 * Draws adapter items as rows of equal height around a centre slot, with scrollingOffset as the
 * drawn shift of those rows. Touch moves, fling steps and settle steps all pass their pixel deltas
 * to doScroll, which folds whole rows of offset into a new current item and reports it through
 * changeCurrentItem. computeScroll drives the Scroller for flings and for justify's settle
 * animation, and calls justify whenever an animation ends. The row height is measured once from
 * item 0 and cached until the adapter changes. setCurrentItem cancels any motion and jumps
 * straight to the index.
 */
package com.synerex.kids.certificate.view.dateView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the item in the middle is the current one. Dragging moves the items and
 * changes the current item as they pass the middle; a fling keeps them going, and on release they
 * settle on the nearest item. Each change of the current item is reported to the listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int MIN_ITEM_HEIGHT_DP = 36;
    private static final int LINE_COLOR = 0xFFBBBBBB;
    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 300;

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    /**
     * Rows shown at once; onMeasure makes the view exactly this many rows tall.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /** How far the items are drawn below their resting place, in pixels. */
    private int scrollingOffset;
    /**
     * Cached row height in pixels; 0 means not measured yet, see getItemHeight.
     */
    private int itemHeight;
    private Scroller scroller;
    /**
     * Scroller position already applied, so computeScroll can turn the Scroller's absolute
     * position into a step for doScroll; reset to 0 whenever a fling or settle starts from 0.
     */
    private int lastScrollerY;
    /**
     * Y of the touch position already applied; it advances only by whole-pixel deltas, so
     * fractions carry over to the next move.
     */
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    /**
     * Fling threshold in pixels per second, from the platform's scaled settings.
     */
    private final int minFlingVelocity;
    /**
     * 36 dp in pixels; the row height never goes below it.
     */
    private final int minItemHeight;
    private final Paint linePaint = new Paint();
    /**
     * Views from the last draw, one per drawn slot, handed back to the adapter for reuse on the
     * next draw.
     */
    private final List<View> itemViews = new ArrayList<View>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        minItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        linePaint.setColor(LINE_COLOR);
        // Line width is the screen density in pixels but at least 1, so a density of 2 gives 2 px
        // lines.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // The current item is kept, even past the new item count: callers read it back and move
        // it into range themselves.
        itemHeight = 0;
        // The offset and any running fling or settle are dropped so the new items start at rest;
        // itemHeight was cleared so the next getItemHeight measures item 0 of the new adapter.
        scrollingOffset = 0;
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * The curve of the settling and fling movement.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // A Scroller takes its interpolator only when constructed, so a new one replaces the old.
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Both forms change the current item at once, so it can be read back straight away. An index
     * out of range is wrapped on a cyclic wheel and ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        // Any fling or settle is cancelled and the offset cleared, so the new item is drawn
        // centred between the lines.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // No event when the index is unchanged, so scroll steps within one row notify nobody.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // The list is copied so a listener may add listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Modulo that never goes negative: index -1 with 10 items gives ((-1 % 10) + 10) % 10 = 9, and
     * 12 gives 2.
     */
    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    /**
     * Measures item 0 unconstrained once and caches the result, never below minItemHeight; with no
     * items the minimum itself is cached.
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            itemHeight = minItemHeight;
            if (getItemsCount() > 0) {
                View sample = adapter.getItem(0, null, this);
                sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = Math.max(minItemHeight, sample.getMeasuredHeight());
            }
        }
        return itemHeight;
    }

    /**
     * Width is the widest of all items, measured through one reused probe view, plus padding;
     * height is visibleItems rows plus padding, so 5 rows of 36 dp give 180 dp. resolveSize lets
     * an EXACTLY spec win and caps the wanted size by an AT_MOST spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int count = getItemsCount();
        View probe = null;
        for (int i = 0; i < count; i++) {
            probe = adapter.getItem(i, probe, this);
            probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, probe.getMeasuredWidth());
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the centre row: with 180 px inside the padding and 36 px rows, (180 - 36) / 2 =
        // 72 px below the top padding.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        // One row beyond each visible edge is drawn so rows sliding in are not blank: 5 visible
        // rows give half 3 and 7 rows from -3 to 3.
        int half = visibleItems / 2 + 1;
        int slot = 0;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            // slot counts drawn rows, so a view is reused for whichever item lands in the same
            // slot on the next frame.
            View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
            View view = adapter.getItem(index, convert, this);
            if (slot < itemViews.size()) {
                itemViews.set(slot, view);
            } else {
                itemViews.add(view);
            }
            slot++;
            // Each view is sized to the content width and one row, then drawn i rows from the
            // centre, shifted by scrollingOffset.
            view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, contentWidth, height);
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * height + scrollingOffset);
            view.draw(canvas);
            canvas.restoreToCount(saved);
        }
        // Lines above and below the current item.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True even when disabled or empty, so the touches are consumed here and not passed on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // The tracker lives from the first event of a gesture until up or cancel, where it is
        // recycled and cleared.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or settle at once, leaving the items where they are
                // until release.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A scrolling parent must not take the drag away from the wheel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The cast drops fractions and only the whole pixels moved are added to
                // lastTouchY: a 0.6 px move does nothing, and a second one (1.2 px in total)
                // scrolls 1 px.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; positive means downward.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings, and a slow release settles through justify.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The Scroller starts at 0 to match lastScrollerY, so computeScroll passes
                    // each step's change to doScroll; the huge bounds leave the fling unlimited in
                    // practice.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down when positive), changing the current item each time
     * one passes the middle. A wheel that is not cyclic stops at its first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows move the item: offset 80 with
        // 36 px rows gives shift 2, leaving 8; -80 gives shift -2, leaving -8.
        int shift = scrollingOffset / height;
        // A downward (positive) offset brings earlier items into the centre, hence the minus.
        int pos = currentItem - shift;
        if (cyclic) {
            pos = wrap(pos, count);
        } else if (pos < 0) {
            // At the ends the shift is cut to what reaches item 0 or the last item, and the offset
            // beyond that is handled below.
            shift = currentItem;
            pos = 0;
        } else if (pos >= count) {
            shift = currentItem - (count - 1);
            pos = count - 1;
        }
        int remaining = scrollingOffset - shift * height;
        // At the first item the wheel cannot be pulled further down, nor at the last item further
        // up, so the leftover offset is dropped there.
        if (!cyclic && ((pos == 0 && remaining > 0) || (pos == count - 1 && remaining < 0))) {
            remaining = 0;
        }
        scrollingOffset = remaining;
        // Listeners hear once per call, with the old and the final index, even when several rows
        // pass in one step.
        changeCurrentItem(pos);
        invalidate();
    }

    /** Settles the items on the nearest one. */
    private void justify() {
        int height = getItemHeight();
        int target = 0;
        // Past half a row the items go on to the neighbouring row rather than back: offset 20 with
        // 36 px rows animates to 36, which doScroll turns into one row and offset 0.
        if (scrollingOffset > height / 2) {
            target = height;
        } else if (scrollingOffset < -height / 2) {
            target = -height;
        }
        int distance = target - scrollingOffset;
        // No animation when already at rest, which also ends the chain of justify calls from
        // computeScroll.
        if (distance != 0) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports absolute positions; the difference from the last one is the
            // step to apply.
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Every finished animation, fling or settle, calls justify; after a settle the offset
            // is 0, justify starts nothing and the chain stops.
            if (scroller.isFinished()) {
                justify();
            } else {
                // Asks for another frame while the animation runs.
                postInvalidate();
            }
        }
    }
}
