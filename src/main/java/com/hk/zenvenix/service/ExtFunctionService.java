/*
 * Declares a service contract for calling named extra functions on an activity, with an optional
 * argument map and result listener, plus a check for whether a name is supported.
 */
package com.hk.zenvenix.service;

import android.app.Activity;

import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.listeners.ExtFunctionListener;

import java.util.Map;

public interface ExtFunctionService extends IService {
    void callFunction(Activity activity, String name);

    void callFunction(Activity activity, String name, Map<String, Object> args);

    void callFunction(Activity activity, String name, Map<String, Object> params,
                      ExtFunctionListener callback);

    boolean isSupported(String name);
}
