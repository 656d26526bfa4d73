package com.hk.zenvenix.device;

/**
 * 设备号更新观察者
 */
public interface IdentifierObserver {

    /**
     * 设备号更新回调
     *
     * @param newId 更新的设备信息
     */
    void onChange(Identifier newId);
}
