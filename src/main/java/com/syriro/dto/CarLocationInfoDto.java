/*
 * One track point: address, heading angle, button number, two GPS times, device number, X and Y
 * coordinates and speed. Angle, BtnNo and Speed are boxed types, so they can be null, and unboxing
 * a null into a double or int throws NullPointerException.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * body-CarLocationInfos(CarLocationInfoDTO)（回傳參數）
 */

public class CarLocationInfoDto implements Serializable {
    /**
     * Fixed version ID, so serialized instances stay compatible across field changes.
     */
    private static final long serialVersionUID = 1L;
    private String Addr;
    /**
     * 角度
     */
    private Double Angle;
    private Integer BtnNo;
    private String GPSTime1;
    private String GPSTime2;
    /**
     * Under JavaBeans rules, getIPNo yields the property name IPNo, while the sibling DTOs'
     * getIPNO yields IPNO, so mappings between them must account for the different case.
     */
    private String IPNo;
    /**
     * 以84 為基準X 座標
     */
    private String PX;
    /**
     * 以84 為基準Y 座標
     */
    private String PY;
    /**
     * Speed is boxed like Angle and BtnNo; null means no speed was given.
     */
    private Integer Speed;

    public String getIPNo() {
        return IPNo;
    }

    public void setIPNo(String ipNo) {
        IPNo = ipNo;
    }

    public String getGPSTime1() {
        return GPSTime1;
    }

    public void setGPSTime1(String gpsTime1) {
        GPSTime1 = gpsTime1;
    }

    public String getGPSTime2() {
        return GPSTime2;
    }

    public void setGPSTime2(String gpsTime2) {
        GPSTime2 = gpsTime2;
    }

    public String getPX() {
        return PX;
    }

    public void setPX(String px) {
        PX = px;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String py) {
        PY = py;
    }

    public Integer getBtnNo() {
        return BtnNo;
    }

    public void setBtnNo(Integer btnNo) {
        BtnNo = btnNo;
    }

    public Integer getSpeed() {
        return Speed;
    }

    public void setSpeed(Integer speed) {
        Speed = speed;
    }

    public Double getAngle() {
        return Angle;
    }

    public void setAngle(Double angle) {
        Angle = angle;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }
}
