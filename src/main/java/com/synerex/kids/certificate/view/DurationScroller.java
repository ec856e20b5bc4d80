/*
 * Scroller that ignores any duration handed to startScroll and always uses its own duration field,
 * 1000 ms unless setDuration is called first. Both startScroll overloads end in the superclass's
 * five-argument form with that field.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller相关信息的包装类
 */
public class DurationScroller extends Scroller {
    //滑动持续时间
    private int duration = 1000;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        //第五个参数，滑动持续时间，这里使用我们设置的duration
        super.startScroll(startX, startY, dx, dy, this.duration);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        //第五个参数，滑动持续时间，这里使用我们设置的duration
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Applies only to scrolls started after this call, since a running scroll keeps the duration
     * it began with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

}
