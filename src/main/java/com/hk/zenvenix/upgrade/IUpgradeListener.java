/*
 * Single-method callback through which UpgradeHelper hands back release data, which the callers
 * here treat as possibly null.
 */
package com.hk.zenvenix.upgrade;

import com.hk.zenvenix.upgrade.entry.LatestReleaseData;

public interface IUpgradeListener {

    void onResult(LatestReleaseData data);
}
