/*
 * Holds a team name and number, a car number, a driver name and IPNO as Strings, plus a
 * drivercheck flag that starts false.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * 계정에서 불러와지는 차량 정보
 */
public class DriverInfoDto implements Serializable {
    private String SubCompName;
    private String SubCompNo;
    private String CarNO;
    private String DriverName;
    private String IPNO;
    /**
     * drivercheck is the only field with an initial value. Being primitive, it is never null, and
     * a fresh instance reads false until setDrivercheck(true) is called.
     */
    private boolean drivercheck =false;

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String SubCompNo) {
        this.SubCompNo = SubCompNo;
    }
    public String getSubCompName() {
        return SubCompName;
    }

    public void setSubCompName(String SubCompName) {
        this.SubCompName = SubCompName;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String DriverName) {
        this.DriverName = DriverName;
    }

    public String getCarNO() {
        return CarNO;
    }

    public void setCarNO(String CarNO) {
        this.CarNO = CarNO;
    }
    public boolean isDrivercheck() {
        return drivercheck;
    }

    public void setDrivercheck(boolean drivercheck) {
        this.drivercheck = drivercheck;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    @Override
    public String toString() {
        // The printed order differs from the field order: SubCompName, DriverName, CarNO,
        // SubCompNo, IPNO, then drivercheck. A fresh instance prints each String as 'null' and
        // drivercheck=false.
        return "DriverInfoDto{" +
                "SubCompName='" + SubCompName + '\'' +
                ", DriverName='" + DriverName + '\'' +
                ", CarNO='" + CarNO + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", drivercheck=" + drivercheck +
                '}';
    }

}
