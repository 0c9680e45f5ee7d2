/*
 * Holds one vehicle's display and position values, mostly as Strings, with Scy_On as a primitive
 * boolean. Several properties have two accessor names: getiConType and getIConType, setiConType
 * and setIConType, getVolt and getvolt, setVolt and setvolt, and getCenterIPNO and isCenterIPNO.
 * Each pair reads or writes the same field, so a value set through one name is what the other
 * returns.
 */
package com.syriro.dto;

import java.io.Serializable;

public class DriveInfoDto implements Serializable {

    /**
     * With the fixed value 1L, adding a field does not change the stream version. When older data
     * is read, a field missing from the stream keeps its default: null for Strings and false for
     * Scy_On.
     */
    private static final long serialVersionUID = 1L;
    private String volt;
    private String iConType;
    private String Fuel;
    private String Now_Temperature;
    private String CarMemo;
    private String CenterIPNO;
    private String CarNo;
    private String DriverNo;
    private String Driver_Phone;
    private String IconPicture;
    private String Addr;
    private String Angle;
    private String CTypeCode;
    private String GPSTime;
    private String PX;
    private String PY;
    private String Range;
    /**
     * Scy_On is a primitive boolean that starts false, so an unset value reads as false;
     * DeviceInfoDto uses a nullable Boolean for the same name.
     */
    private boolean Scy_On;
    private String Speed;

    public String getCenterIPNO() {
        return CenterIPNO;
    }

    public String getiConType() {
        return iConType;
    }

    public void setiConType(String iConType) {
        this.iConType = iConType;
    }

    public String getVolt() {
        return volt;
    }

    public void setVolt(String in_Volt) {
        volt = in_Volt;
    }

    public String getIconPicture() {
        return IconPicture;
    }

    public void setIconPicture(String in_IconPicture) {
        IconPicture = in_IconPicture;
    }

    // 주 소
    public String getAddr() {
        return Addr;
    }

    public void setAddr(String in_Addr) {
        Addr = in_Addr;
    }

    public String getAngle() {
        return Angle;
    }

    public void setAngle(String in_Angle) {
        Angle = in_Angle;
    }

    public String getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(String in_CTypeCode) {
        CTypeCode = in_CTypeCode;
    }

    public String getCarMemo() {
        return CarMemo;
    }

    public void setCarMemo(String in_CarMemo) {
        CarMemo = in_CarMemo;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String in_CarNo) {
        CarNo = in_CarNo;
    }

    /**
     * Despite the is prefix, this returns the CenterIPNO String, the same value getCenterIPNO
     * returns.
     */
    public String isCenterIPNO() {
        return CenterIPNO;
    }

    public void setCenterIPNO(String in_CenterIPNO) {
        CenterIPNO = in_CenterIPNO;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String in_DriverNo) {
        DriverNo = in_DriverNo;
    }

    public String getDriver_Phone() {
        return Driver_Phone;
    }

    public void setDriver_Phone(String in_Driver_Phone) {
        Driver_Phone = in_Driver_Phone;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String in_Fuel) {
        Fuel = in_Fuel;
    }

    public String getGPSTime() {
        return GPSTime;
    }

    public void setGPSTime(String in_GPSTime) {
        GPSTime = in_GPSTime;
    }

    public String getNow_Temperature() {
        return Now_Temperature;
    }

    public void setNow_Temperature(String in_Now_Temperature) {
        Now_Temperature = in_Now_Temperature;
    }

    public String getPX() {
        return PX;
    }

    public void setPX(String in_PX) {
        PX = in_PX;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String in_PY) {
        PY = in_PY;
    }

    public String getRange() {
        return Range;
    }

    public void setRange(String in_Range) {
        Range = in_Range;
    }

    public boolean isScy_On() {
        return Scy_On;
    }

    public void setScy_On(boolean in_Scy_On) {
        Scy_On = in_Scy_On;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String in_Speed) {
        Speed = in_Speed;
    }

    public String getIConType() {
        return iConType;
    }

    public void setIConType(String iConType) {
        this.iConType = iConType;
    }

    public String getvolt() {
        return volt;
    }

    public void setvolt(String volt) {
        this.volt = volt;
    }

    /**
     * Static accessor that returns the constant 1 whatever the instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
