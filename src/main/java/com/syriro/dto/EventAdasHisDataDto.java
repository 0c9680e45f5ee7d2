/*
 * Holds five String values, PX, PY, GPSTime, Address and keyName, each with a getter and setter,
 * and toString renders all of them. The class is Serializable.
 */
package com.syriro.dto;

import java.io.Serializable;

public class EventAdasHisDataDto implements Serializable {

    /**
     * Every field starts as the empty string, so a getter returns "" rather than null until it is
     * set, though a setter can still store null.
     */
    private String PX = "";
    private String PY = "";
    private String GPSTime = "";
    private String Address = "";
    private String keyName = "";

    public String getPX() {
        return PX;
    }

    public void setPX(String PX) {
        this.PX = PX;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public String getGPSTime() {
        return GPSTime;
    }

    public void setGPSTime(String GPSTime) {
        this.GPSTime = GPSTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public String toString() {
        return "EventAdasHisDataDto{" +
                "PX='" + PX + '\'' +
                ", PY='" + PY + '\'' +
                ", GPSTime='" + GPSTime + '\'' +
                ", Address='" + Address + '\'' +
                ", keyName='" + keyName + '\'' +
                '}';
    }
}
