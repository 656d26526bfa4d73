package com.hk.zenvenix.common.device.annotation;

import android.content.Context;

import com.hk.zenvenix.common.device.DeviceManager;

/**
 * Starts device data collection once the user has agreed to the privacy policy.
 */
public class DevicesLifecycleService implements IDevicesService {
    @Override
    public void onLifecycle(Context context, String eventName) {
        // The constant comes first, so a null eventName gives false. All other events are ignored.
        if (LIFECYCLE_ON_PRIVACY.equals(eventName)) {
            DeviceManager.getInstance().onPrivacyAuth(context);
        }
    }
}
