/*
 * Holds one record of eight String values, Class1, Class2, ID, Name, Px, Py, orderNum and radius,
 * each reachable through a plain getter and setter pair. Nothing is parsed or checked, so values
 * that look numeric, such as Px, Py and radius, stay as text for callers to convert. The class is
 * Serializable and its fields start as null.
 */
package com.syriro.dto;

import java.io.Serializable;

public class ElefenceDto implements Serializable {

    /**
     * Fields start as null, and each setter stores whatever it is given, including null or empty
     * text, with no trimming.
     */
    private String Class1;
    private String Class2;
    private String ID;
    private String Name;
    private String Px;
    private String Py;
    private String orderNum;
    private String radius;

    public String getClass1() {
        return Class1;
    }

    public void setClass1(String class1) {
        Class1 = class1;
    }

    public String getClass2() {
        return Class2;
    }

    public void setClass2(String class2) {
        Class2 = class2;
    }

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
        Name = name;
    }

    public String getPx() {
        return Px;
    }

    public void setPx(String px) {
        Px = px;
    }

    public String getPy() {
        return Py;
    }

    public void setPy(String py) {
        Py = py;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null inside the quotes; for example, an
        // unset Name prints as Name='null'.
        return "ElefenceDto{" +
                "Class1='" + Class1 + '\'' +
                ", Class2='" + Class2 + '\'' +
                ", ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", Px='" + Px + '\'' +
                ", Py='" + Py + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", radius='" + radius + '\'' +
                '}';
    }
}
