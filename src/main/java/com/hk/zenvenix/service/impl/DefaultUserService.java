/*
 * User service whose init, login, logout and logout-listener methods are empty, so no listener
 * passed to them is ever called. Exiting delegates to HKApi's exit dialog. Role data goes first to
 * TrackService and then, depending on its action, to CharacterManager. Chat data is reported to
 * CharacterManager, together with the receiver's character when a receiver is set.
 */
package com.hk.zenvenix.service.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.entity.ChatData;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;
import com.hk.zenvenix.service.TrackService;
import com.hk.zenvenix.service.annotation.IUserService;
import com.quatazo.sdk.core.manager.CharacterManager;

public class DefaultUserService implements IUserService {

    /**
     * The InitListener is never called.
     */
    @Override
    public void init(Activity activity, @NonNull InitListener listener) {

    }

    /**
     * The LoginListener is never called, so no login result is delivered from here.
     */
    @Override
    public void login(Activity activity, @NonNull LoginListener listener) {

    }

    @Override
    public void setLogoutListener(@NonNull LogoutListener listener) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exitGame() {
        HKApi.getInstance().showExitDialog();
    }

    @Override
    public void submitExtraData(GameRoleInfo roleInfo) {
        // Tracking runs before the action switch, so it sees every submission, including actions
        // the switch ignores.
        TrackService.roleTrack(roleInfo);
        // Printed to standard output rather than through HKLogger.
        System.out.println("HK_SDK submitExtraData start");
        // roleInfo is dereferenced here, so a null argument throws here if it has not already
        // failed earlier.
        int roleAction = roleInfo.getAction();
        switch (roleAction) {
            case GameRoleInfo.ACTION_CREATE_ROLE:
                CharacterManager.getInstance().create(roleInfo);
                break;
            case GameRoleInfo.ACTION_ENTER_GAME:
                CharacterManager.getInstance().enterGame(roleInfo);
                break;
            // Level-up and update share one path, and both go through update. Any other action
            // value matches no case and makes no CharacterManager call.
            case GameRoleInfo.ACTION_LEVEL_UP:
            case GameRoleInfo.ACTION_UPDATE:
                CharacterManager.getInstance().update(roleInfo);
                break;
        }
    }

    @Override
    public void submitChatData(ChatData chatData) {
        // Stays null when the chat has no receiver, and reportChat is then called with a null
        // character.
        com.quatazo.sdk.data.bean.Character character = null;
        GameRoleInfo roleInfo = chatData.getReceiver();
        if (roleInfo != null) {
            character = CharacterManager.getInstance().getCharacter(roleInfo);
        }
        CharacterManager.getInstance().reportChat(character, chatData.getMessage(),
                chatData.getChatChannelId(), chatData.getChatChannelName(),
                chatData.getSceneId(),chatData.getSceneName(),chatData.getSendTime());
    }


}
