package com.hk.zenvenix.media;

/**
 * Ad request settings; holds the slot whose video is shown.
 */
public class MediaConfig {

    private final String adSlotId;

    public MediaConfig(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }
}
