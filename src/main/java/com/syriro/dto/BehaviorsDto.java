/*
 * One driving-behavior row from a questionnaire, as seven text fields with getters and setters and
 * no logic; without toString, logging shows only the default class-and-hash form.
 */
package com.syriro.dto;

import java.io.Serializable;

/**BehavioEntity
 * 駕駛行為（問券）（回傳參數）
 */
public class BehaviorsDto implements Serializable{
    /**
     * Count is held as a String, so any summing needs parsing first, and as text "10" sorts before
     * "9".
     */
    private String Count;

    private String DrivingCate;

    private String Name;

    private String Type;

    /**
     * Score is text like Count; comparing or averaging it requires parsing, and a non-numeric
     * value fails only at that point.
     */
    private String Score;

    /**
     * Ratio1 is text as well, so no range or decimal format is enforced here.
     */
    private String Ratio1;

    private String Grade;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getDrivingCate() {
        return DrivingCate;
    }

    public void setDrivingCate(String drivingCate) {
        DrivingCate = drivingCate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getRatio1() {
        return Ratio1;
    }

    public void setRatio1(String ratio1) {
        Ratio1 = ratio1;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }
}
