/*
 * Holds four Strings, CarNO, DriverName, IBNO and SubCompNo, with plain accessors. It has no
 * toString of its own, so printing one shows the class name and hash code inherited from Object.
 */
package com.syriro.dto;

import java.io.Serializable;

public class DriverRankdriverDto implements Serializable{

    private String CarNO;
    private String DriverName;
    private String IBNO;
    private String SubCompNo;

    public String getCarNO() {
        return CarNO;
    }

    public void setCarNO(String CarNO) {
        this.CarNO = CarNO;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String DriverName) {
        this.DriverName = DriverName;
    }

    public String getIBNO() {
        return IBNO;
    }

    public void setIBNO(String IBNO) {
        this.IBNO = IBNO;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String SubCompNo) {
        this.SubCompNo = SubCompNo;
    }
}
