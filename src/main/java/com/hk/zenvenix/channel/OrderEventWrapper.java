/*
 * Delegating OrderEvent that reuses another event's OrderInfo and forwards its parsed PayParams
 * and its failures to that event.
 */
package com.hk.zenvenix.channel;

import com.hk.zenvenix.entity.PayParams;

public class OrderEventWrapper extends OrderEvent{

    private final OrderEvent orderEvent;

    public OrderEventWrapper(OrderEvent orderEvent) {
        super(orderEvent.getOrderInfo());
        this.orderEvent = orderEvent;
    }

    @Override
    public void onOrderResult(PayParams payParams) {
        orderEvent.onOrderResult(payParams);
    }

    @Override
    public void onFailure(int code, String msg) {
        orderEvent.onFailure(code,msg);
    }
}
