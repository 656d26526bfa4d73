/*
 * Relays a web bridge result back into the page. Each call wraps the params in a response message
 * tagged with the stored callback id and passes it to the wrapper's responseHandler.
 */
package com.hk.zenvenix.web.event;

import android.text.TextUtils;

import com.hk.zenvenix.web.BridgeMessageBean;
import com.hk.zenvenix.web.CallBackFunction;
import com.hk.zenvenix.web.WebViewWrapper;

import org.json.JSONObject;

/**
 * 返回上级Callback事件
 */
public class CallbackEvent implements CallBackFunction {

    private final String callbackId;
    private final WebViewWrapper mWebViewWrapper;

    public CallbackEvent(WebViewWrapper mWebViewWrapper, String callbackId) {
        this.callbackId = callbackId;
        this.mWebViewWrapper = mWebViewWrapper;
    }

    @Override
    public void onCallBack(final Object params) {
        // With no wrapper or an empty id there is nowhere to route the reply, so the result is
        // dropped without error.
        if (mWebViewWrapper == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        // params must be a JSONObject or null; any other type makes this cast throw
        // ClassCastException.
        mWebViewWrapper.responseHandler(new BridgeMessageBean()
                .setResponseId(callbackId)
                .setResponseData((JSONObject) params));
    }
}
