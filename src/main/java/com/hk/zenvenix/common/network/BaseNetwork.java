/*
 * Prepares request parameters for the backend and passes the requests to NetworkManager. The
 * three-argument post and the NetworkResponseCallback get add app, game, package, timestamp and
 * version fields plus an MD5 sign through setCommonParams. The four-argument post sends params
 * unchanged. Overloads taking a NetworkCallback wrap it in NetworkCallbackWrapper, whose results
 * go through ThreadUtils.runOnMainThread, while NetworkResponseCallback overloads get
 * HKNetworkResponse's results directly. An empty url fails at once with NetworkCode.URL_ERROR and
 * no request is made.
 */
package com.hk.zenvenix.common.network;

import android.text.TextUtils;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.device.DeviceManager;
import com.hk.zenvenix.common.network.config.NetworkCode;
import com.hk.zenvenix.common.utils.AppUtils;
import com.hk.zenvenix.common.utils.EncryptUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.JsonUtil;
import com.hk.zenvenix.common.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetwork {

    /**
     * 设置默认字段
     */
    public JSONObject setCommonParams(JSONObject obj) {
        // The passed object is filled in place and returned; a null argument yields a new object.
        if (obj == null) {
            obj = new JSONObject();
        }
        try {
            obj.put("app_id", HKConfig.get().getAppId());
            obj.put("app_name", AppUtils.getAppName());
            obj.put("app_secret", HKConfig.get().getAppSecret());
            obj.put("game_id", HKConfig.get().getGameId());
            obj.put("package_name", Utils.getApp().getPackageName());
            // Seconds, not milliseconds: 12345 ms becomes 12 by integer division.
            obj.put("timestamp", System.currentTimeMillis() / 1000);
            obj.put("version_code", getVersionCode());
            obj.put("version_name", AppUtils.getAppVersionName());

            // The sign is computed while app_secret is still present, then the secret is removed,
            // so it is part of the sign but is not sent.
            String sign = EncryptUtils.md5Sign(obj);
            obj.put("sign", sign);
            obj.remove("app_secret");

        } catch (JSONException e) {
            HKLogger.w("setCommonParams fail " + e.getCause());
        }
        return obj;
    }

    public String getVersionCode() {
        int versionCode = AppUtils.getAppVersionCode();
        // AppUtils reports -1 when it has no version code; that becomes an empty string, while a
        // code such as 42 becomes "42".
        if (versionCode != -1) {
            return versionCode + "";
        }

        return "";
    }

    public void addDeviceParams(JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        try {
            param.put("device", DeviceManager.getInstance().getCommonDeviceInfo());
        } catch (JSONException e) {
            HKLogger.w("addDeviceParams fail " + e.getCause());
        }
    }


    public void addADInfoParams(JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        try {
            JSONObject adinfo = DeviceManager.getInstance().getAdInfo();
            // Nothing is added when DeviceManager returns no ad info or an empty object.
            if (adinfo == null || adinfo.length() == 0) return;
            param.put("ad_info", adinfo);
        } catch (JSONException e) {
            HKLogger.w("addADInfoParams fail " + e.getCause());
        }
    }


    /**
     * @deprecated use {@link #post(String, JSONObject, NetworkResponseCallback)}
     */
    @Deprecated
    public void post(String url, JSONObject params, NetworkCallback callback) {
        post(url, params, new NetworkCallbackWrapper(callback));
    }

    /**
     * post 请求内部 封装好
     */
    public void post(final String url, JSONObject params, final NetworkResponseCallback listener) {
        JSONObject commonParam = setCommonParams(params);
        // This path sends no extra headers.
        post(url, commonParam, null, listener);
    }

    /**
     * @deprecated use {@link #post(String, JSONObject, HashMap, NetworkResponseCallback)}
     */
    @Deprecated
    public void post(String url, JSONObject params, HashMap<String, String> headers, NetworkCallback callback) {
        post(url, params, headers, new NetworkCallbackWrapper(callback));
    }

    /**
     * Sends params without setCommonParams; callers that need the signed fields must use the
     * three-argument overload.
     */
    public void post(String url, JSONObject params, HashMap<String, String> headers, final NetworkResponseCallback listener) {
        if (TextUtils.isEmpty(url)) {
            HKLogger.e(("url is empty!!!!"));
            if (listener != null) listener.onFailure(NetworkCode.URL_ERROR, "url is empty!!!!", null);
            return;
        }
        NetworkManager.getInstance().post(url, JsonUtil.toJson(params), headers, new HKNetworkResponse(listener));
    }


    public void get(String url, JSONObject jsonObject, final NetworkCallback callback) {
        get(url, jsonObject, new NetworkCallbackWrapper(callback));
    }

    /**
     * get 请求内部 封装好
     */
    public void get(String url, JSONObject jsonObject, final NetworkResponseCallback listener) {
        if (TextUtils.isEmpty(url)) {
            HKLogger.e(("url is empty!!!!"));
            if (listener != null) listener.onFailure(NetworkCode.URL_ERROR, "url is empty!!!!", null);
            return;
        }
        JSONObject commonParam = setCommonParams(jsonObject);
        HashMap<String, String> hashMap = new HashMap<>();
        Iterator<String> iterator = commonParam.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = commonParam.get(key);
                // Query values must be strings: a number such as timestamp 12 becomes "12", and a
                // key whose value cannot be read is logged and left out.
                hashMap.put(key, value instanceof String ? (String) value : String.valueOf(value));
            } catch (JSONException e) {
                HKLogger.e("JSONObject to Map fail " + e.getMessage());
            }
        }
        NetworkManager.getInstance().get(url, hashMap, new HKNetworkResponse(listener));
    }
}
