/*
 * Network layer shared by channels. Subclasses give the paths for login verification and order
 * creation, and each request is posted as JSON to HKConfig's host plus that path. Login and order
 * requests get device parameters and go through NetworkCallbackWrapper. The payment status check
 * posts to a fixed path and passes the raw response callback, which receives the failure data.
 */
package com.hk.zenvenix.channel;

import androidx.annotation.NonNull;

import com.hk.zenvenix.base.Const;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.network.BaseNetwork;
import com.hk.zenvenix.common.network.NetworkCallback;
import com.hk.zenvenix.common.network.NetworkCallbackWrapper;
import com.hk.zenvenix.common.network.NetworkResponseCallback;
import com.hk.zenvenix.common.network.config.NetworkCode;
import com.hk.zenvenix.entity.OrderInfo;
import com.quatazo.sdk.core.manager.CharacterManager;
import com.quatazo.sdk.core.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChannelNetwork extends BaseNetwork {

    public abstract String getLoginVerifyPath();

    public abstract String getCreateOrderPath();

    /**
     * An empty object fails at once with PARAMS_ERROR and sends nothing. Otherwise device
     * parameters are added to the caller's own object before posting.
     */
    public void loginVerify(@NonNull JSONObject jsonObject, NetworkCallback callback) {
        if (jsonObject.length() == 0) {
            callback.onFailure(NetworkCode.PARAMS_ERROR, "参数为空");
            return;
        }
        addDeviceParams(jsonObject);
        post(HKConfig.get().getRealUrl(getLoginVerifyPath()), jsonObject, new NetworkCallbackWrapper(callback));
    }

    /**
     * Without OrderInfo, the event gets PARAM_ERROR (11). If building the body throws, the trace
     * is printed and the event is never called back.
     */
    public void createOrder(OrderEvent orderEvent) {
        OrderInfo orderInfo = orderEvent.getOrderInfo();
        if (orderInfo == null) {
            orderEvent.onFailure(Const.ErrorCode.PARAM_ERROR, "can not find OrderInfo in createOrder!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserManager.getInstance().getUserId());
            jsonObject.put("token", UserManager.getInstance().getToken());
            jsonObject.put("cp_order_id", orderInfo.getGameOrderId());
            jsonObject.put("amount", orderInfo.getMoney());
            jsonObject.put("product_id", orderInfo.getProductId());
            jsonObject.put("product_name", orderInfo.getProductName());
            jsonObject.put("delivery_url", orderInfo.getPayNotifyUrl());
            // Role data from the order is converted to a character object and serialised as JSON.
            jsonObject.put("character", CharacterManager.getInstance().getCharacterJson(CharacterManager.getInstance().getCharacter(orderInfo.getGameRoleInfo())));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addDeviceParams(jsonObject);
        post(HKConfig.get().getRealUrl(getCreateOrderPath()), jsonObject, new NetworkCallbackWrapper(orderEvent));
    }

    /**
     * Unlike the other requests, no device parameters are added here. A body that fails to build
     * reports PARAMS_ERROR with null data.
     */
    public void checkPayResult(String orderId, NetworkResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserManager.getInstance().getUserId());
            jsonObject.put("username", UserManager.getInstance().getUserName());
            jsonObject.put("token", UserManager.getInstance().getToken());
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(NetworkCode.PARAMS_ERROR, "参数异常", null);
            return;
        }
        post(HKConfig.get().getRealUrl("/order/check/status"), jsonObject, callback);
    }
}
