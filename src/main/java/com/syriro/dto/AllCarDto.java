/*
 * Response listing the cars of a query as three separate lists: car entries (CarNOsDto), driver
 * job numbers and station entries (SubCompInfoDto). Each setter stores the caller's list reference
 * and each getter returns it, so a change made to the list through either side is seen by both.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** 所有車資料(AllCarDTO)（回傳參數）
 */

public class AllCarDto implements Serializable {

    /**
     * 車輛資訊
     */
    private ArrayList<CarNOsDto> CarNOs;

    /**
     * 工號
     */
    private ArrayList<String> DriverNos;
    /**
     * 站別資訊
     */
    private ArrayList<SubCompInfoDto> SubComps;

    public ArrayList<CarNOsDto> getCarNOs() {
        return CarNOs;
    }
    public void setCarNOs(ArrayList<CarNOsDto> carNOs) {
        CarNOs = carNOs;
    }

    public ArrayList<String> getDriverNos() {
        return DriverNos;
    }
    public void setDriverNos(ArrayList<String> driverNos) {
        DriverNos = driverNos;
    }
    public ArrayList<SubCompInfoDto> getSubComps() {
        return SubComps;
    }
    public void setSubComps(ArrayList<SubCompInfoDto> subComps) {
        SubComps = subComps;
    }

    /**
     * Relies on ArrayList.toString, which calls each element's own toString, so CarNOsDto entries
     * print in full.
     */
    @Override
    public String toString() {
        return "AllCarDto{" +
                "CarNOs=" + CarNOs +
                ", DriverNos=" + DriverNos +
                ", SubComps=" + SubComps +
                '}';
    }
}
