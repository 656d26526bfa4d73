package com.hk.zenvenix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hk.zenvenix.upgrade.HKFileProvider;

import java.io.File;

public class CommUtils {

    /**
     * Masks the middle of a phone number, e.g. 13812345678 becomes 138****5678.
     */
    public static String phoneHidden(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Opens the system installer for the APK. The file must lie in the cache dir, the root shared
     * by HKFileProvider.
     */
    public static void installApk(Context context, String path) {
        Uri uri = HKFileProvider.getUriForFile(context, context.getPackageName() + ".hkfileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
