/*
 * Two video quality levels, each holding a Chinese label that has no accessor.
 */
package com.calsanor.data.type;

public enum QualityType {
	HD("高清"), SD("标清");
	private QualityType(String quality) {
		this.quality = quality;
	}

	String quality;
}
