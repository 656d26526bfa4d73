/*
 * Runs a runtime permission request in an activity whose only view is a progress spinner, serving
 * the request held by the current PermissionChecker. On creation it reads that shared request,
 * then shows a rationale dialog that leads to the app's settings page, or a reason dialog that
 * leads to the system prompt, or asks the system directly. The system's answer, or a return from
 * settings, makes the request re-check its permissions and fire its callbacks before the activity
 * finishes.
 */
package com.hk.zenvenix.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.hk.zenvenix.common.dialog.NoticeDialog;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.Utils;

import java.util.List;

/**
 * Activity来处理动态权限申请的事宜
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PermissionActivity extends Activity {

    /**
     * Set when the system prompt is requested, used only to log how many milliseconds pass until
     * the result arrives.
     */
    private long startTime;

    static final private String TYPE = "TYPE";

    /**
     * Both come from the checker singleton in onCreate; permissionRequest stays null only when no
     * checker existed, which is why the result callbacks test it.
     */
    private PermissionChecker checker;
    private PermissionRequest permissionRequest;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from the context PermissionChecker passes, which need
     * not be an activity.
     */
    public static void start(final Context context) {
        Intent starter = new Intent(context, PermissionActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        checker = PermissionChecker.getImpl();
        // Without a checker there is no request to serve, so the activity logs and finishes;
        // super.onCreate is still called first, as Activity requires.
        if (checker == null) {
            super.onCreate(savedInstanceState);
            Log.e("PermissionActivity", "request permissions failed");
            finish();
            return;
        }

        permissionRequest = checker.getRequest();

        super.onCreate(savedInstanceState);

        // preCheckPermissions fills this list with only the ungranted permissions; when it is
        // empty there is nothing to ask, and this check is what lets requestPermission read
        // element zero.
        List<String> permissions = permissionRequest.getPermissionsRequest();
        if (permissions == null || permissions.size() == 0) {
            finish();
            return;
        }


        setContentView(this.initContentView());
        // On a repeat request where checkRationale reports true, a registered listener takes over
        // and the dialog appears only when it calls rationaleDesc; with no listener, control falls
        // through to the reason dialog or the direct request.
        if (!permissionRequest.isFirst() && (checkRationale(this))) {
            PermissionChecker.OnRationaleListener onRationale = permissionRequest.getRationaleListener();
            if (onRationale != null) {
                onRationale.rationale(new PermissionChecker.OnRationaleListener.Config() {
                    @Override
                    public void rationaleDesc(String rationale) {
                        showRationaleDialog(rationale);
                    }
                });
                return;
            }
        }
        // With a reason set, the system prompt is requested only after the user taps the dialog's
        // positive button.
        if (!TextUtils.isEmpty(permissionRequest.getReason())) {
            showPermissionReasonDialog(this);
            return;
        }

        requestPermission();
    }

    public View initContentView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(0xFFFF9900));
        }
        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Uses request code 1, but onRequestPermissionsResult does not check the code, so any
        // result is taken as the answer to this request.
        String[] permissions = permissionRequest.getPermissionsRequest().toArray(new String[0]);
        HKLogger.i("permissions " + permissions[0]);
        requestPermissions(permissions, 1);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HKLogger.w("PermissionActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HKLogger.w("PermissionActivity onPause");
    }

    /**
     * The passed arrays are not read; the request queries the current permission state itself,
     * then calls onGranted or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        HKLogger.i("PermissionActivity onRequestPermissionsResult " + (System.currentTimeMillis() - startTime));
        if (permissionRequest != null) {
            permissionRequest.onRequestPermissionsResult();
        }
        finish();
    }

    /**
     * Any touch event reaching this window closes the activity and is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        return true;
    }

    /**
     * Request code 2 marks a return from the settings page, which triggers the re-check and
     * callbacks; any other code only finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (permissionRequest != null) {
                permissionRequest.onRequestPermissionsResult();
            }
        }
        finish();
    }

    /**
     * Non-cancelable; the positive button asks the system for the permissions, the negative one
     * finishes without calling any callback.
     */
    private void showPermissionReasonDialog(Context context) {
        NoticeDialog.Builder builder= new NoticeDialog.Builder(context);
        builder.setTitle(ResourceUtil.getString("hk_warns"))
                .setMessage(permissionRequest.getReason())
                .setPositiveButton(ResourceUtil.getString("hk_permission_request"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                    }
                })
                .setNegativeButton(ResourceUtil.getString("hk_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCancelable(false)
                .builder()
                .show();
    }

    /**
     * Same shape as the reason dialog, but the positive button opens the app's settings page
     * instead of the prompt.
     */
    private void showRationaleDialog(String rationale) {
        NoticeDialog.Builder builder= new NoticeDialog.Builder(this);
        builder.setTitle(ResourceUtil.getString("hk_warns"))
                .setMessage(rationale)
                .setPositiveButton(ResourceUtil.getString("hk_permission_setting"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSettingsActivity();
                    }
                })
                .setNegativeButton(ResourceUtil.getString("hk_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCancelable(false)
                .builder()
                .show();
    }

    /**
     * Returns true as soon as one requested permission reports false from
     * shouldShowRequestPermissionRationale, false only when all report true. Example: camera true
     * and storage false gives true.
     */
    private boolean checkRationale(Activity activity) {
        boolean isRationale = false;
        for (String permission : permissionRequest.getPermissionsRequest()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                isRationale = true;
                break;
            }
        }
        HKLogger.e( "isRationale " +isRationale);
        return isRationale;
    }

    /**
     * True when at least one activity resolves for the intent with MATCH_DEFAULT_ONLY.
     */
    private boolean isIntentAvailable(final Intent intent) {
        return this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Starts the page from the application context as a new task, without a result, and does
     * nothing when no activity handles it.
     */
    private void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
        if (!isIntentAvailable(intent)) {
            return;
        }
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Request code 2 lets onActivityResult re-check the permissions when the user comes back from
     * the settings page.
     */
    private void startSettingsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
        if (!isIntentAvailable(intent)) {
            launchAppDetailsSettings();
            return;
        }
        startActivityForResult(intent, 2);
    }

}
