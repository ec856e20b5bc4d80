/*
 * Pull-to-refresh header for XListView. Its inner container starts at height 0 and grows as
 * setVisiableHeight is called. setState switches between an arrow with an up or down rotation, a
 * progress bar and the hint text for states 0 (normal), 1 (release to refresh) and 2 (loading).
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

public class XListViewHeader extends LinearLayout {
	
	private LinearLayout container;
    private ImageView arrow;
    private ProgressBar progressBar;
    private TextView hintView;
    
    //当前状态: 0 正常, 1 松开刷新, 2 加载中
    private int state = 0;
    
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    
    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        // A height of 0 keeps the header collapsed until setVisiableHeight enlarges it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);//LayoutInflater方式一：他在需要动态加载View的时候非常有用；
        addView(container, lp);
        // Bottom gravity keeps the content at the lower edge, so it is revealed from the bottom up
        // as the height grows.
        setGravity(Gravity.BOTTOM);

        arrow = (ImageView)findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
        
        // Rotates the arrow from 0 to -180 degrees around its centre. fillAfter keeps it flipped
        // once the animation ends. rotateDownAnimation reverses the turn.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
        
    }
    
    public void setState(int stu){
    	// A repeated state is ignored, so animations are not restarted on every move event.
    	if (stu == state) return ;
        // State 2 hides the arrow and shows the progress bar. Any other state does the opposite.
        if (stu == 2) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        
        switch (stu) {
        case 0:
            // Returning from state 1 rotates the arrow back down. Coming from state 2 just clears
            // the animation, leaving the arrow unrotated.
            if (state == 1) {
                arrow.startAnimation(rotateDownAnimation);
            }
            if (state == 2) {
                arrow.clearAnimation();
            }
            hintView.setText(R.string.xlistview_header_hint_normal);
            break;
        case 1:
            // Because of the early return above, state is never 1 here, so this block runs on
            // every entry into state 1.
            if (state != 1) {
                arrow.clearAnimation();
                arrow.startAnimation(rotateUpAnimation);
                hintView.setText(R.string.xlistview_header_hint_ready);
            }
            break;
        case 2:
            hintView.setText(R.string.xlistview_header_hint_loading);
            break;
        }
        
        // Saved last, since the switch above compares against the previous state.
        state = stu;
    }
    
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, which fully collapses the header.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams)container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
    
    public int getVisiableHeight() {
        // Returns the laid-out height, which may not reflect a setVisiableHeight call until the
        // next layout pass.
        return container.getHeight();
    }
}
