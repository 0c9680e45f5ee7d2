package com.syriro.dto;

import java.io.Serializable;

/**
 * Description : 兴趣点标记 (a POI marker chosen on the map, passed between MapmonitoringActivity and SelectPoiActivity)
 */

public class SelectMarkerDto implements Serializable {

    /**
     * px and py are read directly by the map as Double.valueOf(dto.px), so they stay public text.
     */
    public String px;
    public String py;
    private String Name;
    private boolean show = false;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPx(String px) {
        this.px = px;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
