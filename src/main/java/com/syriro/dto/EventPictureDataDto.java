/*
 * Carries eleven String values, each read and written through its own accessor pair with no
 * validation. The class is Serializable with a fixed serialVersionUID of 1L, which a static getter
 * also returns. toString prints ten of the fields and leaves out DisplayTime.
 */
package com.syriro.dto;

import java.io.Serializable;

public class EventPictureDataDto implements Serializable {

    /**
     * Fixing the version at 1L keeps serialized instances readable after compatible field changes,
     * and changing the value makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All fields default to the empty string, so unset values read as "" instead of null.
     */
    private String Address = "";
    private String CTypeCode = "";
    private String CarNo = "";
    private String DriverNo = "";
    private String EventNo = "";
    private String IMGUrl = "";
    private String OrderNo = "";
    private String VCCTime = "";
    private String endTime = "";
    private String startTime = "";
    private String DisplayTime = "";

    /**
     * DisplayTime is reached only through the lower-case setdisplaytime and getdisplaytime, which
     * do not follow the capitalised pattern of the other accessors.
     */
    public void setdisplaytime(String displaytime){
        this.DisplayTime = displaytime;
    }
    public String getdisplaytime(){
        return  DisplayTime;
    }
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(String CTypeCode) {
        this.CTypeCode = CTypeCode;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String driverNo) {
        DriverNo = driverNo;
    }

    public String getEventNo() {
        return EventNo;
    }

    public void setEventNo(String eventNo) {
        EventNo = eventNo;
    }

    public String getIMGUrl() {
        return IMGUrl;
    }

    public void setIMGUrl(String IMGUrl) {
        this.IMGUrl = IMGUrl;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getVCCTime() {
        return VCCTime;
    }

    public void setVCCTime(String VCCTime) {
        this.VCCTime = VCCTime;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // DisplayTime does not appear in this output, so a logged instance shows no display time
        // even when one is set.
        return "EventPictureDataDto{" +
                "Address='" + Address + '\'' +
                ", CTypeCode='" + CTypeCode + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", DriverNo='" + DriverNo + '\'' +
                ", EventNo='" + EventNo + '\'' +
                ", IMGUrl='" + IMGUrl + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                ", VCCTime='" + VCCTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
