/*
 * Classifies 3D and panoramic video layouts by an integer type code and a Chinese label, and
 * converts in both directions. Both static lookups scan values() in declaration order and fall
 * back to a fixed constant when nothing matches. valueOf(String, Object) instead guesses the
 * layout from keywords in a file path.
 */
package com.calsanor.data.type;

import com.calsanor.util.LOG;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum VideoType {
	PLANE_UP_DOWN(33, "3D上下全宽"), 
	PLANE_LEFT_RIGHT(34, "3D左右全宽"), 
	PLANE_LEFT_RIGHT_HALF(36, "3D左右半宽"),
	PANORA_LEFT_RIGHT(18, "VR左右"),
	PANORA_UP_DOWN(17, "VR上下"),
	PANORA(20, "VR"), 
	PLANE_NORMLE(65, "normol3D");

	
	private VideoType(int type, String desc) {
        this.resourceType = type;
		this.description = desc;
	}
	
	/**
	 * An unknown code such as 99 falls back to PANORA's label "VR", while 17 returns "VR上下".
	 */
	public static String getDescription(int resourceType) 
	{
	    LOG.cjh("VideoType getDescription resourceType : " + resourceType);
	    for (VideoType c : VideoType.values()) {
	    	if (c.getResourceType() == resourceType) {
	            return c.getDescription();
	    	}
		}
        return PANORA.getDescription();
	}
	/**
	 * Matches the label exactly and case-sensitively; an unmatched or null label gives 34, the
	 * code of PLANE_LEFT_RIGHT.
	 */
	public static int getResourceType(String description) 
	{
	    for (VideoType c : VideoType.values()) {
	    	LOG.cjh("VideoType getResourceType description : " + description + "c : " + c.getDescription());
	    	if (c.getDescription().equals(description)) {
	    	    LOG.cjh("VideoType getResourceType equals : " + description + "c : " + c.getDescription());
	            return c.getResourceType();
	    	}
		}
        return PLANE_LEFT_RIGHT.getResourceType();
	}
	
	public int getResourceType() {
		return resourceType;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Panorama keywords are checked before 3D ones, and then direction keywords, with left-right
	 * taking priority over up-down. Matching works on substrings: "pano_tb.mp4" gives
	 * PANORA_UP_DOWN, "movie_3D.mp4" gives PLANE_LEFT_RIGHT, and "world.mp4" also gives
	 * PLANE_LEFT_RIGHT because it contains "rl". Only a path with none of the keywords returns
	 * null, and a null path throws NullPointerException.
	 */
	public static VideoType valueOf(String file_path, Object object) {
		Pattern p = Pattern.compile("(全景|vr|VR|pano|PANO|Pano|360)");
		Pattern p_3d = Pattern.compile("(3d|3D)");
		Matcher matcher = p.matcher(file_path);
		Matcher matcher3 = p_3d.matcher(file_path);
		
		Pattern p_direction_lr = Pattern.compile("(左右|右左|LR|lr|RL|rl)");
		Pattern p_direction_ud = Pattern.compile("(上下|下上|TB|tb|BT|bt)");
		Matcher matcher1 = p_direction_lr.matcher(file_path);
		Matcher matcher2 = p_direction_ud.matcher(file_path);
		if (matcher.find()) {
			if (matcher1.find())
				return PANORA_LEFT_RIGHT;
			else if (matcher2.find())
				return PANORA_UP_DOWN;
			else
				return PANORA;
		} else if (matcher3.find()){
			if (matcher1.find())
				return PLANE_LEFT_RIGHT;
			else if (matcher2.find())
				return PLANE_UP_DOWN;
			else
				return PLANE_LEFT_RIGHT;
		}else{
			if (matcher1.find())
				return PLANE_LEFT_RIGHT;
			else if (matcher2.find())
				return PLANE_UP_DOWN;
			else
				return null;
		}
	}

	private int resourceType;
	private String description;

}
