/*
 * Holds one home-screen entry with an icon URL, a name, a numeric id and three string fields,
 * isTopic, rtType and turnId, each behind a plain getter and setter.
 */
package com.calsanor.data.to;

public class UnityHomeTo {
	private String iconUrl;
	/**
	 * isTopic is stored as a String rather than a boolean, so callers compare its text.
	 */
	private String isTopic;
	private String rtType;
	private String name;
	private String turnId;
	/**
	 * id is the only int field and defaults to 0, while turnId is a separate string.
	 */
	private int id;
	
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIsTopic() {
		return isTopic;
	}
	public void setIsTopic(String isTopic) {
		this.isTopic = isTopic;
	}
	public String getRtType() {
		return rtType;
	}
	public void setRtType(String rtType) {
		this.rtType = rtType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTurnId() {
		return turnId;
	}
	public void setTurnId(String turnId) {
		this.turnId = turnId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
