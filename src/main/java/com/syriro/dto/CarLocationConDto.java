/*
 * Request for a car's track coordinates. It identifies the device, company, station, user level
 * and car, and bounds the query by a date (YYYYMMDD) and start and end times (HHMMSS), or by the
 * AllDay flag. Every field starts as an empty string, so getters return "" until a setter stores
 * null. No format or ordering check is made, so StartTime "235959" with EndTime "000000" passes
 * through unchanged.
 */
package com.syriro.dto;

import java.io.Serializable;

/**車輛座標資料(CarIPCOND)（傳入參數）
 * */

public class CarLocationConDto implements Serializable {
/**
 * Fixed version ID, so serialized instances stay compatible across field changes.
 */
private static final long serialVersionUID = 1L;

    /**
     * 設備編號
     */
    private String IPNO="";
    /**
     * 公司代碼
     */
    private String CompNo="";
    /**
     * 站別
     */
    private String SubCompNo="";
    /**
     * 使用者權限1:一般,2:調度
     */
    private String  UserLevel="";
    /**
     * 車輛代碼
     */
    private String  CarNo="";
    /**
     * 車輛事變日期 YYYYMMDD
     */
    private String  Date="";
    /**
     * 要求查詢開始時間 HHMMSS
     */
    private String StartTime="";
    /**
     * 要求查詢結束時間 HHMMSS
     */
    private String EndTime="";
    /**
     * 是否查詢當日資料Y,N, 預設”N”;
     */
    private String  AllDay="";
    /**
     * 驗証碼來源為ENCRYPTION
     */
    private String  CheckKey="";


    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String ipno) {
        IPNO = ipno;
    }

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

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    /**
     * Date and the two times are separate strings: 8 digits for the day and 6 digits for each
     * time; nothing here combines or validates them.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAllDay() {
        return AllDay;
    }

    public void setAllDay(String allDay) {
        AllDay = allDay;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    /**
     * Prints all ten fields; with only CarNo set to "A1", the output shows IPNO='' and CarNo='A1',
     * and every other field shows ''.
     */
    @Override
    public String toString() {
        return "CarLocationConDto{" +
                "IPNO='" + IPNO + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", Date='" + Date + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", AllDay='" + AllDay + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                '}';
    }
}
