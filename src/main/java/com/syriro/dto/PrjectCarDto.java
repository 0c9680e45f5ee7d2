/*
 * Collects three lists for one result: car entries as DriverInfoDto, driver numbers as plain
 * strings, and sub-companies as SubCompInfoDto. Each setter stores the list it is given without
 * copying, and each getter returns that same list, so a change made through either is shared. All
 * three start null.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class PrjectCarDto implements Serializable {

    /**
     * SubComps : [{"SubCompNo":"","SubCompName":""}]
     * CarNOs : [{"CarNo":"","CarType":"","SubCompNo":""},{"CarNo":"","CarType":"","SubCompNo":""}]
     * DriverNos : []
     */

    private List<DriverInfoDto> CarNOs;
    private List<String> DriverNos;
    private List<SubCompInfoDto> SubComps;

    public List<DriverInfoDto> getCarNOs() {
        return CarNOs;
    }

    public void setCarNOs(List<DriverInfoDto> CarNOs) {
        this.CarNOs = CarNOs;
    }

    public List<String> getDriverNos() {
        return DriverNos;
    }

    public void setDriverNos(List<String> DriverNos) {
        this.DriverNos = DriverNos;
    }

    public List<SubCompInfoDto> getSubComps() {
        return SubComps;
    }

    public void setSubComps(List<SubCompInfoDto> SubComps) {
        this.SubComps = SubComps;
    }
}
