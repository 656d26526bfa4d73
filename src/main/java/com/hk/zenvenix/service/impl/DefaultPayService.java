/*
 * Adapts the OrderInfo-based pay entry point to a PayParams-based one that each subclass must
 * implement.
 */
package com.hk.zenvenix.service.impl;

import android.app.Activity;

import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.entity.PayParams;
import com.hk.zenvenix.listeners.PaymentListener;
import com.hk.zenvenix.service.annotation.IPayService;

public abstract class DefaultPayService implements IPayService {
    @Override
    public void pay(final Activity activity, OrderInfo orderInfo, PaymentListener callback) {
        PayParams params = new PayParams();
        // The game's order id is set on the PayParams before buildWithOrderInfo runs, and
        // orderInfo must be non-null because it is dereferenced here first.
        params.setOrderID(orderInfo.getGameOrderId());
        params.buildWithOrderInfo(orderInfo);
        pay(activity, params, callback);
    }

    /**
     * Subclass hook that performs the payment; despite its name, the second parameter holds the
     * converted PayParams.
     */
    public abstract void pay(final Activity activity, PayParams orderInfo, PaymentListener listener);
}
