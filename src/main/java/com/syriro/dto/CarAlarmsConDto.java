/*
 * Request for counting a car's alarm records: user, company, station, user level, the time of the
 * last request and a check key. Every field starts as an empty string, so getters return "" rather
 * than null until a setter stores null.
 */
package com.syriro.dto;

import java.io.Serializable;

/** 車輛報警資料筆數(CarAlarmsCountDTO)（傳入參數）
 */
public class CarAlarmsConDto implements Serializable{
/**
 * Fixed version ID, so serialized instances stay compatible when fields change; without it the JVM
 * derives one from the class shape.
 */
private static final long serialVersionUID = 1L;

    /**
     * 使用者編號
     */
    private String UserID="";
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
    private String UserLevel="";
    /**
     * 最後回要求時間:yyyyMMddhhmmss
     */
    private String LastTime="";
    /**
     * 驗証碼
     */
    private String CheckKey="";

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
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

    public String getLastTime() {
        return LastTime;
    }

    /**
     * LastTime follows yyyyMMddhhmmss, a 14-character string (4+2+2+2+2+2); no parsing or format
     * check happens here, so any text is accepted.
     */
    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }
}
