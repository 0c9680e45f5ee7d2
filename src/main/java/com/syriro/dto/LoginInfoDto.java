/*
 * Holds the values of one login as twelve private Strings with accessors, LoginID, UserID,
 * UserPwd, CompNo, SubCompNo, UserLevel, CarNo, CheckKey, LCnt, ServiceURL, APPRefreshTime and
 * AppFunKey, plus a public newFun field. Nothing is validated or converted, so values such as
 * LCnt, APPRefreshTime and ServiceURL stay as text for callers to parse. The class is
 * Serializable, and toString prints the twelve private fields.
 */
package com.syriro.dto;

import java.io.Serializable;

public class LoginInfoDto implements Serializable {

    /**
     * The private fields start as null until a setter runs.
     */
    private String LoginID;
    private String UserID;
    private String UserPwd;
    private String CompNo;
    private String SubCompNo;
    private String UserLevel;
    private String CarNo;
    private String CheckKey;
    private String LCnt;
    private String ServiceURL;
    private String APPRefreshTime;
    private String AppFunKey;

    /**
     * newFun is public, has no getter or setter and is left out of toString, so code reads and
     * writes it directly.
     */
    public String newFun;

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String userPwd) {
        UserPwd = userPwd;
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

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    public String getLCnt() {
        return LCnt;
    }

    /**
     * The parameter LCnt has the same name as the field, so the this qualifier is needed for the
     * assignment to reach it.
     */
    public void setLCnt(String LCnt) {
        this.LCnt = LCnt;
    }

    public String getServiceURL() {
        return ServiceURL;
    }

    public void setServiceURL(String serviceURL) {
        ServiceURL = serviceURL;
    }

    public String getAPPRefreshTime() {
        return APPRefreshTime;
    }

    /**
     * The setter for APPRefreshTime is named setRefresh, not setAPPRefreshTime, so it does not
     * mirror getAPPRefreshTime and callers must use this exact name.
     */
    public void setRefresh(String APPRefreshTime) {
        this.APPRefreshTime = APPRefreshTime;
    }

    public String getAppFunKey() {
        return AppFunKey;
    }

    public void setAppFunKey(String appFunKey) {
        AppFunKey = appFunKey;
    }

    @Override
    public String toString() {
        return "LoginInfoDto{" +
                "LoginID='" + LoginID + '\'' +
                ", UserID='" + UserID + '\'' +
                ", UserPwd='" + UserPwd + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                ", LCnt='" + LCnt + '\'' +
                ", ServiceURL='" + ServiceURL + '\'' +
                ", APPRefreshTime='" + APPRefreshTime + '\'' +
                ", AppFunKey='" + AppFunKey + '\'' +
                '}';
    }
}
