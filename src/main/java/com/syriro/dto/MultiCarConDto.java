/*
 * Bundles the identifying values of one request as strings for Java serialization and logging:
 * user, company and sub-company numbers, user level, an IP number and a check key. Each field
 * starts as "", so a freshly built request never yields null until a setter is given null.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Description : request car
 */

public class MultiCarConDto implements Serializable{

    /**
     * Fixed at 1L, so serialization keeps reading older streams after compatible field changes. A
     * field missing from such a stream comes back null, not "", because field initializers do not
     * run during deserialization.
     */
    private static final long serialVersionUID = 1L;


    private String UserID = "";

    private String CompNo = "";

    private String SubCompNo = "";

    private String UserLevel = "";

    private String IPNO = "";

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

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    @Override
    public String toString() {
        return "MultiCarConDto{" +
                "UserID='" + UserID + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                '}';
    }
}
