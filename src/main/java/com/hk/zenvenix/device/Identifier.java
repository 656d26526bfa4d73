/*
 * Holds a device's OAID, which starts as an empty string rather than null until it is set.
 */
package com.hk.zenvenix.device;

/**
 * 设备信息
 */
public class Identifier {

    /**
     * oaid
     */
    private String oAid = "";


    public String getOAid() {
        return oAid;
    }

    public void setOAid(String oaid) {
        this.oAid = oaid;
    }

}
