package com.hk.zenvenix.common.softinput;

public interface SoftInputStateListener {

    void onSoftInputStateChanged(boolean visible);

}
