package com.hk.zenvenix.media;

/**
 * Video ad events, in the order load, show, (click), close.
 */
public interface MediaVideoListener {

    void onLoadSuccess();

    void onLoadFailed(int code, String msg);

    void onShow();

    void onShowFailed(int code, String msg);

    void onClicked();

    /**
     * @param playCompleted true when the video was watched to the end
     */
    void onClose(boolean playCompleted);
}
