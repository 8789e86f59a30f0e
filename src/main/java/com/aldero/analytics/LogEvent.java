/*
 * The base record for click and timeline events. Both constructors stamp the IMEI, the creation
 * time as "yyyy-MM-dd HH:mm:ss", the channel and the stored HASROOT flag at the moment of
 * creation. toJsonObject serialises the core fields under uppercase keys and the extra user fields
 * under lowercase keys.
 */
package com.aldero.analytics;

import com.calsanor.constant.EventConstant;
import com.calsanor.util.DateUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.Utils;
import com.alsabex.callbacks.DloAppHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LogEvent implements EventConstant {
    public String channel, dt, imei, category, action, label, lastLabel;
    public String type, userId, cl, cv, pt, ip;
    public boolean hasRoot;

    public LogEvent(String category, String action, String label,
                    String lastLabel) {
        imei = DloAppHelper.get().getDfeApi().getImei();
        dt = DateUtil.getInstance().getString(new Date(),
                "yyyy-MM-dd HH:mm:ss");
        channel = Utils.getChn(DloAppHelper.get().getmContext());
        this.category = category;
        this.action = action;
        this.label = label;
        this.lastLabel = lastLabel;
        // Defaults to false if the preference has never been stored.
        hasRoot = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("HASROOT", false);

    }

    /**
     * Does the same stamping as the four-argument constructor and also fills the six extra fields;
     * the shorter constructor leaves them null.
     */
    public LogEvent(String category, String action, String label, String lastLabel , String type, String userId, String ip,
	              String cl, String cv, String pt) {
		imei = DloAppHelper.get().getDfeApi().getImei();
		dt = DateUtil.getInstance().getString(new Date(),
				"yyyy-MM-dd HH:mm:ss");
		channel = Utils.getChn(DloAppHelper.get().getmContext());
		this.category = category;
		this.action = action;
		this.label = label;
		this.lastLabel = lastLabel;
		hasRoot = PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
				.getBoolean("HASROOT", false);
		this.type = type;
		this.userId = userId;
		this.ip = ip; 
	    this.cl = cl;
	    this.cv = cv;
	    this.pt = pt;
	}

	/**
	 * org.json putOpt skips null values, so fields left null, such as type through pt from the
	 * four-argument constructor, are left out of the output.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject o = new JSONObject();
		o.putOpt("IMEI", imei);
		o.putOpt("HASROOT", hasRoot);
		o.putOpt("DATE_TIME", dt);
		o.putOpt("CHANNEL", channel);
		o.putOpt("CATEGORY", category);
		o.putOpt("ACTION", action);
		o.putOpt("LABEL", label);
		o.putOpt("LAST_LABEL", lastLabel);
		o.putOpt("type", type);
		o.putOpt("userId", userId);
		o.putOpt("ip", ip);
		o.putOpt("cl", cl);
		o.putOpt("cv", cv);
		o.putOpt("pt", pt);
		return o;
	}
}
