/*
 * Keeps a user's profile and session data as strings, filled either from a JSON response parsed
 * with Gson or from a positional JSONArray. A user counts as logged in whenever the token field is
 * non-null, whichever way it was filled. dcoin is a numeric string that addDCoin updates with
 * plain integer arithmetic. The class is Serializable, and compareTo treats every pair of users as
 * equal.
 */
package com.calsanor.data.to;

import com.calsanor.data.json.JsonResult;
import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class UserObject implements Serializable,Comparable<UserObject>{

	public  UserObject(){}

	/**
	 * A null balance counts as "0"; for example, dcoin "10" plus coin 5 becomes "15". A
	 * non-numeric dcoin makes Integer.valueOf throw NumberFormatException.
	 */
	public void addDCoin(int coin){
		if(dcoin==null){
			dcoin="0";
		}
		dcoin=(Integer.valueOf(dcoin)+coin)+"";

	}

	/**
	 * Expects the user fields under data.user and the token at the top level of the result; if
	 * data or user is absent, the field accesses throw NullPointerException.
	 */
	public UserObject(String jsonString){
		Gson gson = new Gson();

		JsonResult result=gson.fromJson(jsonString, JsonResult.class);
		setCreateTime(result.data.user.createTime);
		setId(result.data.user.id);
		setImageUrl(result.data.user.imageUrl);
		setLastLoginIp(result.data.user.lastLoginIp);
		setLastTime(result.data.user.lastTime);
		setPhone(result.data.user.phone);
		setNickName(result.data.user.nickName);
		setRegisterIp(result.data.user.registerIp);
		setState(result.data.user.state);
		// The JSON field updateTime is stored as updateDate, and isDeveloper is stored as isDeve
		// two lines below.
		setUpdateDate(result.data.user.updateTime);
		setUserName(result.data.user.userName);
		setIsDeve(result.data.user.isDeveloper);
		setLoginCount(result.data.user.loginCount);
		setToken(result.token);
		setDcoin(result.data.user.dcoin);
	}

	/**
	 * Reads 15 strings at fixed positions 0 to 14, with the token at 13 and dcoin at 14, so the
	 * array's order must match these indexes exactly.
	 */
	public void saveUserObject(JSONArray dataArray){
		try {
			setCreateTime(dataArray.getString(0));
			setId(dataArray.getString(1));
			setImageUrl(dataArray.getString(2));
			setLastLoginIp(dataArray.getString(3));
			setLastTime(dataArray.getString(4));
			setPhone(dataArray.getString(5));

			setNickName(dataArray.getString(6));
			setRegisterIp(dataArray.getString(7));
			setState(dataArray.getString(8));
			setUpdateDate(dataArray.getString(9));
			setUserName(dataArray.getString(10));
			setIsDeve(dataArray.getString(11));
			setLoginCount(dataArray.getString(12));
			setToken(dataArray.getString(13));
			setDcoin(dataArray.getString(14));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decided only by a non-null token; an empty-string token still counts as logged in.
	 */
	public boolean isLogin(){
		if(token!=null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public int compareTo(UserObject another) {
		// Always returns 0, so a sort leaves users in their original order and sorted sets treat
		// all users as duplicates.
		return 0;
	}

	public String getCreateTime() {
		return createTime;
	}


	public String getDcoin() {
		return dcoin;
	}

	public String getId() {
		return id;
	}


	public String getImageUrl() {
		return imageUrl;
	}

	public String getIsDeve() {
		return isDeve;
	}


	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getLoginCount() {
		return loginCount;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegisterIp() {
		return registerIp;
	}

	public String getState() {
		return state;
	}

	public String getToken() {
		return token;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public void setDcoin(String dcoin) {
		this.dcoin = dcoin;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public void setIsDeve(String isDeve) {
		this.isDeve = isDeve;
	}


	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}


	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}


	public void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public void setRegisterIp(String registerIp) {
		this.registerIp = registerIp;
	}


	public void setState(String state) {
		this.state = state;
	}


	public void setToken(String token) {
		this.token = token;
	}


	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}

	String nickName;
	String userName;
	String createTime;
	String lastTime;
	String id;
	String imageUrl;
	String lastLoginIp;
	String phone;
	String registerIp;
	String state;
	String updateDate;
	String isDeve;
	String loginCount;
	String token;
	String dcoin;
}
