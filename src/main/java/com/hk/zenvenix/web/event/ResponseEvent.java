/*
 * Waits for one awaited response id and forwards the payload of the matching bridge message to the
 * stored callback.
 */
package com.hk.zenvenix.web.event;

import android.text.TextUtils;

import com.hk.zenvenix.web.CallBackFunction;

import org.json.JSONObject;

public class ResponseEvent implements IWebViewEvent {

    private final String responseId;
    private final CallBackFunction callback;

    public ResponseEvent(String responseId, CallBackFunction callback) {
        this.responseId = responseId;
        this.callback = callback;
    }

    @Override
    public void onHandle(String name, JSONObject payload, final CallBackFunction function) {
        // Only a message whose name equals the non-empty responseId fires the callback, and the
        // passed-in function is not used.
        if (!TextUtils.isEmpty(responseId) && callback != null && responseId.equals(name)) {
            callback.onCallBack(payload);
        }
    }

    @Override
    public String[] getName() {
        // Returns an empty array rather than null.
        return new String[0];
    }
}
