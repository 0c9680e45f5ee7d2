/*
 * Pairs a color code String with an int level, and toString prints both; a fresh instance prints
 * ColorLevelDto{colorCode='null', colorLevel=0} because the String starts null and the int starts
 * at 0.
 */
package com.syriro.dto;

import java.io.Serializable;

public class ColorLevelDto implements Serializable {
    private String colorCode;
    private int colorLevel;

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    @Override
    public String toString() {
        return "ColorLevelDto{" +
                "colorCode='" + colorCode + '\'' +
                ", colorLevel=" + colorLevel +
                '}';
    }
}
