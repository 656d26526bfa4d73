/*
 * Base for order-creation callbacks. It turns the server response into PayParams and hands them to
 * onOrderResult. A missing or empty order_id reports PARAM_ERROR instead. Subclasses must supply
 * onOrderResult and NetworkCallback's onFailure, since neither is implemented here.
 */
package com.hk.zenvenix.channel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.zenvenix.base.Const;
import com.hk.zenvenix.common.network.NetworkCallback;
import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.entity.PayParams;

import org.json.JSONObject;

/**
 * 创建订单类，应该不支持直接new
 */
public abstract class OrderEvent implements NetworkCallback {

    private final OrderInfo orderInfo;

    protected OrderEvent(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public abstract void onOrderResult(PayParams payParams);

    @Override
    public void onResponse(@NonNull JSONObject object) {
        String orderId = object.optString("order_id");
        if (TextUtils.isEmpty(orderId)) {
            onFailure(Const.ErrorCode.PARAM_ERROR,"no order_id!");
            return;
        }
        PayParams payParams = new PayParams();
        payParams.setOrderID(orderId);
        payParams.buildWithOrderInfo(orderInfo);
        // An absent url is stored as "" so the notify URL is always set, even when OrderInfo
        // carried one.
        String payNotifyUrl = object.optString("url");
        if (!TextUtils.isEmpty(payNotifyUrl)){
            payParams.setPayNotifyUrl(payNotifyUrl);
        } else {
            payParams.setPayNotifyUrl("");
        }
        // Signature is only set when present, so an empty response value keeps whatever PayParams
        // already held.
        String signature = object.optString("signature");
        if (!TextUtils.isEmpty(signature)){
            payParams.setSignature(signature);
        }
        // optString gives "" when timestamp is absent.
        payParams.setTimestamp(object.optString("timestamp"));
        onOrderResult(payParams);
    }

}
