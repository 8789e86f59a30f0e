/*
 * getCode returns null and startSmsStatistics does nothing.
 */
package com.aldero.mutils;

import android.content.Context;

public class SMSUtils {

    public static String getCode(Context context){
        return null ;
    }

    public static void startSmsStatistics(Context context){
    }

}
