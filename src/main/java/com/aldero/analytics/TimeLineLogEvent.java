/*
 * A timeline event that adds a KEY entry to the JSON when it has a non-empty key string.
 */
package com.aldero.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineLogEvent extends LogEvent {

	String key = "";

	public TimeLineLogEvent(String catgory, String action, String key,
			String tag, String lastTag) {
		super(catgory, action, tag, lastTag);
		// A null key keeps the empty default, so the length() check in toJsonObject never meets
		// null.
		if (key != null)
			this.key = key;
	}

	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject o = super.toJsonObject();
		if (key.length() > 0)
			o.putOpt("KEY", key);
		return o;
	}

}
