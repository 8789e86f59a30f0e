/*
 * Wraps the helper in a lazily created process-wide instance that reads and upserts authentication
 * rows keyed by aid. Lookups return the first row matching an aid, or null if there is none.
 * insertInfo runs that lookup first, then updates the existing rows or inserts a new one.
 */
package com.calsanor.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsanor.db.AuthenticationHelper;
import com.calsanor.db.AuthenticationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk 认证的数据库操作
 *
 */
public class AuthenticationDao implements AuthenticationDaoInface{

	private static AuthenticationDao instance; 
	
	private AuthenticationHelper helper = null;
	private AuthenticationDao(Context context) {
		helper = new AuthenticationHelper(context);
	}
	
	/**
	 * Only the context from the first call is kept. Contexts passed on later calls are ignored
	 * once the instance exists.
	 */
	public static AuthenticationDao getInstance(Context context) {
		if (instance == null) {
			synchronized (AuthenticationDao.class) {
				if (instance == null) {
					instance = new AuthenticationDao(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 查询指定aid对应的认证信息
	 * @param aid
	 * @return
	 */
	@Override
	public AuthenticationInfo getAuthenticationInfo(String aid) {
		
		AuthenticationInfo authenticationInfo = null;
		SQLiteDatabase databaseWriter = helper.getWritableDatabase();
		// A null projection selects every column, which getFromCursor needs. If several rows share
		// the aid, only the first one the cursor returns is used.
		Cursor cursor = databaseWriter.query(AuthenticationHelper.TABLE, null, AuthenticationHelper.AID
				+ " = ?", new String[]{aid}, null, null, null);
		if (cursor.moveToNext()) {
			authenticationInfo = AuthenticationInfo.getFromCursor(cursor);
		}
		cursor.close();
		return authenticationInfo;
	}
	/**
	 * 查询所有认证信息
	 * @return
	 */
	public List<AuthenticationInfo> getAllAuthenticationInfo() {
		
		List<AuthenticationInfo> allAuthenticaionInfo = new ArrayList<AuthenticationInfo>();
		SQLiteDatabase databaseWriter = helper.getWritableDatabase();
		Cursor cursor = databaseWriter.query(AuthenticationHelper.TABLE, null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			allAuthenticaionInfo.add(AuthenticationInfo.getFromCursor(cursor));
		}
		cursor.close();
		return allAuthenticaionInfo;
	}
	
	/**
	 * 插入认证信息
	 * @param info
	 */
	@Override
	public void insertInfo(AuthenticationInfo info){
		
		ContentValues valus = new ContentValues();
		AuthenticationInfo authenticationInfoTemp = getAuthenticationInfo(info.aid);
		// The update targets every row with this aid and leaves aid itself out of the values,
		// since it is the match key.
		if(authenticationInfoTemp != null){//非第一次，则更新认证信息
			valus.clear();
			valus.put(AuthenticationHelper.VA, info.va);
			valus.put(AuthenticationHelper.PID, info.pid);
			valus.put(AuthenticationHelper.SIG, info.sig);
			valus.put(AuthenticationHelper.VSDK, info.vsdk);
			
			SQLiteDatabase databaseWritter = helper.getWritableDatabase();
			databaseWritter.update(AuthenticationHelper.TABLE, valus, AuthenticationHelper.AID + " = ?",
					new String[] { info.aid });
		}
		else{//第一次调用插入认证信息
			// This branch is reached only when no row has this aid, so aid is written along with
			// the other four columns.
			valus.clear();
			valus.put(AuthenticationHelper.VA, info.va);
			valus.put(AuthenticationHelper.AID, info.aid);
			valus.put(AuthenticationHelper.PID, info.pid);
			valus.put(AuthenticationHelper.SIG, info.sig);
			valus.put(AuthenticationHelper.VSDK, info.vsdk);

			helper.getWritableDatabase().insert(AuthenticationHelper.TABLE, null, valus);
		}
	}
	
}
