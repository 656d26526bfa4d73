/*
 * Service contract for paying an OrderInfo from an Activity and reporting through a
 * PaymentListener; DefaultPayService converts the order to PayParams.
 */
package com.hk.zenvenix.service.annotation;

import android.app.Activity;

import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.listeners.PaymentListener;

public interface IPayService extends IService {
    void pay(Activity activity, OrderInfo orderInfo, PaymentListener callback);
}
