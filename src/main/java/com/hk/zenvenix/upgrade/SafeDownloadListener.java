/*
 * Wraps an IDownloadListener so that download events raised on any thread reach it on the main
 * thread, and verifies the finished file before reporting completion. Each event writes its state
 * into fields and posts this same object as a Runnable. run() then chooses the callback from the
 * progress value alone. On completion the file is checked against the expected MD5 and moved to
 * the apk path; a failed check becomes onFail with code -1.
 */
package com.hk.zenvenix.upgrade;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.MD5Utils;
import com.hk.zenvenix.common.utils.ThreadUtils;

import java.io.File;

public class SafeDownloadListener implements Runnable, IDownloadListener {
    private final IDownloadListener downloadListener;
    private final File downloadFile;

    /**
     * downloadFile is the file being written, apkFile is where it is renamed after verification,
     * and md5 is the expected hash.
     */
    public SafeDownloadListener(final File apkFile, File downloadFile, String md5, IDownloadListener listener) {
        this.downloadListener = listener;
        this.apkFile = apkFile;
        this.md5 = md5;
        this.downloadFile = downloadFile;
    }

    private final File apkFile;
    private final String md5;

    /**
     * Fields are shared with run(), which runs later on the main thread; a later event can
     * overwrite them before a queued run executes, and that run then finds its state delivered.
     */
    private double progress;
    private int code;
    private String message;
    /**
     * NaN equals no double, not even itself, so the first run always delivers.
     */
    private double delivered = Double.NaN;

    @Override
    public void onDownloading(double progress) {
        this.progress = progress;
        ThreadUtils.runOnMainThread(this);
    }

    @Override
    public void onComplete() {
        // 100 is first posted as an ordinary progress update, and verification then runs on the
        // calling thread.
        this.progress = 100.0;
        ThreadUtils.runOnMainThread(this);

        // When the check fails, progress becomes -1 and the wrapped listener gets onFail(-1, ...),
        // never onComplete.
        if (!checkFileMd5()) {
            this.onFail(-1, "checkFileMd5 fail");
            return;
        }
        // 101 marks a verified download that is ready to install
        this.progress = 101.0;
        ThreadUtils.runOnMainThread(this);
    }

    private boolean checkFileMd5() {
        // The download path is checked first. If that file is gone, the apk path is checked
        // instead, so a file that already sits there can still pass.
        File checkFile = downloadFile;
        if (!checkFile.exists()) {
            HKLogger.e("checkFileMd5 fail: downloadFile not exists");
            checkFile = apkFile;
            if (!checkFile.exists()) {
                HKLogger.e("checkFileMd5 fail: apkFile not exists 1");
                return false;
            }
        }
        String fileMd5 = MD5Utils.inst.getFileMd5(checkFile);
        HKLogger.i(fileMd5);
        // The comparison is exact and case-sensitive; any difference from the expected md5 rejects
        // the file.
        if (!fileMd5.equals(md5)) {
            HKLogger.e("checkFileMd5 fail: " + fileMd5 + " is not equals " + md5);
            return false;
        }

        // Only a file still at the download path is renamed. File.renameTo can return false, for
        // example across file systems, and that counts as a failure.
        if (downloadFile.exists()) {
            if (!downloadFile.renameTo(apkFile)) {
                HKLogger.e("checkFileMd5 fail: renameTo apkFile fail");
                return false;
            }
            downloadFile.delete();
        }
        //double check
        if (!apkFile.exists()) {
            HKLogger.e("checkFileMd5 fail: apkFile not exists 2");
            return false;
        }
        return true;
    }


    @Override
    public void onFail(int code, String msg) {
        // -1 is the failure marker that run() looks for; code and message travel in fields beside
        // it.
        this.progress = -1.0;
        this.code = code;
        this.message = msg;
        ThreadUtils.runOnMainThread(this);
    }

    @Override
    public void run() {
        // Without a listener, events are dropped; so is a queued run whose state an earlier run
        // already delivered.
        if (downloadListener == null || this.progress == delivered) {
            return;
        }
        // Recorded before dispatch, so a later queued run that sees the same value is dropped. For
        // example, two onDownloading(50.0) calls with nothing in between deliver only once.
        delivered = this.progress;
        // Exact comparison works because 101.0 and -1.0 are only ever set as literals. Any other
        // value, including 100, is forwarded as progress.
        if (this.progress == 101.0) {
            downloadListener.onComplete();
        } else if (this.progress == -1.0) {
            downloadListener.onFail(code, message);
        } else {
            downloadListener.onDownloading(progress);
        }
    }
}
