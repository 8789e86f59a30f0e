/*
 * Holds one user's account record as an immutable value: every field is final, set once by the
 * constructor and read back through getters. The fields are package-private, so classes in com.mx3
 * can also read them directly.
 */
package com.mx3;

/**
 * Storage for information about users
 */
public final class Userinfo {

    /**
     * The numeric fields are all long, including mIsDeveloper, which is held as a number rather
     * than a boolean.
     */
    final long mId;

    final long mCreateTime;

    final String mImageUrl;

    final long mIsDeveloper;

    final String mLastLoginip;

    final long mLastTime;

    final long mLoginCount;

    final String mNickName;

    final String mPhone;

    final String mRegisterIp;

    final String mState;

    final long mUpdateTime;

    final String mUserName;

    final String mToken;

    /**
     * Parameters come in the same order as the fields and are stored as given, with no null checks
     * or validation. Swapping two long or two String arguments still compiles, so callers must
     * keep this exact order.
     */
    public Userinfo(long Id,
                    long CreateTime,
                    String ImageUrl,
                    long IsDeveloper,
                    String LastLoginip,
                    long LastTime,
                    long LoginCount,
                    String NickName,
                    String Phone,
                    String RegisterIp,
                    String State,
                    long UpdateTime,
                    String UserName,
                    String Token) {
        this.mId = Id;
        this.mCreateTime = CreateTime;
        this.mImageUrl = ImageUrl;
        this.mIsDeveloper = IsDeveloper;
        this.mLastLoginip = LastLoginip;
        this.mLastTime = LastTime;
        this.mLoginCount = LoginCount;
        this.mNickName = NickName;
        this.mPhone = Phone;
        this.mRegisterIp = RegisterIp;
        this.mState = State;
        this.mUpdateTime = UpdateTime;
        this.mUserName = UserName;
        this.mToken = Token;
    }

    public long getId() {
        return mId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public long getIsDeveloper() {
        return mIsDeveloper;
    }

    public String getLastLoginip() {
        return mLastLoginip;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public long getLoginCount() {
        return mLoginCount;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRegisterIp() {
        return mRegisterIp;
    }

    public String getState() {
        return mState;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getToken() {
        return mToken;
    }
}
