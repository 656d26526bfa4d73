package com.hk.zenvenix.common.monitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * Builds a monitor that reports connectivity changes between onStart and onStop, or a
 * NullConnectivityMonitor when the app may not read the network state.
 */
public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        int res = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        if (res == PackageManager.PERMISSION_GRANTED) {
            return new DefaultConnectivityMonitor(context, listener);
        }
        return new NullConnectivityMonitor();
    }

    /**
     * Listens for connectivity broadcasts and notifies the listener only when the connected state
     * flips.
     */
    private static class DefaultConnectivityMonitor implements ConnectivityMonitor {
        private final Context context;
        private final ConnectivityListener listener;
        private boolean isConnected;
        private boolean isRegistered;

        private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean wasConnected = isConnected;
                isConnected = isConnected();
                if (wasConnected != isConnected) {
                    listener.onConnectivityChanged(isConnected);
                }
            }
        };

        DefaultConnectivityMonitor(Context context, ConnectivityListener listener) {
            this.context = context.getApplicationContext();
            this.listener = listener;
        }

        private boolean isConnected() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        @Override
        public void onStart() {
            if (isRegistered) {
                return;
            }
            // The current state is the baseline, so only later changes are reported.
            isConnected = isConnected();
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isRegistered = true;
        }

        @Override
        public void onStop() {
            if (!isRegistered) {
                return;
            }
            context.unregisterReceiver(connectivityReceiver);
            isRegistered = false;
        }

        @Override
        public void onDestroy() {
        }
    }
}
