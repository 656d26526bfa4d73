/*
 * Shows a web page full screen inside a dialog. initContentView builds a white RelativeLayout that
 * holds only a thin horizontal progress bar. onCreate then creates the WebView and loads the URL
 * passed to setUrl, so setUrl must be called before the dialog is created. The WebView and a close
 * button are added to the layout on the first finished page load. After that, each page start
 * hides the WebView and shows the bar, and each finish shows it again, while the chrome client
 * feeds load progress into the bar.
 */
package com.hk.zenvenix.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.web.client.HKWebChromeClient;
import com.hk.zenvenix.common.web.client.HKWebViewClient;

/**
 * 一个全屏的dialog，能够展示网页数据
 */
public class WebViewDialog extends FullScreenDialog {


    private ProgressBar progressBar;
    private WebView mWebView;

    private String mUrl;

    /**
     * Set once the WebView and the close button have been added to the layout; it keeps
     * showWebView from adding them a second time.
     */
    private boolean isAddWebView;

    public WebViewDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 设置需要加载的Url地址
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView must exist before loadUrl is called, because loadUrl returns early while
        // mWebView is null.
        initWebView();

        loadUrl(mUrl);
    }

    @Override
    public View initContentView() {
        RelativeLayout relativeLayout = new RelativeLayout(getCtx());
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(rll);
        relativeLayout.setBackgroundColor(Color.WHITE);

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(0xFFFF9900));
        }

        // Full width, dp2px(3) tall, pinned to the top edge of the layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(3));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        relativeLayout.addView(progressBar, layoutParams);

        return relativeLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = new WebView(getCtx());
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener(v -> true);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setScrollContainer(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new HKWebViewClient() {

            // Closes the whole dialog when the client signals a cancel after an SSL error.
            @Override
            public void onCancelWithSslError() {
                dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Before the first page has finished, only the bar changes, because hideWebView
                // does nothing until the WebView is attached.
                progressBar.setVisibility(View.VISIBLE);
                hideWebView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showWebView();
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });

        mWebView.setWebChromeClient(new HKWebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress is on WebChromeClient's 0–100 scale, which matches the ProgressBar's
                // default maximum of 100.
                progressBar.setProgress(newProgress);
            }

        });
    }

    private void showWebView() {
        // For later loads the views are already attached, so the existing WebView only needs to
        // become visible again.
        if (isAddWebView) {
            mWebView.setVisibility(View.VISIBLE);
            return;
        }

        isAddWebView = true;
        // The cast expects the content view to be the RelativeLayout built in initContentView.
        RelativeLayout content = (RelativeLayout) getContentView();
        RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewLp.addRule(RelativeLayout.BELOW);
        mWebView.setLayoutParams(webViewLp);
        // The WebView fills the layout and covers the progress bar, which is hidden when the page
        // finishes anyway.
        content.addView(mWebView);

        ImageView imageView = new ImageView(getCtx());
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dp2px(40), dp2px(40));
        imageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int top = dp2px(10);
        int right = dp2px(10);
        lp2.setMargins(0, top, right, 0);
        imageView.setLayoutParams(lp2);
        // Added after the WebView, so it is drawn above it in the top-right corner, inset
        // dp2px(10) from the top and right edges.
        content.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void hideWebView() {
        // There is nothing to hide until the first finished page has attached the WebView.
        if (!isAddWebView) {
            return;
        }
        mWebView.setVisibility(View.GONE);
    }


    /**
     * 加载HTML链接
     */
    public void loadUrl(String url) {
        // A null WebView means onCreate has not run yet; null or empty URLs are ignored, so
        // nothing loads if setUrl was never called.
        if (mWebView == null || TextUtils.isEmpty(url)) return;
        HKLogger.w("loadUrl：" + url);

        mWebView.loadUrl(url);
    }

    /*清除历史记录、缓存和表单数据*/
    public void clear() {
        // Does nothing before onCreate has created the WebView.
        if (mWebView == null) return;

        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.clearFormData();
    }
}
