/*
 * Carries user, company, sub-company, user level and check key as Strings with plain accessors.
 */
package com.syriro.dto;

import java.io.Serializable;

public class SimpleDto implements Serializable {
    /**
     * All five fields start as empty strings, so a fresh instance returns "" from every getter.
     * Only an explicit null passed to a setter makes a getter return null.
     */
    private String UserID = "";
    private String CompNo = "";
    private String SubCompNo = "";
    private String UserLevel = "";
    private String CheckKey = "";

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
}
