package com.hk.zenvenix.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hk.norlelia.AppHarness;
import com.hk.zenvenix.common.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest extends AppHarness {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Test
    public void aGrantedRequestReachesTheCallback() {
        PermissionChecker.permission(PHONE).callback(callbacks()).request();

        Activity activity = startedPermissionActivity();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);

        // The result array alone does not change what the package manager reports. The grant is
        // made first so that the check at the end sees it.
        shadowOf(app).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("granted"), results);
        assertTrue(activity.isFinishing());
        assertTrue(PermissionUtils.hasReadPhoneStatePermission(app));
    }

    @Test
    public void aDeniedRequestIsReportedAndAGrantedOneIsNotAskedAgain() {
        PermissionChecker.permission(PHONE).callback(callbacks()).request();
        Activity activity = startedPermissionActivity();
        activity.onRequestPermissionsResult(1, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied"), results);

        // Clears the first request's starts so that the null check below sees only the second
        // request.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(PHONE);
        // An already granted permission calls back at once and starts no activity.
        PermissionChecker.permission(PHONE).callback(callbacks()).request();
        assertEquals(List.of("denied", "granted"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReasonOrRationaleIsShownBeforeTheSystemPrompt() {
        PermissionChecker.permission(PHONE).reason("为了识别设备").callback(callbacks()).request();
        Activity reasoned = startedPermissionActivity();
        // With a reason, the explaining dialog comes first and the system has not been asked yet.
        assertNull(shadowOf(reasoned).getLastRequestedPermission());
        // Cancelling the reason finishes the activity and reports neither granted nor denied.
        click(ShadowDialog.getLatestDialog(), "取消");
        assertTrue(reasoned.isFinishing());
        assertEquals(List.of(), results);

        PermissionChecker.permission(PHONE).reason("为了识别设备").callback(callbacks()).request();
        Activity confirmed = startedPermissionActivity();
        // Confirming the reason goes on to the system prompt for the same permission.
        click(ShadowDialog.getLatestDialog(), "授予权限");
        assertArrayEquals(new String[]{PHONE}, shadowOf(confirmed).getLastRequestedPermission().requestedPermissions);

        // When it is not the first request, the rationale dialog is shown instead of the system
        // prompt.
        PermissionChecker.permission(PHONE).isFirstRequest(false)
                .rationale(config -> config.rationaleDesc("请在设置中开启电话权限")).callback(callbacks()).request();
        Activity rationale = startedPermissionActivity();
        assertNull(shadowOf(rationale).getLastRequestedPermission());
        assertTrue(findText(ShadowDialog.getLatestDialog(), "请在设置中开启电话权限") != null);
    }

    private Activity startedPermissionActivity() {
        // Starts are posted, so the looper is drained before the recorded intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Intents without a component are skipped until the one aimed at the permission activity.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the activity is built from the recorded intent
        // and driven here.
        return Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
    }

    private PermissionChecker.PermissionCallbacks callbacks() {
        return new PermissionChecker.PermissionCallbacks() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onDenied() {
                results.add("denied");
            }
        };
    }
}
