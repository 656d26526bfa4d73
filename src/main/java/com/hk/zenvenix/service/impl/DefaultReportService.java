/*
 * Fallback report service that only logs each event's name, at error level, and drops null events.
 */
package com.hk.zenvenix.service.impl;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.event.BaseReportEvent;
import com.hk.zenvenix.service.report.IReportService;

public class DefaultReportService implements IReportService {
    @Override
    public void reportEvent(BaseReportEvent event) {
        // The guard keeps getEventName from being called on a missing event.
        if (event == null) {
            return;
        }
        HKLogger.e("ReportService reportEvent " + event.getEventName());
    }
}
