/*
 * Bundles three lists, of DriverInfoDto entries, of driver numbers as Strings and of
 * SubCompInfoDto entries; the getters return the same list references the setters were given.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class DriverRankInfosDto implements Serializable{

    private List<DriverInfoDto> CarNOs;
    private List<String> DriverNos;
    private List<SubCompInfoDto> SubComps;

    public List<DriverInfoDto> getCarNOs() {
        return CarNOs;
    }

    public void setCarNOs(List<DriverInfoDto> CarNOs) {
        this.CarNOs = CarNOs;
    }

    public List<SubCompInfoDto> getSubComps() {
        return SubComps;
    }

    public void setSubComps(List<SubCompInfoDto> SubComps) {
        this.SubComps = SubComps;
    }

    public List<String> getDriverNos() {
        return DriverNos;
    }

    public void setDriverNos(List<String> DriverNos) {
        this.DriverNos = DriverNos;
    }

    @Override
    public String toString() {
        // Each list is concatenated through its own toString, which prints its elements' toString
        // in order; a list that was never set appears as null.
        return "DriverRankInfosDto{" +
                "CarNOs=" + CarNOs +
                ", DriverNos=" + DriverNos +
                ", SubComps=" + SubComps +
                '}';
    }
}
