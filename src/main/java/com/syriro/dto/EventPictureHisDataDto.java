/*
 * Carries ten String values plus an Android Bitmap, each with a getter and setter. The class is
 * Serializable with serialVersionUID 1L, but the Bitmap is marked transient, so only the Strings
 * travel through Java serialization. toString prints seven of the Strings.
 */
package com.syriro.dto;

import android.graphics.Bitmap;

import java.io.Serializable;

public class EventPictureHisDataDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The String fields default to the empty string rather than null.
     */
    private String PX = "";
    private String PY = "";
    private String EventNo = "";
    private String Address = "";
    private String IMGUrl = "";
    private String VCCNo = "";
    private String VCCTime = "";
    private String formatTime = "";

    private String VccIcon = "";
    /**
     * Adas_On holds text, not a boolean, and starts as "false", so callers compare or parse the
     * string themselves.
     */
    private String Adas_On = "false";

    /**
     * transient keeps the Bitmap out of the serialized form, so after deserialization getBitmap
     * returns null and the image must be set again.
     */
    private transient Bitmap bitmap;

    public String getVccIcon() {
        return VccIcon;
    }

    public void setVccIcon(String VccIcon) {
        this.VccIcon = VccIcon;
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

    public String getEventNo() {
        return EventNo;
    }

    public void setEventNo(String eventNo) {
        EventNo = eventNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIMGUrl() {
        return IMGUrl;
    }

    public void setIMGUrl(String IMGUrl) {
        this.IMGUrl = IMGUrl;
    }

    public String getVCCNo() {
        return VCCNo;
    }

    public void setVCCNo(String VCCNo) {
        this.VCCNo = VCCNo;
    }

    public String getVCCTime() {
        return VCCTime;
    }

    public void setVCCTime(String VCCTime) {
        this.VCCTime = VCCTime;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getAdas_On() {
        return Adas_On;
    }

    public void setAdas_On(String adas_On) {
        Adas_On = adas_On;
    }

    @Override
    public String toString() {
        // formatTime, VccIcon, Adas_On and the Bitmap are not printed here.
        return "EventPictureHisDataDto{" +
                "PX='" + PX + '\'' +
                ", PY='" + PY + '\'' +
                ", EventNo='" + EventNo + '\'' +
                ", Address='" + Address + '\'' +
                ", IMGUrl='" + IMGUrl + '\'' +
                ", VCCNo='" + VCCNo + '\'' +
                ", VCCTime='" + VCCTime + '\'' +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
