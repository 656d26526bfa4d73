/*
 * Reads SIM and handset identifiers (IMEI, IMSI, MEID) when the lazily created singleton is first
 * requested, and caches them as strings for the getters. obtainInfo picks a strategy by OS
 * version: it reads nothing when both the OS and the target SDK are at least 29, uses indexed
 * TelephonyManager getters from API 26, and uses system properties read by reflection with a
 * getDeviceId fallback from API 21. Below that, it applies length checks to getDeviceId.
 * obtainInfo reads only with the read-phone-state permission; without it, every field keeps its
 * empty-string default. getDeviceIdByReflect is a separate, uncached lookup.
 */
package com.hk.zenvenix.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hk.zenvenix.common.utils.PermissionUtils;
import com.hk.zenvenix.common.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TelephonyHelper {

    /**
     * Fills the fields at construction, so the values are fixed at the first getInstance call
     * unless obtainInfo is called again.
     */
    private TelephonyHelper() {
        obtainInfo();
    }

    /**
     * The holder class is initialized on first access to INSTANCE, so the instance is created
     * once, lazily, under the JVM's class-initialization locking.
     */
    private static class SingleHolder {
        public static final TelephonyHelper INSTANCE = new TelephonyHelper();
    }

    public static TelephonyHelper getInstance() {
        return TelephonyHelper.SingleHolder.INSTANCE;
    }

    /***
     * 获取到的设备id存储
     */
    private String imei0 = "";
    private String imei1 = "";
    private String imsi0 = "";
    private String imsi1 = "";
    private String meid0 = "";
    private String meid1 = "";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void obtainInfo() {
        //系统版本与targetSdkVersion均 >= 29 时不获取，各值保持空串
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Utils.getApp().getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return;
        }
        if (PermissionUtils.hasReadPhoneStatePermission(Utils.getApp())) {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // Only one IMSI is read, into imsi0.
            imsi0 = telephonyManager.getSubscriberId();
            // imei和meid规则变更
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Slots 0 and 1 are queried separately for both IMEI and MEID.
                imei0 = telephonyManager.getImei(0);
                imei1 = telephonyManager.getImei(1);

                meid0 = telephonyManager.getMeid(0);
                meid1 = telephonyManager.getMeid(1);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Each property value is a comma-separated list with one entry per slot; "A,B"
                // sets imei0 to A and imei1 to B, and a single entry leaves imei1 empty.
                String[] imeis = getPropertyListByReflect("ril.gsm.imei");
                if (imeis != null) {
                    imei0 = imeis[0];
                    if (imeis.length > 1) {
                        imei1 = imeis[1];
                    }
                }
                String[] meids = getPropertyListByReflect("ril.cdma.meid");
                if (meids != null) {
                    meid0 = meids[0];
                    if (meids.length > 1) {
                        meid1 = meids[1];
                    }
                }
                // Stops here only when both properties were present; otherwise the getDeviceId
                // results below may overwrite values the properties supplied.
                if (imeis != null && meids != null) {
                    return;
                }
                String deviceId = telephonyManager.getDeviceId();
                String device1 = "";
                String device2 = "";
                try {
                    // getDeviceId(int) is found by reflection; if it is missing or throws, device1
                    // and device2 stay empty and only the unindexed id is used.
                    Method getMethod = telephonyManager.getClass().getMethod("getDeviceId", int.class);
                    device1 = (String) getMethod.invoke(telephonyManager, 1);
                    device2 = (String) getMethod.invoke(telephonyManager, 2);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // The id for index 1 goes to imei1 and the id for index 2 to meid1, while the
                // unindexed id below overwrites both imei0 and meid0.
                if (!TextUtils.isEmpty(device1)) {
                    imei1 = device1;
                }
                if (!TextUtils.isEmpty(device2)) {
                    meid1 = device2;
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    imei0 = deviceId;
                    meid0 = deviceId;
                }
            } else {
                String deviceId = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }
                // A 15-or-more-character id is kept as IMEI only, a 14-character one as both IMEI
                // and MEID, and a shorter one is dropped.
                if (deviceId.length() >= 14) {
                    imei0 = deviceId;
                }
                if (deviceId.length() == 14) {
                    meid0 = deviceId;
                }
            }
        }
    }

    /**
     * 通过反射获取获取imei序列号或者meid序列号
     */
    public String getDeviceIdByReflect(Context appContext, int type) {
        // Passes type as the index argument; any failure, including a null result whose toString
        // throws, returns an empty string.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> clazz = telephonyManager.getClass();
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getImei = clazz.getMethod("getDeviceId", parameter);
            Object[] obParameter = new Object[1];
            obParameter[0] = type;
            return getImei.invoke(telephonyManager, obParameter).toString();
        } catch (Throwable e) {
            return "";
        }
    }


    private String[] getPropertyListByReflect(String key) {
        String result = getSystemPropertyByReflect(key);
        // Returns null rather than an array when the property is missing or empty, which
        // obtainInfo uses to decide whether to fall back.
        return !TextUtils.isEmpty(result) ? result.split(",") : null;
    }

    @SuppressLint("PrivateApi")
    private String getSystemPropertyByReflect(String key) {
        try {
            // Calls the static SystemProperties.get(key, default) with an empty default; invoke
            // ignores its first argument for a static method, and any reflection failure also
            // yields an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clazz, key, "");
        } catch (Exception e) {
            // 生吞异常
        }
        return "";
    }

    public String getImei0() {
        return imei0;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImsi0() {
        return imsi0;
    }

    public String getImsi1() {
        return imsi1;
    }

    public String getMeid0() {
        return meid0;
    }

    public String getMeid1() {
        return meid1;
    }
}
