package com.hk.zenvenix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.entity.ChatData;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;
import com.hk.zenvenix.listeners.PaymentListener;
import com.hk.zenvenix.pay.HKPay;
import com.hk.zenvenix.service.annotation.IActivityLifeService;
import com.hk.zenvenix.user.HKUser;
import com.quatazo.sdk.router.HKRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SDK facade for the game: user and pay calls go to HKUser and HKPay, lifecycle calls to the
 * registered lifecycle services.
 */
public class HKUnionSDK {

    private HKUnionSDK() {
    }

    public static HKUnionSDK getInstance() {
        // The holder class gives lazy creation on first getInstance, with the class loader making
        // it thread-safe.
        return SingleHolder.INSTANCE;
    }

    /**
     * Called from Application.attachBaseContext; loads config and the channel's services.
     */
    public void onAppAttach(Application application, Context base) {
        HKApi.getInstance().onAppAttach(application);
        // ServiceManager must be initialised before getActivityLifeServices runs below, because
        // the service lookups read from it. Every later hook relies on this step.
        ServiceManager.init(application);
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onApplicationAttach(application, base);
        }
    }

    public void onAppCreate(Application application) {
        // HKApi is notified before the services, in the same order as onAppAttach.
        HKApi.getInstance().onAppCreate(application);
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onApplicationCreate(application);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onAppConfigurationChanged(application, newConfig);
        }
    }

    public void onAppTerminate(Application application) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onAppTerminate(application);
        }
    }

    public void init(Activity activity, InitListener listener) {
        HKUser.getInstance().init(activity, listener);
    }

    public void login(Activity activity, LoginListener listener) {
        HKUser.getInstance().login(activity, listener);
    }

    public void logout(Activity activity) {
        HKUser.getInstance().logout(activity);
    }

    public void setLogoutListener(LogoutListener listener) {
        HKUser.getInstance().setLogoutListener(listener);
    }

    public void submitExtraData(GameRoleInfo roleInfo) {
        HKUser.getInstance().submitExtraData(roleInfo);
    }

    public void submitChatData(ChatData chatData) {
        HKUser.getInstance().submitChatData(chatData);
    }

    public void pay(Activity activity, OrderInfo orderInfo, PaymentListener listener) {
        HKPay.getInstance().pay(activity, orderInfo, listener);
    }

    /**
     * The channel's user service decides which exit UI is shown.
     */
    public void showExitDialog() {
        HKUser.getInstance().exitGame();
    }

    public void showUserAgreementDialog(Activity activity) {
        // The tag selects which document the router shows.
        HKRouter.doProtocolEvent(activity, HKConfig.TAG_USER_AGREEMENT);
    }

    public void showPrivacyDialog(Activity activity) {
        HKRouter.doProtocolEvent(activity, HKConfig.TAG_PRIVACY);
    }

    public void onCreate(Activity activity) {
        // Game activities forward each callback here. Services are called in the order
        // ServiceManager's iterator yields them.
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        // No activity is passed; services get only the intent.
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityNewIntent(intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onWindowFocusChanged(hasFocus);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request codes are not filtered. Every service receives every result and must ignore
        // codes it did not start.
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // As with onActivityResult, every service sees every permission result.
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityLifeService service : getActivityLifeServices()) {
            service.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The registered lifecycle services that take activity and application hooks.
     */
    private List<IActivityLifeService> getActivityLifeServices() {
        // Rebuilt on every hook, so a service registered later is included next time. A class
        // whose getService result is null or another type is skipped by instanceof.
        List<IActivityLifeService> services = new ArrayList<>();
        Iterator<Class<? extends IService>> iterator = ServiceManager.getLifecycleServices();
        while (iterator.hasNext()) {
            IService service = ServiceManager.getService(iterator.next());
            if (service instanceof IActivityLifeService) {
                services.add((IActivityLifeService) service);
            }
        }
        return services;
    }

    private static class SingleHolder {
        public static final HKUnionSDK INSTANCE = new HKUnionSDK();
    }
}
