package com.hk.zenvenix.common.device.annotation;

import com.hk.zenvenix.common.service.annotation.ILifecycleService;

/**
 * Lifecycle service of the device module.
 */
public interface IDevicesService extends ILifecycleService {
}
