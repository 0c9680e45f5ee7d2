/*
 * Holds much of the same vehicle state as CarV2Dto, but with typed fields: coordinates and speed
 * as double, Angle as int, CTypeCode as short and Scy_On as a Boolean, while the rest stay
 * Strings. It keeps a Pre_ position and time set next to a Cur_ set, and no method moves values
 * between them. Unlike the other DTOs here it does not implement Serializable, so passing it where
 * a Serializable is required fails.
 */
package com.syriro.dto;

/**
 * 장치 정보
 */
public class DeviceInfoDto {
    private String Cid;
    private String Fuel;
    /**
     * The field is the lowercase volt and its accessors are getvolt and setvolt, so this class has
     * no getVolt method.
     */
    private String volt;
    private String Now_Temperature;
    private String CarMemo;
    /**
     * Scy_On is a Boolean object that starts null, so unboxing it into a boolean before it has
     * been set throws NullPointerException.
     */
    private Boolean Scy_On;
    /**
     * CTypeCode is a short that starts at 0 and holds -32768 to 32767. A larger int must be cast
     * to pass it in, and the cast wraps the value, so 32768 becomes -32768.
     */
    private short CTypeCode;
    private String CompNo;
    private String SubCompNo;
    private String CarNo;
    private String Cartype;
    private String DriverNo;
    private String Driver_Phone;
    private String IPNO;
    /**
     * The double fields start at 0.0 and Angle at 0, so an unset position reads as 0.0, 0.0 and
     * cannot be told apart from a real zero without extra state.
     */
    private double Pre_PX;
    private double Pre_PY;
    private String Pre_GPSTime;
    private double Cur_PX;
    private double Cur_PY;
    private String Cur_GPSTime;
    /**
     * As an int, Angle cannot store fractional angles, whereas CarV2Dto and DriveInfoDto keep
     * Angle as a String.
     */
    private int Angle;
    private double Speed;
    private String RoadTrackName;
    private String Addr;

    public String getCid() {
        return Cid;
    }

    public void setCid(String in_Cid) {
        Cid = in_Cid;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String in_Fuel) {
        Fuel = in_Fuel;
    }

    public String getvolt() {
        return volt;
    }

    public void setvolt(String in_Volt) {
        volt = in_Volt;
    }

    public String getNow_Temperature() {
        return Now_Temperature;
    }

    public void setNow_Temperature(String in_Now_Temperature) {
        Now_Temperature = in_Now_Temperature;
    }

    public String getCarMemo() {
        return CarMemo;
    }

    public void setCarMemo(String in_CarMemo) {
        CarMemo = in_CarMemo;
    }

    public Boolean getScy_On() {
        return Scy_On;
    }

    public void setScy_On(Boolean in_Scy_On) {
        Scy_On = in_Scy_On;
    }

    public short getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(short in_CTypeCode) {
        CTypeCode = in_CTypeCode;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String in_CompNo) {
        CompNo = in_CompNo;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String in_SubCompNo) {
        SubCompNo = in_SubCompNo;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String in_CarNo) {
        CarNo = in_CarNo;
    }

    public String getCartype() {
        return Cartype;
    }

    public void setCartype(String in_Cartype) {
        Cartype = in_Cartype;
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

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String in_IPNO) {
        IPNO = in_IPNO;
    }

    public double getPre_PX() {
        return Pre_PX;
    }

    public void setPre_PX(double in_Pre_PX) {
        Pre_PX = in_Pre_PX;
    }

    public double getPre_PY() {
        return Pre_PY;
    }

    public void setPre_PY(double in_Pre_PY) {
        Pre_PY = in_Pre_PY;
    }

    public String getPre_GPSTime() {
        return Pre_GPSTime;
    }

    public void setPre_GPSTime(String in_Pre_GPSTime) {
        Pre_GPSTime = in_Pre_GPSTime;
    }

    public double getCur_PX() {
        return Cur_PX;
    }

    public void setCur_PX(double in_Cur_PX) {
        Cur_PX = in_Cur_PX;
    }

    public double getCur_PY() {
        return Cur_PY;
    }

    public void setCur_PY(double in_Cur_PY) {
        Cur_PY = in_Cur_PY;
    }

    public String getCur_GPSTime() {
        return Cur_GPSTime;
    }

    public void setCur_GPSTime(String in_Cur_GPSTime) {
        Cur_GPSTime = in_Cur_GPSTime;
    }

    public int getAngle() {
        return Angle;
    }

    public void setAngle(int in_Angle) {
        Angle = in_Angle;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double in_Speed) {
        Speed = in_Speed;
    }

    public String getRoadTrackName() {
        return RoadTrackName;
    }

    public void setRoadTrackName(String in_RoadTrackName) {
        RoadTrackName = in_RoadTrackName;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String in_Addr) {
        Addr = in_Addr;
    }
}
