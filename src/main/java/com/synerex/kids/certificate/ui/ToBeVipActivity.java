/*
 * Shows a static VIP application screen from activity_to_vip, whose only interaction is a back
 * button that closes the activity.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.umeng.a.b_2;

/** 
 * 申请 VIP
 * 
 */
public class ToBeVipActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "ToBeVipActivity";
    private Button rlBack;
    private TextView tvTitle;
    LinearLayout ll_email;

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }
	@Override
	public void initViews() {
	    setContentView(R.layout.activity_to_vip);
	    
	    ll_email = (LinearLayout) findViewById(R.id.ll_email);
	    rlBack = (Button) findViewById(R.id.iv_forgot_pass_goback);
	    
	}

	@Override
	public void setListener() {
	    rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // Every click closes the screen without checking the view, since the back button is the
	    // only view given this listener.
	    finish();
	}
}
