/*
 * Carries one record that mixes text and numeric fields. Cid, Fuel, volt, Now_Temperature, CarNo,
 * Cartype, DriverNo, Driver_Phone, Cur_GPSTime and Addr are Strings, CTypeCode is a short, Cur_PX,
 * Cur_PY and Speed are doubles, and Angle is an int. Each field has its own getter and setter with
 * no checks, and the class is Serializable. It has no toString, so printing an instance shows only
 * the default class name and hash.
 */
package com.syriro.dto;

import java.io.Serializable;

public class EquipmentDto implements Serializable {

    private String Cid;
    private String Fuel;
    private String volt;
    private String Now_Temperature;
    /**
     * CTypeCode is a short, so a value passed to the setter must already fit -32768 to 32767, and
     * an int from elsewhere needs an explicit cast at the call site.
     */
    private short CTypeCode;
    private String CarNo;
    private String Cartype;
    private String DriverNo;
    private String Driver_Phone;
    /**
     * Unlike the String fields, the numeric fields default to 0 rather than null. An unset
     * position therefore reads as 0.0, 0.0 and cannot be told apart from a real zero.
     */
    private double Cur_PX;
    private double Cur_PY;
    private String Cur_GPSTime;
    private int Angle;
    private double Speed;
    private String Addr;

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

    /**
     * The accessors for volt are the lower-case getvolt and setvolt, so callers must use these
     * exact names.
     */
    public String getvolt() {
        return volt;
    }

    public void setvolt(String volt) {
        this.volt = volt;
    }

    public String getNow_Temperature() {
        return Now_Temperature;
    }

    public void setNow_Temperature(String now_Temperature) {
        Now_Temperature = now_Temperature;
    }

    public short getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(short CTypeCode) {
        this.CTypeCode = CTypeCode;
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

    public double getCur_PX() {
        return Cur_PX;
    }

    public void setCur_PX(double cur_PX) {
        Cur_PX = cur_PX;
    }

    public double getCur_PY() {
        return Cur_PY;
    }

    public void setCur_PY(double cur_PY) {
        Cur_PY = cur_PY;
    }

    public String getCur_GPSTime() {
        return Cur_GPSTime;
    }

    public void setCur_GPSTime(String cur_GPSTime) {
        Cur_GPSTime = cur_GPSTime;
    }

    public int getAngle() {
        return Angle;
    }

    public void setAngle(int angle) {
        Angle = angle;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }
}
