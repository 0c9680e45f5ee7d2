/*
 * Response carrying detailed driver data for one user: company code, user ID and check key, plus
 * driverInfoDtos. That field is typed Object and is described as a map from job number to driver
 * DTO. The class only holds references and converts nothing.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 　　 * @Description:取得車輛詳細資料(回傳參數)
 */
public class AllDriverinfoDto implements Serializable {
    /**
     * 公司代碼
     */
    private String CompNo;
    /**
     * 使用者編號
     */
    private String UserID;
    /**
     * 验证码
     */
    private String CheckKey;
    /**
     * <工号,司机实体dto>
     */
    private Object driverInfoDtos;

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
     * Returns the stored Object unchanged; callers cast it to the type that was set, and a
     * mismatch throws ClassCastException at runtime.
     */
    public Object getDriverInfoDtos() {
        return driverInfoDtos;
    }

    public void setDriverInfoDtos(Object driverInfoDtos) {
        this.driverInfoDtos = driverInfoDtos;
    }

    /**
     * Prints driverInfoDtos through its own toString, so a map lists every entry.
     */
    @Override
    public String toString() {
        return "AllDriverinfoDto{" +
                "CompNo='" + CompNo + '\'' +
                ", UserID='" + UserID + '\'' +
                ", CheckKey='" + CheckKey + '\'' +
                ", driverInfoDtos=" + driverInfoDtos +
                '}';
    }
}
