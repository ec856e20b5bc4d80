/*
 * Reads and writes baby records, each stored as a User row keyed by id, in the table that DBHelper
 * defines. One shared instance keeps the first Context it is given. Every method opens its own
 * database through getConnection, runs one query or change, then closes the cursor and database
 * before it returns. Columns map one by one into the User constructor, and updateRec and insert
 * write them back out through its getters. insert first calls isExist, so an id already stored is
 * left as it is, while queryAll returns only rows whose class name matches the teacher held by
 * AppSession.
 */
package com.synerex.kids.certificate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.User;

import java.util.ArrayList;
import java.util.List;

public class BabyDAO {
	/**
	 * Lazily created shared instance; only the first getInstance call creates it, so later calls
	 * return it and their Context argument is not kept.
	 */
	private static BabyDAO dao = null;

	private static final String TAG = "RecordDAO";

	private Context context;

	private BabyDAO(Context ctx) {
		context = ctx;
	}

	public static BabyDAO getInstance(Context ctx) {
		if (dao == null) {
			dao = new BabyDAO(ctx);
		}
		return dao;
	}

	/**
	 * Opens the database: type 0 for reading, type 1 for writing.
	 * Returns null for any other type or if opening fails.
	 * */
	public SQLiteDatabase getConnection(int type) {
		SQLiteDatabase ret = null;
		try {
			DBHelper dhp;
			if (type == 0) {
				// A new helper is built on every call, and both branches open the same file named
				// by DBHelper.DB_NAME; type 0 gives a readable handle and type 1 a writable one.
				dhp = new DBHelper(context);
				ret = dhp.getReadableDatabase();
			} else if (type == 1) {
				dhp = new DBHelper(context);
				ret = dhp.getWritableDatabase();
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Returns true when at least one row has this id; an empty or null id returns false without
	 * opening the database.
	 */
	public boolean isExist(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		boolean ret = false;
		SQLiteDatabase db = getConnection(0);
		String sql = "SELECT * FROM " + DBHelper.TABLE_NAME + " WHERE "
				+ DBHelper.COL_ID + " = ?";

		Cursor c = db.rawQuery(sql, new String[] { id });
		// getCount walks the whole result to count it; id is the primary key, so the count is 0 or
		// 1.
		int count = c.getCount();

		c.close();
		db.close();

		if (count > 0) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Looks up one baby by id and returns it as a User, or null when no row matches; the User gets
	 * the id passed in rather than one read back from the cursor.
	 */
	public User getBabyById(String id) {
		User item = null;
		SQLiteDatabase db = getConnection(0);
		String sql = "SELECT * FROM " + DBHelper.TABLE_NAME + " WHERE  id = ?";

		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });

		// Only the first row is read, which is enough because id is the primary key.
		if (c.moveToFirst()) {

			String name = c.getString(c.getColumnIndex(DBHelper.COL_NAME));
			String address = c.getString(c
					.getColumnIndex(DBHelper.COL_ADDRESS));
			String admission = c.getString(c
					.getColumnIndex(DBHelper.COL_ADMISSION));
			String birthday = c.getString(c
					.getColumnIndex(DBHelper.COL_BIRTHDAY));
			String blood = c.getString(c.getColumnIndex(DBHelper.COL_BLOOD));
			String clsName = c.getString(c.getColumnIndex(DBHelper.COL_CLSNAME));
			String kindergarten = c.getString(c
					.getColumnIndex(DBHelper.COL_KINDERGARTEN));
			int newPhotoCnt = c.getInt(c
					.getColumnIndex(DBHelper.COL_NEWPHOTOCNT));
			String password = c.getString(c
					.getColumnIndex(DBHelper.COL_PASSWORD));
			String phone = c.getString(c.getColumnIndex(DBHelper.COL_PHONE));
			String photo = c.getString(c.getColumnIndex(DBHelper.COL_PHOTO));
			String pinyin = c.getString(c.getColumnIndex(DBHelper.COL_PINYIN));
			String sex = c.getString(c.getColumnIndex(DBHelper.COL_SEX));
			int __v = c.getInt(c.getColumnIndex(DBHelper.COL_V));
			String type = c.getString(c.getColumnIndex(DBHelper.COL_TYPE));
			
			int sms_count = c.getInt(c.getColumnIndex(DBHelper.COL_SMS_COUNT));
			int sms_used = c.getInt(c.getColumnIndex(DBHelper.COL_SMS_USED));
			
			// User takes sms_used before sms_count, the reverse of the order they are read above,
			// so keep both orders in step when changing either line.
			item = new User(phone, photo, name, pinyin,
					password, sex, birthday, admission, clsName, blood,
					kindergarten, address, id, newPhotoCnt, type, __v, sms_used,sms_count);

		}

		c.close();
		db.close();

		return item;
	}

	/**
	 * Overwrites every column of the row whose id equals item.getId(); if no such row exists,
	 * update changes zero rows and nothing is inserted.
	 */
	public void updateRec(User item) {

		SQLiteDatabase db = getConnection(1);
		ContentValues values = new ContentValues();

		values.put(DBHelper.COL_ID, item.getId());
		values.put(DBHelper.COL_ADDRESS, item.getAddress());
		values.put(DBHelper.COL_ADMISSION, item.getAdmission());
		values.put(DBHelper.COL_BIRTHDAY, item.getBirthday());
		values.put(DBHelper.COL_BLOOD, item.getBlood());
		values.put(DBHelper.COL_CLSNAME, item.getClsName());
		values.put(DBHelper.COL_KINDERGARTEN, item.getKindergarten());
		values.put(DBHelper.COL_NAME, item.getName());
		values.put(DBHelper.COL_NEWPHOTOCNT, item.getNewPhotoCnt());
		values.put(DBHelper.COL_PASSWORD, item.getPassword());
		values.put(DBHelper.COL_PHONE, item.getPhone());
		values.put(DBHelper.COL_PHOTO, item.getPhoto());
		values.put(DBHelper.COL_PINYIN, item.getPinyin());
		values.put(DBHelper.COL_SEX, item.getSex());
		values.put(DBHelper.COL_SMS_COUNT, item.getSms_count());
		values.put(DBHelper.COL_SMS_USED, item.getSms_used());
		values.put(DBHelper.COL_TYPE, item.getType());
		values.put(DBHelper.COL_V, item.get__v());

		db.update(DBHelper.TABLE_NAME, values, "id=?",
				new String[] { item.getId() });

		db.close();
	}

	/**
	 * Adds the item only when its id is not stored yet, so an existing row keeps its old values
	 * and a refresh must go through updateRec. isExist opens and closes its own read connection
	 * before this write connection is opened.
	 */
	public void insert(User item) {
		if (!isExist(item.getId())) {
			SQLiteDatabase db = getConnection(1);
			ContentValues values = new ContentValues();

			values.put(DBHelper.COL_ID, item.getId());
			values.put(DBHelper.COL_ADDRESS, item.getAddress());
			values.put(DBHelper.COL_ADMISSION, item.getAdmission());
			values.put(DBHelper.COL_BIRTHDAY, item.getBirthday());
			values.put(DBHelper.COL_BLOOD, item.getBlood());
			values.put(DBHelper.COL_CLSNAME, item.getClsName());
			values.put(DBHelper.COL_KINDERGARTEN, item.getKindergarten());
			values.put(DBHelper.COL_NAME, item.getName());
			values.put(DBHelper.COL_NEWPHOTOCNT, item.getNewPhotoCnt());
			values.put(DBHelper.COL_PASSWORD, item.getPassword());
			values.put(DBHelper.COL_PHONE, item.getPhone());
			values.put(DBHelper.COL_PHOTO, item.getPhoto());
			values.put(DBHelper.COL_PINYIN, item.getPinyin());
			values.put(DBHelper.COL_SEX, item.getSex());
			values.put(DBHelper.COL_SMS_COUNT, item.getSms_count());
			values.put(DBHelper.COL_SMS_USED, item.getSms_used());
			values.put(DBHelper.COL_TYPE, item.getType());
			values.put(DBHelper.COL_V, item.get__v());

			db.insert(DBHelper.TABLE_NAME, null, values);
			db.close();

		}
	}

	/**
	 * Returns all babies in the current teacher's class.
	 * */
	public List<User> queryAll() {
		// One User is added per matching row, so a class with no babies yields an empty list
		// rather than null.
		List<User> itemList = new ArrayList<User>();
		SQLiteDatabase db = getConnection(0);
		String sql = "SELECT * FROM " + DBHelper.TABLE_NAME + " WHERE "
				+ DBHelper.COL_CLSNAME + " = ?";

		// The filter is the class name of the teacher currently held by AppSession.
		Cursor c = db.rawQuery(sql, new String[] {AppSession.getInstance().getTeahcer().getClsName()});
		// The cursor starts before the first row, so moveToNext visits each row exactly once, the
		// first included.
		while (c.moveToNext()) {

			String id = c.getString(c.getColumnIndex(DBHelper.COL_ID));
			String name = c.getString(c.getColumnIndex(DBHelper.COL_NAME));
			String address = c.getString(c
					.getColumnIndex(DBHelper.COL_ADDRESS));
			String admission = c.getString(c
					.getColumnIndex(DBHelper.COL_ADMISSION));
			String birthday = c.getString(c
					.getColumnIndex(DBHelper.COL_BIRTHDAY));
			String blood = c.getString(c.getColumnIndex(DBHelper.COL_BLOOD));
			String clsName = c.getString(c.getColumnIndex(DBHelper.COL_CLSNAME));
			String kindergarten = c.getString(c
					.getColumnIndex(DBHelper.COL_KINDERGARTEN));
			int newPhotoCnt = c.getInt(c
					.getColumnIndex(DBHelper.COL_NEWPHOTOCNT));
			String password = c.getString(c
					.getColumnIndex(DBHelper.COL_PASSWORD));
			String phone = c.getString(c.getColumnIndex(DBHelper.COL_PHONE));
			String photo = c.getString(c.getColumnIndex(DBHelper.COL_PHOTO));
			String pinyin = c.getString(c.getColumnIndex(DBHelper.COL_PINYIN));
			String sex = c.getString(c.getColumnIndex(DBHelper.COL_SEX));
			int __v = c.getInt(c.getColumnIndex(DBHelper.COL_V));
			String type = c.getString(c.getColumnIndex(DBHelper.COL_TYPE));
			int sms_count = c.getInt(c.getColumnIndex(DBHelper.COL_SMS_COUNT));
			int sms_used = c.getInt(c.getColumnIndex(DBHelper.COL_SMS_USED));
			// Same argument order as in getBabyById, with sms_used passed before sms_count.
			User item = new User(phone, photo, name, pinyin,
					password,sex, birthday, admission, clsName, blood,
					kindergarten, address, id, newPhotoCnt, type, __v, sms_used,sms_count);

			itemList.add(item);
		}

		c.close();
		db.close();
		// Logs the result count at error level under the tag RecordDAO.
		Log.e(TAG, "itemList.size=" + itemList.size());
		return itemList;
	}

	/**
	 * Removes the row with this id; an id that is not stored deletes nothing.
	 */
	public void delete(String ID) {
		SQLiteDatabase db = getConnection(1);
		db.delete(DBHelper.TABLE_NAME, "id=?", new String[] { ID });
		db.close();
	}

}
