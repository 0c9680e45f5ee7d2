/*
 * Serializable record of one trip: start and end addresses, PX and PY values, times, a temperature
 * memo, mileage, trip time and type, all as strings, plus a list of IODevicesDto. The thirteen
 * string fields are public, so callers may read or write them directly as well as through the
 * getters and setters. The device list is private and reachable only through its accessors. No
 * method converts or validates any value.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class TripDetailsDto implements Serializable {
    /**
     * Public fields hold the same state the accessors expose, so writing EndAddr directly has the
     * same effect as calling setEndAddr.
     */
    public String EndAddr;
    public String EndPX;
    public String EndPY;
    public String EndTime;
    public String StartAddr;
    public String StartPX;
    public String StartPY;
    public String StartTime;
    public String TemperatureMemo;
    /**
     * Mileage is text, so any sum over several trips needs the caller to parse each value first;
     * an empty or non-numeric string would fail at that parse.
     */
    public String TripMileage;
    public String TripTime;
    public String TypeName;
    public String Types;

    /**
     * Stays null until set; setIO_devices stores the caller's list reference without copying, so
     * later changes to that list show up here.
     */
    private List<IODevicesDto> IO_devices;


    public String getEndAddr() {
        return EndAddr;
    }

    public void setEndAddr(String EndAddr) {
        this.EndAddr = EndAddr;
    }

    public String getEndPX() {
        return EndPX;
    }

    public void setEndPX(String EndPX) {
        this.EndPX = EndPX;
    }

    public String getEndPY() {
        return EndPY;
    }

    public void setEndPY(String EndPY) {
        this.EndPY = EndPY;
    }


    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getStartAddr() {
        return StartAddr;
    }

    public void setStartAddr(String StartAddr) {
        this.StartAddr = StartAddr;
    }

    public String getStartPX() {
        return StartPX;
    }

    public void setStartPX(String StartPX) {
        this.StartPX = StartPX;
    }

    public String getStartPY() {
        return StartPY;
    }

    public void setStartPY(String StartPY) {
        this.StartPY = StartPY;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getTemperatureMemo() {
        return TemperatureMemo;
    }

    public void setTemperatureMemo(String TemperatureMemo) {
        this.TemperatureMemo = TemperatureMemo;
    }

    public String getTripMileage() {
        return TripMileage;
    }

    public void setTripMileage(String TripMileage) {
        this.TripMileage = TripMileage;
    }


    public String getTripTime() {
        return TripTime;
    }

    public void setTripTime(String TripTime) {
        this.TripTime = TripTime;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getTypes() {
        return Types;
    }

    public void setTypes(String Types) {
        this.Types = Types;
    }


    public List<IODevicesDto> getIO_devices() {
        return IO_devices;
    }

    public void setIO_devices(List<IODevicesDto> IO_devices) {
        this.IO_devices = IO_devices;
    }


}
