/*
 * Registry for the "JY" channel, which ServiceManager.loadServiceFromAssets finds by building a
 * class name from that channel string. registerServices maps the user, pay and lifecycle service
 * interfaces to JiuYou config factories. getLifecycleServices names the one interface that
 * ServiceManager.dispatchLifecycleEvent notifies.
 */
package com.hk.zenvenix.common.service;

import com.hk.zenvenix.channel.annotation.JiuYouLifecycleService;
import com.hk.zenvenix.channel.model.JiuYouActivityLifeServiceConfig;
import com.hk.zenvenix.channel.model.JiuYouPayServiceConfig;
import com.hk.zenvenix.channel.model.JiuYouUserServiceConfig;
import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.service.annotation.IPayService;
import com.hk.zenvenix.service.annotation.IUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JYChannelServiceRegister implements IServiceRegister {
    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        // A new map is built on every call, and ServiceManager copies its entries into its own
        // config map, so the returned map is not shared state.
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> configs = new HashMap<>();
        configs.put(IUserService.class, new JiuYouUserServiceConfig());
        configs.put(IPayService.class, new JiuYouPayServiceConfig());
        configs.put(JiuYouLifecycleService.class, new JiuYouActivityLifeServiceConfig());
        return configs;
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        List<Class<? extends IService>> services = new ArrayList<>();
        services.add(JiuYouLifecycleService.class);
        return services;
    }
}
