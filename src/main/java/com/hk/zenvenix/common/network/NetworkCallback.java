/*
 * Receives either a raw request failure or the parsed JSON reply.
 */
package com.hk.zenvenix.common.network;

import org.json.JSONObject;

public interface NetworkCallback {
    void onFailure(int code, String msg);

    void onResponse(JSONObject data);
}
