/*
 * Holds one point of interest as eight strings, covering index, two class codes, a mark number,
 * name, address and a position pair. The same eight field names appear in MarkerpoiDto, which adds
 * contact, sharing and visibility data. Every field starts null. No toString is declared, so
 * printing one shows only the class name and hash code.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Description :兴趣点表
 */

public class POIsDto implements Serializable {
    private String Index;
    private String Class1;

    private String Class2;

    private String Mark_Num;
    private String MName;
    private String MAddr;
    private String PX;
    private String PY;


    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }


    public String getMark_Num() {
        return Mark_Num;
    }

    public void setMark_Num(String mark_Num) {
        Mark_Num = mark_Num;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public String getMAddr() {
        return MAddr;
    }

    public void setMAddr(String MAddr) {
        this.MAddr = MAddr;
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
}
