/*
 * Service config that returns a new JiuYouUserService on each create call, as the IUserService
 * implementation.
 */
package com.hk.zenvenix.channel.model;

import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.service.annotation.IUserService;

public class JiuYouUserServiceConfig implements IServiceConfig<IUserService> {
    @Override
    public IUserService create() {
        return new JiuYouUserService();
    }
}
