/*
 * Serializes a JSONObject, giving "" for null.
 */
package com.hk.zenvenix.common.utils;

import org.json.JSONObject;

public class JsonUtil {

    public static String toJson(JSONObject object) {
        if (object == null) return "";
        return object.toString();
    }
}
