/*
 * Runs payment in two steps. pay with an OrderInfo first asks JiuYouSDK.createOrder to turn it
 * into PayParams; on success it calls the PayParams overload, which hands them to JiuYouSDK.pay.
 * An order failure goes straight to the listener with its code and message.
 */
package com.hk.zenvenix.channel.model;

import android.app.Activity;

import com.hk.zenvenix.channel.OrderEvent;
import com.hk.zenvenix.channel.jiuyou.JiuYouSDK;
import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.entity.PayParams;
import com.hk.zenvenix.listeners.PaymentListener;
import com.hk.zenvenix.service.impl.DefaultPayService;

public class JiuYouPayService extends DefaultPayService {
    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PaymentListener paymentListener) {
        JiuYouSDK.getInstance().createOrder(new OrderEvent(orderInfo) {
            @Override
            public void onOrderResult(PayParams payParams) {
                JiuYouPayService.this.pay(activity, payParams, paymentListener);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                paymentListener.onFailed(code, errorMsg);
            }
        });
    }

    @Override
    public void pay(Activity activity, PayParams payParams, PaymentListener paymentListener) {
        JiuYouSDK.getInstance().pay(activity, payParams, paymentListener);
    }
}
