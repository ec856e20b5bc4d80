/*
 * Gives touched views a press effect: a quick shrink on finger down that is held, then undone on
 * finger up.
 */
package com.synerex.kids.certificate.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class ScaleTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ScaleTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Scales to 90% on both axes around a pivot 20% across and halfway down the view,
                // over 50 ms.
                ScaleAnimation anim = new ScaleAnimation(1.0f, 0.9f, 1.0f,
                        0.9f, Animation.RELATIVE_TO_SELF, 0.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(50);
                // 动画停留在结束位置
                anim.setFillAfter(true);

                v.startAnimation(anim);
                break;

            case MotionEvent.ACTION_UP:
                v.clearAnimation();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        // Actions other than down and up, cancel included, leave the current animation as it is.
        return false;
    }
}
