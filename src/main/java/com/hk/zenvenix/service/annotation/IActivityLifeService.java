/*
 * Declares the callbacks a lifecycle-aware service receives. These cover application attach,
 * create, configuration change and terminate, then each activity lifecycle step, plus new intents,
 * window focus, activity results and permission results. Implementers also inherit the methods of
 * ILifecycleService; DefaultActivityLifeService shows that these include onLifecycle(Context,
 * String).
 */
package com.hk.zenvenix.service.annotation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.hk.zenvenix.common.service.annotation.ILifecycleService;

public interface IActivityLifeService extends ILifecycleService {
    void onApplicationAttach(Application application, Context base);

    void onApplicationCreate(Application application);

    /**
     * Has no Application parameter; onAppConfigurationChanged below is a separate entry point that
     * does.
     */
    void onConfigurationChanged(Configuration newConfig);

    void onAppConfigurationChanged(Application application, Configuration newConfig);

    void onAppTerminate(Application application);


    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    /**
     * Takes only the Intent, so an implementer gets no Activity reference from this call.
     */
    void onActivityNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
