package com.hk.zenvenix.listeners;

/**
 * Payment result.
 */
public interface PaymentListener {
    void onSuccess();

    void onCancel();

    void onFailed(int code, String msg);
}
