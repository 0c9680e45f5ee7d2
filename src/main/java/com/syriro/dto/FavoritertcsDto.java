/*
 * Holds eleven public String fields, Tabelname, CompNo, SubCompNo, subcomp, cartype, driver,
 * maplock, staus, fs, Point and Zoom, each also wrapped by a getter and setter. Direct field
 * access and accessor calls read and write the same values, with no checking or conversion.
 * toString lists all eleven in declaration order, and the class is Serializable.
 */
package com.syriro.dto;

import java.io.Serializable;

public class FavoritertcsDto implements Serializable {

    public String Tabelname;
    public String CompNo;
    /**
     * SubCompNo and subcomp are two distinct fields kept side by side, and setting one leaves the
     * other untouched.
     */
    public String SubCompNo;
    public String subcomp;
    public String cartype;
    public String driver;
    public String maplock;
    public String staus;
    public String  fs;
    /**
     * Point and Zoom are stored as text, so a caller that wants numbers must parse them and handle
     * null or empty values.
     */
    public String Point;
    public String Zoom;

    public String getTabelname() {
        return Tabelname;
    }

    public void setTabelname(String tabelname) {
        Tabelname = tabelname;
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

    public String getSubcomp() {
        return subcomp;
    }

    public void setSubcomp(String subcomp) {
        this.subcomp = subcomp;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getMaplock() {
        return maplock;
    }

    public void setMaplock(String maplock) {
        this.maplock = maplock;
    }

    /**
     * The accessor names keep the field spelling staus, so code must call getStaus and setStaus.
     */
    public String getStaus() {
        return staus;
    }

    public void setStaus(String staus) {
        this.staus = staus;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getZoom() {
        return Zoom;
    }

    public void setZoom(String zoom) {
        Zoom = zoom;
    }



    @Override
    public String toString() {
        return "FavoritertcsDto{" +
                "Tabelname='" + Tabelname + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", subcomp='" + subcomp + '\'' +
                ", cartype='" + cartype + '\'' +
                ", driver='" + driver + '\'' +
                ", maplock='" + maplock + '\'' +
                ", staus='" + staus + '\'' +
                ", fs='" + fs + '\'' +
                ", Point='" + Point + '\'' +
                ", Zoom='" + Zoom + '\'' +
                '}';
    }
}
