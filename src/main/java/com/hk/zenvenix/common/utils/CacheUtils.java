/*
 * Typed wrapper over the SPUtils store named "HKSDK", so every value here shares one store,
 * including fixed keys for WeChat availability and the OAID.
 */
package com.hk.zenvenix.common.utils;

import android.text.TextUtils;

public class CacheUtils {

    private static final String SP_NAME = "HKSDK";

    public static String getString(String name) {
        return SPUtils.getInstance(SP_NAME).getString(name);
    }

    public static void putString(String name, String value) {
        SPUtils.getInstance(SP_NAME).put(name, value);
    }

    public static int getInt(String name) {
        return SPUtils.getInstance(SP_NAME).getInt(name);
    }

    public static void putInt(String name, int value) {
        SPUtils.getInstance(SP_NAME).put(name, value);
    }

    public static boolean getBoolean(String name) {
        return SPUtils.getInstance(SP_NAME).getBoolean(name);
    }

    public static void putBoolean(String name, boolean value) {
        SPUtils.getInstance(SP_NAME).put(name, value);
    }


    public static boolean isWxAvailable(){
        return SPUtils.getInstance(SP_NAME).getBoolean("isWxAvailable");
    }

    /**
     * Only ever stores true; nothing in this class clears the flag.
     */
    public static void setWxAvailable(){
        SPUtils.getInstance(SP_NAME).put("isWxAvailable",true);
    }

    public static String getOAId() {
        // getOAId and putOAId must use the same literal key; changing it in only one place would
        // orphan the stored value.
        return SPUtils.getInstance(SP_NAME).getString("hk_oaid_1.0.25");
    }

    public static boolean hasOAId() {
        // A null stored value and an empty one both count as absent.
        return !TextUtils.isEmpty(getOAId());
    }

    public static void putOAId(String oaid) {
        SPUtils.getInstance(SP_NAME).put("hk_oaid_1.0.25", oaid);
    }

}
