/*
 * Immutable description of one game entry: id, creation time, description, download and icon urls,
 * title, name, package name, version code and name, resource type, state and file size. Every
 * field is final and set once by the constructor, and the class offers only getters.
 */
package com.mx3;

public final class Game {
	final long mId;
	final String mCreatetime;

	final String mDescriptionstr;

	final String mDownurl;

	final String mIconurl;

	final String mTitle;

	final String mName;

	final String mPackagename;

	/**
	 * The version code is a String here, unlike the long mVersionCode in Downloadinfo, so copying
	 * one into the other needs parsing.
	 */
	final String mVersioncode;

	final String mVersionname;

	final long mResourcetype;

	final long mState;

	final long mFilesize;

	/**
	 * Takes 13 arguments in field order; runs of adjacent Strings share a type, so a swapped
	 * argument still compiles.
	 */
	public Game(long id, String createtime, String descriptionstr, String downurl, String iconurl, String title, String name, String packagename, String versioncode, String versionname, long resourcetype, long state, long filesize) {
		mId = id;
		mCreatetime = createtime;
		mDescriptionstr = descriptionstr;
		mDownurl = downurl;
		mIconurl = iconurl;
		mTitle = title;
		mName = name;
		mPackagename = packagename;
		mVersioncode = versioncode;
		mVersionname = versionname;
		mResourcetype = resourcetype;
		mState = state;
		mFilesize = filesize;
	}

	public long getId() {
		return mId;
	}

	public String getCreatetime() {
		return mCreatetime;
	}

	public String getDescriptionstr() {
		return mDescriptionstr;
	}

	public String getDownurl() {
		return mDownurl;
	}

	public String getIconurl() {
		return mIconurl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getName() {
		return mName;
	}

	public String getPackagename() {
		return mPackagename;
	}

	public String getVersioncode() {
		return mVersioncode;
	}

	public String getVersionname() {
		return mVersionname;
	}

	public long getResourcetype() {
		return mResourcetype;
	}

	public long getState() {
		return mState;
	}

	public long getFilesize() {
		return mFilesize;
	}

}
