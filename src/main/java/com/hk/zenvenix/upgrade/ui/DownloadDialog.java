/*
 * Shows the progress of an APK upgrade download and lets the user install the file or retry the
 * download. The download is started through UpgradeHelper, which reports back through the
 * IDownloadListener methods on this dialog. The field downloadState decides which screen is shown:
 * downloading, finished with an install button, or failed with a retry button. Each trigger for a
 * download (first display, the retry button, network reconnection) goes through downloadStart,
 * which only acts in the stopped state. The connectivity monitor is started in onCreate and
 * stopped in dismiss.
 */
package com.hk.zenvenix.upgrade.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.dialog.BaseDialog;
import com.hk.zenvenix.common.monitor.ConnectivityMonitor;
import com.hk.zenvenix.common.monitor.DefaultConnectivityMonitorFactory;
import com.hk.zenvenix.common.utils.CommUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.ViewUtil;
import com.hk.zenvenix.upgrade.IDownloadListener;
import com.hk.zenvenix.upgrade.entry.LatestReleaseData;
import com.hk.zenvenix.upgrade.manager.UpgradeHelper;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadDialog extends BaseDialog implements IDownloadListener, ConnectivityMonitor.ConnectivityListener {

    private ImageView ivDownload;
    private TextView tvProgress;
    private ProgressBar pbDownload;
    private TextView btnSure;
    private ConnectivityMonitor connectivityMonitor;

    /**
     * The three states are 1 for downloading, 2 for finished and 0 for stopped or failed; the
     * state passed to the constructor chooses the first screen.
     */
    private final int DOWNLOADING = 1;
    private final int DOWNLOAD_FINISH = 2;
    private final int DOWNLOAD_STOP = 0;
    private int downloadState;

    /**
     * This builder is reused by every progress callback and is cleared before each use.
     */
    private final StringBuilder formatter;
    private final DecimalFormat decimalFormat;
    private final LatestReleaseData releaseData;

    public DownloadDialog(@NonNull Context context, int downloadState, LatestReleaseData releaseData) {
        super(context);
        this.downloadState = downloadState;
        this.releaseData = releaseData;
        formatter = new StringBuilder();
        decimalFormat = new DecimalFormat("#0.00");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor a touch outside closes the dialog, so it stays open until
        // dismiss is called.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //网络监听
        connectivityMonitor = new DefaultConnectivityMonitorFactory().build(getCtx(), this);
        connectivityMonitor.onStart();
    }

    @Override
    public View initContentView() {
        return LayoutInflater.from(getCtx()).inflate(
                ResourceUtil.getLayoutId("hk_dialog_download"), null, false);
    }


    @Override
    protected int getDialogWidth() {
        return ViewUtil.calculateTheLayoutWidth(getCtx());
    }

    @Override
    public void initEvent(View view) {
        ivDownload = (ImageView) getViewByName("hk_iv_download");
        tvProgress = (TextView) getViewByName("hk_tv_progress");
        pbDownload = (ProgressBar) getViewByName("hk_pb_download");
        btnSure = (TextView) getViewByName("hk_btn_sure");
        // A dialog built in the finished state goes straight to the install screen. Any other
        // state calls downloadStart, which does nothing when the state is DOWNLOADING, so the
        // layout keeps its default views.
        if (downloadState == DOWNLOAD_FINISH) {
            downloadFinish();
        } else {
            downloadStart();
        }
    }

    private void downloadStart() {
        // The retry button and reconnection both land here, so this guard stops a second download
        // from starting while one is running or after one has finished.
        if (downloadState != DOWNLOAD_STOP) return;
        HKLogger.e("downloadStart");
        downloadState = DOWNLOADING;
        ivDownload.setImageResource(ResourceUtil.getDrawableId(getCtx(), "hk_downloading"));
        setViewGone(btnSure);
        setViewVisible(pbDownload);
        // Resets the bar and the text to 0% before the first real progress value arrives.
        onDownloading(0);
        UpgradeHelper.getInstance().downloadApk(releaseData.getUrl(), releaseData.getMd5(), this);
    }

    private void downloadFinish() {
        downloadState = DOWNLOAD_FINISH;
        ivDownload.setImageResource(ResourceUtil.getDrawableId(getCtx(), "hk_download_finish"));
        setViewVisible(btnSure);
        setViewGone(pbDownload);
        tvProgress.setText(ResourceUtil.getString("hk_version_ok"));
        btnSure.setText(ResourceUtil.getString("hk_install_now"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The downloaded file is looked up by the release md5, the same key that was
                // passed to downloadApk.
                File apkFile = UpgradeHelper.getInstance().getApkFile(releaseData.getMd5());
                CommUtils.installApk(getCtx(), apkFile.getAbsolutePath());
            }
        });
    }

    private void downloadError(String errMsg) {
        downloadState = DOWNLOAD_STOP;
        ivDownload.setImageResource(ResourceUtil.getDrawableId(getCtx(), "hk_download_failure"));
        setViewGone(pbDownload);
        setViewVisible(btnSure);
        // An empty message falls back to the generic network error text; onFail passes an empty
        // message for every code except -1.
        tvProgress.setText(TextUtils.isEmpty(errMsg) ? ResourceUtil.getString("hk_download_net_error") : errMsg);
        btnSure.setText(ResourceUtil.getString("hk_retry"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is allowed to start because downloadError has already set the state to
                // DOWNLOAD_STOP.
                downloadStart();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloading(double progress) {
        // Progress that arrives after completion is ignored, so it cannot overwrite the install
        // screen.
        if (downloadState == DOWNLOAD_FINISH) return;

        // The animated setProgress overload is only available from API 24 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pbDownload.setProgress((int) progress, true);
        } else {
            pbDownload.setProgress((int) progress);
        }
        // At exactly 100 the percentage is replaced by the checking message.
        if (progress == 100) {
            tvProgress.setText(ResourceUtil.getString("hk_download_checking"));
        } else {
            formatter.setLength(0);
            formatter.append("新版本下载中... ");
            formatter.append(progress);
            // The prefix is 10 characters long. For 5.5 the text reaches 13 characters and a 0 is
            // appended, giving 5.50%; for 45.5 it reaches 14, giving 45.50%. A value such as 5.25
            // is already longer and is left as it is.
            if (((progress < 10) && (formatter.length() == 13)) || ((progress >= 10) && (formatter.length() == 14))) {
                formatter.append("0");
            }
            formatter.append("%");
            tvProgress.setText(formatter);
        }
    }

    @Override
    public void onComplete() {
        HKLogger.i("onComplete ");
        downloadFinish();
    }

    @Override
    public void onFail(int errorCode, String message) {
        HKLogger.e("download onFail " + errorCode + "-->" + message);
        // Code -1 selects the check error text; every other code gives an empty message, which
        // downloadError turns into the network error text.
        String errMsg = errorCode == -1 ? ResourceUtil.getString("hk_download_check_error") : "";
        downloadError(errMsg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops network callbacks, so a reconnection cannot start a download after the dialog has
        // been dismissed.
        connectivityMonitor.onStop();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        HKLogger.e("isConnected " + isConnected);
        // A reconnection only restarts the download from the stopped state, which in practice
        // means after a failure.
        if (isConnected) {
            downloadStart();
        }
    }
}
