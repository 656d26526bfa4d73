package com.hk.zenvenix.common.device.annotation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.device.listeners.IIdentifierListener;
import com.hk.zenvenix.common.device.listeners.IPermissionCallbackListener;

/**
 * Provider of the device identifiers (OAID).
 */
public interface IdentifierService {
    /**
     * The identifiers arrive through identifierListener rather than a return value, so they may
     * come later.
     */
    void init(@NonNull Context context, @NonNull IIdentifierListener identifierListener);

    /**
     * The permission result is delivered through callbackListener.
     */
    void requestIdentifierPermission(@NonNull Context context, @NonNull IPermissionCallbackListener callbackListener);

    void loadLibrary();
}
