package com.hk.zenvenix.common.device.listeners;

import com.hk.zenvenix.common.device.ids.IdSupplier;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
