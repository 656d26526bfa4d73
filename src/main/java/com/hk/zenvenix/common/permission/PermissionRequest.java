/*
 * Holds one permission request: the distinct permissions asked for, the dialog texts, the
 * first-request flag and the callbacks. preCheckPermissions runs first and splits the permissions
 * into ones already granted and ones still to request. After the system prompt or the settings
 * page, onRequestPermissionsResult sorts the requested ones into granted and denied and reports
 * the outcome through the callbacks.
 */
package com.hk.zenvenix.common.permission;

import com.hk.zenvenix.common.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionRequest {

    /**
     * LinkedHashSet drops duplicates while keeping the given order, so the count requestCallback
     * compares is of distinct permissions.
     */
    private final Set<String> mPermissions = new LinkedHashSet<>();
    private PermissionChecker.OnRationaleListener rationaleListener;
    private String reason;
    private String themeResourceName;
    private boolean isFirst;

    private List<String> permissionsRequest;
    private List<String> permissionsGranted;
    private List<String> permissionsDenied;

    private PermissionChecker.PermissionCallbacks permissionCallbacks;

    public PermissionRequest(String... permissions) {
        this.mPermissions.addAll(Arrays.asList(permissions));
    }
    /**
     * Return the permissions.
     *
     * @return the permissions
     */

    public Set<String> getPermissions() {
        return mPermissions;
    }
    public void setRationale(PermissionChecker.OnRationaleListener rationaleListener){
        this.rationaleListener = rationaleListener;
    }
    public PermissionChecker.OnRationaleListener getRationaleListener(){
        return rationaleListener;
    }
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getThemeResourceName() {
        return themeResourceName;
    }

    public void setThemeResourceName(String themeResourceName) {
        this.themeResourceName = themeResourceName;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public PermissionChecker.PermissionCallbacks getPermissionCallbacks() {
        return permissionCallbacks;
    }

    public void setPermissionCallbacks(PermissionChecker.PermissionCallbacks permissionCallbacks) {
        this.permissionCallbacks = permissionCallbacks;
    }

    /**
     * The three lists are created lazily on first access and are only ever appended to, never
     * cleared.
     */
    public List<String> getPermissionsRequest() {
        if (permissionsRequest == null) {
            permissionsRequest = new ArrayList<>();
        }
        return permissionsRequest;
    }

    public List<String> getPermissionsGranted() {
        if (permissionsGranted == null) {
            permissionsGranted = new ArrayList<>();
        }
        return permissionsGranted;
    }

    public List<String> getPermissionsDenied() {
        if (permissionsDenied == null) {
            permissionsDenied = new ArrayList<>();
        }
        return permissionsDenied;
    }

    /**
     * onGranted fires when nothing had to be requested or when the granted count equals the number
     * of distinct permissions; otherwise onDenied fires only if some permission was denied.
     * Example: A already granted, B requested; if B is then granted, granted holds 2 of 2 and
     * onGranted runs, if not, denied holds B and onDenied runs.
     */
    private void requestCallback() {
        final PermissionChecker.PermissionCallbacks callback = getPermissionCallbacks();
        if (callback == null) return;
        if (getPermissionsRequest().size() == 0
                || (getPermissions().size() == getPermissionsGranted().size())) {
            callback.onGranted();
        }else {
            if (getPermissionsDenied().size() > 0) {
                callback.onDenied();
            }
        }
    }

    /**
     * Reads the current state of each requested permission, so it must run after the prompt or
     * settings page has returned.
     */
    private void checkPermissionsStatus() {
        for (final String permission : getPermissionsRequest()) {
            if (PermissionUtils.isGranted(permission)) {
                getPermissionsGranted().add(permission);
            } else {
                getPermissionsDenied().add(permission);
            }
        }
    }

    public boolean preCheckPermissions() {
        for (final String permission : mPermissions) {
            if (PermissionUtils.isGranted(permission)) {
                getPermissionsGranted().add(permission);
            } else {
                getPermissionsRequest().add(permission);
            }
        }
        // With nothing left to request, the callback runs here and false tells the checker not to
        // start the activity.
        if (getPermissionsRequest().isEmpty()) {
            requestCallback();
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult() {
        checkPermissionsStatus();
        requestCallback();
    }
}
