/*
 * Wraps JSON payloads in report events named "register" or "pay" and passes them to the
 * IReportService that ServiceManager returns at call time.
 */
package com.hk.zenvenix.service;

import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.event.BaseReportEvent;
import com.hk.zenvenix.service.report.IReportService;

import org.json.JSONObject;

public class ReporterService {


    /**
     * The report service is looked up on every call rather than held in a field.
     */
    public static void registerTrack(JSONObject jsonObject) {
        ServiceManager.getService(IReportService.class).reportEvent(new RegisterEvent(jsonObject));
    }


    public static void payTrack(JSONObject jsonObject) {
        ServiceManager.getService(IReportService.class).reportEvent(new PayEvent(jsonObject));
    }


    /**
     * The event name given to the base class is the only thing that tells pay reports apart from
     * register reports.
     */
    public final static class PayEvent extends BaseReportEvent {
        public PayEvent(JSONObject jsonObject) {
            super("pay", jsonObject);
        }
    }

    public final static class RegisterEvent extends BaseReportEvent {
        public RegisterEvent(JSONObject jsonObject) {
            super("register", jsonObject);
        }
    }
}
