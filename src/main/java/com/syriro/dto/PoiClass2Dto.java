/*
 * Models a tree of point-of-interest classes. Each node has an id, a name, a picture string and a
 * selection flag, and its children sit in a list of the same type. All fields are public, so
 * callers may bypass the accessors.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :兴趣点表
 */

public class PoiClass2Dto implements Serializable {

    public String ID;
    public String Name;
    public ArrayList<PoiClass2Dto> Subclass;
    /**
     * A single node of the same type. It has a getter but no setter, so it is set only by direct
     * field assignment.
     */
    public PoiClass2Dto Subclasss;

    public String picurl;
    public boolean select = false;
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public ArrayList<PoiClass2Dto> getSubclass() {
        return Subclass;
    }

    public PoiClass2Dto getSubclasss() {
        return Subclasss;
    }

    public void setSubclass(ArrayList<PoiClass2Dto> classArray) {
        this.Subclass = classArray;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
