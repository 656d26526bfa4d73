/*
 * Holds the server's answer to an update check and decides whether that answer calls for an
 * upgrade. fromJson fills every field through optString and optInt, so a missing key becomes an
 * empty string or 0 rather than an exception. shouldUpgrade then accepts the record only when the
 * update type is at least 1, url and md5 are non-empty, and the version code is positive and above
 * the installed app's. isForced is true only for type 2.
 */
package com.hk.zenvenix.upgrade.entry;

import android.text.TextUtils;

import com.hk.zenvenix.common.utils.AppUtils;
import com.hk.zenvenix.common.utils.HKLogger;

import org.json.JSONObject;

public class LatestReleaseData {
    private String md5;
    private String url;
    private int versionCode;

    // 0为不更新 1为更新不强制 2为强制更新
    private int updateType;
    private String size;
    private String description;

    /**
     * The returned object is never null, and the lookups do not throw on absent keys; an empty
     * JSON object gives a record with updateType 0, which shouldUpgrade rejects.
     */
    public static LatestReleaseData fromJson(JSONObject jsonObject) {
        LatestReleaseData data = new LatestReleaseData();
        data.setMd5(jsonObject.optString("md5"));
        data.setUrl(jsonObject.optString("url"));
        data.setVersionCode(jsonObject.optInt("version_code"));
        data.setSize(jsonObject.optString("size"));
        data.setDescription(jsonObject.optString("description"));
        data.setUpdateType(jsonObject.optInt("update_type"));
        return data;
    }

    /**
     * Checks run in order and the first failing one returns false. Only the three malformed-data
     * cases are logged. Example: update_type 1, version_code 12 and installed version 12 passes
     * every earlier check and returns false at the last one, with nothing logged.
     */
    public boolean shouldUpgrade() {
        if (updateType < 1) {
            return false;
        }

        if (TextUtils.isEmpty(getUrl())) {
            HKLogger.e("upgrade fail:can not find url");
            return false;
        }

        if (TextUtils.isEmpty(getMd5())) {
            HKLogger.e("upgrade fail:can not find md5");
            return false;
        }

        if (getVersionCode() <= 0) {
            HKLogger.e("upgrade fail:versionCode is invalid");
            return false;
        }

        if (getVersionCode() <= AppUtils.getAppVersionCode()) {
            return false;
        }
        return true;
    }

    public boolean isForced() {
        return updateType == 2;
    }

    public String getMd5() {
        return md5;
    }

    private String versionName;

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
