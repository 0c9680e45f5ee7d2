/*
 * Holds twelve String values for one record, including CarNo, EventID, EventName, EventLevel, the
 * start and end times, PX, PY and Addr, each with a plain getter and setter. Nothing is converted,
 * so times, level and coordinates stay as text for callers to parse. The class is Serializable and
 * has no toString.
 */
package com.syriro.dto;

import java.io.Serializable;

public class EventsDto implements Serializable {
    /**
     * All fields start as null, since this class sets no empty-string defaults, so callers reading
     * an unset value must handle null.
     */
    private String Addr;
    private String CarNo;
    private String Date;
    private String DriveName;
    private String EventEndTime;
    private String EventID;
    private String EventLevel;
    private String EventName;
    private String EventStartTime;
    private String PX;
    private String PY;
    private String SubCompName;

    public String getAddr() {
        return Addr;
    }
    public void setAddr(String addr) {
        this.Addr = addr;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        this.CarNo = carNo;
    }

    public String getDate() {
        return Date;
    }

    /**
     * Date here is a field name, not java.util.Date, and the value it holds is plain text.
     */
    public void setDate(String date) {
        this.Date = date;
    }

    public String getDriveName() {
        return DriveName;
    }

    public void setDriveName(String driveName) {
        this.DriveName = driveName;
    }

    public String getEventEndTime() {
        return EventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.EventEndTime = eventEndTime;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        this.EventID = eventID;
    }

    public String getEventLevel() {
        return EventLevel;
    }

    /**
     * The parameter has the same name as the field EventLevel, so the this qualifier is what makes
     * the assignment reach the field.
     */
    public void setEventLevel(String EventLevel) {
        this.EventLevel = EventLevel;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        this.EventName = eventName;
    }

    public String getEventStartTime() {
        return EventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.EventStartTime = eventStartTime;
    }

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

    public String getSubCompName() {
        return SubCompName;
    }

    public void setSubCompName(String SubCompName) {
        this.SubCompName = SubCompName;
    }
}
