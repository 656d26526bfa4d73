/*
 * Download progress contract with three events: a progress update, completion, and failure with a
 * code and message.
 */
package com.hk.zenvenix.upgrade;

public interface IDownloadListener {
    void onDownloading(double progress);

    void onComplete();

    void onFail(int code, String msg);
}
