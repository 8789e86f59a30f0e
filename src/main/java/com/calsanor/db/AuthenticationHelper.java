/*
 * Opens a SQLite database file and, on first use, creates one table holding five text columns plus
 * an autoincrement _id key. The column-name constants are shared with the entity and the DAO, so
 * inserts, queries and cursor reads all refer to the same columns. An upgrade simply reruns the
 * create statement, and "if not exists" leaves any existing table and its rows untouched.
 */
package com.calsanor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsanor.util.LOG;

/**
 * 认证创建表
 * 
 */
public class AuthenticationHelper extends SQLiteOpenHelper {

	public static final String TABLE = "authentication";
	public static final String DB_NAME = "authentication.db";
	/**
	 * Raising this makes the framework call onUpgrade. That only creates the table if it is
	 * missing, so column changes made in onCreate never reach a table that already exists.
	 */
	public static final int VERSION = 1;

	public static final String VA = "va";
	public static final String AID = "aid";
	public static final String PID = "pid";
	public static final String SIG = "sig";
	public static final String VSDK = "vsdk";

	private Context context = null;

	public AuthenticationHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 创建认证信息表
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = new StringBuilder()//
				.append("create table if not exists ") //
				.append(TABLE) //
				.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ") //
				.append(VA).append(" varchar , ")     //区分sdk
				.append(AID).append(" varchar , ") //区分来源        
				.append(PID).append(" varchar, ") //区分来源                         
				.append(SIG).append(" varchar, ") //签名
				.append(VSDK).append(" varchar") //sdk版本信息
				.append(")")//
				.toString();

		db.execSQL(sql);
		LOG.lugaojun("创建数据库table:authentication");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
