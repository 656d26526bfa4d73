/*
 * Passed to WebViewWrapper.callHandler, which wraps it in a ResponseEvent keyed by a generated
 * callbackId.
 */
package com.hk.zenvenix.web;

public interface CallBackFunction {
    void onCallBack(Object response);
}
