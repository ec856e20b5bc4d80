/*
 * Takes over vertical moves at the top of the list to stretch the header row instead of scrolling,
 * scaling each move by PULL_RATIO. On release the header either snaps back to zero or, if pulled
 * past readyHeight, holds at readyHeight in state 2 while the listener is called once. While
 * refreshing, no pull is tracked until onRefreshComplete resets both the flag and the header.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with a pull-down refresh header. The header is the list's first row, so item positions
 * given to listeners are one above the adapter's indices. Pulling the top of the list down past
 * the header's ready height and letting go calls OnRefreshListener.onRefresh(); the header then
 * shows its loading state until the caller calls onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The header follows the finger at half its speed. */
    private static final float PULL_RATIO = 0.5f;

    private final XListViewHeader header;
    /**
     * 60 dp in pixels; the header counts as ready once its shown height reaches this.
     */
    private final int readyHeight;
    private OnRefreshListener refreshListener;
    /**
     * Set on a ready release and cleared only by onRefreshComplete.
     */
    private boolean refreshing;
    private float pullHeight;
    /**
     * -1 marks that no finger position has been recorded yet.
     */
    private float lastY = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = new XListViewHeader(context);
        // Added before any adapter is set, so it is always row 0. It is not selectable.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends a refresh: the header goes back to its pull state and is hidden. Harmless when no
     * refresh is running.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setPullHeight(0);
        header.setState(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move whose down went elsewhere starts from its own position, giving a delta of
                // 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list, and only while pulling down or with the header
                // already out, does the move resize the header instead of scrolling.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pullHeight > 0 || deltaY > 0)) {
                    if (pullHeight == 0) {
                        // The list stops tracking this touch, so no row stays pressed or gets
                        // a click or long press from it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: a 40 px downward move adds 20 px to the header; an upward move
                    // shrinks it, floored at 0 by setPullHeight.
                    setPullHeight(pullHeight + deltaY * PULL_RATIO);
                    header.setState(pullHeight >= readyHeight ? 1 : 0);
                    // Consumed so the list does not also scroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pullHeight > 0) {
                    // A cancelled gesture never starts a refresh, even past the ready height.
                    if (pullHeight >= readyHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setPullHeight(readyHeight);
                        header.setState(2);
                        if (refreshListener != null) {
                            // By now the header already shows state 2; the caller must end the
                            // refresh with onRefreshComplete.
                            refreshListener.onRefresh();
                        }
                    } else {
                        setPullHeight(0);
                        header.setState(0);
                    }
                    // The release ends the pull here and is not passed on to the list.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPullHeight(float height) {
        // Negative heights become 0, and the header gets the whole-pixel part.
        pullHeight = Math.max(0, height);
        header.setVisiableHeight((int) pullHeight);
    }
}
