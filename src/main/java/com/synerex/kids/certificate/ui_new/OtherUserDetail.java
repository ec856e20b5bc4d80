/*
 * Shows one relative's or friend's avatar, name, relation and phone number, all taken from the
 * UnicmfUser passed under "UnicmfUser". Everything is filled once in initViews. Without that extra
 * the screen keeps the layout's texts, and only the back bar works. onResume and onPause report
 * the page start and end to MobclickAgent under TAG.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.umeng.analytics.MobclickAgent;

/**
 * 亲友详情：头像、名字、关系和手机号
 */
public class OtherUserDetail extends BaseActivity implements View.OnClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	private ImageView iv_avatar;
	private TextView tv_name;
	private TextView tv_relation;
	private TextView tv_phone;
	private String TAG = "OtherUserDetail";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_other_user_detail);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_relation = (TextView) findViewById(R.id.tv_relation);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tvTitle.setText(getString(R.string.sc_user_detail));

		// Null when the caller put nothing under this key, which ends the filling early.
		UnicmfUser user = (UnicmfUser) getIntent().getSerializableExtra("UnicmfUser");
		if (user == null) {
			return;
		}
		tv_name.setText(user.getCnName());
		// 关系只有"7"亲戚、"8"朋友两种
		if ("7".equals(user.getRelation())) {
			tv_relation.setText(getString(R.string.mystr_ralation_1));
		} else if ("8".equals(user.getRelation())) {
			tv_relation.setText(getString(R.string.mystr_ralation_2));
		}
		tv_phone.setText(user.getMobile());
		// Without an icon path the avatar keeps the layout's image. With one, Glide shows the
		// placeholder while it loads the file from the server, then crops it round with
		// CircleCropTransformation.
		if (!TextUtils.isEmpty(user.getIconUrl())) {
			Glide.with(this).load("http://file.example" + user.getIconUrl())
					.placeholder(R.drawable.registered_parents)
					.transform(new CircleCropTransformation(this)).into(iv_avatar);
		}
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		default:
			break;
		}
	}
}
