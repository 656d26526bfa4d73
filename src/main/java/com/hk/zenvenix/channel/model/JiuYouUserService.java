/*
 * Handles user operations for this channel. Init, login, logout and the logout listener each run
 * the default handling first and then pass the same arguments to the JiuYouSDK singleton, whose
 * event receiver reports the outcomes. Exit and role reporting call UCGameSdk directly with the
 * context from HKApi. Their SDK exceptions are printed or ignored rather than reported to a
 * listener.
 */
package com.hk.zenvenix.channel.model;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.channel.jiuyou.JiuYouSDK;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;
import com.hk.zenvenix.service.impl.DefaultUserService;

public class JiuYouUserService extends DefaultUserService {

    @Override
    public void init(Activity activity, @NonNull InitListener initListener) {
        super.init(activity, initListener);
        JiuYouSDK.getInstance().initSdk(activity, initListener);
    }

    @Override
    public void login(Activity activity, @NonNull LoginListener loginListener) {
        super.login(activity, loginListener);
        JiuYouSDK.getInstance().login(activity, loginListener);
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        JiuYouSDK.getInstance().logout(activity);
    }

    @Override
    public void setLogoutListener(@NonNull LogoutListener logoutListener) {
        super.setLogoutListener(logoutListener);
        JiuYouSDK.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void exitGame() {
        try {
            // super is not called. The SDK exit only starts here; the game closes later, when the
            // receiver's event 15 handler runs.
            UCGameSdk.defaultSdk().exit(HKApi.getInstance().getContext(), null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtraData(GameRoleInfo gameRoleInfo) {
        super.submitExtraData(gameRoleInfo);
        // Only the four listed actions forward role data to the SDK; any other action gets just
        // the default handling.
        switch (gameRoleInfo.getAction()) {
            case GameRoleInfo.ACTION_CREATE_ROLE:
            case GameRoleInfo.ACTION_ENTER_GAME:
            case GameRoleInfo.ACTION_LEVEL_UP:
            case GameRoleInfo.ACTION_UPDATE:
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("roleId", gameRoleInfo.getRoleId());
                sdkParams.put("roleName", gameRoleInfo.getRoleName());
                sdkParams.put("roleLevel", gameRoleInfo.getRoleLevel());
                // roleCTime carries the role's creation time, and zoneId and zoneName carry the
                // server id and name.
                sdkParams.put("roleCTime", gameRoleInfo.getRoleCreateTime());
                sdkParams.put("zoneId", gameRoleInfo.getServerId());
                sdkParams.put("zoneName", gameRoleInfo.getServerName());
                try {
                    UCGameSdk.defaultSdk().submitRoleData(HKApi.getInstance().getContext(), sdkParams);
                } catch (IllegalArgumentException e) {
                    // Only an invalid-argument error is printed; the not-initialized and
                    // missing-activity errors are dropped silently.
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                } catch (AliLackActivityException e) {
                }
                break;
        }
    }
}
