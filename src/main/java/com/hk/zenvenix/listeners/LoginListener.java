package com.hk.zenvenix.listeners;

import com.hk.zenvenix.entity.UserInfo;

/**
 * Login result.
 */
public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(int code, String msg);
}
