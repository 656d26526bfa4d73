/*
 * Wraps a caller's InitListener so that a successful init first starts HKApi and then notifies the
 * caller, which means the API is ready inside the caller's onSuccess. Failures are forwarded
 * unchanged. The wrapped listener is never checked for null.
 */
package com.hk.zenvenix.user;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.listeners.InitListener;

/**
 * 带有代理模式封装的初始化监听器
 */
public class InitListenerWrapper implements InitListener {

    private final InitListener listener;

    public InitListenerWrapper(InitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        //初始化成功后开启 Api
        HKApi.getInstance().init();
        listener.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errMsg) {
        listener.onFailed(errorCode, errMsg);
    }
}
