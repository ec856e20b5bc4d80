/*
 * A teacher-side form that invites a parent by phone number, with a child's name sent as extra
 * content. It reuses the invite-teacher layout and relabels the hint, button and title texts. An
 * optional baby passed in the intent decides which id parameters sendInvite adds to its GET
 * request.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

public class InviteBaby extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;

	EditText et_phone;
	ImageView img_phoneDel;
	EditText et_name;
	ImageView iv_nameDel;
	Button btn_invite;
	//被邀请入园的小孩 
    private UnicmfUser baby;
	@Override
	public void initViews() {
		setContentView(R.layout.myactivity_invite_teacher);
		   // The baby extra may be absent; sendInvite then sends neither babyId nor parentId.
		   baby = (UnicmfUser) getIntent()
	                .getSerializableExtra("baby");
		bindViews();
		initData();
		
		// The phone is prefilled only after bindViews, because et_phone does not exist until then.
		String mobile = getIntent().getStringExtra("mobile");// 传入的手机号直接填充
		if(ValidationUtils.isNotEmpty(mobile)){
			et_phone.setText(mobile);
		}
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

	@Override
	public void setListener() {
		// The watchers and the submit listener each receive this activity. Only the clear buttons
		// and the back row are handled in onClick below.
		et_phone.addTextChangedListener(new InviteBabyPhoneWatcher(this));
		et_name.addTextChangedListener(new InviteBabyNameWatcher(this));
		btn_invite.setOnClickListener(new InviteBabySubmitListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.img_phoneDel:
			et_phone.setText("");
			break;
		case R.id.iv_nameDel:
			et_name.setText("");
			break;
		default:
			break;
		}
	}

	private void bindViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		et_phone = (EditText) findViewById(R.id.et_phone);
		img_phoneDel = (ImageView) findViewById(R.id.img_phoneDel);
		et_name = (EditText) findViewById(R.id.et_name);
		iv_nameDel = (ImageView) findViewById(R.id.iv_nameDel);
		btn_invite = (Button) findViewById(R.id.btn_invite);

		// These lines override the shared layout's texts. The title copies the button text, so
		// both always show the same label.
		et_phone.setHint(this.getString(R.string.mystr_invite_baby_parent_mobile));
		et_name.setHint(this.getString(R.string.mystr_invite_baby_baby_name));
		btn_invite.setText(this.getString(R.string.mystr_btn_invite_baby));
		tvTitle.setText(btn_invite.getText().toString());
		tvTitle.setTextColor(this.getResources().getColor(R.color.black));
	}

	private void initData() {

	}

	/**
	 * 老师邀请家长入园
	 */
	final void sendInvite() {
		boolean hasNet = NetworkUtils.isNetworkAvailable(this);
		if (!hasNet) {
			showToast(getResources().getString(R.string.login_error));
			return;
		} else {
			// The button is disabled before the request goes out, so repeated taps cannot send a
			// second invite.
			btn_invite.setClickable(false);
			HttpManager.getInstance().setUrl("http://n30.api.school-service.example");
			Map<String, Object> map = new HashMap<String, Object>();
			// The sender id comes from the current user, while classId comes from the login user;
			// these are two separate session objects.
			map.put("fromId", AppSession.getInstance().getCurrentUser()
					.getPid());// 申请人ID
			map.put("type", "1");
			map.put("classId", AppSession.getInstance().getLoginUser().getClassId());
			map.put("toPhone", et_phone.getText().toString());
			map.put("extroContent", et_name.getText().toString());
            // A baby with parentId "p1" and pid "b1" sends babyId=b1 and parentId=p1. A baby with
            // an empty or null parentId and pid "x" sends only parentId=x.
            if(baby!=null){
                // 有家长ID时同时传宝贝ID和家长ID，否则只传家长ID
                if(baby.getParentId() != null && baby.getParentId().length() > 0){
                    map.put("babyId", baby.getPid());
                    map.put("parentId", baby.getParentId());
                }else{
                    map.put("parentId", baby.getPid());
                }
            }
			// Unlike the school form, this request uses GET.
			HttpManager.getInstance().request(this, "/v6/msg/inviteParentOrBaby.do",
					map, HttpMethod.GET, new InviteBabyCallback(this));
		}
	}

}
