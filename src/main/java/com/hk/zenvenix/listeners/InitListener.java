package com.hk.zenvenix.listeners;

/**
 * SDK init result.
 */
public interface InitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
