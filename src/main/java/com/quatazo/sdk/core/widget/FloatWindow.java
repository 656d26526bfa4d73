package com.quatazo.sdk.core.widget;

/**
 * The SDK float window. This app never shows it, so it always reports hidden.
 */
public class FloatWindow {

    private FloatWindow() {
    }

    /**
     * The holder class loads only on the first getInstance call, so the one instance is created
     * lazily.
     */
    private static class SingleHolder {
        public static final FloatWindow INSTANCE = new FloatWindow();
    }

    public static FloatWindow getInstance() {
        return SingleHolder.INSTANCE;
    }

    public boolean isShowing() {
        return false;
    }
}
