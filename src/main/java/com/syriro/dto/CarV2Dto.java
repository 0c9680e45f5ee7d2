/*
 * Carries one vehicle's state as a set of String properties, each reached only through its own
 * getter and setter pair. Nothing is computed or validated: a setter stores the reference it is
 * given, null included, and the matching getter returns it unchanged, so every field reads null
 * until something sets it. Numeric-looking values such as speed, fuel, voltage, angle and
 * coordinates are also kept as text, so any arithmetic or comparison belongs to the caller after
 * parsing. The class implements Serializable without a serialVersionUID, so Java derives one from
 * the class shape, and adding, removing or renaming a field changes it.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * 간편 보기 - 선택한 차량 정보
 */
public class CarV2Dto implements Serializable {

    // 차량 번호
    private String CarNo;
    /**
     * The same field name IPNO also appears, each time as a String, in DeviceConDto,
     * DeviceInfoDto, DeviceResendDto and DriverInfoDto, so a value can be copied between them
     * without conversion.
     */
    private String IPNO;
    // 운전자 - no
    private String DriverNo;

    // 운전자 - 전화번호
    private String Driver_Phone;


    private String DeviceNo;

    private String IconPicture;

    // 아이콘 타입
    private String IconType;

    // 차량 메모
    private String CarMemo;

    /**
     * IS_DVR_On, Scy_On, IS_Alcohol_On and IS_IMG_On are Strings rather than booleans, so any
     * check on them is a text comparison and null means the value was never set; DeviceInfoDto
     * keeps Scy_On as a Boolean and DriveInfoDto as a boolean.
     */
    private String IS_DVR_On;

    private String Scy_On;

    private String IS_Alcohol_On;

    private String IS_IMG_On;


    /**
     * Alcohol_RecTime, Alcohol_State and Alcohol_Concentration are independent fields: setting one
     * neither clears nor updates the others.
     */
    private String Alcohol_RecTime;

    private String IO;

    // 주소
    private String Addr;
    // 시간
    private String GPSTime;
    // 트랙명
    private String RoadTrackName;
    // 속도
    private String Speed;
    // 연료량
    private String Fuel;
    // 잔여 전력
    private String Volt;
    // 기온
    private String Temperature;
    // 공지사항
    private String Note;
    private String Class1;

    private String Alcohol_State;

    private String CompNo;
    private String SubCompNo;
    /**
     * Cartype and CTypeCode are separate fields with separate accessors, and nothing here keeps
     * them consistent with each other.
     */
    private String Cartype;

    /**
     * Now_Temperature is kept apart from Temperature; each has its own accessor pair, and neither
     * setter touches the other field.
     */
    private String Now_Temperature;
    /**
     * Pre_GPSTime, Pre_PX and Pre_PY form a second set beside GPSTime, PX and PY. The class never
     * copies one set into the other, so any move of values between the sets has to be done by the
     * caller through the setters.
     */
    private String Pre_GPSTime;

    private String Pre_PX;

    private String Pre_PY;

    private String PX;

    private String PY;

    /**
     * Angle is a String here but an int in DeviceInfoDto, so copying between the two needs
     * parsing, and text that does not parse as an integer cannot be carried over.
     */
    private String Angle;

    private String Alcohol_Concentration;

    private String CTypeCode;

    private String Cid;



    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getAlcohol_Concentration() {
        return Alcohol_Concentration;
    }

    public void setAlcohol_Concentration(String alcohol_Concentration) {
        Alcohol_Concentration = alcohol_Concentration;
    }

    public String getAlcohol_RecTime() {
        return Alcohol_RecTime;
    }

    public void setAlcohol_RecTime(String alcohol_RecTime) {
        Alcohol_RecTime = alcohol_RecTime;
    }

    public String getAlcohol_State() {
        return Alcohol_State;
    }

    public void setAlcohol_State(String alcohol_State) {
        Alcohol_State = alcohol_State;
    }

    public String getAngle() {
        return Angle;
    }

    public void setAngle(String angle) {
        Angle = angle;
    }

    /**
     * CTypeCode is a String here while DeviceInfoDto holds it as a short, so a value such as "3"
     * must be parsed, and text outside -32768 to 32767 will not fit there.
     */
    public String getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(String CTypeCode) {
        this.CTypeCode = CTypeCode;
    }

    public String getCarMemo() {
        return CarMemo;
    }

    public void setCarMemo(String carMemo) {
        CarMemo = carMemo;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getCartype() {
        return Cartype;
    }

    public void setCartype(String cartype) {
        Cartype = cartype;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getGPSTime() {
        return GPSTime;
    }

    public void setGPSTime(String GPSTime) {
        this.GPSTime = GPSTime;
    }

    public String getPX() {
        return PX;
    }

    public void setPX(String PX) {
        this.PX = PX;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        DeviceNo = deviceNo;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String driverNo) {
        DriverNo = driverNo;
    }

    public String getDriver_Phone() {
        return Driver_Phone;
    }

    public void setDriver_Phone(String driver_Phone) {
        Driver_Phone = driver_Phone;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }


    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    public String getIS_Alcohol_On() {
        return IS_Alcohol_On;
    }

    public void setIS_Alcohol_On(String IS_Alcohol_On) {
        this.IS_Alcohol_On = IS_Alcohol_On;
    }

    public String getIS_DVR_On() {
        return IS_DVR_On;
    }

    public void setIS_DVR_On(String IS_DVR_On) {
        this.IS_DVR_On = IS_DVR_On;
    }

    public String getIS_IMG_On() {
        return IS_IMG_On;
    }

    public void setIS_IMG_On(String IS_IMG_On) {
        this.IS_IMG_On = IS_IMG_On;
    }

    public String getIconPicture() {
        return IconPicture;
    }

    public void setIconPicture(String iconPicture) {
        IconPicture = iconPicture;
    }

    public String getIconType() {
        return IconType;
    }

    public void setIconType(String iconType) {
        IconType = iconType;
    }

    public String getNow_Temperature() {
        return Now_Temperature;
    }

    public void setNow_Temperature(String now_Temperature) {
        Now_Temperature = now_Temperature;
    }

    public String getPre_GPSTime() {
        return Pre_GPSTime;
    }

    public void setPre_GPSTime(String pre_GPSTime) {
        Pre_GPSTime = pre_GPSTime;
    }

    public String getPre_PX() {
        return Pre_PX;
    }

    public void setPre_PX(String pre_PX) {
        Pre_PX = pre_PX;
    }

    public String getPre_PY() {
        return Pre_PY;
    }

    public void setPre_PY(String pre_PY) {
        Pre_PY = pre_PY;
    }

    public String getRoadTrackName() {
        return RoadTrackName;
    }

    public void setRoadTrackName(String roadTrackName) {
        RoadTrackName = roadTrackName;
    }

    public String getScy_On() {
        return Scy_On;
    }

    public void setScy_On(String scy_On) {
        Scy_On = scy_On;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    public String getVolt() {
        return Volt;
    }

    public void setVolt(String volt) {
        Volt = volt;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getClass1() {
        return Class1;
    }

    public void setClass1(String class1) {
        Class1 = class1;
    }

    public String getIO() {
        return IO;
    }

    public void setIO(String IO) {
        this.IO = IO;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }
}
