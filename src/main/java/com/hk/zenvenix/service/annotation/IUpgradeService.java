/*
 * Upgrade contract that also receives every activity lifecycle callback; both checks answer
 * through UpgradeCallback with a single boolean.
 */
package com.hk.zenvenix.service.annotation;

import android.app.Activity;

public interface IUpgradeService extends IActivityLifeService {
    interface UpgradeCallback {
        void onCallback(boolean isUpgrade);
    }
    void checkVersion(Activity context, UpgradeCallback callback);
    void checkUpgrade(Activity context, UpgradeCallback callback);
}
