/*
 * Tracking contract for startup, registration and login outcomes per channel, orders and payments
 * as JSON, role creation and level-ups. getPlatform returns a platform string, which is empty in
 * DefaultTrackService.
 */
package com.hk.zenvenix.service.track;

import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.entity.GameRoleInfo;

import org.json.JSONObject;

public interface ITrackService extends IService {

    void startup();

    void register(String channel, boolean success);

    void login(String channel, boolean success);

    void pay(JSONObject orderInfo);

    void order(JSONObject orderInfo);

    void createRole(GameRoleInfo roleInfo);

    void roleLevelUp(int level);

    String getPlatform();
}
