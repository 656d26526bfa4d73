/*
 * Hosts the game as a web page in a WebView and bridges its named calls to SdkManager, forwarding
 * activity lifecycle events to HKUnionSDK. Creation finds the views and posts a user agreement
 * check. That check reports back through onAuth, which loads the configured game URL and only then
 * initialises SdkManager. Page start and finish events toggle a loading view until the first page
 * has finished. Bridge calls are moved to the main thread and dispatched by name. Keyboard
 * visibility is read from window insets on API 30 and above and from global layout passes below
 * it; both feed one routine that resizes the web view's height to the visible frame.
 */
package com.hk.norlelia;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.hk.norlelia.base.BaseWebViewActivity;
import com.hk.zenvenix.HKUnionSDK;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.config.Configs;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.ThreadUtils;
import com.hk.zenvenix.common.web.client.HKWebChromeClient;
import com.hk.zenvenix.common.web.client.HKWebViewClient;
import com.hk.zenvenix.launch.AuthHandler;
import com.hk.zenvenix.web.CallBackFunction;
import com.quatazo.sdk.core.widget.FloatWindow;

import org.json.JSONObject;

public class GameActivity extends BaseWebViewActivity implements AuthHandler.AuthCallback, ViewTreeObserver.OnGlobalLayoutListener {

    private WebView mWebView;
    /**
     * Set by showWebView after the first finished page; from then on page start and finish events
     * no longer touch the loading view, so later navigation inside the game never brings the
     * loader back.
     */
    private boolean isAddWebView;
    private View gameRootView;
    /**
     * Last seen bottom edge, in pixels, of the window's visible frame, with 0 meaning not yet
     * measured. A smaller new bottom means the visible area shrank, and a larger one means it grew
     * back.
     */
    private int webHeight = 0;

    @Override
    protected String getLayoutName() {
        return "activity_game";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HKLogger.e("norleLia:" + BuildConfig.VERSION_NAME);
        initView();
        initEvent();
        HKUnionSDK.getInstance().onCreate(this);
        // The first insets dispatch records a baseline bottom. After that, only API 30 and above
        // passes insets on to the keyboard logic, because below that level the global layout
        // listener does the same job.
        ViewCompat.setOnApplyWindowInsetsListener(gameRootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                if (webHeight == 0) {
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    webHeight = rect.bottom;
                    HKLogger.i("updateWindowVisibleDisplayFrame:" + webHeight);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    updateWindowVisibleDisplayFrame(insets);
                }
                return insets;
            }
        });
    }

    @Override
    public String[] getName() {
        // Every name listed here has a matching case in onHandleH5Function. A name added here
        // without a case is logged there and otherwise ignored.
        return new String[]{
                "init",
                "login",
                "logout",
                "logout_callback",
                "pay",
                "reportRoleInfo",
                "reportChatContent",
                "show_protocol",
                "initAd",
                "showVideoAd",
                "openURL",
                "exitGame",
        };
    }

    protected void initView() {
        mWebView = findViewById(ResourceUtil.getComponentId(this, "web_client"));
        initWebView(mWebView);
        gameRootView = findViewById(ResourceUtil.getComponentId(this, "game_root"));
        // Posting defers the agreement check until the root view has been attached and laid out.
        // The game URL is only loaded once that check reaches onAuth.
        gameRootView.post(new Runnable() {
            @Override
            public void run() {
                checkUserAgreement();
            }
        });
    }

    @Override
    protected void initWebView(WebView webView) {
        super.initWebView(webView);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends a Mobile token when the default agent lacks one, so the page sees a mobile
        // client. An agent that already contains it is left as it is.
        if (!userAgentString.contains("Mobile")) {
            userAgentString += " Mobile ";
            webView.getSettings().setUserAgentString(userAgentString);
        }
    }

    protected void initEvent() {
        // Focus is requested on a later main-loop pass instead of during creation, when the web
        // view may not yet be able to take it.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.requestFocus();
            }
        });
        mWebView.setWebChromeClient(new HKWebChromeClient());
        mWebView.setWebViewClient(new HKWebViewClient() {
            @Override
            public void onCancelWithSslError() {
                finish();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isAddWebView) {
                    return;
                }
                showLoadingView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isAddWebView) {
                    return;
                }
                // The first finished page reveals the web view and removes the loader. showWebView
                // also sets isAddWebView, so this runs at most once.
                showWebView();
                closeLoadingView();
            }
        });
    }

    private void checkUserAgreement() {
        // Passes this activity both as the host and as the AuthCallback whose onAuth starts
        // loading the game.
        SdkManager.getInstance().callUserAgreement(this, this);
    }

    @Override
    public void onAuth() {
        loadGame();
    }

    /**
     * A missing norleLia_url is treated as fatal and throws instead of loading a blank page.
     */
    private void loadGame() {
        String norleLiaUrl = Configs.get().getString("norleLia_url");
        if (TextUtils.isEmpty(norleLiaUrl)) {
            throw new RuntimeException("can not find norleLia_url!!");
        }
        HKLogger.i("norleLiaUrl:" + norleLiaUrl);
        mWebView.loadUrl(norleLiaUrl);
        // SdkManager is initialised only after the URL load has been started, never before
        // authorisation.
        SdkManager.getInstance().init(this);
    }

    @Override
    public void onBackPressed() {
        // Back is sent to the exit dialog here and in onKeyDown. The activity is never finished by
        // back directly.
        HKUnionSDK.getInstance().showExitDialog();
    }

    private void disableScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void enableScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    private void showWebView() {
        if (isAddWebView) {
            return;
        }
        isAddWebView = true;
        if (mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HKUnionSDK.getInstance().showExitDialog();
            // Returning true consumes the back key, so the default handling below is not reached
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHandle(final String functionName, final JSONObject jsonObject, final CallBackFunction callBackFunction) {
        // The base class sees every call first. An empty name stops here, and calls arriving on
        // other threads are re-posted, so every SdkManager call below runs on the main thread.
        super.onHandle(functionName, jsonObject, callBackFunction);
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onHandleH5Function(functionName, jsonObject, callBackFunction);
                }
            });
        } else {
            onHandleH5Function(functionName, jsonObject, callBackFunction);
        }
    }

    /**
     * Maps each bridge name to one SdkManager call. Only init, login, logout_callback, pay, initAd
     * and showVideoAd receive the callback; the others get the JSON or nothing. Any exception is
     * logged, so a bad payload does not escape into the bridge.
     */
    private static void onHandleH5Function(final String functionName, final JSONObject jsonObject, final CallBackFunction callBackFunction) {
        HKLogger.e("functionName " + functionName);
        try {
            switch (functionName) {
                case "init":
                    SdkManager.getInstance().initSDK(callBackFunction);
                    break;
                case "login":
                    SdkManager.getInstance().login(callBackFunction);
                    break;
                case "logout":
                    SdkManager.getInstance().logout();
                    break;
                case "logout_callback":
                    SdkManager.getInstance().setLogoutListener(callBackFunction);
                    break;
                case "pay":
                    SdkManager.getInstance().pay(jsonObject, callBackFunction);
                    break;
                case "reportRoleInfo":
                    SdkManager.getInstance().reportRoleInfo(jsonObject);
                    break;
                case "reportChatContent":
                    SdkManager.getInstance().reportChat(jsonObject);
                    break;
                case "show_protocol":
                    SdkManager.getInstance().showProtocolView(jsonObject);
                    break;
                case "initAd":
                    SdkManager.getInstance().initAd(jsonObject, callBackFunction);
                    break;
                case "showVideoAd":
                    SdkManager.getInstance().showVideoAd(jsonObject, callBackFunction);
                    break;
                case "openURL":
                    SdkManager.getInstance().openURL(jsonObject);
                    break;
                case "exitGame":
                    SdkManager.getInstance().exitGame(jsonObject);
                    break;
            }
        } catch (Exception e) {
            HKLogger.e("onHandleH5Function error!!!");
            HKLogger.printStackTrace(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        HKUnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting 0 marks the game as visible with the keyboard hidden, so keyboard handling is
        // live again. Pause and stop set -1, which makes layout passes in the background return
        // early.
        mKeyboardState = 0;
        handleKeyboardEvent(true);
        HKUnionSDK.getInstance().onResume(this);
        enableScreenOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKeyboardState = -1;
        HKUnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Below API 30 the layout listener is removed on stop and re-added on resume. onDestroy
        // removes it again, covering paths that skip stop.
        handleKeyboardEvent(false);
        mKeyboardState = -1;
        HKUnionSDK.getInstance().onStop(this);
        disableScreenOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKeyboardState = -1;
        handleKeyboardEvent(false);
        HKUnionSDK.getInstance().onDestroy(this);
        SdkManager.getInstance().onDestroy();
        disableScreenOn();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HKUnionSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HKUnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HKUnionSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HKUnionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HKUnionSDK.getInstance().onConfigurationChanged(newConfig);
    }

    // -1: game not showing, 0: keyboard hidden, 1: keyboard shown
    private int mKeyboardState = -1;

    /**
     * Only used below API 30; on 30 and above the insets listener set in onCreate drives keyboard
     * handling instead. The listener is added on resume and removed on stop and destroy.
     */
    private void handleKeyboardEvent(boolean register) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        if (register) {
            getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            getWindow().getDecorView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private static boolean isFloatViewShow() {
        // Only for an empty or hkhy channel does the floating window's visibility matter. For any
        // other channel this returns false, so the float window never blocks keyboard handling
        // there.
        String channel = HKConfig.get().getMetaData().getString("hk_channel");
        if (TextUtils.isEmpty(channel) || "hkhy".equals(channel)) {
            return FloatWindow.getInstance().isShowing();
        }
        return false;
    }

    @Override
    public void onGlobalLayout() {
        HKLogger.i("onGlobalLayout");
        if (mKeyboardState == -1) {
            HKLogger.e("Game is not showing!");
            return;
        }
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
        updateWindowVisibleDisplayFrame(windowInsets);
    }

    private void updateWindowVisibleDisplayFrame(WindowInsetsCompat windowInsets) {
        // Resizing is skipped while the float window shows, while the game is not active (-1), or
        // when no insets are available.
        if (!isFloatViewShow() && mKeyboardState != -1 && windowInsets != null) {
            boolean isKeyboardShow = windowInsets.isVisible(WindowInsetsCompat.Type.ime());
            // Only a real change between hidden (0) and shown (1) continues. Repeated passes with
            // the same keyboard visibility return here, so each change triggers at most one
            // resize.
            if (mKeyboardState == (isKeyboardShow ? 1 : 0)) {
                return;
            }
            mKeyboardState = isKeyboardShow ? 1 : 0;
            HKLogger.i("isKeyboardShow:" + (isKeyboardShow ? 1 : 0));
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            HKLogger.i("updateWindowVisibleDisplayFrame " + rect.bottom);
            // With no baseline yet, the current bottom becomes the baseline and no resize happens
            // for this change.
            if (webHeight == 0) {
                webHeight = rect.bottom;
                HKLogger.i("updateWindowVisibleDisplayFrame return 1");
                return;
            }
            // Example: baseline 2340, then the keyboard opens and the bottom becomes 1400. Since
            // 2340 > 1400, the web view is set 1400 px tall after 200 ms. When the keyboard closes
            // and the bottom returns to 2340, the height goes back to MATCH_PARENT with no delay.
            // The new bottom is stored as the next baseline either way.
            if (webHeight != rect.bottom) {
                if (webHeight < rect.bottom) {
                    startKeyboardDelay(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                } else {
                    startKeyboardDelay(rect.bottom, 200);
                }
                webHeight = rect.bottom;
                HKLogger.i("updateWindowVisibleDisplayFrame return 2");
            }
        }
    }

    private void startKeyboardDelay(int height, long duration) {
        // The web view and target height are fixed when this is scheduled. The height is then
        // applied on the main thread after duration milliseconds, by setting fresh layout params
        // to force a relayout.
        ThreadUtils.runOnMainThreadDelayed(new DelayRunnable(mWebView, height) {
            @Override
            public void run(View view, int height) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = height;
                view.setLayoutParams(lp);

            }
        }, duration);
    }

    /**
     * Keeps a view and a height fixed at construction and hands both to the abstract run(View,
     * int) when posted, so each scheduled resize applies exactly the values it was created with.
     */
    private abstract static class DelayRunnable implements Runnable {

        private final int height;
        private final View view;

        public DelayRunnable(View view, int height) {
            this.height = height;
            this.view = view;
        }

        @Override
        public void run() {
            run(view, height);
        }

        public abstract void run(View view, int height);
    }
}
