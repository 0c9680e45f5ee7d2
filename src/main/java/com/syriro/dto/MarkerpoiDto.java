/*
 * Carries one map marker as plain strings covering naming, classification, position, contact,
 * sharing and ownership, together with a visibility flag. Each string field starts null and is
 * stored exactly as given; nothing converts the position or checks any value. toString gives a
 * readable dump for logs. No serialVersionUID is declared, so adding or removing a field changes
 * the computed one, and older serialized markers then fail to read back.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Description :户主貼圖標記....mapXY
 */

public class MarkerpoiDto implements Serializable  {
    private String Index;
    private String MAddr;
    private String MName;
    private String Class1;
    private String Class2;

    private String Mark_Num;
    /**
     * PX and PY are text, and nothing here converts or range-checks them, so "abc" or null is
     * stored as readily as a number.
     */
    private String PX;
    private String PY;

    private String MTel;
    private String PicUrl;
    private String Sharing;
    private String ShowLevel;
    private String UserID;


    /**
     * This field is package-private and starts true, so a new marker counts as shown until
     * setShow(false) is called. Other classes in com.syriro.dto can also write it without the
     * setter.
     */
    boolean show = true;

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public String getMAddr() {
        return MAddr;
    }

    public void setMAddr(String MAddr) {
        this.MAddr = MAddr;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public String getMark_Num() {
        return Mark_Num;
    }

    public void setMark_Num(String mark_Num) {
        Mark_Num = mark_Num;
    }

    public String getPX() {
        return PX;
    }

    public void setPX(String PX) {
        this.PX = PX;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getClass1() {
        return Class1;
    }

    public void setClass1(String Class1) {
        this.Class1 = Class1;
    }

    public String getClass2() {
        return Class2;
    }

    public void setClass2(String Class2) {
        this.Class2 = Class2;
    }

    public String getMTel() {
        return MTel;
    }

    public void setMTel(String MTel) {
        this.MTel = MTel;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getSharing() {
        return Sharing;
    }

    public void setSharing(String sharing) {
        Sharing = sharing;
    }

    public String getShowLevel() {
        return ShowLevel;
    }

    public void setShowLevel(String showLevel) {
        ShowLevel = showLevel;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    @Override
    public String toString() {
        // Prints the thirteen string fields in declaration order, each in single quotes. A field
        // never set prints as 'null', for example Index='null'. The show flag is not part of the
        // text, so a hidden marker and a shown marker with the same strings print alike.
        return "MarkerpoiDto{" +
                "Index='" + Index + '\'' +
                ", MAddr='" + MAddr + '\'' +
                ", MName='" + MName + '\'' +
                ", Class1='" + Class1 + '\'' +
                ", Class2='" + Class2 + '\'' +
                ", Mark_Num='" + Mark_Num + '\'' +
                ", PX='" + PX + '\'' +
                ", PY='" + PY + '\'' +
                ", MTel='" + MTel + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", Sharing='" + Sharing + '\'' +
                ", ShowLevel='" + ShowLevel + '\'' +
                ", UserID='" + UserID + '\'' +
                '}';
    }
}
