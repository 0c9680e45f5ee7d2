/*
 * Serializable trip record with the same string fields and IODevicesDto list as TripDetailsDto,
 * plus a Dates string. Here every trip field is private and only Dates is public, so copying a
 * TripDetailsDto into one of these goes through the getters and setters field by field.
 * TripReportexpandableDto groups a list of these records under one date string.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class TripDetailsmergeDto implements Serializable {


    /**
     * Public, so it can be assigned directly or through setDates; it is the only field here that
     * TripDetailsDto lacks.
     */
    public String Dates;
    private String EndAddr;
    private String EndPX;
    private String EndPY;
    private String EndTime;
    private String StartAddr;
    private String StartPX;
    private String StartPY;
    /**
     * Times, like every other trip field here, are plain strings; nothing in this class parses
     * them, so their format is whatever the code that filled them wrote.
     */
    private String StartTime;
    private String TemperatureMemo;
    private String TripMileage;
    private String TripTime;
    private String TypeName;
    private String Types;

    /**
     * Stored by reference, so if one list is passed both here and to a TripDetailsDto, edits made
     * through either object are seen by both.
     */
    private List<IODevicesDto> IO_devices;


    public String getDates() {
        return Dates;
    }

    public void setDates(String Dates) {
        this.Dates = Dates;
    }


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
