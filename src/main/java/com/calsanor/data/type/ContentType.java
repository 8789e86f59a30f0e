/*
 * Maps each content kind to the resource id, the first constructor argument; only that id is
 * exposed.
 */
package com.calsanor.data.type;

public enum ContentType{
	
	GAME("103", "游戏"),
	VIDEO("", "视频");
	String content;
	String resourceId;
	ContentType(String id, String content){
		this.content = content;
		this.resourceId = id;
	}
	public String getResourceId(){
		return resourceId;
	}
}
