/*
 * Fallback tracking service: every tracking call is written to the log at info level and sent
 * nowhere else. ITrackServiceConfig creates it as the default ITrackService.
 */
package com.hk.zenvenix.service.impl;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.service.track.ITrackService;

import org.json.JSONObject;

public class DefaultTrackService implements ITrackService {
    @Override
    public void startup() {
        HKLogger.i("TrackService startup ");
    }

    @Override
    public void register(String channel, boolean success) {
        HKLogger.i("TrackService register " + channel + " " + success);
    }

    @Override
    public void login(String channel, boolean success) {
        HKLogger.i("TrackService login " + channel + " " + success);
    }

    @Override
    public void pay(JSONObject orderInfo) {
        // Calling toString() dereferences orderInfo, so a null JSONObject throws here; order()
        // below behaves the same.
        HKLogger.i("TrackService pay " + orderInfo.toString());
    }

    @Override
    public void order(JSONObject orderInfo) {
        HKLogger.i("TrackService order " + orderInfo.toString());
    }

    @Override
    public void createRole(GameRoleInfo roleInfo) {
        // Only the event name is logged; roleInfo itself is never read.
        HKLogger.i("TrackService createRole ");
    }

    @Override
    public void roleLevelUp(int level) {
        HKLogger.i("TrackService roleLevelUp " + level);
    }

    @Override
    public String getPlatform() {
        // Returns an empty string rather than null, so a caller can use the result without a null
        // check.
        return "";
    }
}
