/*
 * Wraps a list of Userinfo entries and returns that same list from getUserList.
 */
package com.mx3;

import java.util.ArrayList;

public final class UserList {
	final ArrayList<Userinfo> mUserList;

	public UserList(ArrayList<Userinfo> userList) {
		mUserList = userList;
	}

	public ArrayList<Userinfo> getUserList() {
		return mUserList;
	}
}
