/*
 * Reads the Bluetooth adapter's name and address once the Bluetooth permission check passes, and
 * serves them from a lazily created singleton. The getters call init only while their value is
 * still empty, so the first init that gets past the permission check fixes both values for the
 * rest of the process.
 */
package com.hk.zenvenix.common.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.PermissionUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothHelper {
    private AtomicBoolean isInit = new AtomicBoolean();
    private String name = "";
    private String address = "";

    private BluetoothHelper() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds", "DiscouragedPrivateApi"})
    public void init(Context context) {
        if (!PermissionUtils.hasBluetoothPermission(context)) {
            HKLogger.i("no bluetooth permission");
            return;
        }
        // The permission check comes before this flag, so a call made without permission leaves
        // the read open for a later call. Once the flag is set, an empty result, such as from a
        // null adapter, is never read again.
        if (isInit.getAndSet(true)) {
            return;
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter();
        if (adapter != null) {
            name = adapter.getName();
            address = adapter.getAddress();
        }
    }

    public static BluetoothHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    public String getName(Context context) {
        if (TextUtils.isEmpty(name)) {
            init(context);
        }
        return name;
    }

    public String getAddress(Context context) {
        if (TextUtils.isEmpty(address)) {
            init(context);
        }
        return address;
    }

    private static class SingleHolder {
        public static final BluetoothHelper INSTANCE = new BluetoothHelper();
    }
}
