/*
 * Upgrade service that never offers an upgrade: both checks answer false at once on the calling
 * thread, and the lifecycle callbacks are inherited as no-ops.
 */
package com.hk.zenvenix.service.impl;

import android.app.Activity;
import android.content.Context;

import com.hk.zenvenix.service.annotation.IUpgradeService;

public class DefaultUpgradeService extends DefaultActivityLifeService implements IUpgradeService {

    @Override
    public void checkVersion(Activity context, UpgradeCallback callback) {
        // A null callback is allowed and is skipped.
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    @Override
    public void checkUpgrade(Activity context, UpgradeCallback callback) {
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    /**
     * Keeps the empty behaviour, which HKUpgradeService extends through its call to super.
     */
    @Override
    public void onLifecycle(Context context, String state) {
    }

}
