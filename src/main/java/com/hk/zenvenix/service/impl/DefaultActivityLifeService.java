/*
 * Gives every IActivityLifeService callback an empty body, including the onLifecycle method that
 * comes through ILifecycleService. Subclasses such as DefaultUpgradeService extend it and override
 * only the callbacks they need; a callback that is not overridden ignores its event.
 */
package com.hk.zenvenix.service.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.hk.zenvenix.service.annotation.IActivityLifeService;

/**
 * Concrete rather than abstract and holds no fields, so an instance can be used as is.
 */
public class DefaultActivityLifeService
        implements IActivityLifeService {
    /**
     * Declared by ILifecycleService, not IActivityLifeService. HKUpgradeService calls super here
     * before its own handling, and the call is harmless because this body is empty.
     */
    @Override
    public void onLifecycle(Context context, String state) {
    }

    @Override
    public void onApplicationAttach(Application application, Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onAppTerminate(Application application) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    /**
     * Receives no Activity, so from this call alone a subclass cannot tell which activity got the
     * intent.
     */
    @Override
    public void onActivityNewIntent(Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onActivityRestart(Activity activity) {
    }

    /**
     * The request and result codes are neither checked nor forwarded.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
