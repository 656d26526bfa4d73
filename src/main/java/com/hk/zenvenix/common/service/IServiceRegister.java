/*
 * Contract for a channel's service registry: it maps service interfaces to factory configs and
 * lists the services that receive lifecycle events.
 */
package com.hk.zenvenix.common.service;

import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.common.service.annotation.IServiceConfig;

import java.util.List;
import java.util.Map;

public interface IServiceRegister {

    Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices();

    List<Class<? extends IService>> getLifecycleServices();

}
