package androidx.lifecycle;

import androidx.annotation.NonNull;

/**
 * Public base over the package-private FullLifecycleObserver. Added to ProcessLifecycleOwner's
 * lifecycle, the process start and stop reach onAppForeground and onAppBackground.
 */
public abstract class HKFullLifecycleObserver implements FullLifecycleObserver {

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    /**
     * Only start and stop are forwarded, so subclasses override onAppForeground and
     * onAppBackground rather than these lifecycle callbacks.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        onAppForeground();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        onAppBackground();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

    /**
     * Empty by default, so a subclass overrides only the hook it needs.
     */
    public void onAppForeground() {
    }

    public void onAppBackground() {
    }
}
