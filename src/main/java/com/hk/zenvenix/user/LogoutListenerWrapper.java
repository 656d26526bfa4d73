/*
 * Wraps a caller's LogoutListener so that a logout first closes the socket and clears character
 * and user data, and only then notifies the caller.
 */
package com.hk.zenvenix.user;

import com.hk.zenvenix.listeners.LogoutListener;
import com.quatazo.sdk.core.manager.CharacterManager;
import com.quatazo.sdk.core.manager.SocketManager;
import com.quatazo.sdk.core.manager.UserManager;

/**
 * 带有代理模式封装的登出监听器
 */
public class LogoutListenerWrapper implements LogoutListener {

    private final LogoutListener listener;

    public LogoutListenerWrapper(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLogout() {
        //登出Socket
        SocketManager.logout();
        //角色信息清空
        CharacterManager.getInstance().clear();
        //用户信息清空，退出登录
        UserManager.getInstance().logout();
        // The caller runs last, so it sees the cleared state when onLogout is called.
        listener.onLogout();
    }
}
