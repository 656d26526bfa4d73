/*
 * Start, stop and destroy callbacks for listeners of a Lifecycle.
 */
package com.hk.zenvenix.common.lifecycle;

public interface LifecycleListener {

    void onStart();

    void onStop();

    void onDestroy();
}
