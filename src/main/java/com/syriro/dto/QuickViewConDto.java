/*
 * Bundles one quick-view request as seven strings: user, company and sub-company numbers, user
 * level, the user's car number, a status memo and a check key. Every field starts as "", so
 * getters return "" rather than null until a setter stores null. Unlike MultiCarConDto it declares
 * no serialVersionUID, so the computed one changes whenever fields change.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Description : request car message
 */

public class QuickViewConDto implements Serializable {

    private String UserID = "";

    private String CompNo = "";

    private String SubCompNo = "";

    private String UserLevel = "";

    private String UserCarNo = "";

    private String StatusMemo = "";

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

    public String getUserCarNo() {
        return UserCarNo;
    }

    public void setUserCarNo(String userCarNo) {
        UserCarNo = userCarNo;
    }

    public String getStatusMemo() {
        return StatusMemo;
    }

    public void setStatusMemo(String statusMemo) {
        StatusMemo = statusMemo;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order. With the defaults untouched, the result
        // reads QuickViewConDto{UserID='', CompNo='', and so on, with every value empty.
        return "QuickViewConDto{" +
                "UserID='" + UserID + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", UserLevel='" + UserLevel + '\'' +
                ", UserCarNo='" + UserCarNo + '\'' +
                ", StatusMemo='" + StatusMemo + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                '}';
    }
}
