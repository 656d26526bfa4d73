/*
 * Coordinates the app-update flow through a lazily created singleton. requestVersion posts the
 * device ids to the update-check endpoint and turns the reply into a LatestReleaseData.
 * showUpgradeDialog and showDownloadDialog put up the two dialogs, and downloadApk starts a
 * resumable download into the cache directory. Files are keyed by md5: a partial download is
 * "<md5>.downloading" and a finished one is "<md5>.apk", and the download dialog's starting state
 * depends on whether the .apk already exists. The dialogs stay in fields until onDestroy dismisses
 * them through ViewUtil and drops them.
 */
package com.hk.zenvenix.upgrade.manager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.device.DeviceManager;
import com.hk.zenvenix.common.network.BaseNetwork;
import com.hk.zenvenix.common.network.NetworkCallback;
import com.hk.zenvenix.common.network.NetworkCallbackWrapper;
import com.hk.zenvenix.common.network.config.NetworkCode;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.Utils;
import com.hk.zenvenix.common.utils.ViewUtil;
import com.hk.zenvenix.service.annotation.IUpgradeService;
import com.hk.zenvenix.upgrade.IDownloadListener;
import com.hk.zenvenix.upgrade.IUpgradeListener;
import com.hk.zenvenix.upgrade.SafeDownloadListener;
import com.hk.zenvenix.upgrade.entry.LatestReleaseData;
import com.hk.zenvenix.upgrade.net.DownloadNetwork;
import com.hk.zenvenix.upgrade.ui.DownloadDialog;
import com.hk.zenvenix.upgrade.ui.UpgradeDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHelper {

    private UpgradeDialog upgradeDialog;
    private DownloadDialog downloadDialog;
    private DownloadNetwork downloadNetwork;

    private UpgradeHelper() {
    }

    public static UpgradeHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so INSTANCE is built once,
     * lazily, with the JVM's class-initialisation locking.
     */
    private static class SingleHolder {
        public static final UpgradeHelper INSTANCE = new UpgradeHelper();
    }

    public File getDownloadFile(String md5) {
        return new File(Utils.getApp().getCacheDir(), md5 + ".downloading");
    }

    public File getApkFile(String md5) {
        return new File(Utils.getApp().getCacheDir(), md5 + ".apk");
    }

    /**
     * Creates the DownloadNetwork on first use and reuses it for every later download, so all
     * downloads share its client and interceptor.
     */
    private DownloadNetwork initDownloadNetwork() {
        if (downloadNetwork == null) {
            downloadNetwork = new DownloadNetwork();
        }
        return downloadNetwork;
    }

    public void downloadApk(String url, String md5, IDownloadListener apkDownloadListener) {
        DownloadNetwork downloadNetwork = UpgradeHelper.getInstance().initDownloadNetwork();
        File downloadFile = UpgradeHelper.getInstance().getDownloadFile(md5);
        File finishFile = UpgradeHelper.getInstance().getApkFile(md5);
        // The resume offset comes from getFileSize, which is one less than the partial file's
        // length. The listener is handed both file locations and the md5.
        downloadNetwork.download(url, getFileSize(downloadFile), downloadFile.getAbsolutePath(), new SafeDownloadListener(finishFile, downloadFile, md5, apkDownloadListener));
    }

    public void requestVersion(IUpgradeListener iUpgradeListener) {
        requestVersion(DeviceManager.getInstance().getAtId(), new NetworkCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed request hands the listener an empty record, whose updateType of 0 makes
                // shouldUpgrade false. A network error therefore looks the same as "no update".
                iUpgradeListener.onResult(new LatestReleaseData());
            }

            @Override
            public void onResponse(@NonNull JSONObject data) {
                LatestReleaseData latestReleaseData;
                if (data.length() > 0) {
                    latestReleaseData = LatestReleaseData.fromJson(data);
                } else {
                    // 返回为空 视为无需更新
                    latestReleaseData = new LatestReleaseData();
                }
                // 添加是否升级参数
                HKConfig.get().addConfigValue("is_new", latestReleaseData.shouldUpgrade() ? 1 : 0);
                // The is_new config value (1 or 0) is stored before the listener runs, so code
                // inside the listener already sees this check's result.
                iUpgradeListener.onResult(latestReleaseData);
            }
        });
    }

    public void onDestroy() {
        ViewUtil.clearDialog(upgradeDialog);
        ViewUtil.clearDialog(downloadDialog);
        upgradeDialog = null;
        downloadDialog = null;
    }

    /**
     * The request body is {"atid", "oaid"}. If building it throws, PARAMS_ERROR goes to the same
     * callback and no request is sent.
     */
    private void requestVersion(int atId, NetworkCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("atid", atId);
            jsonObject.put("oaid", DeviceManager.getInstance().getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(NetworkCode.PARAMS_ERROR, "参数异常");
            return;
        }
        BaseNetwork baseNetwork = new BaseNetwork();
        String url = HKConfig.get().getRealUrl("/app/check/update");
        baseNetwork.post(url, jsonObject, new NetworkCallbackWrapper(callback));
    }

    /**
     * 展示升级弹窗
     */
    public void showUpgradeDialog(Context activity, LatestReleaseData data, IUpgradeListener iUpgradeListener) {
        upgradeDialog = new UpgradeDialog(activity, data, new IUpgradeService.UpgradeCallback() {
            @Override
            public void onCallback(boolean agree) {
                // Both agreeing and declining deliver the same data, so the listener cannot tell
                // the choice apart. Cancelling the dialog delivers null instead.
                iUpgradeListener.onResult(data);
            }
        });
        upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                iUpgradeListener.onResult(null);
            }
        });
        upgradeDialog.show();
    }

    /**
     * 展示下载更新弹窗
     */
    public void showDownloadDialog(Context activity, LatestReleaseData data) {
        String md5 = data.getMd5();
        File downloadFile = UpgradeHelper.getInstance().getDownloadFile(md5);
        // A finished APK puts the dialog in state 2 and deletes any leftover partial file.
        // Otherwise the state is 0 even when a partial file exists.
        boolean finish = UpgradeHelper.getInstance().getApkFile(md5).exists();
        // 0: 未下载 2: 已下载完成
        int tempState = 0;
        if (finish) {
            tempState = 2;
            if (downloadFile.exists() && downloadFile.delete()) {
                HKLogger.e("download finish,del downloadFile");
            }
        }
        downloadDialog = new DownloadDialog(activity, tempState, data);
        downloadDialog.show();
    }

    /**
     * Returns the length minus one, so the last byte already on disk is requested again. Example:
     * a 1000-byte partial file gives offset 999, the header "bytes=999-", and writing resumes at
     * byte 999. A missing or empty file gives 0, meaning a full download.
     */
    private long getFileSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        long size = file.length();
        if (size > 0) {
            size = size - 1;
        }
        return size;
    }

}
