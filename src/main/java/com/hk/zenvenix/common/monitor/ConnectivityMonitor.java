/*
 * A LifecycleListener type with a nested callback that receives a boolean connected state.
 */
package com.hk.zenvenix.common.monitor;

import com.hk.zenvenix.common.lifecycle.LifecycleListener;

public interface ConnectivityMonitor extends LifecycleListener {
  interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
  }
}
