/*
 * A lazily created singleton with no fields or methods beyond getInstance(), which returns one
 * instance through a holder class.
 */
package com.hk.zenvenix.common.monitor;

/**
 * 提供一个单例
 */
public class HKConnectivityMonitor {
    private HKConnectivityMonitor() {
    }

    private static class SingleHolder {
        public static final HKConnectivityMonitor INSTANCE = new HKConnectivityMonitor();
    }

    public static HKConnectivityMonitor getInstance() {
        return SingleHolder.INSTANCE;
    }

}
