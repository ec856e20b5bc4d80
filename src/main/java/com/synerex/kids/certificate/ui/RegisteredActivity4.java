/*
 * Finishes a four-step sign-up: the user taps one of three role rows, then the next button posts
 * the phone, name, password and chosen role to the register endpoint. A successful reply stores
 * the returned user in AppSession. One branch binds a weixinCode through bindWx; the other passes
 * the user to saveLoginUser. Both lead to getLeftViewInfo, which loads the child list and picks
 * the selected entries, then to netGetInviteInfo, which opens the next screen and finishes this
 * one. The next button is disabled while the register call runs, and failure paths along the chain
 * make it clickable again.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest.ResponseCallback;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.DesEncryptor;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.TipManager;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredActivity4 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView tvTitle;
	private TextView tvLeft;
	TextView tv_parents_bj;
	TextView tv_teacher_bj;
	TextView tv_yuanzhang_bj;
	private TextView tvRight;
	ProgressBar progress;
	private LinearLayout rlBack;
	TextView tv_prompt;
	RelativeLayout rl_name;
	Button bt_registered_next4;
	RelativeLayout ll_role_parents;
	RelativeLayout ll_role_teacher;
	RelativeLayout ll_role_yuanzhang;
	String registered_phone = "";
	String newUserName = "";
	String newUserPassword = "";
	/**
	 * Zero means no role chosen yet; accessNetwork shows a hint and sends nothing while it is
	 * zero.
	 */
	int roleId = 0;
	/**
	 * 宝宝列表
	 */
	List<UnicmfUser> subList = new ArrayList<UnicmfUser>();

	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.registered_main4);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tv_parents_bj = (TextView) findViewById(R.id.tv_parents_bj);
		tv_teacher_bj = (TextView) findViewById(R.id.tv_teacher_bj);
		tv_yuanzhang_bj = (TextView) findViewById(R.id.tv_yuanzhang_bj);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setVisibility(View.VISIBLE);
		progress = (ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle.setTextColor(getResources().getColor(R.color.color_242428));

		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		bt_registered_next4 = (Button) findViewById(R.id.bt_registered_next4);
		ll_role_parents=(RelativeLayout) findViewById(R.id.ll_role_parents);
		ll_role_teacher=(RelativeLayout) findViewById(R.id.ll_role_teacher);
		ll_role_yuanzhang=(RelativeLayout) findViewById(R.id.ll_role_yuanzhang);
		tvTitle.setText(getResources().getString(
				R.string.register_title_role));
		tvRight.setText("4/4");

		// These extras come from the launching screen; accessNetwork quietly does nothing if any
		// of the three is empty.
		registered_phone = getIntent().getStringExtra("registered_phone");
		newUserName = getIntent().getStringExtra("newUserName");
		newUserPassword = getIntent().getStringExtra("newUserPassword");
		// All three markers start hidden so that none shows until a role row is tapped.
		tv_parents_bj.setVisibility(View.GONE);
		tv_teacher_bj.setVisibility(View.GONE);
		tv_yuanzhang_bj.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		bt_registered_next4.setOnClickListener(this);
		ll_role_parents.setOnClickListener(this);
		ll_role_teacher.setOnClickListener(this);
		ll_role_yuanzhang.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.ll_role_parents:
			// Each role row sets its own roleId and shows only its own marker, so exactly one
			// marker is visible after a tap; the number is sent to the server unchanged.
			roleId = 20;
			tv_parents_bj.setVisibility(View.VISIBLE);
			tv_teacher_bj.setVisibility(View.GONE);
			tv_yuanzhang_bj.setVisibility(View.GONE);
			break;
		case R.id.ll_role_teacher:
			roleId = 4;
			tv_parents_bj.setVisibility(View.GONE);
			tv_teacher_bj.setVisibility(View.VISIBLE);
			tv_yuanzhang_bj.setVisibility(View.GONE);
			break;
		case R.id.ll_role_yuanzhang:
			roleId = 1;
			tv_parents_bj.setVisibility(View.GONE);
			tv_teacher_bj.setVisibility(View.GONE);
			tv_yuanzhang_bj.setVisibility(View.VISIBLE);
			break;
			
		case R.id.bt_registered_next4:
			try {
				// Exceptions from building or sending the request are only printed, so the screen
				// stays as it was with no message.
				accessNetwork();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 注册
	 * 
	 * @throws Exception
	 */
	private void accessNetwork() throws Exception {
		// The offline check runs before the button is disabled, so there is nothing to re-enable
		// here.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			TipManager.getInstance().show(this, tv_prompt, getString(R.string.login_error));
			return;
		}
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> params = new HashMap<String, Object>();
		// If any of the three extras is empty, the method returns without a tip and without a
		// request.
		if (!TextUtils.isEmpty(registered_phone) && !TextUtils.isEmpty(newUserName) && !TextUtils.isEmpty(newUserPassword)) {
           if(roleId==0){
        	   TipManager.getInstance().show(this, tv_prompt,getResources().getString(R.string.role_hini));
        	   return;
           }
			params.put("phone", DesEncryptor.encrypt(registered_phone));
			params.put("name", newUserName);
			params.put("password", DesEncryptor.encrypt(newUserPassword));
			params.put("roleId", roleId);
			progress.setVisibility(View.VISIBLE);
			// The button is disabled so a second tap cannot send a second registration; each
			// failure branch below re-enables it.
			bt_registered_next4.setClickable(false);
			HttpManager.getInstance().request(this, "/v6/login/register.do", params, HttpMethod.POST, new ResponseCallback() {
				public void onCompleted(String result) {
					progress.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(result)) {
						JSONObject resultObj = JSON.parseObject(result);
						String rtnCode = resultObj.getString("rtnCode");
						if (rtnCode.equals("1")) {

							// The "isWX" extra decides the path. When it is set, the user from
							// "data" becomes the current user and bindWx follows. Otherwise
							// saveLoginUser runs with priority "1".
							if (RegisteredActivity4.this.getIntent().getBooleanExtra("isWX", false)) {
								// 如果有weixinCode
								AppSession.getInstance().setCurrentUser(JSON.parseObject(resultObj.getString("data"), UnicmfUser.class));
								bindWx();
							} else {
								String dataStr = resultObj.getString("data");
								UnicmfUser user = JSON.parseObject(dataStr, UnicmfUser.class);

								if (user != null) {
									AppSession.getInstance().setCurrentUser(user);
									saveLoginUser(user, "1");
								} else {
									// A null parsed user only re-enables the button; no message is
									// shown.
									bt_registered_next4.setClickable(true);
								}
							}
						} else {
							bt_registered_next4.setClickable(true);
							showToast(resultObj.getString("rtnMsg"));
						}
					} else {
						bt_registered_next4.setClickable(true);
						showToast(getResources().getString(R.string.login_error));
					}
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * Returns early when loginFilter rejects the user. Otherwise saveloginSucceed is handed a
	 * callback that continues the chain with getLeftViewInfo; _piority is passed through
	 * unchanged.
	 */
	public void saveLoginUser(UnicmfUser _user, String _piority) {
		/**
		 * 登陆过滤没通过就直接走登陆失败，不执行其他逻辑
		 */
		if (!(loginFilter(_user)))
			return;
		saveloginSucceed(_user, _piority, new AftersaveloginSucceedCallBack() {
			@Override
			public void callBack() {
				getLeftViewInfo();
			}
		});
	}

	/**
	 * 绑定微信
	 */
	final void bindWx() {
		// A missing weixinCode, phone or password each re-enables the button and returns without a
		// message.
		String weixinCode = getIntent().getStringExtra("weixinCode");
		if (TextUtils.isEmpty(weixinCode)) {
			bt_registered_next4.setClickable(true);
			return;
		} else {
			if (TextUtils.isEmpty(registered_phone)) {
				bt_registered_next4.setClickable(true);
				return;
			}
			if (TextUtils.isEmpty(newUserPassword)) {
				bt_registered_next4.setClickable(true);
				return;
			}
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progress.setVisibility(View.GONE);
			bt_registered_next4.setClickable(true);
			TipManager.getInstance().show(this, tv_prompt, getString(R.string.login_error));
			return;
		}
		progress.setVisibility(View.VISIBLE);
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", registered_phone);
		params.put("password", newUserPassword);
		params.put("code", weixinCode);
		// With a non-empty reply, getLeftViewInfo runs whatever rtnCode is. Success also calls
		// loginWithPassword with "2", if AppSession.splashActivity is set. An empty reply ends the
		// chain with only a tip.
		HttpManager.getInstance().request(this, "/v6/login/bindWx.do", params, HttpMethod.POST, new ResponseCallback() {

			@Override
			public void onCompleted(String result) {
				progress.setVisibility(View.GONE);
				String msg = null;
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObj = JSON.parseObject(result);
					if (resultObj.getString("rtnCode").equals("1")) {
						if (AppSession.splashActivity != null) {
							AppSession.splashActivity.loginWithPassword(RegisteredActivity4.this, RegisteredActivity4.this, tv_prompt, registered_phone, newUserPassword, "2");
						}
					} else {
						bt_registered_next4.setClickable(true);
						TipManager.getInstance().show(RegisteredActivity4.this, tv_prompt, resultObj.getString("rtnMsg"));
					}
					getLeftViewInfo();
				} else {
					bt_registered_next4.setClickable(true);
					msg = getString(R.string.login_error);
					TipManager.getInstance().show(RegisteredActivity4.this, tv_prompt, msg);
				}
			}
		});
	}

	/**
	 * Copies the chosen child's fields into the sub* fields of the login user, so getLoginUser
	 * must be non-null before this is called.
	 */
	final void setSubData(UnicmfUser user) {
		AppSession.getInstance().getLoginUser().subPid = user.getPid();
		AppSession.getInstance().getLoginUser().subClassId = user.getClassId();
		AppSession.getInstance().getLoginUser().subSchoolId = user.getSchoolId();
		AppSession.getInstance().getLoginUser().subClassName = user.getClassName();
		AppSession.getInstance().getLoginUser().subSchoolName = user.getSchoolName();
		AppSession.getInstance().getLoginUser().subSchoolDesc = user.getSchoolDesc();
		AppSession.getInstance().getLoginUser().subSchoolLogo = user.getSchoolLogo();
		AppSession.getInstance().getLoginUser().subClassList = user.getSubList();
	}

	/**
	 * 获取用户信息接口
	 */
	final void getLeftViewInfo() {
		// Offline, the chain stops here: a toast appears, the button is re-enabled and the screen
		// stays open.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			bt_registered_next4.setClickable(true);
		} else {
			/**
			 * 清空集合缓存中的数据
			 */
			AppSession.getInstance().getCurrentUser().getSubList().clear();
			HttpManager.getInstance().setUrl("http://n30.api.example");
			Map<String, Object> params = new HashMap<String, Object>();
			// Uses the current user stored by the register reply, so this must run after that
			// reply.
			params.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
			params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
			HttpManager.getInstance().request(this, "/v6/login/getLeftInfo.do", params, HttpMethod.GET, new ResponseCallback() {

				public void onCompleted(String result) {
					if (!TextUtils.isEmpty(result)) {
						JSONObject resultObj = JSON.parseObject(result);
						if (resultObj.getString("rtnCode").equals("1")) {
							// If the reply has no "subList", the list stays empty and the current
							// user is given that empty list.
							subList.clear();
							String subListString = resultObj.getString("subList");
							if (!TextUtils.isEmpty(subListString)) {
								subList = JSON.parseArray(subListString, UnicmfUser.class);
							}
							AppSession.getInstance().getCurrentUser().setSubList(subList);
							if (subList != null && subList.size() > 0) {
								/**
								 * 此处就是添加宝宝的情况
								 */
								if (AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")) {
									AppSession.getInstance().setLoginUser(subList.get(0));
								}
								UnicmfUser user = new UnicmfUser();
								boolean isFind = false;
								// Searches for the child whose pid equals the login user's pid,
								// marks it selected and makes it the login user. It then copies
								// the earlier sub* fields back onto it through a temporary user.
								// For example, with login pid "A" and children [B, A], A is
								// selected and keeps its stored sub data. If the saved subPid is
								// empty, the temporary user is blank and setSubData copies its
								// unset fields.
								if (AppSession.getInstance().getLoginUser() != null && AppSession.getInstance().getLoginUser().getPid() != null) {
									for (UnicmfUser item : subList) {
										if (item.getPid() != null && item.getPid().equals(AppSession.getInstance().getLoginUser().getPid())) {
											item.isSelect = true;
											String subIdSave = AppSession.getInstance().getLoginUser().subPid;
											UnicmfUser subsaveUser = new UnicmfUser();
											if (ValidationUtils.isNotEmpty(subIdSave)) {
												subsaveUser.setPid(AppSession.getInstance().getLoginUser().subPid);
												subsaveUser.setClassId(AppSession.getInstance().getLoginUser().subClassId);
												subsaveUser.setSchoolId(AppSession.getInstance().getLoginUser().subSchoolId);
												subsaveUser.setClassName(AppSession.getInstance().getLoginUser().subClassName);
												subsaveUser.setSchoolName(AppSession.getInstance().getLoginUser().subSchoolName);
												subsaveUser.setSchoolDesc(AppSession.getInstance().getLoginUser().subSchoolDesc);
												subsaveUser.setSchoolLogo(AppSession.getInstance().getLoginUser().subSchoolLogo);
												subsaveUser.setSubList(AppSession.getInstance().getLoginUser().subClassList);
											}
											AppSession.getInstance().setLoginUser(item);
											setSubData(subsaveUser);
											isFind = true;
										}
									}
								}
								// No pid match, so the first child is selected and its own fields
								// fill the sub* data.
								if (!isFind) {
									subList.get(0).isSelect = true;
									user = subList.get(0);
									AppSession.getInstance().setLoginUser(user);
									setSubData(user);
								}
								// The same rule applies one level down: inside the login user's
								// own list, the entry whose pid equals the stored subPid wins, and
								// otherwise the first entry is chosen.
								if (AppSession.getInstance().getLoginUser().getSubList() != null && AppSession.getInstance().getLoginUser().getSubList().size() > 0) {
									boolean isFindSub = false;
									AppLogger.error("DataWrapper.getInstance().getUse().subPid:" + AppSession.getInstance().getLoginUser().subPid);
									for (UnicmfUser item : AppSession.getInstance().getLoginUser().getSubList()) {
										if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subPid) && AppSession.getInstance().getLoginUser().subPid.equals(item.getPid())) {
											AppLogger.error("item.getPid():" + item.getPid());
											setSubData(item);
											isFindSub = true;
										}
									}
									if (!isFindSub) {
										AppSession.getInstance().getLoginUser().getSubList().get(0).isSelect = true;
										setSubData(AppSession.getInstance().getLoginUser().getSubList().get(0));
									}
								}
							} else {
								bt_registered_next4.setClickable(true);
							}
						} else {
							bt_registered_next4.setClickable(true);
							showToast(getResources().getString(R.string.login_error));
						}
					}
					// Runs after every reply, including an empty one or a failed rtnCode, so
					// navigation always happens.
					netGetInviteInfo();
				}
			});
		}
	}

	/**
	 * 获取登录消息列表
	 */
	final void netGetInviteInfo() {
		// No base URL is set here; the request uses the one getLeftViewInfo set just before.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
		HttpManager.getInstance().request(this, "/v6/msg/getLoginMsgList.do", params, HttpMethod.GET, new ResponseCallback() {

			@Override
			public void onCompleted(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObj = JSON.parseObject(result);
					String rtnCode = resultObj.getString("rtnCode");
					int flag = resultObj.getIntValue("flag");
					int type = resultObj.getIntValue("type");
					if (rtnCode.equals("1")) {
						// Only rtnCode "1" with flag 1 opens InformationForTypeActivity, carrying
						// the reply's type and backFirstPage "1". Every other outcome opens
						// FirstPage.
						if (flag == 1) {
							Intent intent = new Intent(RegisteredActivity4.this, InformationForTypeActivity.class);
							intent.putExtra("msgType", type);
							intent.putExtra("backFirstPage", "1");
							startActivity(intent);
						} else {
							Intent intent = new Intent(RegisteredActivity4.this, FirstPage.class);
							startActivity(intent);
						}
					} else {
						bt_registered_next4.setClickable(true);
						Intent intent = new Intent(RegisteredActivity4.this, FirstPage.class);
						startActivity(intent);
					}
				} else {
					bt_registered_next4.setClickable(true);
					Intent intent = new Intent(RegisteredActivity4.this, FirstPage.class);
					startActivity(intent);
				}
				// Finishing after every branch removes this screen from the back stack whichever
				// screen was opened.
				finish();
			}
		});
	}
}
