package com.hk.zenvenix.common.device.ids;

/**
 * Device identifiers reported by the identifier provider.
 */
public interface IdSupplier {
    boolean isSupported();

    /**
     * True when the user has limited ad tracking.
     */
    boolean isLimited();

    String getOAID();
}
