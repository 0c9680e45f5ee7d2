/*
 * Request for vehicle IO data. It identifies the user, company, station and user level, picks the
 * action through Mode ("1" for the IO alarm state, "2" for the current IO state, per its comment),
 * and carries a check key and a device number. UserLevel is an int here, so it reads 0 when unset
 * instead of null.
 */
package com.syriro.dto;

import java.io.Serializable;

/** 車輛IP資料(CarIOCOND)（傳入參數）
 * @Description :IOINFO
 */
    public class CarIOConDto implements Serializable {

        /**
         * 使用者編号
         */
        private String UserID;

        /**
         * 公司代碼
         */
        private String CompNo;

         /**
         * 站別
         */
        private String SubCompNo;
        /**
         * 使用者權限1:一般,2:調度
         */
        private int UserLevel;
        /**
         * 動作模式1:查詢車輛IO警示狀態,: AlarmIO,2:查詢車輛IO現在狀態: GetIO
         */
        private String Mode;

        /**
         * 驗證碼
         */
        private String CheckKey;

        /**
         * Device number of the vehicle to query; it has no initializer and stays null until set.
         */
        private String IPNO;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    /**
     * Returns the primitive level; 0 means it was never set, since neither documented level is 0.
     */
    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    /**
     * Mode is a String, so the action codes must be compared as the text "1" or "2".
     */
    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getCheckKey() {
        return CheckKey;
    }

    public void setCheckKey(String checkKey) {
        CheckKey = checkKey;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String ipno) {
        IPNO = ipno;
    }
}
