/*
 * Base SDK contract for initializing from an Activity with a required InitListener, and for
 * exiting the game; IUserService builds on it.
 */
package com.hk.zenvenix.service.annotation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.listeners.InitListener;

public interface ISDKService extends IService {
    void init(Activity activity, @NonNull InitListener listener);

    void exitGame();

}
