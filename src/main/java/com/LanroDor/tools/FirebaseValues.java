package com.LanroDor.tools;

import android.content.Context;

/**
 * Configured values (the ad unit ids) shipped in res/values/config.xml, looked up by key.
 */
public class FirebaseValues {

    /**
     * The string resource named key, or "" when there is none.
     */
    public static String getValue(String key, Context c){
        int id=c.getResources().getIdentifier(key,"string",c.getPackageName());
        if (id==0)
            return "";
        return c.getString(id);
    }
}
