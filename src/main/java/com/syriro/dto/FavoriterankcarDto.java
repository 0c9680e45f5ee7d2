/*
 * Holds twelve String values, tabelname, carno, drivername, supcomp, starttime, endtime, Ranktype,
 * Subcomptype, fs, Compno, UserID and Type, each also reachable through a getter and setter. The
 * fields are public, so code can read and write them directly without the accessors, and both
 * routes touch the same storage. toString prints all twelve in declaration order, and the class is
 * Serializable.
 */
package com.syriro.dto;

import java.io.Serializable;

public class FavoriterankcarDto implements Serializable {

    /**
     * The fields are public and start as null, and nothing checks assignments made through either
     * the field or the setter.
     */
    public String tabelname;
    public  String carno;
    public String drivername;
    public String supcomp;
    public String  starttime;
    public String endtime;
    public String Ranktype;
    public String Subcomptype;
    public String fs;
    public String Compno;
    public String UserID;
    public String Type;

    public String getTabelname() {
        return tabelname;
    }

    public void setTabelname(String tabelname) {
        this.tabelname = tabelname;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getSupcomp() {
        return supcomp;
    }

    public void setSupcomp(String supcomp) {
        this.supcomp = supcomp;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Accessor names follow the field spelling as it stands, so fs maps to getFs and setFs, and
     * tabelname maps to getTabelname.
     */
    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getRanktype() {
        return Ranktype;
    }

    /**
     * The setter can write Ranktype without this because the parameter ranktype differs in case
     * from the field.
     */
    public void setRanktype(String ranktype) {
        Ranktype = ranktype;
    }

    public String getSubcomptype() {
        return Subcomptype;
    }

    public void setSubcomptype(String subcomptype) {
        Subcomptype = subcomptype;
    }

    public String getCompno() {
        return Compno;
    }

    public void setCompno(String compno) {
        Compno = compno;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, and starttime and endtime are printed
        // as stored, with no formatting.
        return "FavoriterankcarDto{" +
                "tabelname='" + tabelname + '\'' +
                ", carno='" + carno + '\'' +
                ", drivername='" + drivername + '\'' +
                ", supcomp='" + supcomp + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", Ranktype='" + Ranktype + '\'' +
                ", Subcomptype='" + Subcomptype + '\'' +
                ", fs='" + fs + '\'' +
                ", Compno='" + Compno + '\'' +
                ", UserID='" + UserID + '\'' +
                ", Type='" + Type + '\'' +
                '}';
    }
}
