/*
 * Forwards registration, login, role, order and payment tracking calls to the ITrackService from
 * ServiceManager, fetching it again on each call. The KEY_ constants name JSON field keys, and the
 * METHOD_ constants name the method strings used for login and registration. The class holds no
 * state of its own; every method is a static pass-through.
 */
package com.hk.zenvenix.service;

import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.service.track.ITrackService;

import org.json.JSONObject;

public class TrackService {
    public static final String KEY_RESULT = "result";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_PAY_METHOD = "payMethod";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_PRODUCT_TYPE = "productType";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_USER_ID = "userId";

    public static final String METHOD_VISITOR = "visitor";
    public static final String METHOD_ACCOUNT = "account";
    public static final String METHOD_LOGIN_AUTO = "auto";
    public static final String METHOD_LOGIN_HISTORY = "history";
    public static final String METHOD_ONE_KEY = "oneKey";
    public static final String METHOD_PHONE = "phone";

    /**
     * Returns whatever platform string the current track service reports.
     */
    public static String getPlatform() {
        return ServiceManager.getService(ITrackService.class).getPlatform();
    }

    public static void registerTrack(String method, boolean result) {
        ServiceManager.getService(ITrackService.class).register(method, result);
    }

    /**
     * 登录结果
     */
    public static void login(String method, boolean result) {
        ServiceManager.getService(ITrackService.class).login(method, result);
    }

    /**
     * Picks the tracking call from the role action: role creation goes to createRole, while
     * level-up and update both report the role level.
     */
    public static void roleTrack(GameRoleInfo roleInfo) {
        // 1: 创建角色；3、5: 上报角色等级
        switch (roleInfo.getAction()) {
            case GameRoleInfo.ACTION_CREATE_ROLE:
                ServiceManager.getService(ITrackService.class).createRole(roleInfo);
                break;
            // ACTION_LEVEL_UP has no body and falls through, so it sends the same roleLevelUp call
            // as ACTION_UPDATE.
            case GameRoleInfo.ACTION_LEVEL_UP:
            case GameRoleInfo.ACTION_UPDATE:
                ServiceManager.getService(ITrackService.class)
                              .roleLevelUp((int) roleInfo.getRoleLevel());
                break;
            // Any other action sends no tracking call at all.
            default:
                break;
        }
    }

    /**
     * The order and pay payloads pass through unchanged; this class adds no keys to them.
     */
    public static void orderTrack(JSONObject jsonObject) {
        ServiceManager.getService(ITrackService.class).order(jsonObject);
    }

    public static void payTrack(JSONObject jsonObject) {
        ServiceManager.getService(ITrackService.class).pay(jsonObject);
    }
}
