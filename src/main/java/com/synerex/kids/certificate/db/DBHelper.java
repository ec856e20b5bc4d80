/*
 * Names the SQLite database file, the baby table and the column names that BabyDAO uses, and
 * builds that table the first time the database is opened at schema version 1; onUpgrade makes no
 * changes.
 */
package com.synerex.kids.certificate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synerex.kids.certificate.util.AppLogger;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";

	public final static String DB_NAME = "contact.db";
	public final static String TABLE_NAME = "baby";

	public final static String COL_V = "__v";
	public final static String COL_NEWPHOTOCNT = "newPhotoCnt";
	public final static String COL_KINDERGARTEN = "kindergarten";
	public final static String COL_ID = "id";
	public final static String COL_NAME = "name";
	public final static String COL_PHONE = "phone";
	public final static String COL_PHOTO = "photo";
	public final static String COL_PINYIN = "pinyin";
	public final static String COL_PASSWORD = "password";
	public final static String COL_SEX = "sex";
	public final static String COL_BIRTHDAY = "birthday";
	public final static String COL_ADMISSION = "admission";
	public final static String COL_CLSNAME = "clsName";
	public final static String COL_BLOOD = "blood";
	public final static String COL_ADDRESS = "address";
	public final static String COL_TYPE = "type";
	
	public final static String COL_SMS_COUNT = "sms_count";
	public final static String COL_SMS_USED = "sms_used";

	/**
	 * Version 1 is passed to SQLiteOpenHelper, and raising it makes SQLiteOpenHelper call
	 * onUpgrade on existing databases, so any schema change needs code there.
	 */
	public DBHelper(Context ctx) {
		super(ctx, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file is first created; IF NOT EXISTS
		// keeps the statement from failing if the table is already there.
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
		// id is a TEXT primary key, so a second insert of the same id fails, which is why
		// BabyDAO.insert checks isExist first.
		sb.append(COL_ID + " TEXT PRIMARY KEY, ");

		// newPhotoCnt, __v, sms_used, sms_count and type are declared INTEGER, and every other
		// column is TEXT.
		sb.append(COL_NAME + "  TEXT ," + COL_PHONE + "  TEXT ," + COL_PHOTO
				+ "  TEXT ," + COL_PINYIN + "  TEXT ," + COL_PASSWORD
				+ "  TEXT ," + COL_SEX + "  TEXT ," + COL_BIRTHDAY
				+ "  TEXT ," + COL_ADMISSION + "  TEXT ," + COL_CLSNAME
				+ "  TEXT ," + COL_BLOOD + "  TEXT ," + COL_KINDERGARTEN
				+ "  TEXT ," + COL_ADDRESS + "  TEXT ," + COL_NEWPHOTOCNT
				+ "  INTEGER ," + COL_V + "  INTEGER ," + COL_SMS_USED + "  INTEGER ," + COL_SMS_COUNT + "  INTEGER ," + COL_TYPE + "  INTEGER )");

		// Logs the full CREATE statement before it is run.
		AppLogger.error(TAG, sb.toString());
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
