package com.hk.zenvenix.event;

import org.json.JSONObject;

/**
 * A named event with its data, handed to the report service.
 */
public class BaseReportEvent {
    private final String eventName;
    private final JSONObject data;

    public BaseReportEvent(String eventName, JSONObject data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }
}
