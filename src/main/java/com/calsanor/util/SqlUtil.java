/*
 * Gives lazy access to the game database through one shared SqlUtil, which creates its SqlHelper
 * at schema version 2 on first use, and reads the download-management lists from the game table.
 * Each list method builds a WHERE clause on stateOfDownload from the STATE_ constants and passes
 * it to getManageGameList. That method maps each row to a map holding url, _id, package,
 * downloadState and totalBytes. destroy closes the helper and clears the shared instance, so the
 * next getInstance starts again with the context it is given.
 */
package com.calsanor.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SqlUtil {
	/**
	 * 版本号
	 */
	public final static int VERSION_SQLITE=2;
	private static SqlUtil sqlUtil = null;
	private Context context = null;
	private SqlHelper databaseHelper = null;

	private SqlUtil(Context context) {
		this.context = context;
	}
	public static SqlUtil getInstance(Context context) {
		if (sqlUtil == null) {
			sqlUtil = new SqlUtil(context);
		}
		return sqlUtil;
	}
	public SqlHelper getDatabaseHeper() {
		if (databaseHelper == null) {
			databaseHelper = new SqlHelper(context, null, VERSION_SQLITE);
		}
		return databaseHelper;
	}
	private SQLiteDatabase getDatabase() {
		SQLiteDatabase sd = null;
		// Any exception while opening is caught and becomes a null return; getManageGameList then
		// returns null instead of a list.
		try {
			SqlHelper sqlHelper = getDatabaseHeper();
			if (sqlHelper == null) {
				return null;
			}
			sd = sqlHelper.getWritableDatabase();
		} catch (Exception e) {
		}
		return sd;
	}
	/**
	 * The helper is closed before the shared reference is cleared, and the next getInstance builds
	 * a new SqlUtil with whatever context it receives.
	 */
	public void destroy() {
		context = null;
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
		sqlUtil = null;
	}
	

	/** 数据库下载状态--下载中 / 暂停 */
	public final static int STATE_DOWNLOAD_DOWNLOADING = 1;

	public final static int STATE_DOWNLOAD_PUASE = 2;

	/**
	 * 下载完成&&未安装
	 */
	public final static int STATE_DOWNLOAD_DOWNLOADED = 3;

	/**
	 * 下载完成&&已安装
	 */
	public final static int STATE_DOWNLOAD_INSERTED = 4;
	
	 
	/**
	 *  获取正在下载队列的游戏
	 */
	public ArrayList<Map<String, Object>> getPauseGameList() 
	{
		// Paused and downloading rows both count as queued: the clause reads stateOfDownload=2 or
		// stateOfDownload=1.
		return getManageGameList(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD + "=" + STATE_DOWNLOAD_PUASE
				+" or "
				+SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD + "=" + STATE_DOWNLOAD_DOWNLOADING);
	}
	
	/**
	 *  获取已经下载完成的游戏列表
	 */
	public ArrayList<Map<String, Object>> getCompletedGameList() 
	{
		return getManageGameList(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD + "=" + STATE_DOWNLOAD_DOWNLOADED);
	}
	
	/**
	 *  获取已安装列表
	 */
	public ArrayList<Map<String, Object>> getInstallGameList() 
	{
		return getManageGameList(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD + "=" + STATE_DOWNLOAD_INSERTED);
	}
	
	
	/**
	 *  给下载管理使用的
	 */
	public ArrayList<Map<String, Object>> getManageGameList(String wh) 
	{
		// Returns null when the database could not be opened and an empty list when no row
		// matches; wh is raw SQL passed as the selection with no arguments, and null selects every
		// row.
		ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		SQLiteDatabase sd = getDatabase();

		if (sd == null)
		{
			return null;
		}
		
		Cursor cursor = sd.query(SqlHelper.GameDB.DATABASE_NAME_zds_GAME
				, SqlHelper.GameDB.DATABASE_COLUMN_ARR_zds_GAME_LIST
				, wh
				, null
				, null
				, null
				, null);
		
		if(cursor.getCount() > 0)
		{
			// The count check skips the loop for an empty cursor, and the cursor is closed on both
			// paths.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) 
			{
				
				Map<String, Object> item = new HashMap<String, Object>();
				
				// Column indexes are looked up by name, so they do not depend on the order of the
				// projection array.
				int gameid = cursor.getInt(cursor.getColumnIndex(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_GAMEID));
				
				String path = cursor.getString(cursor.getColumnIndex(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_PATH));
				String url = cursor.getString(cursor.getColumnIndex(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_URI));
				Integer state = cursor.getInt(cursor.getColumnIndex(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_STATEOFDOWNLOAD));
				
				Long totalBytes = cursor.getLong(cursor.getColumnIndex(SqlHelper.GameDB.DATABASE_COLUMN_zds_GAME_LENGTH));

				item.put("url", url); 
				// The gameid column, not the row's _id primary key, is stored under the key _id,
				// widened to Long.
				item.put("_id", new Long(gameid));
				// The path column is exposed under the key package.
				item.put("package", path);
				item.put("downloadState", state);
				item.put("totalBytes", totalBytes);

				result.add(item);

			}
		}
		cursor.close();
		return result;
	}
	
}
