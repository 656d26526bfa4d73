/*
 * Adapts the server's login-verify response to the game's LoginListener. The response is parsed
 * into an HKUser and stored in UserManager. A forbidden account is reported as a failure;
 * otherwise a UserInfo is built and passed on. It implements both interfaces so network failures
 * and login outcomes reach the same wrapped listener.
 */
package com.hk.zenvenix.channel;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.network.NetworkCallback;
import com.hk.zenvenix.entity.UserInfo;
import com.hk.zenvenix.listeners.LoginListener;
import com.quatazo.sdk.core.manager.UserManager;
import com.quatazo.sdk.data.bean.HKUser;

import org.json.JSONObject;

public class LoginVerifyCallback implements NetworkCallback,LoginListener {

    private final LoginListener mLoginListener;

    public LoginVerifyCallback(@NonNull LoginListener listener) {
        this.mLoginListener = listener;
    }

    @Override
    public void onResponse(@NonNull JSONObject obj) {
        HKUser user = new HKUser().handJavaObject(obj);
        // The user is stored before the forbid check, so a blocked account still becomes
        // UserManager's current user.
        UserManager.getInstance().setUser(user);
        if (user.isForbidLogin()){// 账号被封,不让登录
            // -10 is not one of Const.ErrorCode's values.
            onFailed(-10,"forbid login");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(user.getUserId());
        // The numeric id as text, so user id 42 becomes "42"; isOld is mapped to 1 or 0.
        userInfo.setSdkUserID(user.getUserId() + "");
        userInfo.setAccessToken(user.getAccessToken());
        userInfo.setIsOld(user.isOld() ? 1 : 0);
        userInfo.setAge(user.getAge());

        onSuccess(userInfo);
    }

    @Override
    public void onFailure(int code, String msg) {
        onFailed(code,msg);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        mLoginListener.onSuccess(userInfo);
    }

    @Override
    public void onCancel() {
        mLoginListener.onCancel();
    }

    @Override
    public void onFailed(int code, String msg) {
        mLoginListener.onFailed(code, msg);
    }
}
