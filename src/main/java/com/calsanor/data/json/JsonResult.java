/*
 * Mirrors the JSON body of a server reply so that Gson can fill it by matching field names to JSON
 * keys. Top-level status fields sit beside a data object that carries a user record and an image
 * URL. AccountUtil.uploadUserImg is the only reader shown here, and it uses just data.userImageUrl
 * after the code has already been checked as "1".
 */
package com.calsanor.data.json;

/**
 * json jsonresult
 *
 */
public class JsonResult {

	/**
	 * All top-level values are kept as text; the success test in AccountUtil compares the raw code
	 * against "1" before this class is parsed.
	 */
	public String code;
	public String token;
	public String ts;
	public String count;

	/**
	 * User record under data.user; Gson maps each field to the JSON key spelled exactly as the
	 * field name, including the names that start with set.
	 */
	public class User {
		public String id;
		public String userName;
		public String nickName;
		public String cat;
		public String phone;
		public String dcoin;
		public String createTime;
		public String updateTime;
		public String state;
		public String isDeveloper;
		public String imageUrl;
		public String loginCount;
		public String lastLoginIp;
		public String registerIp;
		public String lastTime;
		public String setSN;
		public String setId;
		public String setUserName;
		public String setNickName;
		public String setPhone;
		public String setPassword;
		public String setRegisterIp;
		public String setLastLoginIp;
		public String setLastTime;
		public String setNewPassword;
		public String setDcoin;
		public String setCreateTime;
		public String setUpdateTime;
		public String setState;
		public String setIsDeveloper;
		public String setImageUrl;

		public String setIdentity;
		public String setBuslicense;
		public String setCertificate;
		public String setContacts;

		public String setCat;
		public String setApplyTime;
		public String setDeveloperTime;

		public String setAddress;
		public String setCreator;
		public String setUpdator;
		public String setConfirmPassword;

		public String setLoginCount;
		public String setSalt;
		public String setEmail;

		public String setCodeImg;

	}

	/**
	 * Payload object; userImageUrl is the value copied into the stored account after an image
	 * upload.
	 */
	public class Data {
		public User user;
		public String userImageUrl;

	}

	public Data data;

}
