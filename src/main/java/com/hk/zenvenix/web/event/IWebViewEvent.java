/*
 * Contract for bridge event handlers: each takes a named JSON call plus a reply callback, and
 * reports the names it handles.
 */
package com.hk.zenvenix.web.event;

import com.hk.zenvenix.web.CallBackFunction;

import org.json.JSONObject;

public interface IWebViewEvent {

    void onHandle(String name, JSONObject payload, final CallBackFunction function);

    String[] getName();
}
