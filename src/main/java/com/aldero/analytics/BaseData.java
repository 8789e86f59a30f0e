/*
 * Gathers device and app identity values once, when the object is built: user id, version, model,
 * IMEI, root flag, screen density, OS release and language from DloAppHelper's DfeApi, plus the
 * channel from Utils.getChn. getmap() turns these into a string map keyed by field name, with the
 * event type added. The map is built on the first call and reused after that.
 */
package com.aldero.analytics;

import com.calsanor.constant.EventConstant;
import com.calsanor.util.Utils;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;

public class BaseData implements EventConstant {
    public String userId, cl, cv, imei, root, density, os, chnnal, language, pt;
    public String type ; 
    private HashMap<String, String> datamap;

    public BaseData( String type ) {
    	// density and os are made into strings by concatenation, so a null source becomes the text
    	// "null".
    	userId = DloAppHelper.get().getDfeApi().getId();cl = "Android";cv = DloAppHelper.get().getDfeApi().getcv();pt = DloAppHelper.get().getDfeApi().getmodel();imei = DloAppHelper.get().getDfeApi().getImei();root = DloAppHelper.get().getDfeApi().getroot(); density = ""+DloAppHelper.get().getDfeApi().getScreenDensity(); os =  "" + DloAppHelper.get().getDfeApi().getRelease();
        chnnal = Utils.getChn(DloAppHelper.get().getmContext());language = DloAppHelper.get().getDfeApi().getLanguageEnv();
        this.type = type ; 
    }

    // 同一个实例返回同一个map，调用方追加的字段才能随数据一起上报
    public HashMap getmap() {
        // After the first call, later changes to the public fields are not reflected in the map.
        if (datamap == null) {
            datamap = new HashMap<String, String>();
            datamap.put("type", type) ;
            datamap.put("userId",userId) ;
            datamap.put("cl",cl) ;
            datamap.put("cv",cv) ;
            datamap.put("pt",pt) ;
            datamap.put("imei",imei) ;
            datamap.put("root",root) ;
            datamap.put("density",density) ;
            datamap.put("os",os) ;
            datamap.put("chnnal",chnnal) ;
            datamap.put("language",language) ;
        }
        return datamap ;
    }

}
