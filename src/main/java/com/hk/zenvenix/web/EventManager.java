/*
 * Routes JSON strings that arrive from page JavaScript through JsBridgeApi to the IWebViewEvent
 * handlers registered by WebViewWrapper. Each message is first tried as a reply: if its responseId
 * names a registered handler, that handler gets responseData. Otherwise it is treated as a request
 * and dispatched by handlerName. When the page supplied a callbackId, a CallbackEvent is built so
 * the handler can answer. The map is concurrent because @JavascriptInterface calls run on a
 * WebView background thread, not the UI thread.
 */
package com.hk.zenvenix.web;

import android.text.TextUtils;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.web.event.CallbackEvent;
import com.hk.zenvenix.web.event.IWebViewEvent;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {

    /**
     * The key is a handler name or a generated callbackId. Registering again under the same key
     * replaces the earlier handler.
     */
    private final ConcurrentHashMap<String, IWebViewEvent> mWebViewEventMap = new ConcurrentHashMap<>();
    private final WebViewWrapper webViewWrapper;

    public EventManager(WebViewWrapper webViewWrapper) {
        this.webViewWrapper = webViewWrapper;
    }

    /**
     * 注册方法
     */
    public void register(IWebViewEvent event) {
        if (event == null) {
            return;
        }
        // One event may answer to several names, and each name maps to the same instance.
        String[] names = event.getName();
        if (names == null || names.length == 0) {
            return;
        }
        for (String name : names) {
            register(name, event);
        }
    }

    public void register(String key, IWebViewEvent event) {
        if (TextUtils.isEmpty(key) || event == null) {
            return;
        }
        mWebViewEventMap.put(key, event);
    }


    /**
     * After clear(), incoming messages find no handler and are dropped until handlers are
     * registered again.
     */
    public void onDestroy() {
        mWebViewEventMap.clear();
    }

    public void dispatchMessage(String json) {
        BridgeMessageBean bean = fromJson(json);
        if (bean == null) {
            return;
        }
        // Replies are checked first. A message with a responseId that has no registered handler
        // falls through to the handlerName lookup.
        if (dispatchResponseMessage(bean)) {
            return;
        }
        String handlerName = bean.getHandlerName();
        if (TextUtils.isEmpty(handlerName)) {
            HKLogger.i("No handler for message from JS:" + handlerName);
            return;
        }
        IWebViewEvent webViewEvent = mWebViewEventMap.get(handlerName);
        if (webViewEvent == null) {
            HKLogger.i("No IWebViewEvent for :" + handlerName);
            return;
        }
        String callbackId = bean.getCallbackId();
        CallbackEvent callbackEvent;
        // Without a callbackId the handler receives null and has no channel to reply on.
        if (!TextUtils.isEmpty(callbackId)) {
            callbackEvent = new CallbackEvent(webViewWrapper, callbackId);
        } else {
            callbackEvent = null;
        }
        webViewEvent.onHandle(handlerName, bean.getData(), callbackEvent);
    }

    private boolean dispatchResponseMessage(BridgeMessageBean message) {
        String responseId = message.getResponseId();
        if (TextUtils.isEmpty(responseId)) {
            return false;
        }
        // Reply handlers share the map with named handlers, because sendData registers a
        // ResponseEvent under the callbackId it generated.
        IWebViewEvent event = mWebViewEventMap.get(responseId);
        if (event == null) {
            HKLogger.i("No responseEvent for :" + responseId);

            return false;
        }
        event.onHandle(responseId, message.getResponseData(), null);
        return true;
    }

    private BridgeMessageBean fromJson(String json) {
        // This substring check runs before parsing, so text without either key is dropped without
        // ever building a JSONObject.
        if (TextUtils.isEmpty(json) || (!json.contains("handlerName") && !json.contains("responseId"))) {
            return null;
        }
        BridgeMessageBean messageBean = new BridgeMessageBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns "" for missing keys, which keeps the empty-string defaults.
            // optJSONObject returns null when a key is absent or its value is not an object.
            messageBean
                    .setCallbackId(jsonObject.optString("callbackId"))
                    .setHandlerName(jsonObject.optString("handlerName"))
                    .setResponseId(jsonObject.optString("responseId"))
                    .setData(jsonObject.optJSONObject("data"))
                    .setResponseData(jsonObject.optJSONObject("responseData"));

        } catch (JSONException e) {
            // Malformed JSON still returns a bean with empty fields, so dispatchMessage finds no
            // responseId and no handlerName, logs, and stops.
            e.printStackTrace();
        }
        return messageBean;
    }
}
