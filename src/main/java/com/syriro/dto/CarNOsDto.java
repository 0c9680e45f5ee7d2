/*
 * One car entry inside AllCarDto's CarNOs list. It holds the car number, car type and type code,
 * driver name, device IP number, station name and station code, all as Strings. The class has
 * accessors and toString but no other logic.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * CarNOsDto 實體
 */
public class CarNOsDto  implements Serializable {
    /**
     * 普通车编号
     */
    private String CarNO;
    /**
     * 车型
     */
    private String Cartype;
    /**
     * 車型編號
     */
    private String CartypeNo;
    /**
     * 司机名称
     */
    private String DriverName;
    /**
     * 车辆IP
     */
    private String IPNO;
    /**
     * 站别名称
     */
    private String SubCompName;
    /**
     * 车站编号
     */
    private String SubCompNo;

    /**
     * getCarNO gives the bean property name carNO, while CarAlarmsInfoDto's getCarNo gives carNo,
     * so copying values between the two by property name does not match them.
     */
    public String getCarNO() {
        return CarNO;
    }

    public void setCarNO(String carNO) {
        CarNO = carNO;
    }

    public String getCartype() {
        return Cartype;
    }

    public void setCartype(String cartype) {
        Cartype = cartype;
    }

    public String getCartypeNo() {
        return CartypeNo;
    }

    public void setCartypeNo(String cartypeNo) {
        CartypeNo = cartypeNo;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String ipno) {
        IPNO = ipno;
    }

    public String getSubCompName() {
        return SubCompName;
    }

    public void setSubCompName(String subCompName) {
        SubCompName = subCompName;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    /**
     * Prints all seven fields in declaration order; unset fields appear as 'null'.
     */
    @Override
    public String toString() {
        return "CarNOsDto{" +
                "CarNO='" + CarNO + '\'' +
                ", Cartype='" + Cartype + '\'' +
                ", CartypeNo='" + CartypeNo + '\'' +
                ", DriverName='" + DriverName + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", SubCompName='" + SubCompName + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                '}';
    }
}
