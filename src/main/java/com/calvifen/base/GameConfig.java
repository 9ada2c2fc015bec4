/*
 * Holds the game configuration in static strings that Init fills from a JSON object.
 * GameApplication calls Init at startup, and other classes read the fields directly.
 */
package com.calvifen.base;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {
    public static String URL;
    public static String AppId;
    public static String Channel;
    public static String GdtSetId;
    public static String GdtSecret;

    public static void Init(JSONObject mJSONObject){
        URL =  GetValue(mJSONObject, "URL");
        AppId =  GetValue(mJSONObject, "AppId");
        Channel =  GetValue(mJSONObject, "Channel");
        GdtSetId =  GetValue(mJSONObject, "GdtSetId");
        GdtSecret =  GetValue(mJSONObject, "GdtSecret");
    }

    /**
     * Returns null when the key is missing or its value cannot be read as a string, so any field
     * may be null after Init.
     */
    private static String GetValue(JSONObject mJSONObject, String tag) {
        String value = null;
        try {
            if (mJSONObject.has(tag)) {
                value = mJSONObject.getString(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


}
