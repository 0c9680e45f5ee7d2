/*
 * Bundles a ranking query and its result: company, user and sub-company numbers, a rank type,
 * start and end dates as text, a check key, and a list of RankDataDto rows. The list is stored and
 * returned by reference, so later changes a caller makes to it show up in this object. toString
 * prints the scalar fields, then the list through ArrayList.toString, which calls each
 * RankDataDto.toString in order.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class RankDto implements Serializable {
    private String CompNo;
    private String UserID;
    private String SubCompNo;

    private String RankType;
    private String StartDate;
    private String EndDate;
    private String CheckKey;

    /**
     * Null until set, in which case toString prints rankDataDtos=null. Serialization needs every
     * element to serialize, which a RankDataDto does only if its Object fields hold Serializable
     * values.
     */
    private ArrayList<RankDataDto> rankDataDtos;

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    public String getRankType() {
        return RankType;
    }

    public void setRankType(String rankType) {
        RankType = rankType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    public ArrayList<RankDataDto> getRankDataDtos() {
        return rankDataDtos;
    }

    public void setRankDataDtos(ArrayList<RankDataDto> rankDataDtos) {
        this.rankDataDtos = rankDataDtos;
    }

    @Override
    public String toString() {
        return "RankDto{" +
                "CompNo='" + CompNo + '\'' +
                ", UserID='" + UserID + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", RankType='" + RankType + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                ", rankDataDtos=" + rankDataDtos +
                '}';
    }
}
