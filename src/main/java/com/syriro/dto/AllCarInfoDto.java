/*
 * Response wrapping all car info for one user: company code, user ID and check key, plus
 * RanKCarInfoDtos. That last field is typed Object, so any structure can be carried; its comment
 * describes a map from car ID to car DTO. Nothing here builds or converts it.
 */
package com.syriro.dto;

import java.io.Serializable;

/** 所有車資料(AllCarInfoDTO)（回傳參數）
 * map 一個class寫property，get set
 */
public class AllCarInfoDto implements Serializable {
    /**
     * 公司代碼
     */
    private String CompNo;
    /**
     * 使用者編號
     */
    private String UserID;
    /**
     * 驗證碼
     */
    private String CheckKey;
    /**
     * <车辆ID, 车辆实体dto>
     */
    private Object RanKCarInfoDtos;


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

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    /**
     * Returns Object, so callers must cast to whatever type was stored; a wrong cast fails only at
     * runtime with ClassCastException.
     */
    public Object getRanKCarInfoDtos() {
        return RanKCarInfoDtos;
    }

    public void setRanKCarInfoDtos(Object ranKCarInfoDtos) {
        RanKCarInfoDtos = ranKCarInfoDtos;
    }

    /**
     * RanKCarInfoDtos prints through its own toString, so a map shows each of its entries.
     */
    @Override
    public String toString() {
        return "AllCarInfoDto{" +
                "CompNo='" + CompNo + '\'' +
                ", UserID='" + UserID + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                ", RanKCarInfoDtos=" + RanKCarInfoDtos +
                '}';
    }
}
