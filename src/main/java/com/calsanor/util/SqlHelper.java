/*
 * Opens the app's SQLite database file and, when the file is first created, builds the single game
 * table whose column names GameDB defines. GameDB holds the table name, the column name constants,
 * two projections for list and detail queries, and getCreateSql, which assembles the CREATE TABLE
 * statement. onUpgrade and onDowngrade leave the schema as it is, so a column added to
 * getCreateSql only appears in newly created databases. The caller supplies the version number.
 */
package com.calsanor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SqlHelper extends SQLiteOpenHelper {

	public final static String DATABASE_NAME = "zdsyouxi.db";

	/**
	 * The file name is fixed; SQLiteOpenHelper compares the version passed here with the stored
	 * one to decide whether to call onUpgrade or onDowngrade.
	 */
	public SqlHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, version);
	}	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		/********************建立游戏表 **********************/
		String sql = GameDB.getCreateSql();
		// SQLiteOpenHelper calls this only when the database does not exist yet, so the table is
		// built once per new database.
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * Overriding this stops SQLiteOpenHelper's default exception when the stored version is higher
	 * than the one passed in; the schema is left unchanged.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
	
//-------------------------------------------数据库表字段定义-下载游戏列表-----------------BEGIN-----------------------------//	
	/**
	 * 游戏列表 
	 * 
	 */
	public static class GameDB implements BaseColumns {
	
		/** 表名  */
		public final static String DATABASE_NAME_zds_GAME="zds_game";

		public final static String DATABASE_COLUMN_zds_GAME_GAMEID="gameid";
		public final static String DATABASE_COLUMN_zds_GAME_PATH="path";
		public final static String DATABASE_COLUMN_zds_GAME_NAME="name";//游戏名称
		public final static String DATABASE_COLUMN_zds_GAME_RATE="rate";//游戏评分
		public final static String DATABASE_COLUMN_zds_GAME_PAY="pay";//是否收费
		public final static String DATABASE_COLUMN_zds_GAME_TYPE="type";//游戏类型
		public final static String DATABASE_COLUMN_zds_GAME_ICON_URI="iconU";//Icon的uri地址
		public final static String DATABASE_COLUMN_zds_GAME_LENGTH="length";//游戏大小
		public final static String DATABASE_COLUMN_zds_GAME_URI="downloadU";//下载地址
		
		public final static String DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD="stateOfDownload";//下载状态
		public final static String DATABASE_COLUMN_zds_GAME_MD5="md5";//md5
		public final static String DATABASE_COLUMN_zds_GAME_UPDATATIME_LIST="updataTimeList";//更新时间
		public final static String DATABASE_COLUMN_zds_GAME_COMMENTS="comments";//评论数目
		public final static String DATABASE_COLUMN_zds_GAME_DOWNLOADCNT="downloadCnt";//下载数目
		
		public final static String DATABASE_COLUMN_zds_GAME_SNAPHOTOURI="snaphotoUri";//截图
		public final static String DATABASE_COLUMN_zds_GAME_DESC="desc";//游戏介绍


		
		public final static String DATABASE_COLUMN_zds_GAME_UPDATATIME_INFO="updataTimeInfo";//更新日志
		public final static String DATABASE_COLUMN_zds_GAME_APK_TIME="apkTime";	//apk修改的时间
		
		
		
		/**
		 * Projection read by SqlUtil.getManageGameList; every name here is a column that
		 * getCreateSql creates, and adding a name it does not create would make those queries
		 * fail.
		 */
		public final static String[] DATABASE_COLUMN_ARR_zds_GAME_LIST = {DATABASE_COLUMN_zds_GAME_GAMEID
			,DATABASE_COLUMN_zds_GAME_PATH,DATABASE_COLUMN_zds_GAME_NAME,DATABASE_COLUMN_zds_GAME_RATE
			,DATABASE_COLUMN_zds_GAME_PAY,DATABASE_COLUMN_zds_GAME_TYPE
			,DATABASE_COLUMN_zds_GAME_ICON_URI,DATABASE_COLUMN_zds_GAME_LENGTH,DATABASE_COLUMN_zds_GAME_URI
			,DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD,DATABASE_COLUMN_zds_GAME_MD5
			,DATABASE_COLUMN_zds_GAME_UPDATATIME_LIST,DATABASE_COLUMN_zds_GAME_COMMENTS,DATABASE_COLUMN_zds_GAME_DOWNLOADCNT};
		
		/**
		 * Detail projection covering screenshots, description, download URI, size and list update
		 * time.
		 */
		public final static String[] DATABASE_COLUMN_ARR_zds_GAME_INFO = {DATABASE_COLUMN_zds_GAME_SNAPHOTOURI
			,DATABASE_COLUMN_zds_GAME_DESC,DATABASE_COLUMN_zds_GAME_URI,DATABASE_COLUMN_zds_GAME_LENGTH
			,DATABASE_COLUMN_zds_GAME_UPDATATIME_LIST};
		
		
		/**
		 * Appends a name, a type and a comma for each column; md5 is last and has no comma before
		 * the closing parenthesis, so a new column must go before it or the comma must move.
		 */
		public static String getCreateSql(){
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ");
			sb.append(DATABASE_NAME_zds_GAME);
			sb.append(" (");
			// _ID comes from BaseColumns and resolves to _id.
			sb.append(_ID);
			sb.append(" ");
			sb.append("INTEGER PRIMARY KEY AUTOINCREMENT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_GAMEID);
			sb.append(" ");
			sb.append("INTEGER ,");
			sb.append(DATABASE_COLUMN_zds_GAME_NAME);
			sb.append(" ");
			sb.append("TEXT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_TYPE);
			sb.append(" ");
			sb.append("TEXT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_ICON_URI);
			sb.append(" ");
			sb.append("TEXT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_URI);
			sb.append(" ");
			sb.append("TEXT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_RATE);
			sb.append(" ");
			sb.append("INTEGER ,");
			sb.append(DATABASE_COLUMN_zds_GAME_PAY);
			sb.append(" ");
			sb.append("INTEGER ,");
			sb.append(DATABASE_COLUMN_zds_GAME_UPDATATIME_LIST);
			sb.append(" ");
			// SQLite has no LONG type; under its affinity rules such a declared type gets NUMERIC
			// affinity, which still stores whole numbers as 64-bit integers.
			sb.append("LONG ,");
			sb.append(DATABASE_COLUMN_zds_GAME_UPDATATIME_INFO);
			sb.append(" ");
			sb.append("LONG ,");
			sb.append(DATABASE_COLUMN_zds_GAME_DOWNLOADCNT);
			sb.append(" ");
			sb.append("INTEGER ,");
			sb.append(DATABASE_COLUMN_zds_GAME_COMMENTS);
			sb.append(" ");
			sb.append("INTEGER ,");
			
			sb.append(DATABASE_COLUMN_zds_GAME_DESC);
			sb.append(" ");
			sb.append("TEXT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_SNAPHOTOURI);
			sb.append(" ");
			sb.append("TEXT ,");
			
			sb.append(DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD);
			sb.append(" ");
			sb.append("INTEGER ,");
			sb.append(DATABASE_COLUMN_zds_GAME_PATH);
			sb.append(" ");
			sb.append("TEXT ,");
			sb.append(DATABASE_COLUMN_zds_GAME_LENGTH);
			sb.append(" ");
			sb.append("LONG ,");
			sb.append(DATABASE_COLUMN_zds_GAME_APK_TIME);
			sb.append(" ");
			sb.append("LONG ,");
			sb.append(DATABASE_COLUMN_zds_GAME_MD5);
			sb.append(" ");
			sb.append("TEXT ");
			
			sb.append(");");
			
			return sb.toString();
		}
	}
//-------------------------------------------数据库表字段定义-下载游戏列表-----------------END-----------------------------//

}
