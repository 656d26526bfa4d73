/*
 * Exposed to page JavaScript as HkNativeApi. The page passes a JSON string to handleMessageFromH5,
 * which logs it and hands it to EventManager.
 */
package com.hk.zenvenix.web;

import android.webkit.JavascriptInterface;

import com.hk.zenvenix.common.utils.HKLogger;

public class JsBridgeApi {

    private final EventManager mEventManager;

    public JsBridgeApi(EventManager eventManager) {
        mEventManager = eventManager;
    }

    @JavascriptInterface
    public void handleMessageFromH5(final String event) {
        HKLogger.i("handleMessageFromH5:" + event);
        mEventManager.dispatchMessage(event);
    }
}
