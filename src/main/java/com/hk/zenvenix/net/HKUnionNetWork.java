package com.hk.zenvenix.net;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.network.NetworkCallback;
import com.hk.zenvenix.common.network.NetworkCallbackWrapper;
import com.hk.zenvenix.common.network.NetworkResponseCallback;
import com.hk.zenvenix.common.utils.HKLogger;
import com.quatazo.sdk.net.GameNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK API: app activation and the character API of GameNetwork.
 */
public class HKUnionNetWork extends GameNetwork {
    private static final String url_app_activate = "/app/activate";       //app activation
    private static final String url_app_report_apps = "/app/report/apps"; //installed apps report

    private HKUnionNetWork() {
    }

    public static HKUnionNetWork getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Activates the app with the ad attribution and device data.
     */
    public void activate(NetworkCallback callback) {
        JSONObject jsonObject = new JSONObject();
        addADInfoParams(jsonObject);
        addDeviceParams(jsonObject);
        post(HKConfig.get().getRealUrl(url_app_activate), jsonObject, new NetworkCallbackWrapper(callback));
    }

    /**
     * Reports the installed apps; the result is only logged.
     */
    public void reportApps(Application application) {
        PackageManager packageManager = application.getPackageManager();
        JSONArray apps = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                JSONObject app = new JSONObject();
                app.put("package_name", packageInfo.packageName);
                app.put("app_name", packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                app.put("version_name", packageInfo.versionName);
                apps.put(app);
            }
            jsonObject.put("apps", apps);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addDeviceParams(jsonObject);
        post(HKConfig.get().getRealUrl(url_app_report_apps), jsonObject, new NetworkResponseCallback() {
            @Override
            public void onFailure(int code, String msg, @Nullable JSONObject data) {
                HKLogger.i("reportApps fail " + msg);
            }

            @Override
            public void onResponse(@NonNull JSONObject object) {
                HKLogger.i("reportApps success");
            }
        });
    }

    private static class SingleHolder {
        public static final HKUnionNetWork INSTANCE = new HKUnionNetWork();
    }
}
