/*
 * Asks UpgradeHelper for the latest release and, when an upgrade is due, shows an upgrade dialog
 * and then a download dialog. The two checks differ in who hears the dialog's outcome.
 * checkUpgrade stores the caller's callback in upgradeCallback, while checkVersion answers true at
 * once and puts a NullUpgradeCallback there. showUpgradeView reports through whatever
 * upgradeCallback holds when its listener fires, so a later check redirects the result. A destroy
 * lifecycle state calls UpgradeHelper.onDestroy.
 */
package com.hk.zenvenix.upgrade;

import android.app.Activity;
import android.content.Context;

import com.hk.zenvenix.common.service.annotation.ILifecycleService;
import com.hk.zenvenix.service.annotation.IUpgradeService;
import com.hk.zenvenix.service.impl.DefaultUpgradeService;
import com.hk.zenvenix.upgrade.entry.LatestReleaseData;
import com.hk.zenvenix.upgrade.manager.UpgradeHelper;

public class HKUpgradeService extends DefaultUpgradeService {
    /**
     * Set by checkUpgrade before its request and by checkVersion once an upgrade is found; the
     * upgrade dialog's result goes to whichever value was set last.
     */
    private IUpgradeService.UpgradeCallback upgradeCallback;

    @Override
    public void checkVersion(final Activity context, final IUpgradeService.UpgradeCallback callback) {
        UpgradeHelper.getInstance().requestVersion(new IUpgradeListener() {
            @Override
            public void onResult(LatestReleaseData data) {
                // A missing release, or one that does not need an upgrade, answers false and shows
                // no dialog.
                if (data == null || !data.shouldUpgrade()) {
                    callback.onCallback(false);
                    return;
                }
                // The caller learns true before any dialog opens. The dialog's own result then
                // goes to the NullUpgradeCallback and is dropped.
                callback.onCallback(true);
                upgradeCallback = new NullUpgradeCallback();
                showUpgradeView(context, data);
            }
        });

    }

    @Override
    public void checkUpgrade(final Activity context, final IUpgradeService.UpgradeCallback callback) {
        // Stored before the request, so the dialog listener in showUpgradeView reports to this
        // caller.
        this.upgradeCallback = callback;
        UpgradeHelper.getInstance().requestVersion(new IUpgradeListener() {
            @Override
            public void onResult(LatestReleaseData data) {
                if (data == null || !data.shouldUpgrade()) {
                    callback.onCallback(false);
                    return;
                }
                // No true answer is given here; this caller hears true or false only when the
                // upgrade dialog's listener fires.
                showUpgradeView(context, data);
            }
        });
    }


    @Override
    public void onLifecycle(Context context, String state) {
        super.onLifecycle(context, state);
        // The constant comes first in equals, so a null state does not throw.
        if (ILifecycleService.LIFECYCLE_ON_DESTROY.equals(state)) {
            UpgradeHelper.getInstance().onDestroy();
        }
    }

    public void showUpgradeView(final Activity context, LatestReleaseData data) {
        UpgradeHelper.getInstance().showUpgradeDialog(context, data, new IUpgradeListener() {
            @Override
            public void onResult(LatestReleaseData data) {
                // A null or non-upgrading result from the dialog reports false. Otherwise true is
                // reported and the download dialog follows.
                if (data == null || !data.shouldUpgrade()) {
                    upgradeCallback.onCallback(false);
                    return;
                }
                upgradeCallback.onCallback(true);
                showDownloadView(context, data);
            }
        });

    }

    public void showDownloadView(Activity context, LatestReleaseData data) {
        UpgradeHelper.getInstance().showDownloadDialog(context, data);
    }

    public IUpgradeService.UpgradeCallback getUpgradeCallback() {
        return upgradeCallback;
    }
}
