/*
 * Factory that supplies DefaultTrackService as the ITrackService, building a new instance on each
 * create call.
 */
package com.hk.zenvenix.service.track;

import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.service.impl.DefaultTrackService;

public class ITrackServiceConfig implements IServiceConfig<ITrackService> {

    @Override
    public ITrackService create() {
        return new DefaultTrackService();
    }
}
