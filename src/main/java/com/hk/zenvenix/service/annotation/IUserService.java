/*
 * Account and role contract on top of ISDKService: login, logout, a logout listener, and
 * submission of role events and chat messages. DefaultUserService forwards the role and chat data
 * to CharacterManager.
 */
package com.hk.zenvenix.service.annotation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hk.zenvenix.entity.ChatData;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;

public interface IUserService extends ISDKService {
    void login(Activity activity, @NonNull LoginListener listener);

    void logout(Activity activity);

    void setLogoutListener(@NonNull LogoutListener listener);

    void submitExtraData(GameRoleInfo roleInfo);

    void submitChatData(ChatData chatData);
}
