/*
 * Groups a list of POIsDto records under one Classtype string. The setter keeps the caller's list
 * itself, so later edits to that list show through getPoIsDtos.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class PoiGroupDto implements Serializable {

    private String Classtype;

    private ArrayList<POIsDto> poIsDtos;

    public String getClasstype() {
        return Classtype;
    }

    public void setClasstype(String Classtype) {
        this.Classtype = Classtype;
    }

    public ArrayList<POIsDto> getPoIsDtos() {
        return poIsDtos;
    }

    public void setPoIsDtos(ArrayList<POIsDto> poIsDtos) {
        this.poIsDtos = poIsDtos;
    }
}
