/*
 * Immutable description of one resource: id, content and resource type, creation time,
 * description, download and icon urls, title, name, photo urls, a transcode job id, file size,
 * height, width, state and praise count. Each field is final and set once in the constructor, and
 * the class offers only getters.
 */
package com.mx3;

public final class Resource {
	final long mId;
	final long mContenttype;
	final String mCreatetime;
	final String mDescriptionstr;
	final String mDownurl;
	final String mIconurl;
	final String mTitle;
	final String mName;
	/**
	 * All photo urls sit in one String, not a list; any splitting is left to whoever reads it.
	 */
	final String mPhotourls;
	final String mTranscodejobid;
	final long mResourcetype;
	final long mFilesize;
	final long mHeight;
	final long mWidth;
	final long mState;
	final long mPraisenum;

	/**
	 * Arguments follow field declaration order, height before width; the last six are adjacent
	 * longs, so swapping any two still compiles.
	 */
	public Resource(long id, long contenttype, String createtime, String descriptionstr, String downurl, String iconurl, String title, String name, String photourls, String transcodejobid, long resourcetype, long filesize, long height, long width, long state,
			long praisenum) {
		mId = id;
		mContenttype = contenttype;
		mCreatetime = createtime;
		mDescriptionstr = descriptionstr;
		mDownurl = downurl;
		mIconurl = iconurl;
		mTitle = title;
		mName = name;
		mPhotourls = photourls;
		mTranscodejobid = transcodejobid;
		mResourcetype = resourcetype;
		mFilesize = filesize;
		mHeight = height;
		mWidth = width;
		mState = state;
		mPraisenum = praisenum;
	}

	public long getId() {
		return mId;
	}

	public long getContenttype() {
		return mContenttype;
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

	public String getPhotourls() {
		return mPhotourls;
	}

	public String getTranscodejobid() {
		return mTranscodejobid;
	}

	public long getResourcetype() {
		return mResourcetype;
	}

	public long getFilesize() {
		return mFilesize;
	}

	public long getHeight() {
		return mHeight;
	}

	public long getWidth() {
		return mWidth;
	}

	public long getState() {
		return mState;
	}

	public long getPraisenum() {
		return mPraisenum;
	}

}
