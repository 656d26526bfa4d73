/*
 * Service config that returns a new JiuYouPayService on each create call, as the IPayService
 * implementation.
 */
package com.hk.zenvenix.channel.model;

import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.service.annotation.IPayService;

public class JiuYouPayServiceConfig implements IServiceConfig<IPayService> {

    @Override
    public IPayService create() {
        return new JiuYouPayService();
    }
}
