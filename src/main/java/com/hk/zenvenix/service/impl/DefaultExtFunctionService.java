/*
 * Fallback extension-function service that logs the requested method name at info level and does
 * nothing else. All three callFunction overloads behave the same way, and isSupported rejects
 * every name.
 */
package com.hk.zenvenix.service.impl;

import android.app.Activity;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.listeners.ExtFunctionListener;
import com.hk.zenvenix.service.ExtFunctionService;

import java.util.Map;

public class DefaultExtFunctionService implements ExtFunctionService {
    @Override
    public void callFunction(Activity activity, String method) {
        HKLogger.i("callFunction " + method);
    }

    @Override
    public void callFunction(Activity activity, String method, Map<String, Object> params) {
        // The params map is ignored; only the method name reaches the log.
        HKLogger.i("callFunction " + method);
    }

    /**
     * The listener is never invoked, so a caller that waits on it gets neither a result nor an
     * error.
     */
    @Override
    public void callFunction(Activity activity, String method, Map<String, Object> params, ExtFunctionListener listener) {
        HKLogger.i("callFunction " + method);
    }

    /**
     * No method is supported, since none does anything.
     */
    @Override
    public boolean isSupported(String method) {
        return false;
    }
}
