/*
 * Fallback identifier service: it keeps the listener passed to init, always answers a permission
 * request with false, and loads nothing. Subclasses pass an IdSupplier to onIdentifierCallback,
 * which posts it to the main thread. There, the OAID may be cached and the stored listener is
 * given the supplier.
 */
package com.hk.zenvenix.common.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.device.annotation.IdentifierService;
import com.hk.zenvenix.common.device.ids.IdSupplier;
import com.hk.zenvenix.common.device.listeners.IIdentifierListener;
import com.hk.zenvenix.common.device.listeners.IPermissionCallbackListener;
import com.hk.zenvenix.common.utils.CacheUtils;
import com.hk.zenvenix.common.utils.ThreadUtils;

public class DefaultIdentifierService implements IdentifierService {
    private IIdentifierListener mIdentifierListener;

    @Override
    public void init(@NonNull Context context, @NonNull IIdentifierListener identifierListener) {
        mIdentifierListener = identifierListener;
    }

    @Override
    public void requestIdentifierPermission(@NonNull Context context, @NonNull IPermissionCallbackListener callbackListener) {
        callbackListener.onCallback(false);
    }

    @Override
    public void loadLibrary() {
        // NOP
    }

    protected void onIdentifierCallback(IdSupplier idSupplier) {
        // The listener is captured at posting time, so a later init call does not redirect a
        // callback that is already queued.
        ThreadUtils.runOnMainThread(new Callback(idSupplier, mIdentifierListener));
    }

    private static class Callback implements Runnable {
        private IIdentifierListener mIdentifierListener;
        private final IdSupplier idSupplier;

        public Callback(IdSupplier idSupplier, IIdentifierListener identifierListener) {
            this.idSupplier = idSupplier;
            mIdentifierListener = identifierListener;
        }

        @Override
        public void run() {
            if (idSupplier.isSupported() && !idSupplier.isLimited()) {
                // The OAID is cached only from a supported, unlimited supplier and only if none is
                // cached yet, so the first stored value is kept.
                if (!CacheUtils.hasOAId()) {
                    CacheUtils.putOAId(idSupplier.getOAID());
                }
            }
            mIdentifierListener.onSupport(idSupplier);
            // Dropping the reference after the single notification lets the listener be
            // garbage-collected.
            mIdentifierListener = null;
        }
    }
}
