/*
 * Carries one ranking entry: vehicle, driver and sub-company identifiers, a numeric Rank, grade,
 * score, time and mileage totals, two untyped Object slots and a pic string. Rank is the only
 * primitive field, so it reads 0 until set, while every other field reads null. The class only
 * stores and returns values. Its toString gives the one-line text that RankDto.toString prints for
 * each list element.
 */
package com.syriro.dto;

import java.io.Serializable;

public class RankDataDto implements Serializable {
    private String CarCount;
    private String CarNO;
    private String DriveTotalTime;
    /**
     * This is an int rather than a String, so it cannot hold a missing value: an unset entry and
     * one ranked 0 look the same.
     */
    private int Rank;
    private String DriverNo;
    private String Grade;
    private String Rankpre;
    private String RankCompare;
    private String RankType;
    private String Score;

    private String IPNO;
    private String SubCompNO;
    private String SubCompName;

    /**
     * Typed Object, so any value fits. However, Java serialization of this DTO throws
     * NotSerializableException if the object stored here or in BehaviorMemos is not Serializable.
     */
    private Object chartDataDto;
    private String iButtonID;
    private Object BehaviorMemos;
    private String pic;

    private String DriveTotalMileage;

    public String getCarCount() {
        return CarCount;
    }

    public void setCarCount(String carCount) {
        CarCount = carCount;
    }

    public String getCarNO() {
        return CarNO;
    }

    public void setCarNO(String carNO) {
        CarNO = carNO;
    }

    public String getDriveTotalTime() {
        return DriveTotalTime;
    }

    public void setDriveTotalTime(String driveTotalTime) {
        DriveTotalTime = driveTotalTime;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String driverNo) {
        DriverNo = driverNo;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getRankCompare() {
        return RankCompare;
    }

    public void setRankCompare(String rankCompare) {
        RankCompare = rankCompare;
    }

    public String getRankType() {
        return RankType;
    }

    public void setRankType(String rankType) {
        RankType = rankType;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getSubCompNO() {
        return SubCompNO;
    }

    public void setSubCompNO(String subCompNO) {
        SubCompNO = subCompNO;
    }

    public String getSubCompName() {
        return SubCompName;
    }

    public void setSubCompName(String subCompName) {
        SubCompName = subCompName;
    }

    public Object getChartDataDto() {
        return chartDataDto;
    }

    public void setChartDataDto(Object chartDataDto) {
        this.chartDataDto = chartDataDto;
    }

    /**
     * Under java.beans.Introspector this pair defines property IButtonID (two leading capitals are
     * kept), not iButtonID.
     */
    public String getIButtonID() {
        return iButtonID;
    }

    public void setIButtonID(String iButtonID) {
        this.iButtonID = iButtonID;
    }

    public Object getBehaviorMemos() {
        return BehaviorMemos;
    }

    public void setBehaviorMemos(Object behaviorMemos) {
        BehaviorMemos = behaviorMemos;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    public String getRankpre() {
        return Rankpre;
    }

    public void setRankpre(String rankpre) {
        Rankpre = rankpre;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDriveTotalMileage() {
        return DriveTotalMileage;
    }

    public void setDriveTotalMileage(String driveTotalMileage) {
        DriveTotalMileage = driveTotalMileage;
    }

    @Override
    public String toString() {
        // Prints fields in a fixed order, with Rank unquoted and the two Object slots through
        // their own toString; null fields print as null. Rankpre, pic and DriveTotalMileage are
        // left out, so two entries differing only in those print the same.
        return "RankDataDto{" +
                "CarCount='" + CarCount + '\'' +
                ", CarNO='" + CarNO + '\'' +
                ", DriveTotalTime='" + DriveTotalTime + '\'' +
                ", DriverNo='" + DriverNo + '\'' +
                ", Grade='" + Grade + '\'' +
                ", Rank=" + Rank +
                ", RankCompare='" + RankCompare + '\'' +
                ", RankType='" + RankType + '\'' +
                ", Score='" + Score + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", SubCompNO='" + SubCompNO + '\'' +
                ", SubCompName='" + SubCompName + '\'' +
                ", chartDataDto=" + chartDataDto +
                ", iButtonID='" + iButtonID + '\'' +
                ", BehaviorMemos=" + BehaviorMemos +
                '}';
    }
}
