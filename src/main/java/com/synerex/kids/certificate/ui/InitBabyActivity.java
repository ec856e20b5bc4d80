/*
 * Lets the logged-in account choose its relation to the child held in the session user, enter a
 * guardian name, and send both to the server. initViews fills the header from the session user.
 * When the intent flag goBackToUpdateByby is true, initViews also switches to an edit mode that
 * pre-selects the stored relation. setListener routes every checkbox and header button into
 * onClick. onClick makes the seven checkboxes act as a single clearable choice, recorded in
 * currentId and select. The finish button runs submitEdit, which validates the input, sends the
 * request and writes the result back onto the session user.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.http.request.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化与孩子的关系设置
 */
public class InitBabyActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle, tv_youare,tv_studetail_username,tv_studetail_classname,tv_studetail_schoolname;
	TextView tvRight;
	ProgressBar pb;
	private LinearLayout rlBack;
	UnicmfUser user;
	CheckBox cb_father, cb_mather, cb_gradpa, cb_gradma, cb_grandfather, cb_grandmather, cb_other;
	ImageView title_img;

	/**
	 * et_other_jianhuren holds a custom relation and is visible only while the other box is
	 * chosen; et_other_name holds the guardian name, which is sent as cnName.
	 */
	private EditText et_other_jianhuren,et_other_name;
	/**
	 * Resource id of the checked relation box, or 0 when none is checked; onClick compares against
	 * it to tell a second click on the same box, which clears the choice, from a new choice.
	 */
	int currentId = 0;
	/**
	 * Label of the chosen relation taken from string resources, or empty when nothing is chosen;
	 * for the other box it holds the initstu_other label, and the typed relation is read from the
	 * custom field only at submit time.
	 */
	String select = "";
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private String TAG = "InitBabyActivity";
	View view_line;
	
	// 统计
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPageEnd call in onPause so that each visit to this page is reported as
		// a start and an end.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	// 统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.addressbook_initstudent);
		// The session user supplies the child's name, class and school for display and, in edit
		// mode, the current relation and guardian name; it must be non-null here, since getCnName
		// is called on it below.
		user = AppSession.getInstance().getLoginUser();
		pb = (ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		view_line=(View)findViewById(R.id.view_line);
		title_img = (ImageView) findViewById(R.id.title_img);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tv_youare=(TextView)findViewById(R.id.tv_youare);
		
		tv_studetail_username=(TextView)findViewById(R.id.tv_studetail_username);
		tv_studetail_classname=(TextView)findViewById(R.id.tv_studetail_classname);
		tv_studetail_schoolname=(TextView)findViewById(R.id.tv_studetail_schoolname);
		
		
		cb_father = (CheckBox) findViewById(R.id.cb_father);
		cb_mather = (CheckBox) findViewById(R.id.cb_mather);
		cb_gradpa = (CheckBox) findViewById(R.id.cb_gradpa);
		cb_gradma = (CheckBox) findViewById(R.id.cb_gradma);
		cb_grandfather = (CheckBox) findViewById(R.id.cb_grandfather);
		cb_grandmather = (CheckBox) findViewById(R.id.cb_grandmather);
		cb_other = (CheckBox) findViewById(R.id.cb_other);
        et_other_jianhuren=(EditText)findViewById(R.id.et_other_jianhuren);
        et_other_name=(EditText)findViewById(R.id.et_other_name);
		et_other_jianhuren.setVisibility(View.GONE);
		title_img.setVisibility(View.GONE);
		tvTitle.setText(getResources().getString(R.string.init_setting));
		tvRight.setText(getResources().getString(R.string.finish));
		// Builds the prompt by placing the child's name between two resource strings.
		tv_youare.setText(getString(R.string.initstu_youare)+user.getCnName()+getResources().getString(R.string.init_de));
		tvRight.setVisibility(View.VISIBLE);
		tv_studetail_username.setText(user.getCnName());
		tv_studetail_classname.setText(user.getClassName());
		tv_studetail_schoolname.setText(user.getSchoolName());
		// All boxes start unchecked so that currentId 0 and an empty select match the screen until
		// edit mode possibly pre-selects one.
		cb_father.setChecked(false);
		cb_mather.setChecked(false);
		cb_gradpa.setChecked(false);
		cb_gradma.setChecked(false);
		cb_grandfather.setChecked(false);
		cb_grandmather.setChecked(false);
		cb_other.setChecked(false);
		// Keeps the keyboard hidden on entry even though the form has text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Edit mode hides the student details, then maps the stored relation onto a checkbox by
		// comparing it with each preset label in turn.
		if(getIntent().getBooleanExtra("goBackToUpdateByby", false)){
			//用户啊点击进来修改信息
			tv_studetail_username.setVisibility(View.GONE);
			tv_studetail_classname.setVisibility(View.GONE);
			tv_studetail_schoolname.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			tvTitle.setText(getResources().getString(R.string.init_setting_forp));
		    String relation=user.getRelation();
		    if(!TextUtils.isEmpty(relation)){
		    	if(relation.equals(getString(R.string.initstu_father))){
		    		cb_father.setChecked(true);
		    		currentId = cb_father.getId();
					select = getString(R.string.initstu_father);
		    	}
		    	else if(relation.equals(getString(R.string.initstu_mather))){
		    		cb_mather.setChecked(true);
		    		currentId = cb_mather.getId();
					select = getString(R.string.initstu_mather);
		    	}
		    	else if(relation.equals(getString(R.string.initstu_gradpa))){
		    		cb_gradpa.setChecked(true);
		    		currentId = cb_gradpa.getId();
					select = getString(R.string.initstu_gradpa);
		    	}
		    	else if(relation.equals(getString(R.string.initstu_gradma))){
		    		cb_gradma.setChecked(true);
		    		currentId = cb_gradma.getId();
					select = getString(R.string.initstu_gradma);
		    	}
		    	else if(relation.equals(getString(R.string.initstu_grandfather))){
		    		cb_grandfather.setChecked(true);
		    		currentId = cb_grandfather.getId();
					select = getString(R.string.initstu_grandfather);
		    	}
		    	else if(relation.equals(getString(R.string.initstu_grandmather))){
		    		cb_grandmather.setChecked(true);
		    		currentId = cb_grandmather.getId();
					select = getString(R.string.initstu_grandmather);
		    	}
		    	else{
		    		cb_other.setChecked(true);
		    		currentId = cb_other.getId();
					select = getString(R.string.initstu_other);
					et_other_jianhuren.setText(relation);
					et_other_jianhuren.setVisibility(View.VISIBLE);
		    	}
		    }
			if(!TextUtils.isEmpty(user.getRelatedUserName())){
		    	et_other_name.setText(user.getRelatedUserName());
		    }
			
		}
		// The back button and title image appear only in edit mode, so during first-time setup the
		// screen shows no back control.
		if(getIntent().getBooleanExtra("goBackToUpdateByby", false)){
			rlBack.setVisibility(View.VISIBLE);
			title_img.setVisibility(View.VISIBLE);
		}
		else{
			rlBack.setVisibility(View.GONE);
			title_img.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		// Without these registrations onClick never runs for the boxes, the back button or the
		// finish button.
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		cb_father.setOnClickListener(this);
		cb_mather.setOnClickListener(this);
		cb_gradpa.setOnClickListener(this);
		cb_gradma.setOnClickListener(this);
		cb_grandfather.setOnClickListener(this);
		cb_grandmather.setOnClickListener(this);
		cb_other.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each preset box first clears and hides the custom field. If the same box is clicked
		// again (currentId equals its id), every box is cleared. Otherwise only that box is
		// checked and its id and label are recorded. The explicit setChecked calls override the
		// toggle that the CheckBox performs itself on click, so at most one box ends up checked.
		// Example: tapping father once sets currentId to its id and select to the father label;
		// tapping it again resets currentId to 0 and select to empty.
		switch (view.getId()) {
		case R.id.cb_father:
			et_other_jianhuren.setText("");
			et_other_jianhuren.setVisibility(View.GONE);
			if (currentId == view.getId()) {
				cb_father.setChecked(false);
				currentId = 0;
				select = "";
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			} else {
				cb_father.setChecked(true);
				currentId = view.getId();
				select = getString(R.string.initstu_father);
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			}
			break;
		case R.id.cb_mather:
			et_other_jianhuren.setText("");
			et_other_jianhuren.setVisibility(View.GONE);
			if (currentId == view.getId()) {
				currentId = 0;
				select = "";
				cb_mather.setChecked(false);
				cb_father.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			} else {
				cb_father.setChecked(false);
				cb_mather.setChecked(true);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
				currentId = view.getId();
				select = getString(R.string.initstu_mather);
			}
			break;
		case R.id.cb_gradpa:
			et_other_jianhuren.setText("");
			et_other_jianhuren.setVisibility(View.GONE);
			if (currentId == view.getId()) {
				currentId = 0;
				select = "";
				cb_mather.setChecked(false);
				cb_father.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			} else {
				cb_father.setChecked(false);
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(true);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
				currentId = view.getId();
				select = getString(R.string.initstu_gradpa);
			}
			break;
		case R.id.cb_gradma:
			et_other_jianhuren.setText("");
			et_other_jianhuren.setVisibility(View.GONE);
			if (currentId == view.getId()) {
				currentId = 0;
				select = "";
				cb_mather.setChecked(false);
				cb_father.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			} else {
				cb_father.setChecked(false);
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(true);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
				currentId = view.getId();
				select = getString(R.string.initstu_gradma);
			}
			break;
		case R.id.cb_grandfather:
			et_other_jianhuren.setText("");
			et_other_jianhuren.setVisibility(View.GONE);
			if (currentId == view.getId()) {
				currentId = 0;
				select = "";
				cb_mather.setChecked(false);
				cb_father.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			} else {

				cb_father.setChecked(false);
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(true);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
				currentId = view.getId();
				select = getString(R.string.initstu_grandfather);
			}
			break;
		case R.id.cb_grandmather:
			et_other_jianhuren.setText("");
			et_other_jianhuren.setVisibility(View.GONE);
			if (currentId == view.getId()) {
				currentId = 0;
				select = "";
				cb_mather.setChecked(false);
				cb_father.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
			} else {

				cb_father.setChecked(false);
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(true);
				cb_other.setChecked(false);
				currentId = view.getId();
				select = getString(R.string.initstu_grandmather);
			}
			break;
		case R.id.cb_other:
			// The other box differs from the presets only in showing the custom field, emptied,
			// when chosen and hiding it when cleared.
			if (currentId == view.getId()) {
				currentId = 0;
				select = "";
				et_other_jianhuren.setText("");
				cb_mather.setChecked(false);
				cb_father.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(false);
				et_other_jianhuren.setVisibility(View.GONE);
			} else {
				et_other_jianhuren.setText("");
				et_other_jianhuren.setVisibility(View.VISIBLE);

				cb_father.setChecked(false);
				cb_mather.setChecked(false);
				cb_gradpa.setChecked(false);
				cb_gradma.setChecked(false);
				cb_grandfather.setChecked(false);
				cb_grandmather.setChecked(false);
				cb_other.setChecked(true);
				currentId = view.getId();
				select = getString(R.string.initstu_other);
			}
			break;

		case R.id.rlBack:
			finish();
			break;
		case R.id.tvRight:
			submitEdit();
			break;
		}
	}

	/**
	 * 提交编辑
	 */
	private void submitEdit() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when some view has focus and a window token, so it is never
		// called with a null token.
		if (getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		final String name = et_other_name.getText().toString().trim();
		final String relation = et_other_jianhuren.getText().toString().trim();
	
		// Checks run in order: a chosen other relation needs custom text, then a name is required,
		// then the network must be available. Each failure shows a toast and returns before any
		// request is sent.
		if(!TextUtils.isEmpty(select)&&select.equals(getString(R.string.initstu_other))&&TextUtils.isEmpty(relation)){
			showToast(getResources().getString(R.string.init_setting_sf));
			return;
		}
		if(TextUtils.isEmpty(name) ){
			showToast(getResources().getString(R.string.init_setting_name));
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(InitBabyActivity.this)) {
			// Resets the progress bar and the finish button so the user can retry.
			pb.setVisibility(View.GONE);
			tvRight.setClickable(true);
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		// Sets the base address on the shared HttpManager before the relative path below is
		// requested.
		HttpManager.getInstance().setUrl("http://n30.api.service.example");
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", user.getPid());
		// The request is sent only when a relation is chosen; with none, the else branch shows the
		// same prompt as a missing custom relation. For other, the typed text is sent as the
		// relation; otherwise the preset label itself is sent.
		if(!TextUtils.isEmpty(select)){
			if (select.equals(getString(R.string.initstu_other))) {
				params.put("relation", relation);
			} else {
				params.put("relation", select);
			}
			params.put("cnName", name);
			pb.setVisibility(View.VISIBLE);
			// Disabling the finish button blocks a second submit while this request is pending;
			// both failure paths in the callback turn it back on.
			tvRight.setClickable(false);

			HttpManager.getInstance().request(InitBabyActivity.this, "/v6/address/addInitial.do", params, HttpMethod.GET,
					new ApiRequest.ResponseCallback() {
						@Override
						public void onCompleted(String json) {
							pb.setVisibility(View.GONE);

							// An empty response counts as failure. A non-empty one is parsed as
							// JSON: an rtnCode of "1" means success, and any other code shows the
							// server's rtnMsg.
							if (!TextUtils.isEmpty(json)) {
								JSONObject object = JSON.parseObject(json);
								if (object.getString("rtnCode").equals("1")) {
									showToast(getResources().getString(R.string.init_setting_secc));
									// On success the session user gets the new guardian name and
									// relation, using the same other-versus-preset rule as the
									// request.
									user.setRelatedUserName(name);
									// select is read again at this point, so it reflects any
									// checkbox change made while the request was running; if it
									// has been cleared, the button is re-enabled and the screen
									// stays open.
									if (!TextUtils.isEmpty(select)) {
										if (select.equals(getString(R.string.initstu_other))) {
											user.setRelation(relation);
										} else {
											user.setRelation(select);
										}
									}
									else{
										tvRight.setClickable(true);
									}
									
									// In edit mode the screen finishes and returns to the previous
									// one; first-time setup goes on to FirstPage instead.
									if (!TextUtils.isEmpty(select)) {
										if(getIntent().getBooleanExtra("goBackToUpdateByby", false)){
											finish();
										}
										else{
											jump(FirstPage.class, true);
										}
									}
								} else {
									showToast(object.getString("rtnMsg"));
									tvRight.setClickable(true);
								}
							} else {
								tvRight.setClickable(true);
								showToast(getResources().getString(R.string.modify_error));
							}
						}
					});
		}
		else{
			showToast(getResources().getString(R.string.init_setting_sf));
		}
		
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so none of the Activity's
		// default key handling, including that for the back key, runs from here.
		return false;
	}

}
