/*
 * UpgradeCallback that ignores every result; HKUpgradeService uses it to discard the dialog
 * outcome after checkVersion.
 */
package com.hk.zenvenix.upgrade;

import com.hk.zenvenix.service.annotation.IUpgradeService;

public class NullUpgradeCallback implements IUpgradeService.UpgradeCallback {

    @Override
    public void onCallback(boolean isUpgrade) {

    }
}
