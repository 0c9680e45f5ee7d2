/*
 * Serializable pair of a dates string and trip details held as an untyped Object that readers must
 * cast back.
 */
package com.syriro.dto;

import java.io.Serializable;

public class TripsDto implements Serializable {

    private String Dates;

    private Object TripDetails;


    public String getDates() {
        return Dates;
    }

    public void setDates(String Dates) {
        this.Dates = Dates;
    }

    public Object getTripDetails() {
        return TripDetails;
    }

    public void setTripDetails(Object TripDetails) {
        this.TripDetails = TripDetails;
    }


}
