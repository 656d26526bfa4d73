/*
 * Holds one bridge message in either direction. A request carries handlerName, data and an
 * optional callbackId; a reply carries responseId and responseData. Every setter returns this, so
 * a message can be built in one chained expression, as EventManager.fromJson does.
 */
package com.hk.zenvenix.web;

import org.json.JSONObject;

public class BridgeMessageBean {
    private JSONObject data;
    /**
     * The String fields start as "" rather than null, so readers test them with TextUtils.isEmpty.
     * The two JSONObject fields start as null.
     */
    private String callbackId = "";
    private String handlerName = "";
    private String responseId = "";
    private JSONObject responseData;

    public JSONObject getData() {
        return data;
    }

    public BridgeMessageBean setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public BridgeMessageBean setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public BridgeMessageBean setHandlerName(String handlerName) {
        this.handlerName = handlerName;
        return this;
    }

    public String getResponseId() {
        return responseId;
    }

    public BridgeMessageBean setResponseId(String responseId) {
        this.responseId = responseId;
        return this;
    }

    public JSONObject getResponseData() {
        return responseData;
    }

    public BridgeMessageBean setResponseData(JSONObject responseData) {
        this.responseData = responseData;
        return this;
    }

    @Override
    public String toString() {
        // This text is for logging, and null JSON fields print as null. The JSON that is actually
        // sent to the page is built by WebViewWrapper.toJson.
        return "{\"data\":" + data + ", \"callbackId\":\"" + callbackId + "\", \"handlerName\":\"" + handlerName + "\", \"responseId\":\"" + responseId + "\", \"responseData\":" + responseData + "}";
    }
}
