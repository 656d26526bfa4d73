package com.hk.zenvenix.common.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.hk.zenvenix.common.utils.PermissionUtils;
import com.hk.zenvenix.common.utils.Utils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads device, system settings and network values for DeviceManager.
 */
public class DeviceUtils {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The preferred ABI, e.g. arm64-v8a.
     */
    public static String getCpuApi() {
        // Index 0 is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Total RAM in bytes.
     */
    public static long getTotalMemory() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * Size of the data partition in bytes.
     */
    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Multiplying as long avoids int overflow. For example, 30,000,000 blocks of 4096 bytes
        // give 122,880,000,000 bytes.
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        // Since Android 8 this value differs per app signing key and per user.
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isVpnEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is checked, not only the default one, so a VPN counts even when another
        // network carries traffic.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One of WIFI, 2G, 3G, 4G, 5G, NONE or UNKNOWN.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Ethernet and any other non-mobile transport give UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // Mobile subtypes map to generations. Any subtype not listed, including future ones, gives
        // UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Operator name of the first SIM.
     */
    public static String getNetworkOperator() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // Operator name of the first SIM. It is empty when no SIM is present.
        return tm.getSimOperatorName();
    }

    /**
     * Carrier name of the SIM in the second slot; empty without a second SIM or without phone
     * state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkOperator2() {
        Context context = Utils.getApp();
        // The subscription API exists from API 22. Without phone-state permission, the slot lookup
        // below is not attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !PermissionUtils.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Slots count from 0, so index 1 is the second slot.
        SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(1);
        if (info == null || info.getCarrierName() == null) {
            return "";
        }
        return info.getCarrierName().toString();
    }

    /**
     * SSID of the connected wifi without quotes; empty when the system hides it.
     */
    public static String getWifiName() {
        WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getSSID();
        // UNKNOWN_SSID is what the system returns when it hides the name, for example without
        // location permission.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Connected SSIDs arrive wrapped in double quotes. For example, "Home" in quotes becomes
        // Home.
        return ssid.replace("\"", "");
    }

    public static String getBlueToothAddress() {
        return BluetoothHelper.getInstance().getAddress(Utils.getApp());
    }

    /**
     * Screen brightness setting, 0 to 255.
     */
    public static int getSystemBrightness(Context context) {
        // A missing setting reads as 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean isUsbDebuggingEnabled(Context context) {
        // Only the value 1 counts as enabled, and a missing setting counts as disabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean isDeveloperModeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * Hardware address of wlan0 as aa:bb:cc:dd:ee:ff; empty when the system does not expose it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only wlan0 is considered; other interfaces are skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Formatter treats a negative byte as unsigned. For example, byte -86 prints
                    // as aa.
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Any failure falls through to the empty result below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rooted when the build is signed with test keys or an su binary is present.
     */
    public static boolean isRoot() {
        // Build.TAGS can be null, so it is checked before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
                "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};
        for (String path : paths) {
            // One existing path is enough. A path in a directory the app cannot read reports
            // false.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
