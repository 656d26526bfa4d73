package com.hk.zenvenix.common.softinput;

public interface SoftInputSateListener {

    void onSoftInputStateChanged(boolean visible);

}
