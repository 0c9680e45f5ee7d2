/*
 * Holds company, user, check key, verified flag, write time, order key and phone number as Strings
 * with accessors only.
 */
package com.syriro.dto;

import java.io.Serializable;

public class SMPHO_VerifiedDto implements Serializable {
    /**
     * The first six fields start as empty strings, so their getters return "" until set. PhoneNumb
     * has no initializer and returns null. A caller testing for unset values must therefore check
     * "" for six fields and null for PhoneNumb. A setter given null still stores null.
     */
    private String CompNo = "";
    private String UserID = "";
    private String CheckKey = "";
    private String Verified = "";
    private String writetime = "";
    private String OrderKey = "";
    private String PhoneNumb;

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    public String getVerified() {
        return Verified;
    }

    public void setVerified(String verified) {
        Verified = verified;
    }

    public String getWritetime() {
        return writetime;
    }

    public void setWritetime(String writetime) {
        this.writetime = writetime;
    }

    public String getOrderKey() {
        return OrderKey;
    }

    public void setOrderKey(String orderKey) {
        OrderKey = orderKey;
    }

    public String getPhoneNumb() {
        return PhoneNumb;
    }

    public void setPhoneNumb(String phoneNumb) {
        PhoneNumb = phoneNumb;
    }
}
