/*
 * Singleton that gathers app, device and ad-attribution details into JSONObjects. init must run
 * first: it sets up Utils so getApp works, reads the channel ad info and loads the identifier
 * library. onPrivacyAuth then creates the DynamicInfo holder and starts identifier setup; until it
 * runs, the sensor and battery fields fall back to empty strings and 0. getCommonDeviceInfo merges
 * a once-built map of static fields with values read on each call. The constructor's observer
 * pauses and resumes DynamicInfo as the app moves between background and foreground.
 */
package com.hk.zenvenix.common.device;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.config.Configs;
import com.hk.zenvenix.common.device.annotation.DevicesLifecycleService;
import com.hk.zenvenix.common.device.annotation.IDevicesService;
import com.hk.zenvenix.common.device.ids.IdSupplier;
import com.hk.zenvenix.common.device.ids.IdentifierCompat;
import com.hk.zenvenix.common.device.ids.IdentifierTimerObserver;
import com.hk.zenvenix.common.device.listeners.IIdentifierListener;
import com.hk.zenvenix.common.lifecycle.AppLifecycleOwner;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.common.utils.AppUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.PermissionUtils;
import com.hk.zenvenix.common.utils.Utils;
import com.hk.zenvenix.utils.ChannelUtils;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {

    /**
     * Static and shared across the process; it is filled from the channel in init, or created
     * empty by addAdInfoValue if that runs first.
     */
    private static JSONObject mAdInfo;

    private DynamicInfo dynamicInfo;
    private static int widthPixels;
    private static int heightPixels;

    private static String mCacheIdFa = "";
    /**
     * 0 非 1 是 -1 还未获取
     */
    private volatile int emulatorState = -1;
    /**
     * -1 means not yet checked; the constructor sets it because the AtomicInteger default of 0
     * would read as not rooted.
     */
    private final AtomicInteger rootState = new AtomicInteger();
    private String mWebUserAgent;

    private DeviceManager() {
        rootState.set(-1);
        ServiceManager.registerLifecycleService(IDevicesService.class, new DevicesLifecycleService());
        AppLifecycleOwner.get().addObserver(new AppLifecycleOwner.LifecycleAdapter() {

            @Override
            public void onAppForeground() {
                super.onAppForeground();
                // dynamicInfo stays null until onPrivacyAuth, so foreground and background changes
                // before then are ignored.
                if (dynamicInfo != null) {
                    dynamicInfo.onResume();
                }
            }

            @Override
            public void onAppBackground() {
                super.onAppBackground();
                if (dynamicInfo != null) {
                    dynamicInfo.onPause();
                }
            }
        });
    }

    /**
     * Works only after init has passed the application to Utils.
     */
    public static Application getApp() {
        return Utils.getApp();
    }

    public static DeviceManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init(Application application) {
        Utils.init(application);
        // Ad info is read only on the first init; a repeat call keeps the existing object,
        // including any values added by addAdInfoValue.
        if (mAdInfo == null) {
            mAdInfo = ChannelUtils.getAdInfo(application);
            HKLogger.e("getAdInfo:" + mAdInfo);
        }

        IdentifierCompat.getInstance().loadLibrary();
    }

    public void onPrivacyAuth(Context context) {
        HKLogger.i("onPrivacyAuth");
        // Each call replaces the previous DynamicInfo instance.
        dynamicInfo = new DynamicInfo();
        IdentifierCompat.getInstance().init(context, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                HKLogger.e("DeviceManager init identifier finish ");
                // The full supplier is logged only when the SDK config reports debug mode.
                if (HKConfig.get().isDebug()) {
                    HKLogger.e(idSupplier.toString());
                }
            }
        });
    }


    public void requestIdentifierPermission(@NonNull Context context, @NonNull IIdentifierListener callbackListener) {
        IdentifierCompat.getInstance().requestIdentifierPermission(context, callbackListener);
    }

    public void obtainIdentifier(IIdentifierListener listener) {
        IdentifierCompat.getInstance().obtainIdentifier(listener);
    }

    public void obtainIdentifier(IIdentifierListener listener, long delayTime) {
        // The listener and delayTime are wrapped in an IdentifierTimerObserver before being handed
        // to IdentifierCompat.
        IdentifierCompat.getInstance().obtainIdentifier(new IdentifierTimerObserver(
                listener,
                delayTime
        ));
    }

    /**
     * 获取apk相关信息
     */
    public JSONObject getAppInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("appName", AppUtils.getAppName());
            json.put("pkg", getApp().getPackageName());
            json.put("sdkVersion", HKConfig.HK_SDK_VERSION);
            // A negative version code is clamped to 0, so -1 becomes 0.
            json.put("versionCode", Math.max(AppUtils.getAppVersionCode(), 0));
            json.put("versionName", AppUtils.getAppVersionName());
            json.put("privacyProtocol", HKConfig.get().getPrivacyProtocol());
            json.put("userProtocol", HKConfig.get().getUserProtocol());
            // 0 when is_new is missing from Configs or is not stored as an Integer.
            json.put("isNew",Configs.get().getInt("is_new"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * key 设备信息缓存key value 设备信息缓存map
     */
    private Map<String, Object> cacheCommonDeviceMap;

    /**
     * 获取通用设备信息缓存
     */
    private Map<String, Object> getCacheCommonDeviceMap() {
        // Built on the first call and never refreshed, so brand, model, MAC and screen size keep
        // the values from that first read.
        if (cacheCommonDeviceMap == null) {
            cacheCommonDeviceMap = new HashMap<>();
            cacheCommonDeviceMap.put("brand", DeviceUtils.getPhoneBrand());
            cacheCommonDeviceMap.put("model", DeviceUtils.getModel());
            cacheCommonDeviceMap.put("os", "Android");
            cacheCommonDeviceMap.put("os_version", DeviceUtils.getOSVersion());
            cacheCommonDeviceMap.put("cpu", DeviceUtils.getCpuApi());
            cacheCommonDeviceMap.put("wifi_mac", getMacAddress());
            cacheCommonDeviceMap.put("screen_width", getWidth(getApp()));
            cacheCommonDeviceMap.put("screen_height", getHeight(getApp()));
        }
        return cacheCommonDeviceMap;
    }


    /**
     * 获取通用设备信息
     */
    public JSONObject getCommonDeviceInfo() {
        // The JSONObject copies the cached map's entries, so the puts below leave the cache
        // unchanged.
        JSONObject json = new JSONObject(getCacheCommonDeviceMap());
        try {
            json.put("memory", DeviceUtils.getTotalMemory());
            json.put("storage", DeviceUtils.getTotalInternalMemorySize());
            json.put("android_id", DeviceUtils.getAndroidID());
            json.put("oaid", getOaid());
            // udid, open_udid, imsi2, longitude, latitude, idfa and idfv are always sent as empty
            // strings.
            json.put("udid", "");
            json.put("open_udid", "");
            json.put("vpn", DeviceUtils.isVpnEnabled(getApp()) ? 1 : 0);
            json.put("network", DeviceUtils.getNetworkType());
            json.put("isp1", DeviceUtils.getNetworkOperator());
            json.put("isp2", DeviceUtils.getNetworkOperator2());
            json.put("wifi_ssid", DeviceUtils.getWifiName());
            json.put("bluetooth_name", BluetoothHelper.getInstance().getName(getApp()));
            json.put("bluetooth_mac", DeviceUtils.getBlueToothAddress());
            // simulated asks EmulatorUtil on every call, while rooted goes through the cached
            // isRoot.
            json.put("simulated", EmulatorUtil.isEmulator(getApp()) ? 1 : 0);
            json.put("rooted", isRoot());
            json.put("battery_level", getBatteryLevel());
            json.put("battery_state", getChargeState());
            json.put("brightness", DeviceUtils.getSystemBrightness(getApp()));
            json.put("light_sensor", getLightSensorData());
            json.put("gravity_sensor", getGravitySensorData());
            json.put("orientation_sensor", getOrientationData());
            json.put("gyroscope_sensor", getGyroscopeData());
            json.put("usb_debug", DeviceUtils.isUsbDebuggingEnabled(getApp()) ? 1 : 0);
            json.put("developer_mode", DeviceUtils.isDeveloperModeEnabled(getApp()) ? 1 : 0);
            json.put("tz", getTimeZone());
            json.put("lang", getLanguage());
            json.put("area", Locale.getDefault().getCountry());
            json.put("ua", getUserAgent());
            json.put("longitude", "");
            json.put("latitude", "");
            json.put("idfa", "");
            json.put("idfv", "");
            // getExtraStr returns null, and org.json's put with a null value removes the key, so
            // extra never appears in the result.
            json.put("extra", getExtraStr());
            json.put("imei1", TelephonyHelper.getInstance().getImei0());
            json.put("imei2", TelephonyHelper.getInstance().getImei1());
            json.put("imsi1", TelephonyHelper.getInstance().getImsi0());
            json.put("imsi2", "");
            json.put("meid1", TelephonyHelper.getInstance().getMeid0());
            json.put("meid2", TelephonyHelper.getInstance().getMeid1());
        } catch (JSONException e) {
            // A JSONException stops the filling here, and the object is returned holding only the
            // keys put before it.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取广告监测相关信息
     */
    public JSONObject getAdInfo() {
        return mAdInfo;
    }

    public int getAtId() {
        if (mAdInfo == null || mAdInfo.length() == 0) {
            return 0;
        }
        // A missing atid becomes "0" and so 0; "12" gives 12; a non-numeric value such as "abc"
        // throws, is caught, and leaves 0.
        String atIdStr = mAdInfo.optString("atid", "0");
        int atId = 0;
        try {
            atId = Integer.parseInt(atIdStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return atId;
    }

    public void addAdInfoValue(String key, Object value) {
        if (mAdInfo == null) {
            mAdInfo = new JSONObject();
        }
        try {
            mAdInfo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重力传感器
     */
    private String getGravitySensorData() {
        // This getter and the five below return an empty string or 0 until onPrivacyAuth has
        // created dynamicInfo.
        if (dynamicInfo != null) return dynamicInfo.getGravitySensorData();
        return "";
    }

    /**
     * rotation
     */
    private String getOrientationData() {
        if (dynamicInfo != null) return dynamicInfo.getOrientationData();
        return "";
    }

    /**
     * 陀螺仪
     */
    private String getGyroscopeData() {
        if (dynamicInfo != null) return dynamicInfo.getGyroscopeData();
        return "";
    }

    private String getLightSensorData() {
        if (dynamicInfo != null) return dynamicInfo.getLightSensorData();
        return "";
    }

    private int getBatteryLevel() {
        if (dynamicInfo != null) return dynamicInfo.getBatteryLevel();
        return 0;
    }

    private int getChargeState() {
        if (dynamicInfo != null) return dynamicInfo.getChargingStatus();
        return 0;
    }

    /**
     * 获取移动设备wifi Mac地址
     */
    public static String getMacAddress() {
        String mac = DeviceUtils.getMacAddress();
        // A well-formed MAC is six hex pairs joined by five colons, 17 characters in all; empty,
        // all-zero, colonless or shorter values become empty. The result is upper-cased, so
        // aa:bb:cc:dd:ee:ff becomes AA:BB:CC:DD:EE:FF.
        if (TextUtils.isEmpty(mac) || "00:00:00:00:00:00".equals(mac) || !mac.contains(":") || mac.length() < 17) {
            mac = "";
        }
        return mac.toUpperCase();
    }

    public int isRoot() {
        // The DeviceUtils check runs only on the first call; later calls return the stored 1 or 0.
        if (rootState.get() != -1) {
            return rootState.get();
        }
        rootState.set(DeviceUtils.isRoot() ? 1 : 0);
        return rootState.get();
    }

    public static int getWidth(Context ctx) {
        // A value of 0 marks the size as unread, so ctx is used only on the first call and the
        // size stays fixed afterwards, even after rotation.
        if (widthPixels == 0) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            widthPixels = dm.widthPixels;
        }
        return widthPixels;
    }

    public static int getHeight(Context ctx) {
        if (heightPixels == 0) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            heightPixels = dm.heightPixels;
        }
        return heightPixels;
    }

    public static String getTimeZone() {
        TimeZone tz = new GregorianCalendar().getTimeZone();
        // getOffset includes daylight time, and integer division truncates toward zero, so an
        // offset of +5:30 gives 5 and -3:30 gives -3.
        int raw_off = tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
        // The result is clamped to the range -11 to +12, so 13 gives "+12" and -12 gives "-11"; a
        // negative number supplies its own minus sign.
        if (raw_off >= 0) return "+" + Math.min(raw_off, 12);
        else return "" + Math.max(raw_off, -11);
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return language;
    }

    public String getUserAgent() {
        // A WebView is built only while no non-empty agent string is cached; later calls reuse the
        // stored string.
        if (TextUtils.isEmpty(mWebUserAgent)) {
            // The WebView should be initialized in the main thread
            mWebUserAgent = new WebView(getApp()).getSettings().getUserAgentString();
        }
        return mWebUserAgent;
    }

    public String getOaid() {
        return IdentifierCompat.getInstance().getOAID();
    }

    public int getContactsCount(Context context) {
        int count = 0;
        // Returns 0 without contacts permission, when the query yields no cursor or no rows, or
        // when it throws; a non-null cursor is closed in finally.
        if (!PermissionUtils.hasContactsPermission(context)) return count;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public boolean isEmulator() {
        // emulatorState is volatile so that a result set on one thread is visible to others; it
        // stays -1 until the first check.
        if (emulatorState < 0) {
            emulatorState = EmulatorUtil.isEmulator(getApp()) ? 1 : 0;
        }
        return emulatorState == 1;
    }


    private String getExtraStr() {
        return null;
    }

    /**
     * The holder delays building the singleton, and with it the constructor's service and observer
     * registration, until getInstance is first called.
     */
    private static class SingleHolder {
        public static final DeviceManager INSTANCE = new DeviceManager();
    }

}
