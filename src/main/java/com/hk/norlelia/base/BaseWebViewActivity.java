package com.hk.norlelia.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.hk.zenvenix.common.dialog.LoadingDialog;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.ViewUtil;
import com.hk.zenvenix.web.CallBackFunction;
import com.hk.zenvenix.web.WebViewWrapper;
import com.hk.zenvenix.web.event.IWebViewEvent;

import org.json.JSONObject;

/**
 * Activity hosting the H5 page: shows the layout named by getLayoutName, wraps the web view in the
 * JS bridge and answers the page's calls named by getName through onHandle.
 */
public abstract class BaseWebViewActivity extends Activity implements IWebViewEvent {

    private WebViewWrapper webViewWrapper;
    private LoadingDialog loadingDialog;

    protected abstract String getLayoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through ResourceUtil rather than an R field, so
        // getLayoutName must name a layout resource the app contains.
        setContentView(ResourceUtil.getLayoutId(getLayoutName()));
    }

    /**
     * Registers this activity as the bridge's handler for every name getName returns.
     */
    protected void initWebView(WebView webView) {
        webViewWrapper = new WebViewWrapper(webView);
        webViewWrapper.registerWebViewEvent(this);
    }

    @Override
    public void onHandle(String functionName, JSONObject jsonObject, CallBackFunction callBackFunction) {
        // The base only logs the call and never invokes callBackFunction, so subclasses must
        // answer the page themselves.
        HKLogger.i("onHandle " + functionName + " " + jsonObject);
    }

    protected void showLoadingView() {
        // Created on first use and reused afterwards, so repeated show calls share one dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void closeLoadingView() {
        ViewUtil.clearDialog(loadingDialog);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a finishing
        // activity.
        closeLoadingView();
        // Null when initWebView was never called.
        if (webViewWrapper != null) {
            webViewWrapper.clear();
        }
        super.onDestroy();
    }
}
