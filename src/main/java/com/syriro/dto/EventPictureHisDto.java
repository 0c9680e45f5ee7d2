/*
 * Request body for the event picture history lookups, made of eight string fields with plain
 * accessors.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Request of EventPictureDao.getImgHis/getAdasImgHis. Gson posts it as is, so the field names are
 * the JSON keys. StartTime and EndTime are yyyyMMddHHmm.
 */
public class EventPictureHisDto implements Serializable {

    /**
     * Fixed so that serialized copies keep matching if fields are added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field starts as an empty string, so Gson, which skips nulls by default, still sends
     * each key when a setter was never called.
     */
    private String StartTime = "";
    private String EndTime = "";
    private String IPNO = "";
    private String CheckKey = "";
    private String CompNo = "";
    private String SubCompNo = "";
    private String UserID = "";
    private String UserLevel = "";

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        // The parameter differs from the field only in case, so the bare name on the left is the
        // field.
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getIPNO() {
        return IPNO;
    }

    /**
     * Here the parameter has the field's exact name, so this. is needed to reach the field.
     */
    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }
}
