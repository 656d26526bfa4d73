/*
 * Answers whether runtime permissions are granted, choosing which ones to check by Android
 * version: storage or media images, contacts, Bluetooth and phone state. Each method only queries
 * the current state and never asks the user. checkPermissions is the shared test for several
 * permissions, and isGranted checks against the application context instead of one the caller
 * passes in.
 */
package com.hk.zenvenix.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 系统权限工具类
 */
public final class PermissionUtils {

    /**
     * 是否有存储权限
     *
     * @param context context上下文
     * @return true，有权限  false没有权限
     */
    public static boolean isHaveStoragePermission(Context context) {
        return checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * From Android 13 images need READ_MEDIA_IMAGES; on older versions the read and write storage
     * permissions must both be granted.
     */
    public static boolean hasMediaImagesPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return checkPermissions(context, android.Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            return isHaveStoragePermission(context);
        }
    }

    /**
     * 是否申请过外部存储权限
     *
     * @param activity 上下文
     * @return true：申请过权限了，false：没申请过权限
     */
    public static boolean shouldShowRequestStoragePermission(Activity activity) {
        // Per the platform, this is true when the permission was asked for before and denied
        // without the user choosing not to be asked again; only the write permission is looked at.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否有通讯录权限
     *
     * @param context context上下文
     * @return true，有权限  false没有权限
     */
    public static boolean hasContactsPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否有蓝牙权限
     *
     * @param context 上下文
     * @return true：有权限  false没有权限
     */
    public static boolean hasBluetoothPermission(Context context) {
        boolean connectAllowed = true;    //Android 12 以下允许蓝牙连接，Android 12 或以上需 BLUETOOTH_CONNECT 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectAllowed = ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }
        // BLUETOOTH must be granted on every version, so on Android 12 and up both permissions are
        // needed.
        return connectAllowed &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 是否同意授权
     */
    public static boolean isGranted(final String permission) {
        // Below Android 6 permissions are granted at install, so the answer is true without any
        // check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(Utils.getApp(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        // Returns false at the first permission not granted; with no permissions passed, or below
        // Android 6, the result is true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String s : permissions) {
                if (ActivityCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
