// Stand-in for the ad network behind HKMediaSDK: no real ads. initialize needs an ad app id;
// showVideo then "plays" the slot's video: loaded, shown, closed as completed.
// Results are posted to the main looper. Failure codes: 1 bad argument, 2 not initialized.
package com.hk.zenvenix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.media.MediaConfig;
import com.hk.zenvenix.media.MediaVideoListener;

public final class HKMediaSDK {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile String appId;

    private HKMediaSDK() {
    }

    public static void initialize(Activity activity, String adAppId, final InitListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adAppId)) {
            post(() -> listener.onFailed(1, "adAppId is empty"));
            return;
        }
        appId = adAppId;
        post(listener::onSuccess);
    }

    public static void showVideo(Activity activity, MediaConfig config,
                                 final MediaVideoListener listener) {
        if (listener == null) {
            return;
        }
        final String slot = config == null ? null : config.getAdSlotId();
        if (appId == null) {
            post(() -> listener.onLoadFailed(2, "media sdk not initialized"));
            return;
        }
        if (TextUtils.isEmpty(slot)) {
            post(() -> listener.onLoadFailed(1, "adSlotId is empty"));
            return;
        }
        post(() -> {
            listener.onLoadSuccess();
            listener.onShow();
            // The video plays to its end before the close.
            post(() -> listener.onClose(true));
        });
    }

    private static void post(Runnable task) {
        MAIN.post(task);
    }
}
