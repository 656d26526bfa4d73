/*
 * Keeps one process-wide, string-keyed store of loose config values that other code fills, one
 * entry at a time or from a JSON object, and reads back through typed getters. Every getter goes
 * through getConfigValue, so a missing key is logged, and a value of the wrong type yields a
 * default instead of an exception.
 */
package com.hk.zenvenix.common.config;

import android.util.ArrayMap;

import com.hk.zenvenix.common.utils.HKLogger;

import java.util.Iterator;

import org.json.JSONObject;

public class Configs {
    /**
     * Values keep the runtime type they were added with; adding under an existing key replaces the
     * old value.
     */
    private final ArrayMap<String, Object> configValues = new ArrayMap<>();

    private Configs() {
        //内部不使用
    }

    public static Configs get() {
        return SingleHolder.INSTANCE;
    }

    public boolean isDebug() {
        return getBoolean("debug");
    }

    public boolean isEmpty(){
        return configValues.isEmpty();
    }

    /**
     * Returns null for a missing key, which is logged at debug level.
     */
    public Object getConfigValue(String key) {
        Object value = configValues.get(key);
        if (value == null) {
            HKLogger.d(key + "参数不存在");
        }
        return value;
    }

    public String getString(String key) {
        Object value = getConfigValue(key);
        if (value instanceof String) {
            return (String) value;
        } else {
            return "";
        }
    }

    public int getInt(String key) {
        Object value = getConfigValue(key);

        // Only an Integer counts, so a Long or Double under the key, such as a JSON number 1.0,
        // returns 0, the same as a missing key.
        if (value instanceof Integer) {
            return (int) value;
        } else {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        Object value = getConfigValue(key);
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            return false;
        }
    }

    /**
     * 添加配置参数
     */
    public void addConfigValue(String key, Object value) {
        configValues.put(key, value);
    }

    /**
     * 批量添加配置参数
     */
    public void addConfigWithJson(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns null only for an absent key; an explicit JSON null comes back as
                // JSONObject.NULL, which is stored and makes the typed getters fall back to their
                // defaults.
                Object value = config.opt(key);
                if (value == null) {
                    continue;
                }
                addConfigValue(key, value);
            }
        } catch (Exception e) {
            // An exception ends the loop, but keys copied before it stay in the store.
            HKLogger.e("addConfigWithJson " + e);
        }
    }

    private static class SingleHolder {
        public static final Configs INSTANCE = new Configs();
    }
}
