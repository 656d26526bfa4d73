package com.hk.zenvenix.common.device.ids;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.device.DefaultIdentifierService;
import com.hk.zenvenix.common.device.annotation.IdentifierService;
import com.hk.zenvenix.common.device.listeners.IIdentifierListener;
import com.hk.zenvenix.common.device.listeners.IPermissionCallbackListener;
import com.hk.zenvenix.common.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single entry to the identifier provider. Listeners that ask before the identifier has come are
 * kept and answered when it does.
 */
public class IdentifierCompat {

    private final IdentifierService identifierService = new DefaultIdentifierService();
    private final List<IIdentifierListener> waitingListeners = new ArrayList<>();
    private IdSupplier idSupplier;

    private IdentifierCompat() {
    }

    public static IdentifierCompat getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void loadLibrary() {
        identifierService.loadLibrary();
    }

    public void init(@NonNull Context context, @NonNull IIdentifierListener listener) {
        identifierService.init(context, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                listener.onSupport(supplier);
                onIdentifier(supplier);
            }
        });
    }

    /**
     * Answers at once when the identifier is known, otherwise when it comes.
     */
    public synchronized void obtainIdentifier(@NonNull IIdentifierListener listener) {
        if (idSupplier != null) {
            listener.onSupport(idSupplier);
            return;
        }
        waitingListeners.add(listener);
    }

    /**
     * Hands the identifier to the listener once the permission request is answered.
     */
    public void requestIdentifierPermission(@NonNull Context context, @NonNull IIdentifierListener listener) {
        identifierService.requestIdentifierPermission(context, new IPermissionCallbackListener() {
            @Override
            public void onCallback(boolean isGranted) {
                obtainIdentifier(listener);
            }
        });
    }

    /**
     * The OAID cached by the identifier callback, empty until one is supported.
     */
    public String getOAID() {
        return CacheUtils.getOAId();
    }

    private synchronized void onIdentifier(IdSupplier supplier) {
        idSupplier = supplier;
        for (IIdentifierListener listener : waitingListeners) {
            listener.onSupport(supplier);
        }
        waitingListeners.clear();
    }

    private static class SingleHolder {
        public static final IdentifierCompat INSTANCE = new IdentifierCompat();
    }
}
