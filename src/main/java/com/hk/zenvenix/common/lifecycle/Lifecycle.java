package com.hk.zenvenix.common.lifecycle;

import androidx.annotation.NonNull;

/**
 * Source of start/stop/destroy events for registered LifecycleListener instances.
 */
public interface Lifecycle {

    /** Adds a listener to the list of listeners that are notified on lifecycle events. */
    void addListener(@NonNull LifecycleListener listener);

    /** Removes the given listener from the list of listeners that are notified on lifecycle events. */
    void removeListener(@NonNull LifecycleListener listener);
}
