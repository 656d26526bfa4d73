/*
 * Exposes one lazily created payment entry point. It looks up the payment service once, and on
 * each pay call it gives the activity to HKApi before passing the order and listener to that
 * service.
 */
package com.hk.zenvenix.pay;

import android.app.Activity;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.listeners.PaymentListener;
import com.hk.zenvenix.service.annotation.IPayService;

public class HKPay {
    private final IPayService payService;

    private HKPay() {
        payService = ServiceManager.getService(IPayService.class);
    }

    /**
     * In the holder idiom the JVM builds INSTANCE on the first getInstance call, so initialisation
     * is lazy and thread-safe without locking.
     */
    static private class SingleHolder {
        public static final HKPay INSTANCE = new HKPay();
    }

    public static HKPay getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, PaymentListener listener) {
        HKApi.getInstance().setContext(activity);
        payService.pay(activity, orderInfo, listener);
    }
}
