/*
 * Request parameters for fetching the URL of an alarm reply. It identifies the user, company,
 * station and user level, and selects one alarm by its channel number and its channel-time number.
 * Only SubCompNo starts as an empty string; every other field starts null, and setters store
 * values without checks.
 */
package com.syriro.dto;

import java.io.Serializable;

/** 報警訊息領取URL(AlarmReplyurlDTO)（傳入參數）
 * 职能请求实体*/
public class AlarmReplyurldto implements Serializable{


    /**
     * 使用者編號
     */
    private String UserID;
    /**
     * 公司代碼
     */
    private String CompNo;
    /**
     * 站別
     */
    private String SubCompNo ="";
    /**
     * 使用者權限1:一般,2:調度
     */
    private String UserLevel;
    /**
     * 警報通道編號
     */
    private String Store_ID;
    /**
     * 警報通道時間編號
     */
    private String Store_AlarmNo;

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
    /**
     * UserLevel is a String, so the documented levels must be compared as the text "1" or "2".
     */
    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }
    public String getStore_ID() {
        return Store_ID;
    }
    public void setStore_ID(String store_ID) {
        Store_ID = store_ID;
    }
    public String getStore_AlarmNo() {
        return Store_AlarmNo;
    }
    public void setStore_AlarmNo(String store_AlarmNo) {
        Store_AlarmNo = store_AlarmNo;
    }

    /**
     * Prints all six fields; an unset SubCompNo shows as '' while the other unset fields show as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AlarmReplyurldto{" +
                "UserID='" + UserID + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                ", Store_ID='" + Store_ID + '\'' +
                ", Store_AlarmNo='" + Store_AlarmNo + '\'' +
                '}';
    }
}
