/*
 * Response carrying a vehicle's IO state. It holds a 13-position on/off string IO plus an IO
 * status hint, device type, company, set time, car, driver and device number. The fields are
 * declared after the accessors, which Java allows; declaration order has no effect on behavior.
 */
package com.syriro.dto;

import java.io.Serializable;

/** 車輛IOINFO資料(CarIOINFO)（回傳參數）
 * @Description :IOINFO
 *
 */
  public class CarIOInfoDto implements Serializable {
    /**
     * 本次IO狀態 13位元長度，全部都須轉換為”1”對應則為”1”開，”0”關
     * 1bit ACC_ON(Rt_Ign_Ctrl)(電台1未連無意義)
     * 2bit 左近燈光(Lt_Near_Ctrl)03
     * 3bit 右近燈光(Rt_Near_Ctrl)04
     * 4bit 左遠燈光(Lt_Far_Ctrl)05
     * 5bit 右遠燈光(Rt_Far_Ctrl)06
     * 6bit 剎車燈光(Brk_Ctrl)07
     * 7bit 左轉燈號(Lt_Trn_Ctrl)08
     * 8bit 右轉燈號(Rt_Trn_Ctrl)09
     * 9bit 左方向燈號(Lt_Point_Ctrl)10
     * 10bit 右方向燈號(Rt_Point_Ctrl)11
     * 11bit 收音機(Rdo_Ctrl)12
     * 12bit 緊急燈號(Emergency)13
     * 13bit 引擎鎖(Eng_Ctrl)14
     */
    private String IO;

    /**
     * Returns IO as stored; decoding is left to callers, who read each of the 13 positions as '1'
     * for on and '0' for off, so a string of thirteen '0' characters means everything is off.
     */
    public String getIO() {
        return IO;
    }

    /**
     * Stores IO without a length or character check, so a string shorter or longer than 13 passes
     * through unchanged.
     */
    public void setIO(String IO) {
        this.IO = IO;
    }

    public String getIS_IO_On() {
        return IS_IO_On;
    }

    /**
     * Stores the Remote-IO status hint as given; it is kept separately from IO, and nothing here
     * derives one from the other.
     */
    public void setIS_IO_On(String is_IO_On) {
        this.IS_IO_On = is_IO_On;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getSetTime() {
        return SetTime;
    }

    public void setSetTime(String setTime) {
        SetTime = setTime;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String driverNo) {
        DriverNo = driverNo;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String ipno) {
        IPNO = ipno;
    }

    /**
     * Remote-IO狀態提示
     */
    private String IS_IO_On;
    /**
     * 設備型別
     */
    private String DeviceName;
    /**
     * 公司代碼
     */
    private String CompNo;
    /**
     * 設置時間
     */
    private String SetTime;
    /**
     * 車輛代碼
     */
    private String CarNo;
    /**
     * 工號
     */
    private String DriverNo;

    /**
     * 設備編號
     */
    private String IPNO;
}
