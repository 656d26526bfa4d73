/*
 * Adapts NetworkManager's raw callback to NetworkResponseCallback by unpacking the backend
 * envelope. A code of 0 with a JSON object under data succeeds; every other case fails with the
 * server's code and message.
 */
package com.hk.zenvenix.common.network;

import com.hk.zenvenix.common.network.config.NetworkCode;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;

import org.json.JSONObject;

public class HKNetworkResponse implements NetworkCallback {
    private final NetworkResponseCallback callback;

    public HKNetworkResponse(NetworkResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String msg) {
        if (NetworkCode.REQUEST_ERROR == code) {
            // Transport failures show a localized string resource instead of the exception text.
            msg = ResourceUtil.getString("hk_tips_net_error");
        }
        if (callback != null) callback.onFailure(code, msg, null);
    }

    @Override
    public void onResponse(JSONObject data) {
        // Without a callback, failures are dropped and responses are only logged.
        if (callback == null) {
            HKLogger.e("post callback is null! ");
            return;
        }

        // A reply with no code counts as -300, so it is treated as a failure.
        int code = data.optInt("code", -300);
        JSONObject responseData = data.optJSONObject("data");
        if (code != 0) {
            callback.onFailure(code, data.optString("message"), responseData);
            return;
        }
        // Code 0 with data missing or not a JSON object still fails, and the failure carries code
        // 0.
        if (responseData == null) {
            callback.onFailure(code, "data is null", null);
            return;
        }
        callback.onResponse(responseData);
    }
}
