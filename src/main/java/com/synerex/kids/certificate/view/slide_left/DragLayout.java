/*
 * Moves only the second child horizontally, keeping its left edge in mainLeft, which onLayout
 * applies after the frame layout places the children. ViewDragHelper does the touch work: both
 * touch methods feed it events, DragCallback limits and settles the drag, and each position change
 * goes through onMainMoved, which updates mainLeft and closed and tells the listener. range is set
 * in onSizeChanged, so before the first size change open() only records the target.
 */
package com.synerex.kids.certificate.view.slide_left;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Left slide-out panel: the first child is the panel, the second the main content. Dragging the
 * content to the right from the left edge (or open()) uncovers the panel, up to 60% of the width;
 * dragging the content back (or close()) covers it; letting go settles it open or closed. The listener hears when the panel starts to open, when it is closed again,
 * and how far open it is (0 closed, 1 fully open).
 */
public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onDragStart();

        void onDragClosed();

        void onDragOffset(float percent);
    }

    private static final float OPEN_RATIO = 0.6f;

    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private View mainView;
    /**
     * Open position of the content's left edge in pixels: a 1080 px wide layout gives 648.
     */
    private int range;
    /**
     * Current left of the content; onLayout uses it so a relayout keeps the content where the drag
     * left it.
     */
    private int mainLeft;
    /**
     * True while the content is at 0; a plain touch captures the content only when this is false.
     */
    private boolean closed = true;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Edge tracking lets a drag from the left edge reach onEdgeDragStarted even though
        // tryCaptureView refuses the closed content.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0, the panel, stays in place under the content.
        mainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * OPEN_RATIO);
        if (!closed) {
            // An open panel stays fully open at the new size.
            mainLeft = range;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame layout puts the content at 0; this moves it back to mainLeft on every layout,
        // so a drag is not undone.
        mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides; it returns true once a drag is under way, taking the rest of the
        // gesture from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Every event is consumed so the helper sees the whole gesture once this view handles it.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the content one step, reaching onMainMoved through
        // onViewPositionChanged; true means more frames are needed.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Slides the panel open. */
    public void open() {
        slideTo(range);
    }

    /** Slides the panel closed. */
    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        if (range == 0 || !ViewCompat.isLaidOut(this)) {
            // Not laid out yet: the position is taken at the first layout.
            mainLeft = left;
            closed = left == 0;
            requestLayout();
            return;
        }
        // smoothSlideViewTo returns true when there is motion to do; computeScroll carries it on
        // frame by frame.
        if (dragHelper.smoothSlideViewTo(mainView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Runs for every drag and settle step. onDragStart fires before the first offset is reported,
     * and onDragClosed after offset 0 has been reported.
     */
    final void onMainMoved(int left) {
        mainLeft = left;
        if (dragListener == null) {
            // Without a listener only the closed flag is kept up to date.
            closed = left == 0;
            return;
        }
        if (closed && left > 0) {
            closed = false;
            dragListener.onDragStart();
        }
        // Left 324 with range 648 reports 0.5; 0 is reported while range is not known.
        dragListener.onDragOffset(range == 0 ? 0 : left / (float) range);
        if (!closed && left == 0) {
            closed = true;
            dragListener.onDragClosed();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // While closed, only a drag from the left edge opens the panel, so the content's own
            // horizontal scrolling (its pagers) keeps working.
            return child == mainView && !closed;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(mainView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat the content as horizontally draggable.
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between closed (0) and fully open (range).
            return Math.max(0, Math.min(range, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onMainMoved(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling opens and a leftward one closes; a release with no speed opens
            // past 30% of range, that is from 195 px of 648.
            boolean open = xvel > 0 || (xvel == 0 && mainLeft > range * 0.3f);
            dragHelper.settleCapturedViewAt(open ? range : 0, 0);
            // settleCapturedViewAt only starts the motion; invalidate leads to computeScroll,
            // which drives it.
            invalidate();
        }
    }
}
