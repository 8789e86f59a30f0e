/*
 * A BaseData whose cached map is what DloAnalytics uploads.
 */
package com.aldero.analytics;

import java.util.HashMap;

public class ServerData extends BaseData {

    private HashMap<String,String> videomap ;
    public ServerData(String type ) { 
        super( type ); 
    }
}
