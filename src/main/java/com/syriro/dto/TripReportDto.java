/*
 * Serializable trip report summary: car number, driver name, and total trip count, mileage and
 * time as strings, plus Reports and Trips kept as untyped Object values. The accessors only store
 * and return fields.
 */
package com.syriro.dto;

import java.io.Serializable;

public class TripReportDto implements Serializable {


    private String CarNO;
    private String DriverName;
    /**
     * The total is a string, not a number, so it must be parsed before any arithmetic.
     */
    private String TotalTripCount;
    private String TotalTripMileage;
    private String TotalTripTime;

    /**
     * Typed as Object, so any value fits; a reader has to cast it back to the type its writer
     * used, and a wrong cast fails at run time with ClassCastException.
     */
    private Object Reports;
    private Object Trips;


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

    public String getTotalTripCount() {
        return TotalTripCount;
    }

    public void setTotalTripCount(String TotalTripCount) {
        this.TotalTripCount = TotalTripCount;
    }

    public String getTotalTripMileage() {
        return TotalTripMileage;
    }

    public void setTotalTripMileage(String TotalTripMileage) {
        this.TotalTripMileage = TotalTripMileage;
    }

    public String getTotalTripTime() {
        return TotalTripTime;
    }

    public void setTotalTripTime(String TotalTripTime) {
        this.TotalTripTime = TotalTripTime;
    }

    public Object getReports() {
        return Reports;
    }

    public void setReports(Object Reports) {
        this.Reports = Reports;
    }

    public Object getTrips() {
        return Trips;
    }

    public void setTrips(Object Trips) {
        this.Trips = Trips;
    }
}
