package com.hk.zenvenix.service.report;

import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.event.BaseReportEvent;

/**
 * 上报服务
 */
public interface IReportService extends IService {
    /**
     * 上报事件
     */
    void reportEvent(BaseReportEvent event);
}
