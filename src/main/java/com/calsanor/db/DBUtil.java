/*
 * Keeps one SQLiteOpenHelper for channel.db, whose channel table stores each channel's id, name,
 * marks, type and orderId. The helper is built once, and the database file is opened only when a
 * caller first asks the helper for a database.
 */
package com.calsanor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's channel database (channel.db) and its open helper.
 */
public class DBUtil {

	public static final String DB_NAME = "channel.db";
	public static final int VERSION = 1;

	public static final String TABLE_CHANNEL = "channel";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String MARKS = "marks";
	public static final String TYPE = "type";
	public static final String ORDER_ID = "orderId";

	private static DBUtil sInstance;

	private final SQLiteOpenHelper mSqliteHelper;

	private DBUtil(Context context) {
		mSqliteHelper = new SQLiteOpenHelper(context, DB_NAME, null, VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table if not exists " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ ID + " INTEGER, " + NAME + " TEXT, " + MARKS + " TEXT, " + TYPE + " INTEGER, "
						+ ORDER_ID + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// onUpgrade only reruns the create statement, which does nothing when the table
				// exists, so an existing table keeps its columns.
				onCreate(db);
			}
		};
	}

	public static synchronized DBUtil getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept; the passed context is used only when there is none.
			Context app = context.getApplicationContext();
			sInstance = new DBUtil(app == null ? context : app);
		}
		return sInstance;
	}

	public SQLiteOpenHelper getSqliteHelper() {
		return mSqliteHelper;
	}
}
