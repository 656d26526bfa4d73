/*
 * Wraps a caller's LoginListener and forwards cancel and failure unchanged. On success it notifies
 * the caller first and then posts a login event through SocketManager.
 */
package com.hk.zenvenix.user;

import com.hk.zenvenix.entity.UserInfo;
import com.hk.zenvenix.listeners.LoginListener;
import com.quatazo.sdk.core.manager.SocketManager;

/**
 * 带有代理模式封装的登录监听器
 */
public class LoginListenerWrapper implements LoginListener {

    private final LoginListener listener;

    public LoginListenerWrapper(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // The event is posted only after this call returns; if the caller's onSuccess throws, no
        // event is posted.
        listener.onSuccess(userInfo);
        //发出登录事件
        SocketManager.getInstance().postLoginEvent();
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onFailed(int errorCode, String errMsg) {
        listener.onFailed(errorCode, errMsg);
    }
}
