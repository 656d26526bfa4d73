/*
 * Fluent entry point for a runtime permission request: permission() builds a PermissionRequest,
 * the setters fill it and request() starts it. Each new checker replaces the static sInstance,
 * which PermissionActivity reads through getImpl, so only the most recently created checker's
 * request is served.
 */
package com.hk.zenvenix.common.permission;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hk.zenvenix.common.utils.Utils;

/**
 * 动态权限申请
 */
public class PermissionChecker {

    /**
     * Assigned by the constructor; getImpl returns it as is, so it is null until the first
     * permission() call.
     */
    protected static PermissionChecker sInstance;
    private final PermissionRequest request;

    @Nullable
    public static PermissionChecker getImpl() {
        if (sInstance != null) {
            return sInstance;
        }
        return null;
    }

    private PermissionChecker(String... permissions) {
        request = new PermissionRequest(permissions);
        sInstance = this;
    }

    public static PermissionChecker permission(final String... permissions) {
        return new PermissionChecker(permissions);
    }

    /**
     * 添加请求权限说明
     *
     *              建议同一权限，预先弹窗提示用户设置权限目的。例如摄像头，用户可能不理解为什么要授权，容易拒绝。
     */
    public PermissionChecker reason(String reason) {
        request.setReason(reason);
        return this;
    }

    /**
     * 添加权限请求失败回调事件
     */
    public PermissionChecker rationale(OnRationaleListener rationaleListener) {
        request.setRationale(rationaleListener);
        return this;
    }

    /**
     * 是否属于第一次申请
     */
    public PermissionChecker isFirstRequest(boolean isFirst) {
        request.setFirst(isFirst);
        return this;
    }

    /**
     * 主题样式
     */
    public PermissionChecker theme(final String themeResourceName) {
        request.setThemeResourceName(themeResourceName);
        return this;
    }

    /**
     * 添加权限申请回调
     */
    public PermissionChecker callback(PermissionCallbacks callback) {
        request.setPermissionCallbacks(callback);
        return this;
    }

    /**
     * Below Android M, onGranted fires directly without checking anything. Otherwise the activity
     * starts only when preCheckPermissions leaves at least one ungranted permission; when all are
     * granted, that pre-check has already fired onGranted.
     */
    public void request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (request.getPermissionCallbacks() != null) {
                this.request.getPermissionCallbacks().onGranted();
            }
            return;
        }
        if (this.request.preCheckPermissions()) {
            this.startPermissionActivity();
        }
    }

    /**
     * Return the request
     *
     * @return {@link PermissionRequest}
     */
    public PermissionRequest getRequest() {
        return request;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPermissionActivity() {
        PermissionActivity.start(Utils.getApp());
    }

    /**
     * The listener receives a Config and supplies the rationale text; the dialog is shown only
     * when it calls rationaleDesc.
     */
    public interface OnRationaleListener {
        void rationale(Config config);

        interface Config {
             void rationaleDesc(String rationale);
        }
    }

    /**
     * Callbacks for result permissions request.
     */
    public interface PermissionCallbacks {

        void onGranted();

        void onDenied();
    }
}
