/*
 * Wraps one SQLite table of blocked numbers. open() must run before any other method, because it
 * creates the helper and the writable handle that they all use, and close() releases them. Rows
 * are matched on the exact text of the number and the table has no key. Inserting the same number
 * twice therefore keeps both rows, and an edit or a delete changes every copy.
 */
package com.jalnenix.callblocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The blocked list: one row per number with its message and call flags, stored as 1 or 0.
 */
public class DatabaseClass {

	private static final String TABLE = "blocked";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_MSG = "block_msg";
	private static final String KEY_CALL = "block_call";

	private final Context context;
	private DbHelper helper;
	private SQLiteDatabase database;

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, "blocklist.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_NUMBER + " TEXT, "
					+ KEY_MSG + " INTEGER, " + KEY_CALL + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DatabaseClass(Context context) {
		this.context = context;
	}

	/**
	 * Returns this so that a caller can chain the two steps, as in new DatabaseClass(ctx).open().
	 */
	public DatabaseClass open() {
		helper = new DbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * Column names in the order number, message flag, call flag.
	 */
	public String[] columnName() {
		return new String[] { KEY_NUMBER, KEY_MSG, KEY_CALL };
	}

	public Cursor getData() {
		return database.query(TABLE, columnName(), null, null, null, null, null);
	}

	/**
	 * Returns the new row id, or -1 when the insert fails. A null flag is stored as SQL NULL, not
	 * as 0.
	 */
	public long createEntry(String number, Boolean msg, Boolean call) {
		ContentValues values = new ContentValues();
		values.put(KEY_NUMBER, number);
		values.put(KEY_MSG, msg);
		values.put(KEY_CALL, call);
		return database.insert(TABLE, null, values);
	}

	public void EditMSG(String number, boolean value) {
		edit(number, KEY_MSG, value);
	}

	public void EditCALL(String number, boolean value) {
		edit(number, KEY_CALL, value);
	}

	/**
	 * Sets one flag column on every row whose number equals the given text exactly, so
	 * "09876543210" would not match a stored "9876543210".
	 */
	private void edit(String number, String key, boolean value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		database.update(TABLE, values, KEY_NUMBER + " = ?", new String[] { number });
	}

	/**
	 * Removes every row with this exact number, including any duplicates.
	 */
	public void DeleteData(String number) {
		database.delete(TABLE, KEY_NUMBER + " = ?", new String[] { number });
	}
}
