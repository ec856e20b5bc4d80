/*
 * Lets the user add a staff member to their school by collecting a name, mobile number, role,
 * optional position and, for the teacher role, a class, then posting them to the addTeacher
 * endpoint. While the user types in the name or phone field, a TextWatcher bumps a request counter
 * and posts a search. That search filters the device contacts into the suggestion list. The
 * contacts are loaded once by an AsyncQueryHandler. Tapping a suggestion fills both fields. Class
 * and contact choices come back through onActivityResult from the screens that the click handler
 * starts. initViews must run before setListener, because the listeners use the views and the
 * adapter that it creates.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.network.http.request.ResponseHandler;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Contact;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ContactFilter;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.InnerListView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAddTeacherInfoActivity extends BaseActivity implements
		View.OnClickListener {
	Button bt_sele_class, bt_save;
	private AsyncQueryHandler asyncQueryHandler;
	/**
	 * Maps each contact id to its Contact. A contact with several numbers keeps only the Contact
	 * built from its last cursor row.
	 */
	private Map<Integer, Contact> contactIdMap;
	/**
	 * Result code that a picker returns to hand back both a name and a phone number; compared
	 * against resultCode in onActivityResult.
	 */
	private final int NAME = 999;
	private final int PHONE = 888;
	private UnicmfUser user;
	InnerListView listView;
	EditText et_mName;
	EditText et_mTel;
	private BaseAdapter adapter;// 联系人搜索
	boolean isyuanfirst = false;
	/**
	 * Backs the suggestion adapter. It is only cleared and refilled in place, so the adapter
	 * always sees the same list object after initSuggest.
	 */
	List<Contact> contactList = new ArrayList<Contact>();// 实际的list(与adpater关联)
	ArrayList<Contact> searchContacts = new ArrayList<Contact>();
	/**
	 * Every phone row loaded by MyAsyncQueryHandler. The search filters this list and never
	 * changes it.
	 */
	ArrayList<Contact> allContacts = new ArrayList<Contact>();// 储存所有联系人
	private LinearLayout rlBack;
	private TextView tvTitle;
	private UnicmfClass mClassData;
	TextView tvRight;
	ScrollView scrol;
	/**
	 * Screen position of et_mName, captured in onResume. Both name and phone click handlers read
	 * this one array.
	 */
	final int[] location = new int[2];
	ProgressBar pb;
	private PopupWindow bottomPop;
	private String TAG = "NewAddTeacherInfoActivity";
	TextView et_quanxian;
	ImageView iv_quanxian;
	private TextView tv_class;
	Calendar calendar;
	RelativeLayout rl_class;
	private EditText et_zhiwu;
	View view_line4;

	@Override
	public void onResume() {
		super.onResume();
		// Captures the name field's on-screen position once the layout is showing, for the
		// scroll-on-tap handlers.
		et_mName.getLocationOnScreen(location);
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
		setContentView(R.layout.new_activity_add_teacher);
		scrol = (ScrollView) findViewById(R.id.scrol);
		pb = (ProgressBar) findViewById(R.id.pb);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		rl_class = (RelativeLayout) findViewById(R.id.rl_class);
		et_quanxian = (TextView) findViewById(R.id.et_quanxian);
		view_line4 = (View) findViewById(R.id.view_line4);
		et_zhiwu = (EditText) findViewById(R.id.et_zhiwu);
		tv_class = (TextView) findViewById(R.id.tv_class);
		iv_quanxian = (ImageView) findViewById(R.id.iv_quanxian);
		bt_sele_class = (Button) findViewById(R.id.bt_sele_class);
		bt_save = (Button) findViewById(R.id.bt_save);
		et_mName = (EditText) findViewById(R.id.et_mName);
		et_mTel = (EditText) findViewById(R.id.et_mTel);

		tvTitle.setText(getString(R.string.add_teacher));
		tvRight.setText(getString(R.string.finish));
		tvRight.setVisibility(View.VISIBLE);
		calendar = Calendar.getInstance();

		// All three extras must be present to preselect a class. Otherwise mClassData stays null
		// and the user must pick one.
		String stringExtra = getIntent().getStringExtra("classId");
		String schoolId = getIntent().getStringExtra("schoolId");
		String className = getIntent().getStringExtra("className");

		if (!TextUtils.isEmpty(stringExtra) && !TextUtils.isEmpty(schoolId)
				&& !TextUtils.isEmpty(className)) {
			mClassData = new UnicmfClass();
			mClassData.setPid(stringExtra);
			mClassData.setSchoolId(schoolId);
			mClassData.setName(className);
			tv_class.setText(className);
		}
		initSuggest();
		// Limits the name field to 15 characters through ResponseParser.
		ResponseParser.limitInput(this, et_mName, 15, false);
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);

		iv_quanxian.setOnClickListener(this);
		et_quanxian.setOnClickListener(this);

		bt_sele_class.setOnClickListener(this);
		tv_class.setOnClickListener(this);

		et_mName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero y means the position was not yet measured, so it is measured now.
				if (location[1] == 0) {
					et_mName.getLocationOnScreen(location);
				}
				// Scrolls so the field sits 40 px below the top. For example, a y of 600 scrolls
				// to 560. The phone handler reuses this array, so once it holds et_mName's
				// position the phone tap scrolls to that same spot.
				scrol.scrollTo(0, location[1] - 40);
			}
		});
		et_mTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (location[1] == 0) {
					et_mTel.getLocationOnScreen(location);
				}
				scrol.scrollTo(0, location[1] - 40);
			}
		});
		bt_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_class:
			intent = new Intent(NewAddTeacherInfoActivity.this,
					SelectClassListActivity.class);
			// Request code 0 is shared by every picker launched here. onActivityResult tells them
			// apart only by resultCode.
			startActivityForResult(intent, 0);

			break;
		case R.id.bt_sele_class:
			addClass();
			break;
		case R.id.bt_sele_name:
			addName();
			break;
		case R.id.bt_sele_phone:
			addPhone();
			break;
		case R.id.bt_save:
			// Empties the suggestions before saving so the list does not stay on screen.
			// submitEdit(false) keeps the activity open, and refalsh clears the form on success.
			searchContacts.clear();
			contactList.clear();
			adapter.notifyDataSetChanged();
			submitEdit(false);
			break;
		case R.id.rlBack:
			finish();
			break;
		case R.id.tvRight:
			// submitEdit(true) closes the screen after a successful add.
			submitEdit(true);
			break;

		case R.id.iv_quanxian:
		case R.id.et_quanxian:
			AppSession.getInstance().getLoginUser().getRoleId();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog index becomes the tag: the first role stores "1" and the second stores
			// "2". submitEdit requires a class only when the tag is "2".
			final String[] roles = { getString(R.string.guanliyuan),
					getString(R.string.laoshi) };
			builder.setItems(roles, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					et_quanxian.setTextColor(getResources().getColor(
							R.color.common_black));
					et_quanxian.setText(roles[which]);
					et_quanxian.setTag(String.valueOf(which + 1));
					// The class row, its divider and its button are shown only when the chosen
					// role text equals the teacher string.
					if (et_quanxian.getText().toString().trim()
							.equals(getString(R.string.laoshi))) {
						view_line4.setVisibility(View.VISIBLE);
						rl_class.setVisibility(View.VISIBLE);
						bt_sele_class.setVisibility(View.VISIBLE);

					} else {
						view_line4.setVisibility(View.GONE);
						rl_class.setVisibility(View.GONE);
						bt_sele_class.setVisibility(View.GONE);
					}
				}
			});
			builder.show();
			break;

		default:
			break;
		}

	}

	public void addClass() {
		Intent intent = new Intent(this, AddClassInfoActivity.class);
		intent.putExtra("isShowButton", false);
		startActivityForResult(intent, 0);

	}

	private void addName() {
		Intent intent = new Intent(this, AddPhoneActivity.class);
		intent.putExtra("type", "name");
		startActivityForResult(intent, 0);

	}

	private void addPhone() {
		Intent intent = new Intent(this, AddPhoneActivity.class);
		intent.putExtra("type", "phone");
		startActivityForResult(intent, 0);

	}

	/**
	 * Accepts exactly 11 digits starting with 1. For example, "12345678901" passes, while
	 * "1234567890" (10 digits) and "+8612345678901" fail.
	 */
	public static boolean isMobileNO(String number) {// 判断手机号码是否正确
		if (TextUtils.isEmpty(number))
			return false;
		if (number.matches("^1[0-9]{10}$"))
			return true;
		else
			return false;
	}

	/**
	 * Validates in order: name, role, phone present, phone format, class for tag "2", then
	 * network. Each check shows its own toast and returns early, so only the first problem is
	 * reported. isFinish chooses between closing and resetting on success.
	 */
	private void submitEdit(final boolean isFinish) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard first, so a toast or the progress bar is not covered by it.
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		final String mName = et_mName.getText().toString().trim();
		final String quanxian = et_quanxian.getText().toString().trim();
		tv_class.getText().toString().trim();
		String mTel = et_mTel.getText().toString().trim();
		String zhiwu = et_zhiwu.getText().toString().trim();

		if (TextUtils.isEmpty(mName)) {
			showToast(getString(R.string.add_name));
			return;
		}

		if (TextUtils.isEmpty(quanxian)) {
			showToast(getString(R.string.add_quanxian));
			return;
		}
		if (TextUtils.isEmpty(mTel)) {
			showToast(getString(R.string.add_phone));
			return;
		}
		// Length under 11 is checked before the pattern, and both failures give the same error
		// toast.
		if (mTel.length() < 11 || !isMobileNO(mTel)) {
			showToast(getString(R.string.phone_error));
			return;
		}

		if (((String) et_quanxian.getTag()).equals("2")) {
			if (mClassData == null || TextUtils.isEmpty(mClassData.getPid())) {
				showToast(getString(R.string.select_class));
				return;
			}
		}
		if(!NetworkUtils.isNetworkAvailable(NewAddTeacherInfoActivity.this)){//判断网络
			pb.setVisibility(View.GONE);
			tvRight.setClickable(true);
			bt_save.setClickable(true);
			showToast(getString(R.string.login_error));
			return;
		}

		// Both submit controls are disabled while the request is in flight so a second tap cannot
		// post twice. Every failure path in the callback turns them back on, and refalsh does the
		// same on success.
		tvRight.setClickable(false);
		bt_save.setClickable(false);
		pb.setVisibility(View.VISIBLE);
		HttpManager.getInstance().setUrl("https://n30.api.school.example");
		Map<String, Object> mParams = new HashMap<String, Object>();
		UnicmfUser user = AppSession.getInstance().getLoginUser();

		mParams.put("cnName", mName);
		// schoolId and schoolName come from the logged-in user and are sent only when not empty.
		if (ValidationUtils.isNotEmpty(user.getSchoolId())) {
			mParams.put("schoolId", user.getSchoolId());
		}
		if (ValidationUtils.isNotEmpty(user.getSchoolName())) {
			mParams.put("schoolName", user.getSchoolName());
		}
		if (TextUtils.isEmpty((String) et_quanxian.getTag())) {
			return;
		} else {
			// The class check is repeated here because classId and className are read from
			// mClassData just below. It has to be non-null for tag "2".
			if (((String) et_quanxian.getTag()).equals("2")) {
				if (mClassData == null || TextUtils.isEmpty(mClassData.getPid())) {
					showToast(getString(R.string.select_class));
					return;
				}
				mParams.put("classId", mClassData.getPid());
				mParams.put("className", mClassData.getName());
			}
			if (!TextUtils.isEmpty(zhiwu)) {
				mParams.put("positionName", zhiwu);
			}
			mParams.put("mobile", mTel);
			// The role tag ("1" or "2") is sent as position. The typed job title goes separately
			// as positionName.
			mParams.put("position", (String) et_quanxian.getTag());

			HttpManager.getInstance().request(this,
					"/v6/address/addTeacher.do", mParams, HttpMethod.POST,
					new ResponseHandler.ResponseCallback() {

						@Override
						public void onCompleted(String response) {
							pb.setVisibility(View.GONE);

							if (!TextUtils.isEmpty(response)) {
								JSONObject mJsonObject = JSON
										.parseObject(response);
								// rtnCode "1" means success. Any other code shows the server's
								// rtnMsg and re-enables the submit controls.
								if (mJsonObject.getString("rtnCode").equals("1")) {
									showToast(getString(R.string.add_seccess));
									AppSession
											.getInstance()
											.getCurrentUser()
											.setLoginTime("time");
									AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN";

									if (isFinish) {
										setResult(0);
										// When the caller passed isgotoaddress, the address book
										// screen is opened before this one finishes.
										if (getIntent().getBooleanExtra(
												"isgotoaddress", false)) {
											Intent intent = new Intent(
													NewAddTeacherInfoActivity.this,
													NewAddressBookActivity.class);
											startActivity(intent);
										}
										finish();

									} else {
										refalsh();
									}
								} else {
									tvRight.setClickable(true);
									bt_save.setClickable(true);
									showToast(mJsonObject.getString("rtnMsg"));
								}
							} else {
								tvRight.setClickable(true);
								bt_save.setClickable(true);
								showToast(getResources().getString(
										R.string.add_error));
							}
						}
					});
		}
	}

	/**
	 * Resets the form for the next entry. It clears the text fields and the chosen class, restores
	 * hints and re-enables both submit controls. The class row is shown again whatever role was
	 * chosen before.
	 */
	protected void refalsh() {
		tvRight.setClickable(true);
		bt_save.setClickable(true);
		et_mName.setText("");
		et_mTel.setText("");
		et_zhiwu.setText("");
		et_quanxian.setText("");
		tv_class.setText("");
		mClassData = null;

		et_mName.setHint(getResources().getString(R.string.name_hini));
		et_mTel.setHint(getResources().getString(R.string.phone_hini));
		et_quanxian.setHint(getResources().getString(R.string.quanxian_hini));
		et_zhiwu.setHint(getResources().getString(R.string.zhiwu_hini));
		tv_class.setHint(getResources().getString(R.string.new_class_hini));
		view_line4.setVisibility(View.VISIBLE);
		rl_class.setVisibility(View.VISIBLE);
		bt_sele_class.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A NAME result fills both name and phone from the picker's extras.
		if (resultCode == NAME && data != null) {
			et_mName.setText(data.getStringExtra("et_Name"));
			et_mTel.setText(data.getStringExtra("et_Phone"));
		} else if (resultCode == PHONE && data != null) {
			// the phone result carries nothing to apply here
		} else if (resultCode == RESULT_OK && data != null) {
			// A RESULT_OK result carries a whole serialized class, which replaces mClassData. The
			// label is updated only when the class has a name.
			mClassData = (UnicmfClass) data.getSerializableExtra("class");
			if (mClassData != null
					&& !TextUtils.isEmpty(mClassData.getName())) {
				tv_class.setText(mClassData.getName());

			}
		}
		// This check runs after the chain above, not as part of it. Result code 3 builds a class
		// from its id alone; className is shown on screen but not stored in mClassData.
		if (resultCode == 3 && data != null) {
			mClassData = new UnicmfClass();
			mClassData.setPid(data.getStringExtra("classId"));
			tv_class.setText(data.getStringExtra("className"));
		}
	}

	public void initSuggest() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		listView = (InnerListView) findViewById(R.id.suggest_list);
		listView.setParentScrollView(scrol);
		// Caps the suggestion list at a quarter of the screen height. For example, 1920 px gives
		// 480 px.
		listView.setMaxHeight(dm.heightPixels / 4);
		contactList = new ArrayList<Contact>();

		asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());

		// Starts the asynchronous contact load before the adapter exists. Results are added to
		// allContacts when the query completes.
		initSuData();

		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new holder is made on every call, but it is replaced by the tagged one when a
				// row view is recycled.
				ViewHolder holder = new ViewHolder();
				Contact contact = getItem(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(getBaseContext())
							.inflate(R.layout.suggest_list_item, null);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.number = (TextView) convertView
							.findViewById(R.id.number);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.name.setText(contact.getName());
				holder.number.setText(contact.getNumber());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Contact getItem(int position) {
				return contactList.get(position);
			}

			@Override
			public int getCount() {
				return contactList.size();
			}
		};
		addListtener();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				et_mName.setText(contactList.get(position).getName());
				String phone = contactList.get(position).getNumber();
				// Cleans the picked number into plain digits. For example, "+86 123-4567-8901"
				// loses its "+86" prefix, and only digits are then kept, giving "12345678901".
				if (phone.startsWith("+86"))
					phone = phone.substring(3, phone.length());
				// keep only the digits of the number
				StringBuilder sb = new StringBuilder();
				for (int i = 0, length = phone.length(); i < length; i++) {
					char c = phone.charAt(i);
					if (isNumber(c))
						sb.append(c);
				}
				et_mTel.setText(sb + "");
				// Hides the list after a pick. Setting the texts above fires the watcher, which
				// makes the list visible and searches again.
				listView.setVisibility(View.GONE);
			}
		});
	}

	final boolean isNumber(char c) {
		if (c >= '0' && c <= '9')
			return true;
		else
			return false;
	}

	private void addListtener() {

		// One watcher serves both the name and phone fields, so typing in either one searches
		// contacts by that field's text.
		watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					listView.setVisibility(View.VISIBLE);

					// Each non-empty change takes a new, higher id. lastest is static, so the
					// counter is shared by every instance of this activity.
					index = ++lastest;

					searchString = s;
					// Drops a pending search that has not run yet, so only the newest text is
					// searched.
					mHandler.removeCallbacks(mRunnable);// 尝试移除之前的请求
					mHandler.post(mRunnable);
				} else {
					// An empty field skips the counter bump, and searchList skips filtering for an
					// empty string.
					searchString = "";
					mHandler.removeCallbacks(mRunnable);// 尝试移除之前的请求
					mHandler.post(mRunnable);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		et_mName.addTextChangedListener(watcher); // 添加变化监听
		et_mTel.addTextChangedListener(watcher);
	}

	int index; // 本次请求的id
	int i;
	static int lastest = 0; // 最新的一次队列id
	/**
	 * Created when the activity is constructed, so posted runnables run on the thread that builds
	 * the activity.
	 */
	Handler mHandler = new Handler();
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			searchList(searchString.toString());
		}
	};

	/**
	 * Filters allContacts by the text and publishes the result only while index still equals
	 * lastest. That way a search superseded by newer typing does not overwrite the list. The check
	 * is repeated inside the UI runnable because the counter can change before that runnable runs.
	 */
	final void searchList(String searchString) {
		if (!TextUtils.isEmpty(searchString))
			searchContacts = ContactFilter.filterContacts(searchString,
					allContacts);
		if (index == lastest) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (index == lastest) {
						contactList.clear();
						contactList.addAll(searchContacts);
						refreshList();
					}
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isSearchStatus = false;
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	private TextWatcher watcher;

	String strInput;

	class ViewHolder {
		TextView name;
		TextView number;
	}

	CharSequence searchString;

	boolean isSearchStatus;

	private Thread mThread;
	private Runnable mSearchRunnable = new Runnable() {

		@Override
		public void run() {
			while (isSearchStatus) {
				if (!TextUtils.isEmpty(strInput)) {
					searchContacts = ContactFilter
							.filterContacts(strInput, allContacts);
				}
				if (i == lastest) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (i == lastest) {
								contactList.clear();
								contactList.addAll(searchContacts);
								refreshList();
							}
						}

					});
				}

			}
		}
	};
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@SuppressLint("UseSparseArrays")
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// An empty or null cursor leaves allContacts unchanged.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, Contact>();
				cursor.moveToFirst();
				for (int a = 0; a < cursor.getCount(); a++) {
					cursor.moveToPosition(a);
					// Column positions follow the projection in initSuData: 1 is the display name,
					// 2 the number and 4 the contact id.
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					int contactId = cursor.getInt(4);

					Contact contact = new Contact();
					contact.setName(name);
					contact.setNumber(number);
					// Each phone row becomes its own Contact, so a person with two numbers appears
					// twice in the suggestions.
					allContacts.add(contact);

					contactIdMap.put(contactId, contact);
				}

			}
			super.onQueryComplete(token, cookie, cursor);
		}
	}

	@SuppressWarnings("unused")
	private void queryContacts() {
		ContentResolver cv = getContentResolver();
		Cursor contacts = cv.query(Contacts.CONTENT_URI, null, null, null,
				null);
		if (contacts.getCount() > 0) {
			while (contacts.moveToNext()) {
				String id = contacts.getString(contacts
						.getColumnIndex(Contacts._ID));
				Cursor rawContacts = cv.query(
						ContactsContract.RawContacts.CONTENT_URI, null,
						"_id=?", new String[] { id }, null);
				String rawId = "";
				if (rawContacts.moveToFirst())
					rawId = rawContacts.getString(rawContacts
							.getColumnIndex(ContactsContract.RawContacts._ID));
				rawContacts.close();

				String hasPhone = contacts
						.getString(contacts
								.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				if (Integer.parseInt(hasPhone) > 0) {
					Cursor phone = cv
							.query(Phone.CONTENT_URI, null,
									Phone.RAW_CONTACT_ID + "=?",
									new String[] { rawId }, null);

					while (phone.moveToNext()) {
						String strPhoneNumber = phone.getString(phone
								.getColumnIndex(Phone.NUMBER));
						String strPhoneType = phone.getString(phone
								.getColumnIndex(Phone.TYPE));
					}
					phone.close();
				}
			}

			contacts.close();
		}
	}

	private void initSuData() {

		Uri uri = Phone.CONTENT_URI;
		// SORT_KEY_PRIMARY is in the projection only so it can be used for ordering. The rows sort
		// by the contact sort key with localized collation, ascending.
		String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
				Phone.PHOTO_ID, Phone.LOOKUP_KEY };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
		// Token 0 and a null cookie are passed through to onQueryComplete, which ignores them.
		asyncQueryHandler.startQuery(0, null, uri, projection, selection,
				selectionArgs, sortOrder);
	}
}
