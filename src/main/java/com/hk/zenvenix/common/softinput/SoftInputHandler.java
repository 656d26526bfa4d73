package com.hk.zenvenix.common.softinput;

import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Watches a window's layout passes between onShow and onDestroy and reports each time the soft
 * keyboard shows or hides.
 */
public class SoftInputHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Window mWindow;
    private final SoftInputStateListener mListener;
    private ViewTreeObserver mObserver;
    private boolean isShow;

    public SoftInputHandler(Window window, SoftInputStateListener listener) {
        mWindow = window;
        mListener = listener;
    }

    public void onShow() {
        // Starts from hidden, so the first report is the keyboard showing.
        isShow = false;
        mObserver = mWindow.getDecorView().getViewTreeObserver();
        mObserver.addOnGlobalLayoutListener(this);
    }

    public void onDestroy() {
        if (mObserver != null && mObserver.isAlive()) {
            mObserver.removeOnGlobalLayoutListener(this);
        }
        mObserver = null;
    }

    @Override
    public void onGlobalLayout() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(mWindow.getDecorView());
        if (insets == null) {
            return;
        }
        boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
        // Only real show/hide transitions are reported.
        if (visible != isShow) {
            isShow = visible;
            mListener.onSoftInputStateChanged(visible);
        }
    }
}
