/*
 * Enumerates request and file error kinds, each with a numeric id and a Chinese description; the
 * two timeout kinds have empty descriptions.
 */
package com.calsanor.constant;

public enum ZdsErrorCode {

	CONNECT_TIMEOUT(100	, ""),
	SOCKET_TIMEOUT(101	, ""),
	WRITE_ERROR(200		, "写文件出错"),
	HTTP_REQUEST_ERROR(400	, "请求出错,响应码为400"),
	SERVER_ERROR(500	, "服务器出错"),
	OTHER(600	, "其他错误");
	
	private int id;
	private String description;
	
	private ZdsErrorCode(int id, String description) {
		this.id = id;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}



}
