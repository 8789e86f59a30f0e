/*
 * A click event that carries nested JSON detail objects. The four-argument constructor creates
 * only extInfo, and the ten-argument one creates only the seven video and app objects. Each
 * toJsonObject variant therefore suits one constructor. Each variant starts from the base fields
 * and appends its own nested object under a matching key, but only when that object has entries.
 */
package com.aldero.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class OnClickLogEvent extends LogEvent {

	/**
	 * Callers fill these directly; each is null unless the constructor used creates it.
	 */
	public JSONObject extInfo,videodown,videoview,videoplay,appdown,appinstall,appview,appplay;

	public OnClickLogEvent(String catgory, String action, String tag,
			String lastTag) {
		super(catgory, action, tag, lastTag);
		extInfo = new JSONObject();
	}

	public OnClickLogEvent(String category, String action, String label,
						   String lastLabel, String type, String userId, String ip,
						   String cl, String cv, String pt) {
		super(category, action, label, lastLabel , type, userId, ip,
	              cl, cv, pt);

		videodown = new JSONObject();
		videoview = new JSONObject();
		videoplay = new JSONObject();
		appdown = new JSONObject();
		appinstall = new JSONObject();
		appview = new JSONObject();
		appplay = new JSONObject();
	}

	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject o = super.toJsonObject();
		// Requires an instance built with the four-argument constructor; otherwise extInfo is
		// null.
		if (extInfo.length() > 0) {
			o.putOpt("EXT_INFO", extInfo);
		}
		return o;
	}

	/**
	 * For instance, after videoDown puts videoId, the output gains "videodown": {"videoId": ...};
	 * if it is empty, the key is left out. The six methods below follow the same pattern for their
	 * own fields.
	 */
	public JSONObject toJsonObjectvideodown() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (videodown.length() > 0) {
			o.putOpt("videodown", videodown);
		}
		return o;
	}

	public JSONObject toJsonObjectvideoview() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (videoview.length() > 0) {
			o.putOpt("videoview", videoview);
		}
		return o;
	}

	public JSONObject toJsonObjectvideoplay() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (videoplay.length() > 0) {
			o.putOpt("videoplay", videoplay);
		}
		return o;
	}

    public JSONObject toJsonObjectappdown() throws JSONException {
        JSONObject o = super.toJsonObject();
        if (appdown.length() > 0) {
            o.putOpt("appdown", appdown);
        }
        return o;
    }

	public JSONObject toJsonObjectappinstall() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (appinstall.length() > 0) {
			o.putOpt("appinstall", appinstall);
		}
		return o;
	}

	public JSONObject toJsonObjectappview() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (appview.length() > 0) {
			o.putOpt("appview", appview);
		}
		return o;
	}

	public JSONObject toJsonObjectappplay() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (appplay.length() > 0) {
			o.putOpt("appplay", appplay);
		}
		return o;
	}

}
