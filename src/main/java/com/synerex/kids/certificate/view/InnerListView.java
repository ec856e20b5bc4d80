/*
 * A ListView meant to sit inside a ScrollView. onMeasure limits its height to maxHeight, and while
 * a touch is in progress it asks parentScrollView not to intercept, so drags scroll the list
 * instead of the outer page. setParentScrollView must be called before the first touch arrives,
 * because setParentScrollAble reads that field on every press and release.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 可限制最大高度、并能在父ScrollView中单独滚动的listview
 */
public class InnerListView extends ListView {
    private int maxHeight;
    ScrollView parentScrollView;

    public ScrollView getParentScrollView() {
        return parentScrollView;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of 0 or more replaces the parent's spec with AT_MOST maxHeight; for example,
        // 300 lets the list be at most 300 px tall. A negative value keeps the parent's spec
        // untouched.
        heightMeasureSpec = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(
                maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On press, the parent is barred from stealing the gesture for the rest of this
                // touch stream.
                setParentScrollAble(false);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL both end a gesture, so both hand interception back to the parent.
                // Without CANCEL here, the parent could stay barred after an aborted touch.
                setParentScrollAble(true);
                break;

            default:
                break;
        }
        // The list's own intercept decision is unchanged; this override only toggles the parent's
        // flag.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 是否把滚动事件交给父scrollview
     */
    private void setParentScrollAble(boolean flag) {
        // true lets the parent intercept again; false bars it.
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

}
