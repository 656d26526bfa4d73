package com.hk.zenvenix.common.device.listeners;

public interface IPermissionCallbackListener {
    void onCallback(boolean isGranted);
}
