/*
 * WebView client that refuses pages with certificate errors and passes links without an http
 * prefix to other apps. On an SSL error it shows a dialog, or cancels at once when there is no
 * live screen to host it; each path cancels the load and then calls onCancelWithSslError so the
 * subclass can react.
 */
package com.hk.zenvenix.common.web.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hk.zenvenix.common.dialog.NoticeDialog;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;

public abstract class HKWebViewClient extends WebViewClient {


    /**
     * Called after a load is cancelled for an SSL error, both on the early path and from either
     * dialog button.
     */
    public abstract void onCancelWithSslError();

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        //不知道为什么会空, 反正空就当错误处理
        Context context = view.getContext();
        // A null context or a finishing activity cannot host the dialog, so the load is cancelled
        // straight away.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            handler.cancel();
            onCancelWithSslError();
            return;
        }
        NoticeDialog noticeDialog = new NoticeDialog.Builder(context)
                .setTitle(ResourceUtil.getString("hk_warns"))
                .setMessage(ResourceUtil.getString("hk_ssl_err_msg"))
                .setPositiveButton(ResourceUtil.getString("hk_ssl_err_proceed"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A page whose certificate fails is never loaded: either button stops it.
                        handler.cancel();
                        HKWebViewClient.this.onCancelWithSslError();
                    }
                }).setNegativeButton(ResourceUtil.getString("hk_ssl_err_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        HKWebViewClient.this.onCancelWithSslError();

                    }
                })
                .setCancelable(false).builder();
        noticeDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https go through the default handling, which lets the WebView load them itself.
        if (url.startsWith("http") || url.startsWith("https")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                // Otherwise allow the OS to handle it
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                HKLogger.e(url);
                HKLogger.e("shouldOverrideUrlLoading error:can not startActivity");
            }
            // Returning true stops the WebView from loading the scheme itself, even when no app
            // could open it.
            return true;
        }
    }

}
