/*
 * Service config that returns a new JiuYouActivityLifecycleService on each create call, as the
 * IActivityLifeService implementation.
 */
package com.hk.zenvenix.channel.model;

import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.service.annotation.IActivityLifeService;

public class JiuYouActivityLifeServiceConfig implements IServiceConfig<IActivityLifeService> {

    @Override
    public IActivityLifeService create() {
        return new JiuYouActivityLifecycleService();
    }
}
