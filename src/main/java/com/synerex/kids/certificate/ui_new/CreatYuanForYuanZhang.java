/*
 * Shows a screen whose create-school button gets an open listener. A bottom-gravity dialog is
 * attached when the activity is created. The back row and the ll_pass row both store the same
 * fixed login-time value on the session user and then close the screen.
 */
package com.synerex.kids.certificate.ui_new;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.dialog.DialogBuilder;
import com.umeng.a.b_2;

public class CreatYuanForYuanZhang extends BaseActivity implements
		View.OnClickListener {

	private Button btn_creat_yuan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myactivity_yuanzhang_creat_yuan);
		// The dialog builder is attached in onCreate right after the layout is set, before any
		// views are looked up.
		DialogBuilder.create().setGravity(Gravity.BOTTOM).attach(this);
		setupViews();
		// This call must come after setupViews, which finds btn_creat_yuan; called earlier, the
		// button would still be null.
		bindCreateListener();
	}
	@Override
	public void initViews() {
		
	}

	public void setupViews() {
		findCreateButton();
	}


	@Override
	public void setListener() {
	}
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

	public void bindCreateListener() {
		btn_creat_yuan.setOnClickListener(new OpenNearbyClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
	           AppSession.getInstance().getCurrentUser().setLoginTime("111");
			finish();
			break;
		case R.id.ll_pass:
           AppSession.getInstance().getCurrentUser().setLoginTime("111");
			finish();
			break;
		default:
			break;
		}
	}

	private void findCreateButton() {
		this.btn_creat_yuan = (Button)findViewById(R.id.btn_creat_yuan);
	}

}
