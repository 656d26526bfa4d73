package com.hk.zenvenix.listeners;

/**
 * Called when the account logs out or is switched.
 */
public interface LogoutListener {
    void onLogout();
}
