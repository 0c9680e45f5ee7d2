/*
 * Holds one county-and-town record as plain strings, plus two boolean flags, for Java
 * serialization. There is no logic beyond get and set, and nothing parses or checks any value.
 * TownID can be reached under two names, so RecNo and TownID read and write one stored value. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and a field
 * change stops older serialized copies from reading back.
 */
package com.syriro.dto;

import java.io.Serializable;

public class MapCountyDto implements Serializable{
    private String CountyName;
    private String TownName;
    private String CountyID;
    private String TownID;
    private String RecNo;
    /**
     * The four position values are kept as raw text with no default, so a caller needing numbers
     * must parse them and handle null or non-numeric input itself.
     */
    private String Upper_leftlat;
    private String Upper_Rightlat;
    private String Down_leftlat;
    private String Down_Rightlat;
    private boolean check = false;
    /**
     * Public and without accessors, so any caller reads and flips it directly; like check, it
     * starts false.
     */
    public boolean isAll = false;

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public String getTownName() {
        return TownName;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }

    public String getCountyID() {
        return CountyID;
    }

    public void setCountyID(String countyID) {
        CountyID = countyID;
    }

    public String getTownID() {
        return TownID;
    }

    public void setTownID(String townID) {
        TownID = townID;
    }

    // RecNo is an alias of TownID
    public String getRecNo() {
        return getTownID();
    }

    /**
     * Writes into TownID, so setRecNo("7") followed by getTownID() returns "7", and a later
     * setTownID replaces what getRecNo returns.
     */
    public void setRecNo(String recNo) {
        setTownID(recNo);
    }

    public String getUpper_leftlat() {
        return Upper_leftlat;
    }

    public void setUpper_leftlat(String upper_leftlat) {
        Upper_leftlat = upper_leftlat;
    }

    public String getUpper_Rightlat() {
        return Upper_Rightlat;
    }

    public void setUpper_Rightlat(String upper_Rightlat) {
        Upper_Rightlat = upper_Rightlat;
    }

    public String getDown_leftlat() {
        return Down_leftlat;
    }

    public void setDown_leftlat(String down_leftlat) {
        Down_leftlat = down_leftlat;
    }

    public String getDown_Rightlat() {
        return Down_Rightlat;
    }

    public void setDown_Rightlat(String down_Rightlat) {
        Down_Rightlat = down_Rightlat;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
