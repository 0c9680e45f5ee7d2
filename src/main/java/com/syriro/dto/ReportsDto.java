/*
 * Holds one report row as five Strings: a duration, name, ratio, trip mileage and types. No value
 * is parsed, so numeric text such as a ratio is stored exactly as given, and every field reads
 * null until set.
 */
package com.syriro.dto;

import java.io.Serializable;

public class ReportsDto implements Serializable {
    private String DuringMin;
    private String Name;
    private String Ratio;
    private String TotalTripMileage;
    private String types;

    public String getDuringMin() {
        return DuringMin;
    }

    public void setDuringMin(String duringMin) {
        DuringMin = duringMin;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public String getTotalTripMileage() {
        return TotalTripMileage;
    }

    public void setTotalTripMileage(String totalTripMileage) {
        TotalTripMileage = totalTripMileage;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

}
