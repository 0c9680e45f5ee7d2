/*
 * Holds one vehicle snapshot as String fields. These cover company, vehicle and driver numbers,
 * two position readings with Pre_ and Cur_ prefixes, and status, device, address and sensor
 * values. Every field is a String that is set and read through its own accessor pair, with no
 * parsing, checking or conversion, so numbers and times keep whatever text was stored. Fields
 * start null and stay null until set. No method depends on another, so calls may come in any
 * order. It implements Serializable with no declared serialVersionUID, so the runtime derives one
 * from the class shape.
 */
package com.syriro.dto;

import java.io.Serializable;

public class QuickViewInfoDtoOld implements Serializable {
    /**
     * Under java.beans.Introspector naming, the pair getCompNo/setCompNo defines property compNo,
     * not CompNo, so tools that work through bean properties do not see the capitalised field
     * name.
     */
    private String CompNo;
    private String SubCompNo;

    private String CarNo;
    private String Cartype;

    private String DriverNo;

    private String Driver_Phone;

    private String IPNO;
    /**
     * Pre_PX, Pre_PY and Pre_GPSTime form one reading, and Cur_PX, Cur_PY and Cur_GPSTime form
     * another. Nothing here keeps them in step, so a caller updating one reading must set all
     * three of its fields itself.
     */
    private String Pre_PX;
    private String Pre_PY;
    private String Pre_GPSTime;

    private String Cur_PX;
    private String Cur_PY;
    private String Cur_GPSTime;

    private String StayTime_Start;

    private String Angle;
    private String Speed;

    private String StatusMemo;
    private String Device;
    private String WriteTime;

    private String RoadTrackName;
    private String Addr;
    private String CTypeCode;

    private String Scy_On;
    private String CarMemo;

    private String Now_Temperature;

    private String Cid;
    private String Fuel;
    /**
     * volt is the one field that starts lower case; its setter needs this. because the parameter
     * has the same name and would otherwise assign to itself.
     */
    private String volt;

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getCartype() {
        return Cartype;
    }

    public void setCartype(String cartype) {
        Cartype = cartype;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String driverNo) {
        DriverNo = driverNo;
    }

    public String getDriver_Phone() {
        return Driver_Phone;
    }

    public void setDriver_Phone(String driver_Phone) {
        Driver_Phone = driver_Phone;
    }

    /**
     * Introspector keeps a name whose first two letters are capitals, so this pair defines
     * property IPNO, whereas getDriver_Phone defines driver_Phone.
     */
    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    public String getPre_PX() {
        return Pre_PX;
    }

    public void setPre_PX(String pre_PX) {
        Pre_PX = pre_PX;
    }

    public String getPre_PY() {
        return Pre_PY;
    }

    public void setPre_PY(String pre_PY) {
        Pre_PY = pre_PY;
    }

    public String getPre_GPSTime() {
        return Pre_GPSTime;
    }

    public void setPre_GPSTime(String pre_GPSTime) {
        Pre_GPSTime = pre_GPSTime;
    }

    public String getCur_PX() {
        return Cur_PX;
    }

    public void setCur_PX(String cur_PX) {
        Cur_PX = cur_PX;
    }

    public String getCur_PY() {
        return Cur_PY;
    }

    public void setCur_PY(String cur_PY) {
        Cur_PY = cur_PY;
    }

    public String getCur_GPSTime() {
        return Cur_GPSTime;
    }

    public void setCur_GPSTime(String cur_GPSTime) {
        Cur_GPSTime = cur_GPSTime;
    }

    public String getStayTime_Start() {
        return StayTime_Start;
    }

    public void setStayTime_Start(String stayTime_Start) {
        StayTime_Start = stayTime_Start;
    }

    public String getAngle() {
        return Angle;
    }

    public void setAngle(String angle) {
        Angle = angle;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getStatusMemo() {
        return StatusMemo;
    }

    public void setStatusMemo(String statusMemo) {
        StatusMemo = statusMemo;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getWriteTime() {
        return WriteTime;
    }

    public void setWriteTime(String writeTime) {
        WriteTime = writeTime;
    }

    public String getRoadTrackName() {
        return RoadTrackName;
    }

    public void setRoadTrackName(String roadTrackName) {
        RoadTrackName = roadTrackName;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    /**
     * By the same two-capitals rule this pair defines property CTypeCode unchanged.
     */
    public String getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(String CTypeCode) {
        this.CTypeCode = CTypeCode;
    }

    public String getScy_On() {
        return Scy_On;
    }

    public void setScy_On(String scy_On) {
        Scy_On = scy_On;
    }

    public String getCarMemo() {
        return CarMemo;
    }

    public void setCarMemo(String carMemo) {
        CarMemo = carMemo;
    }

    public String getNow_Temperature() {
        return Now_Temperature;
    }

    public void setNow_Temperature(String now_Temperature) {
        Now_Temperature = now_Temperature;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getVolt() {
        return volt;
    }

    public void setVolt(String volt) {
        this.volt = volt;
    }
}
