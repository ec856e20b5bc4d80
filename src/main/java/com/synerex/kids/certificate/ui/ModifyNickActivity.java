/*
 * Edits one profile field of either the logged-in user or one child in that user's sub-list. The
 * field is chosen by the "type" intent extra, and the target by the "isbaby" and "position"
 * extras. initViews picks the ViewFlipper page (0 text box, 1 sex, 2 blood type, 3 education) and
 * loads the current value into it, also filling the sex, bloods and education fields for the
 * pick-one pages. onClick keeps those fields in step with the visible check marks. The confirm
 * text runs processLogic, which drops empty or unchanged input and otherwise calls updateName, or
 * updateSchoolName for type 2. Both POST to the server and, when the reply parses, write the new
 * value into the AppSession objects and finish.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * All clickable rows, the back bar and the confirm text share this one listener, so every tap is
 * routed through the single switch on view id in onClick.
 */
public class ModifyNickActivity extends BaseActivity implements
		View.OnClickListener {

	/** 提交 */
	private TextView tvRight;

	/** 输入框 */
	private EditText etNick;

	/**
	 * The cb_ ImageViews are check marks; their visibility is the on-screen selection, read back
	 * with isShown in onClick and kept in step with the sex, bloods and education fields.
	 */
	RelativeLayout rl_boy, rl_girl;// 性别
	ImageView cb_boy, cb_girl;

	/**
	 * Blood-type rows: after any click, at most one of cb_a, cb_b, cb_ab and cb_o is visible.
	 */
	RelativeLayout rl_a, rl_b, rl_ab, rl_o;// 血型
	ImageView cb_a, cb_b, cb_ab, cb_o;

	/**
	 * Education rows: after any click, at most one of the seven cb_ marks is visible, mirrored by
	 * the education field.
	 */
	RelativeLayout rl_chu, rl_gao, rl_zhongz, rl_dazhuan, rl_ben, rl_boshi,
			rl_shuoshi;//最高学历
	ImageView cb_chu, cb_gao, cb_zhongz, cb_dazhuan, cb_ben, cb_boshi,
			cb_shuoshi;

	/**
	 * Pages are 0 for free text, 1 for sex, 2 for blood type and 3 for education; initViews
	 * selects one per type.
	 */
	ViewFlipper vf_main;

	/** 后退 */
	private LinearLayout rlBack;

	/**
	 * Only set for type 1; processLogic compares the trimmed input with it to detect an unchanged
	 * name, and it stays null for every other type.
	 */
	private String oldName;

	private TextView tvTitle;

	/**
	 * 100 means no sex chosen; 0 and 1 match the values read from user.getSex() and sent in the
	 * request. processLogic refuses to send while it is still 100.
	 */
	int sex = 100;
	/**
	 * Holds the chosen blood-type label taken from resources, or empty when no mark is ticked;
	 * processLogic sends nothing while it is empty.
	 */
	String bloods = "";
	/**
	 * Holds the chosen education label from resources, or empty when none is ticked; it is
	 * compared with the stored value before sending.
	 */
	String education = "";

	/**
	 * Used as the analytics page name in onResume and onPause.
	 */
	private String TAG = "ModifyNickActivity";

	/**
	 * 1:名字
	 * 2:学校
	 * 3:性别
	 * 4:居住地
	 * 5:最高学历
	 * 6:毕业学校
	 * 7:血型
	 * 8:过敏史
	 * 9.家长姓名
	 * 10.家庭住址
	 */
	int type;

	/**
	 * The user being edited: either the session's current user or its sub-list entry at position.
	 * It stays null when initViews returns early.
	 */
	UnicmfUser user;

	/**
	 * 100 is the not-set value. A child edit needs the real index, because the success callback
	 * indexes getSubList() again with it instead of going through user.
	 */
	int position = 100;// 小孩的位置

	/**
	 * 友盟页面统计
	 */
	@Override
	public void onResume() {
		// Pairs with onPause, so the analytics page TAG is open only while this screen is resumed.
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page before the session pause, the reverse of the order in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initViews() {
		// Binds every view first, then resolves the target user, then loads the field that type
		// selects into its page.
		setContentView(R.layout.activity_modify_nick);
		vf_main = (ViewFlipper) findViewById(R.id.vf_main);
		cb_boy = (ImageView) findViewById(R.id.cb_boy);
		cb_girl = (ImageView) findViewById(R.id.cb_girl);
		cb_o = (ImageView) findViewById(R.id.cb_o);
		cb_ab = (ImageView) findViewById(R.id.cb_ab);
		cb_b = (ImageView) findViewById(R.id.cb_b);
		cb_a = (ImageView) findViewById(R.id.cb_a);
		rl_a = (RelativeLayout) findViewById(R.id.rl_a);
		rl_b = (RelativeLayout) findViewById(R.id.rl_b);
		rl_ab = (RelativeLayout) findViewById(R.id.rl_ab);
		rl_o = (RelativeLayout) findViewById(R.id.rl_o);

		cb_chu = (ImageView) findViewById(R.id.cb_chu);
		cb_gao = (ImageView) findViewById(R.id.cb_gao);
		cb_zhongz = (ImageView) findViewById(R.id.cb_zhongz);
		cb_dazhuan = (ImageView) findViewById(R.id.cb_dazhuan);
		cb_ben = (ImageView) findViewById(R.id.cb_ben);
		cb_boshi = (ImageView) findViewById(R.id.cb_boshi);
		cb_shuoshi = (ImageView) findViewById(R.id.cb_shuoshi);

		rl_chu = (RelativeLayout) findViewById(R.id.rl_chu);
		rl_gao = (RelativeLayout) findViewById(R.id.rl_gao);
		rl_zhongz = (RelativeLayout) findViewById(R.id.rl_zhongz);
		rl_dazhuan = (RelativeLayout) findViewById(R.id.rl_dazhuan);
		rl_ben = (RelativeLayout) findViewById(R.id.rl_ben);
		rl_boshi = (RelativeLayout) findViewById(R.id.rl_boshi);
		rl_shuoshi = (RelativeLayout) findViewById(R.id.rl_shuoshi);

		etNick = (EditText) findViewById(R.id.etNick);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);

		// The caller supplies the title text, so one layout serves all ten fields.
		tvTitle.setText(getIntent().getStringExtra("title"));

		rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
		rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);

		// A missing extra gives 0, which matches no branch below or in processLogic, so confirm
		// then does nothing.
		type = getIntent().getIntExtra("type", 0);

		tvRight.setVisibility(View.VISIBLE);
		// All blood marks start hidden so that only the mark matched from the stored value shows.
		cb_o.setVisibility(View.INVISIBLE);
		cb_ab.setVisibility(View.INVISIBLE);
		cb_b.setVisibility(View.INVISIBLE);
		cb_a.setVisibility(View.INVISIBLE);
		tvRight.setText(getResources().getString(R.string.determine));

		// For a child the index comes from the "position" extra. With the 100 default the method
		// returns before any field is loaded, leaving user null.
		if (getIntent().getBooleanExtra("isbaby", false)) {
			position = getIntent().getIntExtra("position", 100);
			if (position == 100)
				return;
			// position must be a valid index into the sub-list, or get throws.
			user = AppSession.getInstance().getCurrentUser().getSubList()
					.get(position);
			if (user == null)
				return;
		} else {
			user = AppSession.getInstance().getCurrentUser();
		}

		if (type == 1) {// 更新名字
			vf_main.setDisplayedChild(0);
			// A non-empty "parentsName" extra replaces the user's own name as the starting text.
			// updateName checks the same extra to address the session user rather than user.
			if (ValidationUtils.isNotEmpty(getIntent().getStringExtra(
					"parentsName"))) {
				oldName = getIntent().getStringExtra("parentsName");
			} else {
				oldName = user.getCnName();
			}
			// The box starts with the old name, so confirming without an edit reaches the
			// not_update branch in processLogic.
			etNick.setText(oldName);
			// 限制输入条件
			ResponseParser.limitInput(this, etNick, 15, true);
		} else if (type == 2) {// 学校名字
			vf_main.setDisplayedChild(0);
			etNick.setText(user.getSchoolName());
			ResponseParser.limitInput(this, etNick, 50, false);
		} else if (type == 3) {// 性别
			vf_main.setDisplayedChild(1);
			// A null stored sex leaves both marks as laid out and sex at 100, so confirming
			// without a tap reports not_update.
			if (user.getSex() != null) {
				if (user.getSex() == 0) {// 男
					sex = 0;
					cb_boy.setVisibility(View.VISIBLE);
					cb_girl.setVisibility(View.INVISIBLE);
				} else if (user.getSex() == 1) {// 女
					sex = 1;
					cb_boy.setVisibility(View.INVISIBLE);
					cb_girl.setVisibility(View.VISIBLE);
				}
			}
		} else if (type == 4) {// 居住地
			vf_main.setDisplayedChild(0);
			// An empty stored value shows a hint instead of text, so the trimmed input is empty
			// and processLogic sends nothing unless the user types.
			if (TextUtils.isEmpty(user.getStayAddress())) {
				etNick.setHint(getResources().getString(R.string.district_hini));
			} else {
				etNick.setText(user.getStayAddress());
			}
		} else if (type == 5) {// 最高学历
			vf_main.setDisplayedChild(3);
			// The stored text is tested with contains in the order chu, gao, zhongz, dazhuan, ben,
			// boshi, shuoshi, and the first label it contains wins. For example, text containing
			// both the gao and ben labels ticks gao. education is set to the exact resource label
			// so processLogic can compare it with the stored value.
			if (!TextUtils.isEmpty(user.getEducation())) {
				if (user.getEducation().contains(getString(R.string.education_chu))) {
					cb_chu.setVisibility(View.VISIBLE);
					cb_gao.setVisibility(View.INVISIBLE);
					cb_zhongz.setVisibility(View.INVISIBLE);
					cb_dazhuan.setVisibility(View.INVISIBLE);
					cb_ben.setVisibility(View.INVISIBLE);
					cb_boshi.setVisibility(View.INVISIBLE);
					cb_shuoshi.setVisibility(View.INVISIBLE);
					education=getString(R.string.education_chu);
				} else if (user.getEducation().contains(getString(R.string.education_gao))) {
					cb_chu.setVisibility(View.INVISIBLE);
					cb_gao.setVisibility(View.VISIBLE);
					cb_zhongz.setVisibility(View.INVISIBLE);
					cb_dazhuan.setVisibility(View.INVISIBLE);
					cb_ben.setVisibility(View.INVISIBLE);
					cb_boshi.setVisibility(View.INVISIBLE);
					cb_shuoshi.setVisibility(View.INVISIBLE);
					education=getString(R.string.education_gao);
				} else if (user.getEducation().contains(getString(R.string.education_zhongz))) {
					cb_chu.setVisibility(View.INVISIBLE);
					cb_gao.setVisibility(View.INVISIBLE);
					cb_zhongz.setVisibility(View.VISIBLE);
					cb_dazhuan.setVisibility(View.INVISIBLE);
					cb_ben.setVisibility(View.INVISIBLE);
					cb_boshi.setVisibility(View.INVISIBLE);
					cb_shuoshi.setVisibility(View.INVISIBLE);
					education=getString(R.string.education_zhongz);
				} else if (user.getEducation().contains(getString(R.string.education_dazhuan))) {
					cb_chu.setVisibility(View.INVISIBLE);
					cb_gao.setVisibility(View.INVISIBLE);
					cb_zhongz.setVisibility(View.INVISIBLE);
					cb_dazhuan.setVisibility(View.VISIBLE);
					cb_ben.setVisibility(View.INVISIBLE);
					cb_boshi.setVisibility(View.INVISIBLE);
					cb_shuoshi.setVisibility(View.INVISIBLE);
					education=getString(R.string.education_dazhuan);
				} else if (user.getEducation().contains(getString(R.string.education_ben))) {
					cb_chu.setVisibility(View.INVISIBLE);
					cb_gao.setVisibility(View.INVISIBLE);
					cb_zhongz.setVisibility(View.INVISIBLE);
					cb_dazhuan.setVisibility(View.INVISIBLE);
					cb_ben.setVisibility(View.VISIBLE);
					cb_boshi.setVisibility(View.INVISIBLE);
					cb_shuoshi.setVisibility(View.INVISIBLE);
					education=getString(R.string.education_ben);
				} else if (user.getEducation().contains(getString(R.string.education_boshi))) {
					cb_chu.setVisibility(View.INVISIBLE);
					cb_gao.setVisibility(View.INVISIBLE);
					cb_zhongz.setVisibility(View.INVISIBLE);
					cb_dazhuan.setVisibility(View.INVISIBLE);
					cb_ben.setVisibility(View.INVISIBLE);
					cb_boshi.setVisibility(View.VISIBLE);
					cb_shuoshi.setVisibility(View.INVISIBLE);
					education=getString(R.string.education_boshi);
				} else if (user.getEducation().contains(getString(R.string.education_shuoshi))) {
					cb_chu.setVisibility(View.INVISIBLE);
					cb_gao.setVisibility(View.INVISIBLE);
					cb_zhongz.setVisibility(View.INVISIBLE);
					cb_dazhuan.setVisibility(View.INVISIBLE);
					cb_ben.setVisibility(View.INVISIBLE);
					cb_boshi.setVisibility(View.INVISIBLE);
					cb_shuoshi.setVisibility(View.VISIBLE);
					education=getString(R.string.education_shuoshi);
				}
			}
		} else if (type == 6) {// 毕业学校
			vf_main.setDisplayedChild(0);
			// Graduate school, allergies, parent name and home address below follow the same rule:
			// show a hint when empty, otherwise the stored text.
			if (TextUtils.isEmpty(user.getGraduate())) {
				etNick.setHint(getResources().getString(R.string.graduate_hini));
			} else
				etNick.setText(user.getGraduate());
		} else if (type == 7) {// 血型
			vf_main.setDisplayedChild(2);
			if (!TextUtils.isEmpty(user.getBlood())) {
				// The letter tests ignore case. Text with an A is checked for AB first, so "AB"
				// ticks AB and "A" ticks A; without an A, O is tested before B, so "B" ticks B.
				if (user.getBlood().contains("a")
						|| user.getBlood().contains("A")) {
					if (user.getBlood().contains("ab")
							|| user.getBlood().contains("AB")) {
						cb_o.setVisibility(View.INVISIBLE);
						cb_ab.setVisibility(View.VISIBLE);
						cb_b.setVisibility(View.INVISIBLE);
						cb_a.setVisibility(View.INVISIBLE);
						bloods = getResources().getString(R.string.bloods_ab);
						// Returning skips the plain-A assignment below; nothing else in initViews
						// follows for this type.
						return;
					}
					cb_o.setVisibility(View.INVISIBLE);
					cb_ab.setVisibility(View.INVISIBLE);
					cb_b.setVisibility(View.INVISIBLE);
					cb_a.setVisibility(View.VISIBLE);
					bloods = getResources().getString(R.string.bloods_a);
				} else if (user.getBlood().contains("o")
						|| user.getBlood().contains("O")) {
					cb_o.setVisibility(View.VISIBLE);
					cb_ab.setVisibility(View.INVISIBLE);
					cb_b.setVisibility(View.INVISIBLE);
					cb_a.setVisibility(View.INVISIBLE);
					bloods = getResources().getString(R.string.bloods_o);
				} else if (user.getBlood().contains("b")
						|| user.getBlood().contains("B")) {
					cb_o.setVisibility(View.INVISIBLE);
					cb_ab.setVisibility(View.INVISIBLE);
					cb_b.setVisibility(View.VISIBLE);
					cb_a.setVisibility(View.INVISIBLE);
					bloods = getResources().getString(R.string.bloods_b);
				}
			}
		} else if (type == 8) {// 过敏史
			vf_main.setDisplayedChild(0);
			if (TextUtils.isEmpty(user.getAllergic())) {
				etNick.setHint(getResources().getString(R.string.allergic_hini));
			} else
				etNick.setText(user.getAllergic());
		} else if (type == 9) {// 家长姓名
			vf_main.setDisplayedChild(0);
			if (TextUtils.isEmpty(user.getParentName())) {
				etNick.setHint(getResources().getString(R.string.parentsname_hini));
			} else
				etNick.setText(user.getParentName());
		} else if (type == 10) {// 家庭住址
			vf_main.setDisplayedChild(0);
			if (TextUtils.isEmpty(user.getHomeAddress())) {
				etNick.setHint(getResources().getString(R.string.homeaddress_hini));
			} else
				etNick.setText(user.getHomeAddress());
		}
	}

	@Override
	public void setListener() {
		// Rows on all four flipper pages are registered regardless of type; only the displayed
		// page's rows are on screen to be tapped.
		this.tvRight.setOnClickListener(this);
		this.rlBack.setOnClickListener(this);
		rl_boy.setOnClickListener(this);
		rl_girl.setOnClickListener(this);
		rl_a.setOnClickListener(this);
		rl_b.setOnClickListener(this);
		rl_ab.setOnClickListener(this);
		rl_o.setOnClickListener(this);

		rl_chu.setOnClickListener(this);
		rl_gao.setOnClickListener(this);
		rl_zhongz.setOnClickListener(this);
		rl_dazhuan.setOnClickListener(this);
		rl_ben.setOnClickListener(this);
		rl_boshi.setOnClickListener(this);
		rl_shuoshi.setOnClickListener(this);
	}

	/**
	 * Reads the trimmed text s for text pages and the picked state for choice pages, drops empty
	 * or unchanged input, and routes the rest to a request method. The branches differ: some toast
	 * not_update on no change, some stay silent, and type 1 closes the screen on empty input.
	 */
	private void processLogic() {
		String s = etNick.getText().toString().trim();
		if (type == 1) {// 名字
			// An empty name shows a toast and then finishes, closing the screen without any
			// request.
			if (TextUtils.isEmpty(s)) {
				showToast(getResources().getString(R.string.empty_name));
				finish();
			} else if (s.equals(oldName)) {
				showToast(getResources().getString(R.string.not_update));
			} else {
				updateName(s);
			}
		} else if (type == 2) {// 幼儿园名字
			if (TextUtils.isEmpty(s)) {
				showToast(getResources().getString(R.string.empty_yuan));
			} else if (s.equals(oldName)) {
				showToast(getResources().getString(R.string.not_update));
			} else {
				// School names go to the school endpoint rather than updateUserInfo.
				updateSchoolName(s);
			}
		} else if (type == 3) {// 性别
			// Example: stored sex 0 with the boy row untouched leaves sex at 0, which is equal, so
			// not_update; tapping girl makes sex 1 and sends "1". A null stored sex with sex still
			// 100 also stops here.
			if (sex == 100 || (user.getSex() != null && sex == user.getSex())) {
				showToast(getResources().getString(R.string.not_update));
			} else {
				// The argument is only a string form; for type 3, updateName sends the int field
				// sex itself.
				updateName(sex + "");
			}
		} else if (type == 4) {// 居住地
			// Only emptiness is checked, so resubmitting the same residence still sends a request.
			if (!TextUtils.isEmpty(s)) {
				updateName(s);
			}
		} else if (type == 5) {// 最高学历
			// An empty or unchanged choice sends nothing and gives no toast, so the screen stays
			// open.
			if (!TextUtils.isEmpty(education)) {
				if (!education.equals(user.getEducation())) {
					updateName(education);
				}
			}
		} else if (type == 6) {// 毕业学校
			if (!TextUtils.isEmpty(s)) {
				updateName(s);
			}
		} else if (type == 7) {// 血型
			// Same rule as education: an empty or unchanged choice is silently ignored.
			if (!TextUtils.isEmpty(bloods)) {
				if (!bloods.equals(user.getBlood())) {
					updateName(bloods);
				}
			}
		} else if (type == 8) {// 过敏史
			if (!TextUtils.isEmpty(s)) {
				// Unlike the other text fields, an unchanged allergy text gives a not_update
				// toast.
				if (s.equals(user.getAllergic()))
					showToast(getResources().getString(R.string.not_update));
				else
					updateName(s);
			}
		} else if (type == 9) {// 家长姓名
			// Empty or unchanged parent name and home address are both ignored without feedback.
			if (!TextUtils.isEmpty(s) && !s.equals(user.getParentName())) {
				updateName(s);
			}
		} else if (type == 10) {// 家庭住址
			if (!TextUtils.isEmpty(s) && !s.equals(user.getHomeAddress())) {
				updateName(s);
			}
		}
	}

	/**
	 * 更新用户信息
	 */
	private void updateName(final String s) {
		// Sends whichever field type selects, not only names. Without a network it shows a toast
		// and returns, leaving the screen open.
		if (!NetworkUtils.isNetworkAvailable(ModifyNickActivity.this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		// Sets the base address on the shared HttpManager before each request; the request path
		// below is relative to it.
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> params = new HashMap<String, Object>();
		// Identity fields: a non-empty "parentsName" extra targets the session's current user,
		// otherwise the user chosen in initViews.
		if (ValidationUtils.isNotEmpty(getIntent().getStringExtra(
				"parentsName"))) {
			params.put("pid", AppSession.getInstance().getCurrentUser().getPid());// 家长的pid
			params.put("roleName", AppSession.getInstance().getCurrentUser().getRoleName());
			params.put("oldCnName", AppSession.getInstance().getCurrentUser().getCnName());
			params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
		} else {
			params.put("pid", user.getPid());// 宝宝的pid
			params.put("roleName", user.getRoleName());
			params.put("oldCnName", user.getCnName());
			params.put("roleId", user.getRoleId());
		}

		if (type == 1) {
			params.put("cnName", s);
			if (ValidationUtils.isNotEmpty(getIntent().getStringExtra(
					"parentsName"))) {
				 params.put("roleName",
				 AppSession.getInstance().getCurrentUser().getRoleName());
			} else {
				params.put("roleName", user.getRoleName());
			}
			// The request's type is 1 for a name change and 4 for the profile fields; school puts
			// none here.
			params.put("type", 1);
		} else if (type == 2) {
			params.put("schoolName", s);
			params.put("roleId", user.getRoleId());
			params.put("schoolId", user.getSchoolId());
		} else if (type == 3) {
			// The int field sex is sent, not the string argument.
			params.put("sex", sex);// 性别
			params.put("type", 4);
		} else if (type == 4) {
			params.put("type", 4);// 居住地
			params.put("stayAddress", s);
		} else if (type == 5) {
			params.put("type", 4);// 最高学历
			params.put("education", s);
		} else if (type == 6) {
			params.put("type", 4);// 毕业学校
			params.put("graduate", s);
		} else if (type == 7) {
			params.put("type", 4);// 血型
			params.put("blood", s);
		} else if (type == 8) {
			params.put("type", 4);// 过敏史
			params.put("allergic", s);
		} else if (type == 9) {
			params.put("type", 4);// 家长姓名
			params.put("parentName", s);
		} else if (type == 10) {
			params.put("type", 4);// 家庭住址
			params.put("homeAddress", s);
		}
		// Without "parentsName", roleName is replaced by the session user's role, or an empty
		// string when it is empty, even when a child is edited. This runs last, so it overrides
		// the roleName put above.
		if (ValidationUtils.isEmpty(getIntent().getStringExtra("parentsName"))) {
			if (!TextUtils.isEmpty(AppSession.getInstance().getCurrentUser()
					.getRoleName())) {
				params.put("roleName", AppSession.getInstance().getCurrentUser()
						.getRoleName());
			} else {
				params.put("roleName", "");
			}

		}
		// The callback finishes the activity on both success and failure.
		HttpManager.getInstance().request(this,
				"/v6/address/updateUserInfo.do", params, HttpMethod.POST,
				new ApiRequest.ResponseCallback() {

					@Override
					public void onCompleted(String result) {
						// A null parse result counts as failure: an error toast and no local
						// change.
						if (ResponseParser.parseResponse(ModifyNickActivity.this,
								result, false) == null) {
							ToastUtils.show(ModifyNickActivity.this, getResources()
									.getString(R.string.update_error));
						} else {
							// On success the new value is mirrored into the session objects, so
							// other screens see it without a refetch. The parentsName case updates
							// the session user, a child updates getSubList().get(position), and
							// otherwise the session user is updated.
							if (type == 1) {
								if (ValidationUtils
										.isNotEmpty(getIntent().getStringExtra(
												"parentsName"))) {
									AppSession.getInstance().getCurrentUser().setCnName(s);
								} else {
									if (getIntent().getBooleanExtra("isbaby",
											false)) {
										AppSession.getInstance().getCurrentUser()
												.getSubList().get(position)
												.setCnName(s);
									} else {
										user.setCnName(s);
									}
								}
							} else if (type == 2) {
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setCnName(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setSchoolName(s);
								}
							} else if (type == 3) {
								// The int sex chosen on screen is stored, not the string argument.
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setSex(sex);
								} else {
									AppSession.getInstance().getCurrentUser().setSex(sex);
								}
							} else if (type == 4) {// 修改居住地
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setStayAddress(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setStayAddress(s);
								}
							} else if (type == 5) {// 最高学历
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setEducation(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setEducation(s);
								}
							} else if (type == 6) {// 毕业学校
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setGraduate(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setGraduate(s);
								}
							} else if (type == 7) {// 血型
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setBlood(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setBlood(s);
								}
							} else if (type == 8) {// 过敏史
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setAllergic(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setAllergic(s);
								}
							} else if (type == 9) {// 家长姓名
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setParentName(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setParentName(s);
								}
							} else if (type == 10) {// 家庭地址
								if (getIntent().getBooleanExtra("isbaby", false)) {
									AppSession.getInstance().getCurrentUser()
											.getSubList().get(position)
											.setHomeAddress(s);
								} else {
									AppSession.getInstance().getCurrentUser()
											.setHomeAddress(s);
								}
							}
							// RESULT_OK is set only on success, so a caller started for a result
							// can refresh only then.
							setResult(RESULT_OK);
							ToastUtils.show(ModifyNickActivity.this, getResources()
									.getString(R.string.update_se));
						}
						// Runs on both branches, so a failed update also closes the screen after
						// its toast.
						finish();
					}
				});
	}

	/**
	 * 更新学校名字
	 */
	private void updateSchoolName(final String s) {
		// Without a network it shows a toast and returns, keeping the screen open.
		if (!NetworkUtils.isNetworkAvailable(ModifyNickActivity.this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		HttpManager.getInstance().setUrl("http://n30.api.example");
		Map<String, Object> params = new HashMap<String, Object>();
		// Identifies the school by the user's schoolId and sends the user's pid and name as the
		// creator fields.
		params.put("schoolId", user.getSchoolId());
		params.put("schoolName", s);
		params.put("creatorId", user.getPid());
		params.put("creatorName", user.getCnName());
		HttpManager.getInstance().request(this,
				"/v6/school/updateSchoolName.do", params, HttpMethod.POST,
				new ApiRequest.ResponseCallback() {

					@Override
					public void onCompleted(String result) {
						// On success only the local user object's school name changes, and unlike
						// updateName no result code is set before finish.
						if (ResponseParser.parseResponse(ModifyNickActivity.this,
								result, false) == null) {
							ToastUtils.show(ModifyNickActivity.this, getResources()
									.getString(R.string.update_error));
						} else {
							user.setSchoolName(s);
							ToastUtils.show(ModifyNickActivity.this, getResources()
									.getString(R.string.update_se));
						}
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; sex rows only select, while blood and education rows toggle.
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.rl_boy: // 男孩
			// isShown is true only when the mark and all its ancestors are visible. Tapping an
			// already ticked sex changes nothing, so once chosen the sex can only be switched, not
			// cleared.
			if (!cb_boy.isShown()) {
				sex = 0;
				cb_boy.setVisibility(View.VISIBLE);
				cb_girl.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.rl_girl: // 女孩
			if (!cb_girl.isShown()) {
				sex = 1;
				cb_girl.setVisibility(View.VISIBLE);
				cb_boy.setVisibility(View.INVISIBLE);
			}
			break;

		case R.id.rl_a: // a
			// Toggle: tapping the ticked A row hides it and empties bloods, so processLogic then
			// sends nothing. Tapping it when unticked stores the A label.
			if (cb_a.isShown()) {
				cb_a.setVisibility(View.INVISIBLE);
				bloods = "";
			} else {
				cb_a.setVisibility(View.VISIBLE);
				bloods = getResources().getString(R.string.bloods_a);
			}

			// The other marks are hidden unconditionally, which keeps at most one blood mark
			// visible.
			cb_o.setVisibility(View.INVISIBLE);
			cb_ab.setVisibility(View.INVISIBLE);
			cb_b.setVisibility(View.INVISIBLE);

			break;
		case R.id.rl_b: // b
			// Same toggle as A, for B.
			if (cb_b.isShown()) {
				cb_b.setVisibility(View.INVISIBLE);
				bloods = "";
			} else {
				cb_b.setVisibility(View.VISIBLE);
				bloods = getResources().getString(R.string.bloods_b);
			}

			cb_o.setVisibility(View.INVISIBLE);
			cb_ab.setVisibility(View.INVISIBLE);
			cb_a.setVisibility(View.INVISIBLE);

			break;
		case R.id.rl_ab: // ab
			// Same toggle, for AB.
			if (cb_ab.isShown()) {
				cb_ab.setVisibility(View.INVISIBLE);
				bloods = "";
			} else {
				cb_ab.setVisibility(View.VISIBLE);
				bloods = getResources().getString(R.string.bloods_ab);
			}
			cb_o.setVisibility(View.INVISIBLE);
			cb_b.setVisibility(View.INVISIBLE);
			cb_a.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_o: // o
			// Same toggle, for O.
			if (cb_o.isShown()) {
				cb_o.setVisibility(View.INVISIBLE);
				bloods = "";
			} else {
				cb_o.setVisibility(View.VISIBLE);
				bloods = getResources().getString(R.string.bloods_o);
			}
			cb_ab.setVisibility(View.INVISIBLE);
			cb_b.setVisibility(View.INVISIBLE);
			cb_a.setVisibility(View.INVISIBLE);
			break;
		case R.id.tvRight:
			// The confirm text runs validation and then, if there is a change, a network request.
			processLogic();
			break;

		case R.id.rl_chu: // 初中
			// Education rows use the same toggle as blood type: tapping the ticked row empties
			// education, and tapping another ticks it and hides the other six marks.
			if (cb_chu.isShown()) {
				cb_chu.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_chu.setVisibility(View.VISIBLE);
				education = getString(R.string.education_chu);
			}
			cb_gao.setVisibility(View.INVISIBLE);
			cb_zhongz.setVisibility(View.INVISIBLE);
			cb_dazhuan.setVisibility(View.INVISIBLE);
			cb_ben.setVisibility(View.INVISIBLE);
			cb_boshi.setVisibility(View.INVISIBLE);
			cb_shuoshi.setVisibility(View.INVISIBLE);

			break;
		case R.id.rl_gao: // 高中
			if (cb_gao.isShown()) {
				cb_gao.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_gao.setVisibility(View.VISIBLE);
				education = getString(R.string.education_gao);
			}
			cb_chu.setVisibility(View.INVISIBLE);
			cb_zhongz.setVisibility(View.INVISIBLE);
			cb_dazhuan.setVisibility(View.INVISIBLE);
			cb_ben.setVisibility(View.INVISIBLE);
			cb_boshi.setVisibility(View.INVISIBLE);
			cb_shuoshi.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_zhongz: // 中职
			// Each remaining education case repeats that toggle with its own mark and resource
			// label.
			if (cb_zhongz.isShown()) {
				cb_zhongz.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_zhongz.setVisibility(View.VISIBLE);
				education = getString(R.string.education_zhongz);
			}
			cb_chu.setVisibility(View.INVISIBLE);
			cb_gao.setVisibility(View.INVISIBLE);
			cb_dazhuan.setVisibility(View.INVISIBLE);
			cb_ben.setVisibility(View.INVISIBLE);
			cb_boshi.setVisibility(View.INVISIBLE);
			cb_shuoshi.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_dazhuan: // 大专
			if (cb_dazhuan.isShown()) {
				cb_dazhuan.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_dazhuan.setVisibility(View.VISIBLE);
				education = getString(R.string.education_dazhuan);
			}
			cb_chu.setVisibility(View.INVISIBLE);
			cb_gao.setVisibility(View.INVISIBLE);
			cb_zhongz.setVisibility(View.INVISIBLE);
			cb_ben.setVisibility(View.INVISIBLE);
			cb_boshi.setVisibility(View.INVISIBLE);
			cb_shuoshi.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_ben: // 本科
			if (cb_ben.isShown()) {
				cb_ben.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_ben.setVisibility(View.VISIBLE);
				education = getString(R.string.education_ben);
			}
			cb_chu.setVisibility(View.INVISIBLE);
			cb_gao.setVisibility(View.INVISIBLE);
			cb_zhongz.setVisibility(View.INVISIBLE);
			cb_dazhuan.setVisibility(View.INVISIBLE);
			cb_boshi.setVisibility(View.INVISIBLE);
			cb_shuoshi.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_boshi: // 博士
			if (cb_boshi.isShown()) {
				cb_boshi.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_boshi.setVisibility(View.VISIBLE);
				education = getString(R.string.education_boshi);
			}
			cb_chu.setVisibility(View.INVISIBLE);
			cb_gao.setVisibility(View.INVISIBLE);
			cb_zhongz.setVisibility(View.INVISIBLE);
			cb_dazhuan.setVisibility(View.INVISIBLE);
			cb_ben.setVisibility(View.INVISIBLE);
			cb_shuoshi.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_shuoshi: // 硕士
			if (cb_shuoshi.isShown()) {
				cb_shuoshi.setVisibility(View.INVISIBLE);
				education = "";
			} else {
				cb_shuoshi.setVisibility(View.VISIBLE);
				education = getString(R.string.education_shuoshi);
			}
			cb_chu.setVisibility(View.INVISIBLE);
			cb_gao.setVisibility(View.INVISIBLE);
			cb_zhongz.setVisibility(View.INVISIBLE);
			cb_dazhuan.setVisibility(View.INVISIBLE);
			cb_ben.setVisibility(View.INVISIBLE);
			cb_boshi.setVisibility(View.INVISIBLE);
			break;
		// Taps from any other view are ignored.
		default:
			break;
		}
	}

}
