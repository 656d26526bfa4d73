/*
 * Builds a ConnectivityMonitor for a context, given the listener that should receive connectivity
 * changes.
 */
package com.hk.zenvenix.common.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ConnectivityMonitorFactory {
    @NonNull
    ConnectivityMonitor build(
            @NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener);
}
