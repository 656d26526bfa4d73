package com.hk.zenvenix.common.monitor;

/**
 * ConnectivityMonitor that ignores every lifecycle call and reports nothing.
 */
class NullConnectivityMonitor implements ConnectivityMonitor {

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
