/*
 * Holds one recently played video row: its path, its video type, a timestamp and an id. The
 * no-argument constructor leaves every field at its default so the setters can fill it, while the
 * two-argument one fills path and type.
 */
package com.calsanor.db.model;

/**
 * A recently played local video and the video type worked out for it.
 */
public class MediaRecentEntity {

	private long id;
	private String path;
	private String resourceType;
	private long time;

	public MediaRecentEntity() {
	}

	public MediaRecentEntity(String path, String resourceType) {
		this.path = path;
		this.resourceType = resourceType;
		// Stamps creation time in epoch milliseconds; setTime can overwrite it later.
		this.time = System.currentTimeMillis();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "MediaRecentEntity{id=" + id + ", path=" + path + ", resourceType=" + resourceType
				+ ", time=" + time + "}";
	}
}
