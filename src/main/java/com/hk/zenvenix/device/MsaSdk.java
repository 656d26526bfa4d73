/*
 * Exposes device identifier lookups as a lazily created singleton that forwards to DeviceManager.
 * Both obtain methods wrap the caller's observer in a listener, and that listener's onSupport
 * builds a fresh Identifier holding the supplier's OAID and hands it to the observer. The timed
 * variant passes its timeout straight through. getOAID skips the listener and reads the value
 * directly from DeviceManager.
 */
package com.hk.zenvenix.device;

import android.content.Context;

import com.hk.zenvenix.common.device.DeviceManager;
import com.hk.zenvenix.common.device.ids.IdSupplier;
import com.hk.zenvenix.common.device.listeners.IIdentifierListener;

public class MsaSdk {


    private MsaSdk() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and JVM class initialization keeps it to one.
     */
    private static class SingletonHolder {
        public static final MsaSdk instance = new MsaSdk();
    }

    public static MsaSdk getInstance() {
        return SingletonHolder.instance;
    }



    public void init(Context context) {

    }

    /**
     * 获取设备信息
     *
     * @param timeout 超时时间
     */
    public void obtainMsnIdentifierWithTimer(IdentifierObserver observer, long timeout) {
        DeviceManager.getInstance().obtainIdentifier(new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                Identifier identifier = new Identifier();
                identifier.setOAid(idSupplier.getOAID());
                observer.onChange(identifier);
            }
        },timeout);
    }

    /**
     * 获取设备信息
     */
    public void obtainMsnIdentifier(IdentifierObserver observer) {
        DeviceManager.getInstance().obtainIdentifier(new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                Identifier identifier = new Identifier();
                identifier.setOAid(idSupplier.getOAID());
                observer.onChange(identifier);
            }
        });
    }

    public String getOAID(){
        return DeviceManager.getInstance().getOaid();
    }
}
