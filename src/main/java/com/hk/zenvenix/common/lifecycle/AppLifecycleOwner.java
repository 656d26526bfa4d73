/*
 * Keeps one process-wide instance that registers itself with ProcessLifecycleOwner when get() is
 * first called. It passes on the foreground and background callbacks it receives as an
 * HKFullLifecycleObserver to each registered LifecycleAdapter. It records the latest of those
 * callbacks in isBackground, so callers can read the state instead of subscribing. Observers are
 * matched by equals when added or removed, and each event is delivered over a snapshot of the
 * list.
 */
package com.hk.zenvenix.common.lifecycle;

import android.os.Build;
import android.util.Log;

import androidx.lifecycle.HKFullLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLifecycleOwner extends HKFullLifecycleObserver {
    /**
     * Starts false, so isBackground() reports foreground until the first background callback
     * arrives.
     */
    private boolean isBackground = false;
    private final List<LifecycleAdapter> mObservers = new ArrayList<>();

    private AppLifecycleOwner() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Holder idiom: INSTANCE, and with it the lifecycle registration done in the constructor, is
     * created on the first call to get().
     */
    private static class SingleHolder {
        public static final AppLifecycleOwner INSTANCE = new AppLifecycleOwner();
    }

    public static AppLifecycleOwner get() {
        return SingleHolder.INSTANCE;
    }

    public void addObserver(LifecycleAdapter observer) {
        if (observer == null) return;
        // An observer equal to one already in the list is ignored, so an adapter registered twice
        // still gets each event once.
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
    }

    public void removeObserver(LifecycleAdapter observer) {
        if (observer == null) return;
        // removeIf exists from API 24; older versions walk the iterator instead, and both paths
        // drop every entry equal to observer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mObservers.removeIf(observer::equals);
        } else {
            Iterator<LifecycleAdapter> iterator = mObservers.iterator();
            while (iterator.hasNext()) {
                if (observer.equals(iterator.next())) iterator.remove();
            }
        }
    }

    public boolean isBackground() {
        return isBackground;
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        Log.i("HKLogger", "onAppForeground");
        isBackground = false;
        // A copy, so an observer that removes itself does not make the next one miss the event.
        for (LifecycleAdapter observer : new ArrayList<>(mObservers)) {
            observer.onAppForeground();
        }
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        Log.i("HKLogger", "onAppBackground");
        isBackground = true;
        // A copy, so an observer that removes itself does not make the next one miss the event.
        for (LifecycleAdapter observer : new ArrayList<>(mObservers)) {
            observer.onAppBackground();
        }
    }


    public interface LifecycleObserver {
        void onAppForeground();

        void onAppBackground();
    }

    public static class LifecycleAdapter implements LifecycleObserver {
        @Override
        public void onAppForeground() {

        }

        @Override
        public void onAppBackground() {

        }
    }
}
