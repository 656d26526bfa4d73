/*
 * Owns one WebView, configures it, and runs a two-way JSON message bridge with the page. Inbound
 * messages arrive through the HkNativeApi interface and are routed by the EventManager created in
 * the constructor. Outbound messages are built in sendData, serialized by toJson, escaped, and
 * injected as a call to HkJSBridge.handleMessageFromNative. When native code expects an answer, a
 * ResponseEvent is registered under a fresh callbackId, so the page's reply comes back through the
 * same EventManager lookup. clear() drops the handlers and destroys the view.
 */
package com.hk.zenvenix.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ThreadUtils;
import com.hk.zenvenix.web.event.IWebViewEvent;
import com.hk.zenvenix.web.event.ResponseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewWrapper {

    private final WebView mWebView;
    private final EventManager eventManager;
    /**
     * Incremented once for each sendData call that has a callback, so ids created in the same
     * millisecond still differ.
     */
    private long uniqueId = 0;

    public WebViewWrapper(WebView webView) {
        this.mWebView = webView;
        // eventManager must be set before initWebView runs, because the JsBridgeApi added there
        // holds a reference to it.
        eventManager = new EventManager(this);
        initWebView();
    }

    public WebView getWebView() {
        return mWebView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setAllowFileAccess(true);
        // Goes through this class's own setter, which catches exceptions thrown by the view.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        //允许JavaScript执行
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Removes any objects the system WebView may have registered under these names, leaving
        // HkNativeApi as the bridge this class adds.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press goes back one page. When there is no
                // history it returns false, letting the Back key reach the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    HKLogger.i("setOnKeyListener");
                    return goBack();
                }
                return false;
            }
        });

        // Page scripts reach JsBridgeApi.handleMessageFromH5 through window.HkNativeApi.
        mWebView.addJavascriptInterface(new JsBridgeApi(eventManager), "HkNativeApi");
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            try {
                mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCacheMode(int cacheMode) {
        if (mWebView == null) {
            return;
        }
        mWebView.getSettings().setCacheMode(cacheMode);
    }

    /**
     * 判断是否可以后退，并后退
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            HKLogger.i("goBack");
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void setOverScrollMode(int overScrollMode) {
        if (mWebView == null) {
            return;
        }
        try {
            mWebView.setOverScrollMode(overScrollMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerWebViewEvent(IWebViewEvent event) {
        eventManager.register(event);
    }

    public void registerHandler(String methodName, IWebViewEvent event) {
        eventManager.register(methodName, event);
    }

    public void callHandler(String methodName) {
        sendData(methodName, null, null);
    }

    public void callHandler(String methodName, Object data) {
        sendData(methodName, data, null);
    }

    public void callHandler(String methodName, Object data, CallBackFunction callback) {
        sendData(methodName, data, callback);
    }

    /**
     * Sends an already built message, such as a reply with responseId and responseData set, to the
     * page. WebView calls must run on the main thread, so calls from other threads are posted
     * there.
     */
    public void responseHandler(final BridgeMessageBean message) {
        if (ThreadUtils.isMainThread()) {
            queueMessage(message);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    queueMessage(message);
                }
            });
        }
    }

    private void sendData(String methodName, Object data, CallBackFunction callback) {
        // The call is skipped only when there is neither a method name nor data. A null methodName
        // with data still sends a message without handlerName.
        if (data == null && TextUtils.isEmpty(methodName)) {
            return;
        }
        BridgeMessageBean message = new BridgeMessageBean();
        if (data != null) {
            // data must be a JSONObject; any other type throws ClassCastException at this cast.
            message.setData((JSONObject) data);
        }
        if (callback != null) {
            // Example: the second callback sent gives "android_2_" followed by the current time in
            // milliseconds. The page must echo this id back as responseId to reach the
            // ResponseEvent.
            String callbackId = "android_" + (++uniqueId) + "_" + System.currentTimeMillis();
            registerHandler(callbackId, new ResponseEvent(callbackId, callback));
            message.setCallbackId(callbackId);
        }
        if (methodName != null) {
            message.setHandlerName(methodName);
        }
        queueMessage(message);
    }

    private void queueMessage(BridgeMessageBean message) {
        // The message is serialized and injected at once; no queue is kept.
        dispatchMessage(toJson(message));

    }

    /**
     * Only non-empty fields are written, so a call with just a method name becomes
     * {"handlerName":"name"}, and a null message gives "{}".
     */
    public String toJson(BridgeMessageBean message) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (message != null) {
                if (message.getData() != null) {
                    jsonObject.put("data", message.getData());
                }
                if (!TextUtils.isEmpty(message.getCallbackId())) {
                    jsonObject.put("callbackId", message.getCallbackId());
                }
                if (!TextUtils.isEmpty(message.getHandlerName())) {
                    jsonObject.put("handlerName", message.getHandlerName());
                }
                if (!TextUtils.isEmpty(message.getResponseId())) {
                    jsonObject.put("responseId", message.getResponseId());
                }
                if (message.getResponseData() != null) {
                    jsonObject.put("responseData", message.getResponseData());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void dispatchMessage(String messageJSON) {
        // The JSON is placed inside a single-quoted JavaScript string, so quotes, backslashes and
        // line breaks must be escaped or the injected script would not parse. Example: {"a":1}
        // becomes {\"a\":1}, which the JavaScript literal turns back into {"a":1}.
        messageJSON = doubleEscapeString(messageJSON);
        String javascriptCommand = "javascript:HkJSBridge.handleMessageFromNative('" + messageJSON + "');";
        // 执行解析
        executeJavascript(javascriptCommand);
    }

    // 执行解析
    private void executeJavascript(String command) {
        if (mWebView == null) {
            return;
        }
        // evaluateJavascript exists from KITKAT (API 19) onward, and its result is ignored here.
        // Older versions fall back to loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(command, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });

        } else {
            loadUrl("javascript:" + command);
        }

    }

    /**
     * 替换特殊字符
     */
    private String doubleEscapeString(String javascript) {
        String result;

        // Backslashes must be escaped first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again.
        result = javascript.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("\'", "\\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");
        return result;
    }

    public void clear() {
        eventManager.onDestroy();
        if (mWebView != null) {
            //清除页面然后销毁
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            // WebView.destroy expects the view to have been removed from the view hierarchy first,
            // so it is detached from its parent here.
            final ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
