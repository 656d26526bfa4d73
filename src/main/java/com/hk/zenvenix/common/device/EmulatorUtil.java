package com.hk.zenvenix.common.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Emulator detection from build properties and the telephony operator name.
 */
public class EmulatorUtil {

    public static boolean isEmulator(Context context) {
        // Any single match is enough, and the telephony lookup below runs only when none match.
        // Brand and device must both start with "generic" to count.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")) {
            return true;
        }
        // Stock emulators report "Android" as the network operator.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Case is ignored. A missing telephony service gives false.
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
