/*
 * Holds process-wide session state. A lazily created singleton keeps the signed-in user, the
 * current user and a login flag. Static lists and flags hold contacts, friends, members, pending
 * ids, backgrounds and a splash screen reference that all screens share. Static helpers map role
 * ids to display strings, test role ids and show a centred custom toast. On logout,
 * ApiResponseHandler clears the login user and the flag through this object.
 */
package com.synerex.kids.certificate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.kids.certificate.bean.UnicmfBackground;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.bean.User;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppSession {

	/**
	 * Created on the first getInstance call; getInstance does no locking.
	 */
	private static AppSession instance = null;

	private UnicmfUser loginUser = null;

	/**
	 * Kept separately from loginUser; the logout path clears both of them.
	 */
	private boolean isLogin = false;

	public final static Integer VALUE_ONE = 1;

	public static Integer VALUE_TWO = 2;

	public static Map<String, Object> sharedParams;

	/**
	 * PushClickHandler shows a system notice through this reference only when it is non-null.
	 */
	public static SplashActivity splashActivity;

	public static List<UnicmfUser> contacts = new ArrayList<UnicmfUser>();

	public static List<UnicmfUser> friends = new ArrayList<UnicmfUser>();

	public static List<UnicmfUser> members = new ArrayList<UnicmfUser>();

	public static List<String> pendingIds = new ArrayList<String>();

	private boolean isInit = false;

	/**
	 * Separate from loginUser. The push handlers compare its pid with message receivers and read
	 * its role id, so they expect it to be set.
	 */
	private UnicmfUser currentUser = null;

	public static List<UnicmfBackground> backgrounds = new ArrayList<UnicmfBackground>();

	public static boolean needRefresh = false;

	private AppSession() {

	}

	public static AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	public UnicmfUser getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UnicmfUser currentUser) {
		this.currentUser = currentUser;
	}

	public UnicmfUser getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(UnicmfUser loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * The signed-in teacher in the fields of the older "/users" screens, which name a class by its name and a
	 * school by its name: the signed-in person of the class and school the drawer selected.
	 */
	public User getTeahcer() {
		// Builds a new User on each call, so changing the result does not touch loginUser.
		if (loginUser == null) {
			return null;
		}
		User teacher = new User();
		teacher.setId(loginUser.getPid());
		teacher.setName(loginUser.getCnName());
		// Phone prefers the login name and falls back to the mobile number only when the login
		// name is null.
		teacher.setPhone(loginUser.getLoginName() != null ? loginUser.getLoginName() : loginUser.getMobile());
		teacher.setPhoto(loginUser.getIconUrl());
		teacher.setClsName(loginUser.getClassName());
		teacher.setKindergarten(loginUser.getSchoolName());
		return teacher;
	}

	public boolean isLoggedIn() {
		return isLogin;
	}

	public void setLoggedIn(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public static String getRoleName(Context c, String characterName,
			String roleId, boolean isParent) {
		// A non-empty characterName is returned unchanged. Otherwise roleId picks a string
		// resource: for example, "10" gives R.string.jiazhang when isParent is true and
		// R.string.chenghu_baby when it is false, the same string as "8". An unknown id gives an
		// empty string.
		String roleName = characterName;
		if (TextUtils.isEmpty(roleName)) {
			if (roleId.equals("1")) {
				roleName = c.getResources().getString(R.string.yuanzhang);
			} else if (roleId.equals("10")) {
				if (isParent) {
					roleName = c.getResources().getString(R.string.jiazhang);
				} else {
					roleName = c.getResources()
							.getString(R.string.chenghu_baby);
				}
			} else if (roleId.equals("13")) {
				roleName = c.getResources().getString(R.string.jituanguanli);
			} else if (roleId.equals("2")) {
				roleName = c.getResources().getString(R.string.guanliyuan2);
			} else if (roleId.equals("8")) {
				roleName = c.getResources().getString(R.string.chenghu_baby);
			} else if (roleId.equals("4")) {
				roleName = c.getResources().getString(R.string.teacher);
			} else {
				roleName = "";
			}
		}
		return roleName;
	}

	public static void showIntegralToast(Activity act, String str) {
		LayoutInflater integral_inflater = act.getLayoutInflater();
		View view = integral_inflater
				.inflate(R.layout.integral_tost, null);
		final RelativeLayout integral_layout = (RelativeLayout) view
				.findViewById(R.id.rl_integral_tost_main);
		// An alpha of 40 out of 255 makes the toast background mostly transparent.
		integral_layout.getBackground().setAlpha(40);
		TextView toastView = (TextView) view.findViewById(R.id.tv_tost_tishi);
		toastView.setText(str);
		Toast toast = new Toast(act.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * Checks for empty input first. "8" and "4" are the ids that getRoleName maps to
	 * R.string.chenghu_baby and R.string.teacher.
	 */
	public static boolean isBabyRole(String roleId) {
		return ValidationUtils.isNotEmpty(roleId) && roleId.equals("8");
	}

	public static boolean isTeacherRole(String roleId) {
		return ValidationUtils.isNotEmpty(roleId) && roleId.equals("4");
	}
	
	public boolean isChineseLocale(Activity context) {
		// True for a locale whose language code ends in "zh", such as plain "zh".
		return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
	}
}
