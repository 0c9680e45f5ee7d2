/*
 * Holds seven String values, UserID, CompNo, SubCompNo, UserLevel, IPNO, VCCNo and CheckKey, each
 * behind a getter and setter, and toString prints all of them. It is Serializable with
 * serialVersionUID fixed at 1L.
 */
package com.syriro.dto;

import java.io.Serializable;

public class EventPictureDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Every field starts as the empty string, so getters return "" until a setter stores something
     * else, including null.
     */
    private String UserID = "";
    private String CompNo = "";
    private String SubCompNo = "";
    private String UserLevel = "";
    private String IPNO = "";
    private String VCCNo = "";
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

    /**
     * The parameter is named Ipno but writes the IPNO field, and the matching getter is getIPNO.
     */
    public void setIPNO(String Ipno) {
        IPNO = Ipno;
    }

    public String getVCCNo() {
        return VCCNo;
    }

    public void setVCCNo(String VCCNo) {
        this.VCCNo = VCCNo;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    @Override
    public String toString() {
        // The fields are printed in the same order as they are declared.
        return "EventPictureDto{" +
                "UserID='" + UserID + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", VCCNo='" + VCCNo + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
