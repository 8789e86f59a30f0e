package com.calsanor.db.dao;

import com.calsanor.db.AuthenticationInfo;

/**
 * In AuthenticationDao, insertInfo overwrites the row for an existing aid instead of adding a
 * second one.
 */
public interface AuthenticationDaoInface {
	/**
	 * 插入认证信息
	 * @param info
	 */
	public void insertInfo(AuthenticationInfo info);
	/**
	 * 查询指定aid对应的认证信息
	 * @param aid
	 * @return
	 */
	public AuthenticationInfo getAuthenticationInfo(String aid);
}
