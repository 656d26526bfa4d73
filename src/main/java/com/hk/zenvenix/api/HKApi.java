/*
 * Process-wide singleton that ties the SDK into the Android application lifecycle. onAppAttach
 * loads configuration, sets debug logging, starts device handling and registers an upgrade service
 * chosen by the overseas flag. onAppCreate then sets up activity tracking and storage. init checks
 * the overseas flag, user consent and a re-entry guard, then waits for device identifiers before
 * activating with the server. The Activity passed to setContext is the one the exit dialog and
 * other screens use, so it must be current before any UI call.
 */
package com.hk.zenvenix.api;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.hk.zenvenix.base.Const;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.device.DeviceManager;
import com.hk.zenvenix.common.device.ids.IdSupplier;
import com.hk.zenvenix.common.device.listeners.IIdentifierListener;
import com.hk.zenvenix.common.manager.ActivityManager;
import com.hk.zenvenix.common.network.NetworkCallback;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.dialog.ExitGameDialog;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.net.HKUnionNetWork;
import com.hk.zenvenix.service.annotation.IUpgradeService;
import com.hk.zenvenix.service.impl.DefaultUpgradeService;
import com.hk.zenvenix.upgrade.HKUpgradeService;
import com.quatazo.sdk.core.dao.HKDaoManager;

import org.json.JSONObject;

public class HKApi {

    private Activity context;
    private Application application;

    /**
     * Set before the asynchronous work starts, so a second init during activation returns early;
     * it is cleared on activation failure so init can be retried.
     */
    private boolean isActivate = false;

    private HKApi() {
    }

    public static HKApi getInstance() {
        return SingleHolder.INSTANCE;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Must run before onAppCreate and init: HKConfig only loads hk_config.json here, and
     * isOverseas on the next lines reads that data.
     */
    public void onAppAttach(Application application) {
        this.application = application;
        HKConfig.get().init(application);
        HKLogger.debug(HKConfig.get().isDebug());
        DeviceManager.getInstance().init(application);
        // HKUpgradeService is assignable to DefaultUpgradeService, so overseas builds get the
        // plain default service and domestic builds get the subclass.
        DefaultUpgradeService upgradeService  = HKConfig.get().isOverseas() ? new DefaultUpgradeService() : new HKUpgradeService();
        ServiceManager.registerLifecycleService(IUpgradeService.class, upgradeService);
    }

    public void onAppCreate(Application application) {
        this.application = application;
        ActivityManager.getInstance().init(application);
        HKDaoManager.getInstance().init(application);
    }

    public void showExitDialog() {
        showExitDialog(null);
    }

    /**
     * A null listener is replaced with one that exits the game through ActivityManager.
     */
    public void showExitDialog(ExitGameDialog.OnGameExitListener listener) {
        if (listener == null) {
            listener = new ExitGameDialog.OnGameExitListener() {
                @Override
                public void onExit() {
                    ActivityManager.getInstance().exitGame();
                }
            };
        }
        new ExitGameDialog(context,listener).show();
    }

    /**
     * Convenience overload whose listener only logs the failure message and ignores success.
     */
    public void init(){
        init(new InitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String msg) {
                HKLogger.e(msg);
            }
        });
    }

    /**
     * Overseas builds and repeat calls return without calling the listener; only missing user
     * consent reports NO_USER_AUTH (2). Activation starts only from onSupport, after identifiers
     * are obtained.
     */
    public void init(@NonNull InitListener initListener){
        if (HKConfig.get().isOverseas()){
            return;
        }
        if (!HKConfig.get().hasUserAuth()){
            initListener.onFailed(Const.ErrorCode.NO_USER_AUTH, "no user auth");
            return;
        }
        if (isActivate){
            return;
        }
        isActivate = true;
        DeviceManager.getInstance().obtainIdentifier(new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                activate(initListener);
            }
        },3000L);

    }

    /**
     * reportApps is sent right after the activation request, whatever that request's outcome.
     */
    private void activate(@NonNull InitListener listener){
        HKUnionNetWork.getInstance().activate(new NetworkCallback() {
            @Override
            public void onResponse(@NonNull JSONObject obj) {
                isActivate = true;
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                HKLogger.e("activate fail " + msg);
                isActivate = false;
                listener.onFailed(Const.ErrorCode.INIT_FAIL, msg);
            }
        });
        HKUnionNetWork.getInstance().reportApps(application);
    }

    /**
     * Holder class idiom: the JVM creates INSTANCE lazily and once, on first getInstance call.
     */
    private static class SingleHolder{
        public static final HKApi INSTANCE = new HKApi();
    }
}
