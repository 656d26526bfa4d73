/*
 * Runs the consent step of app launch. If HKConfig already records consent, it goes straight on;
 * otherwise it first shows a consent dialog. Once consent exists, it dispatches a privacy event
 * and asks the upgrade service whether to go on, calling the caller's AuthCallback only when no
 * upgrade dialog is shown. Declining consent opens a tips dialog that either reopens the consent
 * dialog or exits the game. Link taps in both dialogs end in onClick. The three dialogs are built
 * lazily, reused from fields and released by clear.
 */
package com.hk.zenvenix.launch;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.dialog.NoticeDialog;
import com.hk.zenvenix.common.dialog.WebViewDialog;
import com.hk.zenvenix.common.manager.ActivityManager;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.common.service.annotation.ILifecycleService;
import com.hk.zenvenix.common.utils.ViewUtil;
import com.hk.zenvenix.common.view.URLSpanNoUnderline;
import com.hk.zenvenix.service.annotation.IUpgradeService;

import java.lang.ref.WeakReference;

public class AuthHandler implements URLSpanNoUnderline.OnClickListener {
    private NoticeDialog authTipsDialog;
    private UserAuthDialog userAuthDialog;
    private WebViewDialog webViewDialog;

    /**
     * Held weakly so the handler does not keep the activity alive; getActCtx returns null once it
     * is collected or after clear.
     */
    private WeakReference<Activity> activityWeakReference;
    private Context context;

    public AuthHandler(Activity context) {
        if (context != null) {
            this.activityWeakReference = new WeakReference<>(context);
            this.context = context.getApplicationContext();
        }
    }

    public Activity getActCtx() {
        return activityWeakReference.get();
    }

    public Context getAppCtx() {
        return context;
    }

    public void clear() {
        ViewUtil.clearDialog(userAuthDialog);
        ViewUtil.clearDialog(authTipsDialog);
        ViewUtil.clearDialog(webViewDialog);
        activityWeakReference.clear();
    }

    public void showUserAuthDialog(AuthCallback callback) {
        // With no live activity there is nothing to show a dialog on, so the callback runs at once
        // and neither consent nor the upgrade check happens.
        if (getActCtx() == null) {
            callback.onAuth();
            return;
        }
        if (HKConfig.get().hasUserAuth()) {
            onUserAuth(callback);
            return;
        }

        // The listeners are attached only when the dialog is first built, so they keep the
        // callback passed on that first call even if later calls pass another.
        if (userAuthDialog == null) {
            userAuthDialog = new UserAuthDialog(getActCtx());
            userAuthDialog.setClickCallback(new UserAuthDialog.ClickCallback() {
                @Override
                public void onUserCancel() {
                    showUserAuthTipsDialog();
                }

                @Override
                public void onUserAuth() {
                    // Consent is stored before continuing so the next launch takes the hasUserAuth
                    // branch and skips the dialog.
                    HKConfig.get().userAuthSuccess();
                    AuthHandler.this.onUserAuth(callback);
                }

                @Override
                public void onLinkClick(String url) {
                    AuthHandler.this.onClick(url);
                }
            });
        }
        userAuthDialog.show();
    }

    /**
     * Shared by the stored-consent path and the agree button: the privacy event goes out first,
     * then the upgrade check decides whether the callback runs.
     */
    private void onUserAuth(AuthCallback callback) {
        ServiceManager.dispatchPrivacyEvent(getActCtx());
        checkUpgrade(callback);
    }

    public void dispatchDestroyEvent() {
        clear();
        ServiceManager.dispatchLifecycleEvent(HKApi.getInstance().getApplication(), ILifecycleService.LIFECYCLE_ON_DESTROY);
    }

    private void showUserAuthTipsDialog() {
        if (authTipsDialog == null) {
            SpannableString spannableString = new SpannableString("不授权同意《用户协议》和《隐私政策》将无法进行游戏\n是否确认取消授权并退出游戏");
            // Offsets 5 to 11 and 12 to 18 cover the two bracketed titles 《用户协议》 and 《隐私政策》, six
            // characters each including brackets, linked to the user and privacy protocol URLs.
            spannableString.setSpan(new URLSpanNoUnderline(HKConfig.get().getUserProtocol()).setOnClickListener(this), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new URLSpanNoUnderline(HKConfig.get().getPrivacyProtocol()).setOnClickListener(this), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            authTipsDialog = new NoticeDialog.Builder(getActCtx())
                    .setTitle("温馨提示")
                    .setMessage(spannableString).hasLink(true)
                    .setPositiveButton("我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reopens the same consent dialog instance, whose listeners are
                            // unchanged.
                            userAuthDialog.show();
                        }
                    })
                    .setNegativeButton("取消授权", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityManager.getInstance().exitGame();
                        }
                    })
                    .setCancelable(false)
                    .builder();
        }

        authTipsDialog.show();
    }

    @Override
    public void onClick(@Nullable String links) {
        // One web view dialog serves every link: the first tap creates it with setUrl, later taps
        // load the new URL into it.
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(getActCtx());
            webViewDialog.setUrl(links);
        } else {
            webViewDialog.loadUrl(links);
        }
        webViewDialog.show();
    }

    private void checkUpgrade(AuthCallback callback) {
        ServiceManager.getService(IUpgradeService.class).checkUpgrade(getActCtx(), new IUpgradeService.UpgradeCallback() {
            @Override
            public void onCallback(boolean showUpgradeDialog) {
                // When the upgrade service shows its own dialog the callback is not called, so the
                // caller's next step does not run from here.
                if (showUpgradeDialog) {
                    return;
                } else {
                    callback.onAuth();
                }
            }
        });
    }

    public interface AuthCallback {
        void onAuth();
    }
}
