/*
 * Loads every phone contact in the background, lets the user filter them by typing, and returns
 * the picked contact's name and number to the caller. An AsyncQueryHandler reads the phone table,
 * keeps one entry per contact id and fills allContacts. Each text change starts a background
 * filter over a copy of that list. A shared counter makes sure only the newest search replaces
 * contactList, the list the adapter shows. A tap on a row sets a result code chosen by the "type"
 * intent extra and finishes.
 */
package com.synerex.kids.certificate.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Contact;
import com.synerex.kids.certificate.util.ContactFilter;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 联系人查询
 */
public class AddPhoneActivity extends BaseActivity {
	/**
	 * Search generation counter. It is static, so it is shared by every instance of this activity.
	 */
	static int lastest = 0;
	/**
	 * Keyed by contact id so a contact with several numbers is listed once, with the number from
	 * its first row in sort order.
	 */
	private Map<Integer, Contact> contactIdMap;
	EditText et_mName;
	ListView listView;
	/**
	 * Backing list for the adapter; it stays empty until the first text change runs a search.
	 */
	List<Contact> contactList = new ArrayList<Contact>();
	/**
	 * True only when the "type" extra equals "name"; it selects result code 999, otherwise 888.
	 */
	boolean flag;
	ArrayList<Contact> searchContacts = new ArrayList<Contact>();
	private ImageView back;
	private BaseAdapter adapter;
	private TextWatcher watcher;
	private AsyncQueryHandler asyncQueryHandler;
	/**
	 * Full, de-duplicated contact list filled by the query; every search starts from a copy of it.
	 */
	ArrayList<Contact> allContacts = new ArrayList<Contact>();

	private String TAG="AddPhoneActivity";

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
		setContentView(R.layout.addphone);
		et_mName = (EditText) findViewById(R.id.content);

		back = (ImageView) findViewById(R.id.rlBack);

		if (getIntent().getStringExtra("type").equals("name")) {
			flag = true;
		} else {
			flag = false;
		}
		initSuggest();
	}

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * 搜一搜
	 */
	public void initSuggest() {
		listView = (ListView) findViewById(R.id.suggest_list);
		contactList = new ArrayList<Contact>();
		asyncQueryHandler = (AsyncQueryHandler) new MyAsyncQueryHandler(
				getContentResolver());
		initSuData();
		// The adapter reads contactList directly, so changing that list and calling
		// notifyDataSetChanged is enough to redraw.
		adapter = new BaseAdapter() {

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				ViewHolder holder = new ViewHolder();
				Contact contact = getItem(arg0);
				if (arg1 == null) {
					arg1 = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.suggest_list_item, null);
					holder.name = (TextView) arg1.findViewById(R.id.name);
					holder.number = (TextView) arg1.findViewById(R.id.number);
					arg1.setTag(holder);
				} else {
					holder = (ViewHolder) arg1.getTag();
				}
				holder.name.setText(contact.getName());
				holder.number.setText(contact.getNumber());
				return arg1;
			}

			@Override
			public long getItemId(int position) {
				// Every id is 0; the click handler looks rows up by position instead.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// The result bundle uses the keys et_Name and et_Phone.
				et_mName.setText(contactList.get(index).getName());
				Bundle bundle = new Bundle();
				bundle.putString("et_Name", contactList.get(index).getName());
				bundle.putString("et_Phone", contactList.get(index).getNumber());
				Intent i = new Intent();
				// 将Bundle对象存入到Intent中
				i.putExtras(bundle);
				if (flag) {
					setResult(999, i);
				} else {
					setResult(888, i);
				}
				finish();
			}
		});
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		// 联系人查询完成，按联系人ID去重
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Column indexes follow the projection in initSuData: 1 is the name, 2 the number, 4
			// the contact id. Example: rows (id 7, "111") then (id 7, "222") give one Contact with
			// "111".
			if ((cursor != null) && (cursor.getCount() > 0)) {
				contactIdMap = new HashMap<Integer, Contact>();
				cursor.moveToFirst(); // 游标移动到第一项
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					int contactId = cursor.getInt(4);
					if (!contactIdMap.containsKey(contactId)) {
						Contact mSectionContact = new Contact();
						mSectionContact.setName(name);
						mSectionContact.setNumber(number);
						allContacts.add(mSectionContact);
						contactIdMap.put(contactId, mSectionContact);
					}
				}

			}
			// The list on screen is not refreshed here; contacts appear once a text change runs a
			// search.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 读取通讯录，读取数据库操作为异步操作
	private void initSuData() {
		// Rows are sorted by sort_key with localized collation, so allContacts and unfiltered
		// results follow that order.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		// 查询字段
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone._ID, // 0
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 1 显示名称
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 2 电话号码
				"sort_key", // 3 用于排序
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 4 联系人的ID
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 5 联系人的照片ID
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY // 6 用于查询联系人的详细信息
		};
		// 开始查询
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	// 输入框文字变化时筛选联系人
	private void addListtener() {
		watcher = new TextWatcher() {

			// An empty box searches with "", which returns every contact. refreshList redraws the
			// current list at once, and the search thread redraws again when its result arrives.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// 文本改变了的方法体
				if (!TextUtils.isEmpty(arg0)) {
					searchList(arg0.toString());
				} else {
					searchList("");
				}
				refreshList();
				listView.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// 文本改变之前的方法体
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// 文本改变之后的方法体
			}
		};
		et_mName.addTextChangedListener(watcher);
	}

	class ViewHolder {
		TextView name;
		TextView number;
	}

	final void searchList(final String s) {
		// Example: typing "a" then "ab" gives i=1 and i=2. If the first thread finishes last, 1 ≠
		// lastest (2) and its result is dropped.
		final int i = ++lastest;
		// The background thread works on a copy, so it never iterates allContacts while the query
		// handler may still be adding to it.
		final ArrayList<Contact> snapshot = new ArrayList<Contact>(allContacts);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Contact> result;
				if (TextUtils.isEmpty(s)) {
					result = snapshot;
				} else {
					result = ContactFilter.filterContacts(s,
							snapshot);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The counter is read and written only on the UI thread here, so this
						// check sees the newest search number.
						if (i == lastest) {
							searchContacts = result;
							contactList.clear();
							contactList.addAll(result);
							refreshList();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 重绘数据
	 */
	public void refreshList() {

		adapter.notifyDataSetChanged();
	}
}
