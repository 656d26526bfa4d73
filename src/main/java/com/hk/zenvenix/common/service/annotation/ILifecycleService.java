/*
 * Services notified of named lifecycle events, such as privacy agreement, activation and destroy,
 * through onLifecycle.
 */
package com.hk.zenvenix.common.service.annotation;

import android.content.Context;

public interface ILifecycleService extends IService {

    String LIFECYCLE_ON_PRIVACY = "privacy_agree";
    String LIFECYCLE_ON_ACTIVATE = "on_activate";
    String LIFECYCLE_ON_DESTROY = "on_destroy";

    void onLifecycle(Context context, String eventName);

}
