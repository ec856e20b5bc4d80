package com.synerex.kids.certificate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

/**
 * Load-more footer for XListView that starts hidden. It switches between a hint text and a
 * progress bar by state, and changes its content's bottom margin and height.
 */
public class XListViewFooter extends LinearLayout {
    private Context context;
    
    private View content;
    private View progressBar;
    private TextView hintView;
    
	
    public XListViewFooter(Context context) {
        super(context);
        initView(context);
        // Hidden until the list makes it visible.
        setVisibility(View.GONE);
    }
    
	// 1: 松开加载, 2: 加载中, 其余: 正常
	public void setState(int state) {
		// Both views are hidden first so that each state shows only its own view.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
    	// State 1 shows the "ready" hint, state 2 shows only the progress bar, and any other value
    	// shows the normal hint.
    	if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }
	
	public void setBottomMargin(int height) {
        // Negative values are ignored, and the previous margin stays.
        if (height < 0) return ;
        LayoutParams lp = (LayoutParams)content.getLayoutParams();
        lp.bottomMargin = height;
        content.setLayoutParams(lp);
    }
    
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)content.getLayoutParams();
        return lp.bottomMargin;
    }

	public void collapse() {
        LayoutParams lp = (LayoutParams)content.getLayoutParams();
        // A height of 0 hides the content while keeping the footer in the list. expand() brings it
        // back to wrap-content height.
        lp.height = 0;
        content.setLayoutParams(lp);
	}
	
	public void expand() {
        LayoutParams lp = (LayoutParams)content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
	}
	
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        // Set after addView, so this outer LinearLayout's LayoutParams type is used for the
        // inflated view.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);	
	}
}
