/*
 * Forms a singleton entry point that forwards user operations to an IUserService. The service is
 * looked up once when the instance is built. If no service is found, every method returns without
 * doing anything. init and login still set the HKApi context first. Each listener is wrapped so
 * that SDK-side work runs alongside the caller's callbacks.
 */
package com.hk.zenvenix.user;

import android.app.Activity;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.entity.ChatData;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;
import com.hk.zenvenix.service.annotation.IUserService;

/**
 * SDK 用户操作类
 *
 */
public class HKUser {

    private final IUserService userService;

    private HKUser() {
        // The lookup happens only once, so a null result stays null for the whole life of the
        // singleton.
        userService = ServiceManager.getService(IUserService.class);
    }

    /**
     * 获取用户对象实例
     *
     * @return 单例对象
     */
    public static HKUser getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 初始化 SDK
     *
     * @param activity 初始化界面上下文
     * @param listener 初始化回调
     */
    public void init(Activity activity, InitListener listener) {
        //全局Api设置上下文
        HKApi.getInstance().setContext(activity);
        // The context is set before this check, so it is updated even when no service exists.
        if (userService == null) {
            return;
        }
        // The wrapper starts HKApi before the caller's onSuccess runs.
        userService.init(activity, new InitListenerWrapper(listener));
    }

    /**
     * 打开登录或注册界面
     *
     * @param activity 注册或登录界面上下文
     * @param listener 登录回调
     */
    public void login(Activity activity, LoginListener listener) {
        HKApi.getInstance().setContext(activity);
        if (userService == null) {
            return;
        }
        // The wrapper posts a socket login event after the caller's onSuccess returns.
        userService.login(activity, new LoginListenerWrapper(listener));
    }

    /**
     * 设置账号登出（切换）监听器，开发者需要在这个监听器中处理游戏内账号登出的逻辑
     *
     * @param listener 登出（切换）监听者
     */
    public void setLogoutListener(LogoutListener listener) {
        if (userService != null) {
            // The wrapper clears socket, character and user state before the caller's onLogout
            // runs.
            userService.setLogoutListener(new LogoutListenerWrapper(listener));
        }
    }

    /**
     * 用户退出登录
     *
     * @param activity 登出（切换）打开登录界面上下文
     */
    public void logout(Activity activity) {
        if (userService != null) {
            userService.logout(activity);
        }
    }

    /**
     * 提交游戏用户数据
     *
     * @param roleInfo 用户数据
     */
    public void submitExtraData(GameRoleInfo roleInfo) {
        if (userService != null) {
            userService.submitExtraData(roleInfo);
        }
    }

    /**
     * 提交玩家聊天数据
     *
     * @param data 聊天数据
     */
    public void submitChatData(ChatData data) {
        if (userService != null) {
            userService.submitChatData(data);
        }
    }

    /**
     * 退出游戏时必须调用的方法
     */
    public void exitGame() {
        if (userService == null) {
            return;
        }
        userService.exitGame();
    }

    /**
     * The holder class builds the instance on the first getInstance call, and JVM class
     * initialization makes that step thread-safe.
     */
    private static class SingleHolder {
        public final static HKUser INSTANCE = new HKUser();
    }
}
