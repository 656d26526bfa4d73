/*
 * Ties the SDK event receiver to the activity lifecycle: the receiver is registered when an
 * activity is created and unregistered when one is destroyed, each time after the default
 * handling.
 */
package com.hk.zenvenix.channel.model;

import android.app.Activity;
import android.app.Application;

import com.hk.zenvenix.channel.jiuyou.JiuYouSDK;
import com.hk.zenvenix.service.impl.DefaultActivityLifeService;

public class JiuYouActivityLifecycleService extends DefaultActivityLifeService {

    /**
     * Left empty without calling super, so the default application-create handling does not run.
     */
    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        JiuYouSDK.getInstance().registerSDKEventReceiver();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
        JiuYouSDK.getInstance().unRegisterSDKEventReceiver();
    }
}
