/*
 * Response describing one vehicle alarm. It covers who and where (car, driver, phone, company,
 * station, user), what (level, type, level image, scene description, drive mode, note) and when
 * (start time and write time), plus the device number, report URL and read flag. All twenty-one
 * fields are Strings with no initializer, so any field the producer leaves unset stays null. There
 * is no explicit serialVersionUID, so the JVM derives one from the class shape and adding or
 * renaming a field changes it.
 */
package com.syriro.dto;

import java.io.Serializable;

/** 取得車輛報警資料(CarAlarmsINFO)（回傳參數）
 */
public class CarAlarmsInfoDto implements Serializable{

    /**車輛代碼*/
    private String CarNo;

    /**工號*/
    private String DriverNo;

    /**報警描述*/
    private String Addr;

    /**使用者編號*/
    private String UserID;

    /**公司編號*/
    private String CompNo;

    /**狀態*/
    private String Status;


    /**設備型別*/
    private String DeviceType;

    /**廣告信息*/
    private String note;

    /**電話*/
    private String Driver_Phone;

    /**發生時間*/
    private String StartTime;

    /**站別名稱*/
    private String StoreName;

    /**司機名稱*/
    private String SubName;

    /**http相應URL*/
    private String RptUrl;

    /** 報警等級*/
    private String ALevel;

    /**報警型別*/
    private String AType;

    /**報警顏色*/
    private String ALevelIMG;

    /**安全場景描述*/
    private String TypeDesc;

    /** 本次驅動模式：  自行駕駛--不顯示  2：自動駕駛***/
    private String Change_Mode;

    /**寫庫時間*/
    private String WriteTime;

    /**設備編號*/
    private String IPNO;

    /**0:未讀取  1:已讀取 */
    private String MsgStatus;

    /**
     * MsgStatus is text: "0" marks unread and "1" read, and the setter accepts any other value
     * without complaint.
     */
    public String getMsgStatus() {
        return MsgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        MsgStatus = msgStatus;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getSubName() {
        return SubName;
    }

    public void setSubName(String subName) {
        SubName = subName;
    }

    /**
     * Report URL for the alarm, stored and returned as given without any URL validation.
     */
    public String getRptUrl() {
        return RptUrl;
    }

    public void setRptUrl(String rptUrl) {
        RptUrl = rptUrl;
    }

    /**
     * Alarm level as text; ALevelIMG holds its separately supplied colour, and nothing here keeps
     * the two consistent.
     */
    public String getALevel() {
        return ALevel;
    }

    public void setALevel(String aLevel) {
        ALevel = aLevel;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String ipno) {
        IPNO = ipno;
    }

    /**
     * WriteTime is when the record was stored and StartTime is when the alarm happened; they are
     * independent strings with no enforced order.
     */
    public String getWriteTime() {
        return WriteTime;
    }

    public void setWriteTime(String writeTime) {
        WriteTime = writeTime;
    }

    public String getAType() {
        return AType;
    }

    public void setAType(String aType) {
        AType = aType;
    }

    public String getTypeDesc() {
        return TypeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        TypeDesc = typeDesc;
    }

    /**
     * Drive-mode flag as text: per the field comment, self-driving is not shown and "2" means
     * automatic driving.
     */
    public String getChange_Mode() {
        return Change_Mode;
    }

    public void setChange_Mode(String change_Mode) {
        Change_Mode = change_Mode;
    }

    /**
     * The field is lowercase note, unlike its capitalized siblings, but the getNote/setNote pair
     * gives it the same bean property style as the others.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getALevelIMG() {
        return ALevelIMG;
    }

    public void setALevelIMG(String aLevelIMG) {
        ALevelIMG = aLevelIMG;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDriver_Phone() {
        return Driver_Phone;
    }

    public void setDriver_Phone(String driver_Phone) {
        Driver_Phone = driver_Phone;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * Output order differs from declaration order, starting with MsgStatus and ending with ALevel,
     * so anything reading these logs should match fields by name, not position.
     */
    @Override
    public String toString() {
        return "CarAlarmsInfoDto{" +
                "MsgStatus='" + MsgStatus + '\'' +
                ", ALevelIMG='" + ALevelIMG + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", Driver_Phone='" + Driver_Phone + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", WriteTime='" + WriteTime + '\'' +
                ", AType='" + AType + '\'' +
                ", TypeDesc='" + TypeDesc + '\'' +
                ", Change_Mode='" + Change_Mode + '\'' +
                ", note='" + note + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", DriverNo='" + DriverNo + '\'' +
                ", Addr='" + Addr + '\'' +
                ", UserID='" + UserID + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", Status='" + Status + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", StoreName='" + StoreName + '\'' +
                ", SubName='" + SubName + '\'' +
                ", RptUrl='" + RptUrl + '\'' +
                ", ALevel='" + ALevel + '\'' +
                '}';
    }
}
