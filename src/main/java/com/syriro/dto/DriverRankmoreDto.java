/*
 * Holds a car number, a driver name, a team name and number, three DriveTotal values and an Events
 * list, all with plain accessors.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class DriverRankmoreDto implements Serializable{

    private String CarNo;
    private String DriveName;
    /**
     * DriveTotalCount, DriveTotalMileage and DriveTotalTime are Strings, so summing or ranking
     * them needs parsing first; compared as text, "12" sorts before "9".
     */
    private String DriveTotalCount;
    private String DriveTotalMileage;
    private String DriveTotalTime;
    private String SubCompName;
    private String SubCompNo;
    /**
     * Events is a List of Object, so nothing checks the element types, and Java serialization of
     * this object fails with NotSerializableException if any element is not Serializable.
     */
    private List<Object> Events;

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String CarNo) {
        this.CarNo = CarNo;
    }

    public String getDriveName() {
        return DriveName;
    }

    public void setDriveName(String DriveName) {
        this.DriveName = DriveName;
    }

    public String getDriveTotalCount() {
        return DriveTotalCount;
    }

    public void setDriveTotalCount(String DriveTotalCount) {
        this.DriveTotalCount = DriveTotalCount;
    }

    public String getDriveTotalMileage() {
        return DriveTotalMileage;
    }

    public void setDriveTotalMileage(String DriveTotalMileage) {
        this.DriveTotalMileage = DriveTotalMileage;
    }

    public String getDriveTotalTime() {
        return DriveTotalTime;
    }

    public void setDriveTotalTime(String DriveTotalTime) {
        this.DriveTotalTime = DriveTotalTime;
    }

    public String getSubCompName() {
        return SubCompName;
    }

    public void setSubCompName(String SubCompName) {
        this.SubCompName = SubCompName;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String SubCompNo) {
        this.SubCompNo = SubCompNo;
    }

    public List<Object> getEvents() {
        return Events;
    }

    public void setEvents(List<Object> Events) {
        this.Events = Events;
    }

}
