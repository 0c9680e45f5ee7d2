/*
 * Serializable holder for one sub-item: a number, a value and a car count, all kept as strings,
 * plus a boolean flag that starts false. The getters and setters only store and return fields,
 * with no parsing or checks, so a count such as "12" stays text until a caller converts it.
 */
package com.syriro.dto;

import java.io.Serializable;

public class SubCompInfoDto implements Serializable {


    private String SubCompNo;
    private String SubCompValue;
    private String CarCount;
    /**
     * Starts false and stays false until setSubcompsheck(true) is called; toString prints it last,
     * after the three string fields.
     */
    private boolean subcompsheck = false;


    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String SubCompNo) {
        this.SubCompNo = SubCompNo;
    }


    public String getSubCompValue() {
        return SubCompValue;
    }

    public void setSubCompValue(String SubCompValue) {
        this.SubCompValue = SubCompValue;
    }

    public String getCarCount() {
        return CarCount;
    }

    public void setCarCount(String CarCount) {
        this.CarCount = CarCount;
    }

    public boolean isSubcompsheck() {
        return subcompsheck;
    }

    public void setSubcompsheck(boolean subcompsheck) {
        this.subcompsheck = subcompsheck;
    }

    @Override
    public String toString() {
        return "SubCompInfoDto{" +
                "SubCompNo='" + SubCompNo + '\'' +
                ", SubCompValue='" + SubCompValue + '\'' +
                ", CarCount='" + CarCount + '\'' +

                ", subcompsheck=" + subcompsheck +

                '}';
    }
}
