package com.hk.zenvenix.common.utils;

import android.app.Application;

/**
 * Holds the Application set during DeviceManager.init for code without a context of its own.
 */
public class Utils {
    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        return sApp;
    }
}
