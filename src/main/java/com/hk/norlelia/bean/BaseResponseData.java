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
        return build(0, "success");
    }

    public BaseResponseData buildFail(int code, String message) {
        return build(code, message);
    }

    private BaseResponseData build(int code, String message) {
        setCode(code);
        put("message", message);
        put("data", new JSONObject());
        return this;
    }

    public void setCode(int code) {
        put("code", code);
    }

    public void putData(String key, Object value) {
        JSONObject data = optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
            put("data", data);
        }
        try {
            data.put(key, value);
        } catch (JSONException e) {
            HKLogger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            HKLogger.printStackTrace(e);
            return this;
        }
    }
}
