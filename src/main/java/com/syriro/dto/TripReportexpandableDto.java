/*
 * Serializable group pairing one date string with the list of TripDetailsmergeDto records that
 * belong under it.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class TripReportexpandableDto implements Serializable {


    public String Date;
    public ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos;


    public String getDate() {
        return Date;
    }

    /**
     * Assigns the public Date field; the parameter differs from it only in case, so no this prefix
     * is needed.
     */
    public void setDate(String date) {
        Date = date;
    }

    public ArrayList<TripDetailsmergeDto> getTripDetailsmergeDtos() {
        return tripDetailsmergeDtos;
    }

    public void setTripDetailsmergeDtos(ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos) {
        this.tripDetailsmergeDtos = tripDetailsmergeDtos;
    }
}
