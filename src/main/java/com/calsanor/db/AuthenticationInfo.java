/*
 * Holds the five column values of one authentication row, with a factory that copies the current
 * row of a cursor into a new instance.
 */
package com.calsanor.db;

import android.database.Cursor;

/**
 * sdk认证的对象实体
 * 
 */
public class AuthenticationInfo {

	public String va;   //区分sdk
	public String aid; //区分来源  apkid
	public String pid; //区分来源  包名id
	public String sig; //签名
	public String vsdk; //版本
	
	public AuthenticationInfo(String va, String aid, String pid, String sig, String vsdk) {
		super();
		this.va = va;
		this.aid = aid;
		this.pid = pid;
		this.sig = sig;
		this.vsdk = vsdk;
		
	}
	
	
	public AuthenticationInfo() {
		super();
	}


	@Override
	public String toString() {
		return "AuthenticationInfo{va='" + va + "', aid='" + aid + "', pid='" + pid 
				+ "', sig='" + sig + "', vsdk='" + vsdk + "'}";
	}

	/**
	 * Reads whichever row the cursor is currently on, so the caller must have moved it onto a row
	 * first. Each column is looked up by name. A column missing from the query's projection gives
	 * index -1 and makes getString fail, so queries must select all five columns.
	 */
	public static AuthenticationInfo getFromCursor(Cursor cusor) {
		AuthenticationInfo info = new AuthenticationInfo();

		info.va = cusor.getString(cusor.getColumnIndex(AuthenticationHelper.VA));
		info.aid = cusor.getString(cusor.getColumnIndex(AuthenticationHelper.AID));
		info.pid = cusor.getString(cusor.getColumnIndex(AuthenticationHelper.PID)); 
		info.sig =  cusor.getString(cusor.getColumnIndex(AuthenticationHelper.SIG)); 
		info.vsdk = cusor.getString(cusor.getColumnIndex(AuthenticationHelper.VSDK));

		return info;
	}
}
