package com.hk.zenvenix.common.device.ids;

import com.hk.zenvenix.common.device.listeners.IIdentifierListener;
import com.hk.zenvenix.common.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Answers its listener once: with the identifier if it comes within the delay, otherwise with an
 * unsupported one when the delay runs out.
 */
public class IdentifierTimerObserver implements IIdentifierListener {

    private final IIdentifierListener listener;
    private final AtomicBoolean answered = new AtomicBoolean();

    public IdentifierTimerObserver(IIdentifierListener listener, long delay) {
        this.listener = listener;
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                onSupport(new TimeoutIdSupplier());
            }
        }, delay);
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (answered.getAndSet(true)) {
            return;
        }
        listener.onSupport(idSupplier);
    }

    private static class TimeoutIdSupplier implements IdSupplier {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    }
}
