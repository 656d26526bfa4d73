/*
 * Factory that supplies DefaultReportService as the IReportService, returning a new instance on
 * each create call.
 */
package com.hk.zenvenix.service.report;

import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.service.impl.DefaultReportService;

public class IReportServiceConfig implements IServiceConfig<IReportService> {

    @Override
    public IReportService create() {
        return new DefaultReportService();
    }
}
