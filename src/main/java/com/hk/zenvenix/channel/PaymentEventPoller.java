/*
 * Polls the server until an order is paid or the poll count runs out. start checks the callback
 * and orderId, then loop schedules doWork on JobService with a delay that grows each round. doWork
 * posts the status check with this object as callback. Status 1 marks the order paid and
 * dispatches; any other status or a failed request loops again. When the count is used up,
 * dispatch reports false. The result always goes to the main thread.
 */
package com.hk.zenvenix.channel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.common.job.JobService;
import com.hk.zenvenix.common.job.WorkTask;
import com.hk.zenvenix.common.network.NetworkResponseCallback;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PaymentEventPoller implements WorkTask, NetworkResponseCallback {

    private final BaseChannelNetwork network;
    private final String orderId;
    /**
     * 轮询的次数,负责累计
     */
    private final AtomicInteger index = new AtomicInteger(1);
    /**
     * 最大轮询次数,默认3次
     */
    private int maxPollerNum = 3;
    /**
     * 是否支付完成
     */
    private boolean isPay = false;
    private Callback callback;

    public PaymentEventPoller(BaseChannelNetwork network, String orderId) {
        this.network = network;
        this.orderId = orderId;
    }

    /**
     * Zero or a negative value makes isFinalRequest true at once (1 > 0), so start reports false
     * without any request.
     */
    public PaymentEventPoller setPollTimes(int pollTimes) {
        this.maxPollerNum = pollTimes;
        return this;
    }

    public PaymentEventPoller setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (callback == null) {
            HKLogger.e("PaymentEventPoller start fail: the callback is null!");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            HKLogger.e("PaymentEventPoller start fail: the orderId is null!");
            return;
        }
        loop();
    }

    /**
     * Trace with maxPollerNum 3: checks run after 2000, 4000 and 6000 ms, leaving index at 4; the
     * next loop sees 4 > 3 and dispatches false.
     */
    private void loop() {
        if (isFinalRequest()) {
            dispatch();
        } else {
            JobService.getInstance().enqueueWork(this, getDelayTime());
        }
    }

    private void dispatch() {
        if (callback != null) {
            // Posted to the main thread so the callback can touch UI, such as BaseChannel closing
            // its dialog.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onPaymentResult(isPay);
                }
            });
        }
    }

    /**
     * 是否是最后一次轮询
     *
     * @return true 为最后一次，不再轮询
     */
    private boolean isFinalRequest() {
        return index.get() > maxPollerNum;
    }

    /**
     * 获取延时的时间，第 n 次轮询延时 n * 2 秒
     */
    private long getDelayTime() {
        // getAndAdd returns the old value and then increments it, so each scheduled check uses the
        // next step.
        int i = index.getAndAdd(1);
        return i * 2000L;
    }

    @Override
    public void onFailure(int code, String msg, @Nullable JSONObject data) {
        loop();
    }

    @Override
    public void onResponse(@NonNull JSONObject data) {
        // A missing payment_status reads as 0 and counts as unpaid.
        int status = data.optInt("payment_status");
        if (status == 1){
            isPay = true;
            dispatch();
        } else {
            loop();
        }
    }

    @Override
    public void doWork(int what, Object data) {
        network.checkPayResult(orderId,PaymentEventPoller.this);
    }

    public interface Callback {
        void onPaymentResult(boolean isPay);
    }
}
