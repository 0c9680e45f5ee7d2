/*
 * Groups login identity values as Strings, each with one plain getter and setter.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * 로그인 device 정보
 */
public class DeviceConDto implements Serializable {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a value
     * is set. A setter can still store null, and the getter then returns null.
     */
    private String UserID = ""; // 사용자 아이디
    private String CompNo = ""; // 회사 번호
    private String SubCompNo = ""; // 팀 번호
    private String UserLevel = ""; // 유저 레벨
    private String IPNO = ""; // Device 고유번호
    private String CheckKey = ""; // 보안키 check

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

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }
}
