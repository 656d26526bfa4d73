package com.hk.zenvenix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * Starts the SDK with the process.
 */
public class HKUnionApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the SDK gets an attached context. This is the
        // earliest app hook, so services see attach before create.
        HKUnionSDK.getInstance().onAppAttach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first, then the SDK's create hook.
        HKUnionSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HKUnionSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HKUnionSDK.getInstance().onAppTerminate(this);
    }
}
