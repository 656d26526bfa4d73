package com.hk.norlelia.bean;

import com.hk.zenvenix.common.utils.HKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer to the page: {"code": 0 on success, "message": ..., "data": {...}}. It is itself the
 * JSONObject the bridge sends back.
 */
public class BaseResponseData extends JSONObject {

    public BaseResponseData buildSuccess() {
        // Success is code 0 with message "success" and an empty data object.
        return buildFail(0, "success");
    }

    public BaseResponseData buildFail(int code, String message) {
        // Every build call replaces data with a new empty object, so putData values added earlier
        // are dropped.
        setCode(code);
        set(this, "message", message);
        set(this, "data", new JSONObject());
        return this;
    }

    public void setCode(int code) {
        set(this, "code", code);
    }

    public void putData(String key, Object value) {
        // Creates data on demand, so putData works without a prior build call.
        JSONObject data = optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
            set(this, "data", data);
        }
        set(data, key, value);
    }

    private static void set(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            // A failed put is only logged, and the key keeps its earlier value or stays absent.
            HKLogger.printStackTrace(e);
        }
    }
}
