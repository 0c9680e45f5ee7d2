/*
 * Holds one vehicle's snapshot as 47 strings grouped by concern: company and car identity, driver,
 * two position samples with their GPS times, heading, speed and status, address and road text,
 * device and sensor readings, display switches, icon choice, alcohol-test results, four DO values
 * and extra text. Nothing is converted or validated. Each setter stores the text it gets, each
 * getter returns it, and every field is null until set. toString renders most fields for logging.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the runtime computes one from the field set. Copies
 * serialized before any field is added or removed throw InvalidClassException when read back.
 */
public class QuickViewInfoDto implements Serializable {
    /**
     * CompNo :
     * SubCompNo :
     * SubCompName :
     * CarNo :
     * Cartype :
     * DriverNo :
     * Driver_Phone :
     * IPNO :
     * Pre_PX : 0
     * Pre_PY : 0
     * Pre_GPSTime :
     * Cur_PX : 0
     * Cur_PY : 0
     * Cur_GPSTime :
     * StayTime_Start :
     * Angle : 0
     * Speed : 0
     * StatusMemo :
     * Device :
     * WriteTime :
     * RoadTrackName :
     * Addr :  0km+0m 台南市东区南荣北路一段
     * CTypeCode :  政府单位不显示请假标示
     * Scy_On :  是否卫生公司使用车辆运行状况时使用 1：使用
     * CarMemo :  车辆备注
     * Now_Temperature :  当前温度----暂存
     * Cid :  当前基站号码---暂存
     * Fuel :  油耗表健康值
     * volt:  电压数据
     * DeviceNo :  设备型号1-67
     * IS_DVR_On : 是否允许显示DVR 0 隐藏 1显示
     * IS_IMG_On : 是否允许显示拍照 0 隐藏 1显示
     * IconType :  图片类型 10：车辆有驾驶人，00：车辆无驾驶人，岁车会换成1   ,IconPicture=02
     * Alcohol_Concentration :字串.酒精度浓度
     * Alcohol_RecTime :字串.记录时间
     * Alcohol_State : 酒测状态   （1 2 3 4级）
     * IS_Alcohol_On : 字串.是否允许显示酒测功能
     * DO_1 :  1
     * DO_2 :  1
     * DO_3 :  1
     * DO_4 :  1
     * IS_ADAS_ON :  1
     * IS_DOORLOCK_ON :  1
     * GC_Data :  27,,,,
     * Extra_Info :
     * TirePressureType :  轮胎压力类型: 0:圆形轮胎压厉    1：长方形轮胎压力
     */

    private String CompNo;
    /**
     * SubCompNo and SubCompName are separate strings, and changing one leaves the other as it was,
     * so they can disagree unless both are set together.
     */
    private String SubCompNo;
    private String SubCompName;
    private String CarNo;
    private String Cartype;
    private String DriverNo;
    private String Driver_Phone;
    private String IPNO;
    /**
     * Pre_ and Cur_ hold two independent samples. Setting Cur_PX does not move the old value into
     * Pre_PX, so a caller shifting samples must copy the Cur_ values into Pre_ itself before
     * writing new Cur_ values.
     */
    private String Pre_PX;
    private String Pre_PY;
    private String Pre_GPSTime;
    private String Cur_PX;
    private String Cur_PY;
    private String Cur_GPSTime;
    private String StayTime_Start;
    /**
     * Angle and Speed are text like every other field. A caller doing arithmetic must parse them
     * and handle null, empty or non-numeric values first.
     */
    private String Angle;
    private String Speed;
    private String StatusMemo;
    private String Device;
    private String WriteTime;
    private String RoadTrackName;
    private String Addr;
    private String CTypeCode;
    private String Scy_On;
    private String CarMemo;
    private String Now_Temperature;
    private String Cid;
    private String Fuel;
    private String volt;
    private String DeviceNo;
    /**
     * IS_DVR_On and the other switch-like fields are strings, not booleans. Comparing them needs
     * equals, because == on strings tests identity.
     */
    private String IS_DVR_On;
    private String IS_IMG_On;
    private String IconType;
    /**
     * IconPicture and IconType are stored apart, and nothing here derives one from the other, so
     * each needs its own setter call.
     */
    private String IconPicture;
    private String Alcohol_Concentration;
    private String Alcohol_RecTime;
    private String Alcohol_State;
    private String IS_Alcohol_On;
    /**
     * The four DO fields are separate slots with no array behind them. A fifth would need its own
     * field, accessors and toString entry.
     */
    private String DO_1;
    private String DO_2;
    private String DO_3;
    private String DO_4;
    private String IS_ADAS_ON;
    private String IS_DOORLOCK_ON;
    /**
     * GC_Data is one opaque string, and nothing here splits it into parts.
     */
    private String GC_Data;
    private String Extra_Info;
    private String TirePressureType;

    public String getIconPicture() {
        return IconPicture;
    }

    public void setIconPicture(String IconPicture) {
        this.IconPicture = IconPicture;
    }

    public String getIconType() {
        return IconType;
    }

    public void setIconType(String IconType) {
        this.IconType = IconType;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String CompNo) {
        this.CompNo = CompNo;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String SubCompNo) {
        this.SubCompNo = SubCompNo;
    }

    public String getSubCompName() {
        return SubCompName;
    }

    public void setSubCompName(String SubCompName) {
        this.SubCompName = SubCompName;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String CarNo) {
        this.CarNo = CarNo;
    }

    public String getCartype() {
        return Cartype;
    }

    public void setCartype(String Cartype) {
        this.Cartype = Cartype;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    /**
     * DriverNo and Driver_Phone are independent. Clearing the driver number does not clear the
     * phone.
     */
    public void setDriverNo(String DriverNo) {
        this.DriverNo = DriverNo;
    }

    public String getDriver_Phone() {
        return Driver_Phone;
    }

    public void setDriver_Phone(String Driver_Phone) {
        this.Driver_Phone = Driver_Phone;
    }

    public String getIPNO() {
        return IPNO;
    }

    public void setIPNO(String IPNO) {
        this.IPNO = IPNO;
    }

    public String getPre_PX() {
        return Pre_PX;
    }

    public void setPre_PX(String Pre_PX) {
        this.Pre_PX = Pre_PX;
    }

    public String getPre_PY() {
        return Pre_PY;
    }

    public void setPre_PY(String Pre_PY) {
        this.Pre_PY = Pre_PY;
    }

    public String getPre_GPSTime() {
        return Pre_GPSTime;
    }

    public void setPre_GPSTime(String Pre_GPSTime) {
        this.Pre_GPSTime = Pre_GPSTime;
    }

    public String getCur_PX() {
        return Cur_PX;
    }

    /**
     * Setting one coordinate leaves its partner untouched. If only one setter runs, the position
     * is half updated, with a new Cur_PX beside an old Cur_PY.
     */
    public void setCur_PX(String Cur_PX) {
        this.Cur_PX = Cur_PX;
    }

    public String getCur_PY() {
        return Cur_PY;
    }

    public void setCur_PY(String Cur_PY) {
        this.Cur_PY = Cur_PY;
    }

    public String getCur_GPSTime() {
        return Cur_GPSTime;
    }

    /**
     * Cur_GPSTime is not checked against Pre_GPSTime, so nothing enforces that the current sample
     * is the later one.
     */
    public void setCur_GPSTime(String Cur_GPSTime) {
        this.Cur_GPSTime = Cur_GPSTime;
    }

    public String getStayTime_Start() {
        return StayTime_Start;
    }

    /**
     * StayTime_Start is stored apart from the GPS times, and no duration is computed here, so any
     * stay length must be derived by the caller.
     */
    public void setStayTime_Start(String StayTime_Start) {
        this.StayTime_Start = StayTime_Start;
    }

    public String getAngle() {
        return Angle;
    }

    public void setAngle(String Angle) {
        this.Angle = Angle;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String Speed) {
        this.Speed = Speed;
    }

    public String getStatusMemo() {
        return StatusMemo;
    }

    public void setStatusMemo(String StatusMemo) {
        this.StatusMemo = StatusMemo;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String Device) {
        this.Device = Device;
    }

    public String getWriteTime() {
        return WriteTime;
    }

    public void setWriteTime(String WriteTime) {
        this.WriteTime = WriteTime;
    }

    public String getRoadTrackName() {
        return RoadTrackName;
    }

    public void setRoadTrackName(String RoadTrackName) {
        this.RoadTrackName = RoadTrackName;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public String getCTypeCode() {
        return CTypeCode;
    }

    public void setCTypeCode(String CTypeCode) {
        this.CTypeCode = CTypeCode;
    }

    public String getScy_On() {
        return Scy_On;
    }

    public void setScy_On(String Scy_On) {
        this.Scy_On = Scy_On;
    }

    public String getCarMemo() {
        return CarMemo;
    }

    public void setCarMemo(String CarMemo) {
        this.CarMemo = CarMemo;
    }

    public String getNow_Temperature() {
        return Now_Temperature;
    }

    /**
     * Readings such as Now_Temperature, Fuel and volt are text, and an empty string or a null
     * reaches the caller unchanged.
     */
    public void setNow_Temperature(String Now_Temperature) {
        this.Now_Temperature = Now_Temperature;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String Cid) {
        this.Cid = Cid;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String Fuel) {
        this.Fuel = Fuel;
    }

    public String getVolt() {
        return volt;
    }

    public void setVolt(String volt) {
        this.volt = volt;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String DeviceNo) {
        this.DeviceNo = DeviceNo;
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

    public String getAlcohol_Concentration() {
        return Alcohol_Concentration;
    }

    public void setAlcohol_Concentration(String Alcohol_Concentration) {
        this.Alcohol_Concentration = Alcohol_Concentration;
    }

    public String getAlcohol_RecTime() {
        return Alcohol_RecTime;
    }

    public void setAlcohol_RecTime(String Alcohol_RecTime) {
        this.Alcohol_RecTime = Alcohol_RecTime;
    }

    /**
     * The alcohol fields are stored regardless of IS_Alcohol_On, which does not blank them. A
     * caller honouring that switch must check it before reading them.
     */
    public String getAlcohol_State() {
        return Alcohol_State;
    }

    public void setAlcohol_State(String Alcohol_State) {
        this.Alcohol_State = Alcohol_State;
    }

    public String getIS_Alcohol_On() {
        return IS_Alcohol_On;
    }

    public void setIS_Alcohol_On(String IS_Alcohol_On) {
        this.IS_Alcohol_On = IS_Alcohol_On;
    }

    public String getDO_1() {
        return DO_1;
    }

    public void setDO_1(String DO_1) {
        this.DO_1 = DO_1;
    }

    public String getDO_2() {
        return DO_2;
    }

    public void setDO_2(String DO_2) {
        this.DO_2 = DO_2;
    }

    public String getDO_3() {
        return DO_3;
    }

    public void setDO_3(String DO_3) {
        this.DO_3 = DO_3;
    }

    public String getDO_4() {
        return DO_4;
    }

    public void setDO_4(String DO_4) {
        this.DO_4 = DO_4;
    }

    public String getIS_ADAS_ON() {
        return IS_ADAS_ON;
    }

    public void setIS_ADAS_ON(String IS_ADAS_ON) {
        this.IS_ADAS_ON = IS_ADAS_ON;
    }

    public String getIS_DOORLOCK_ON() {
        return IS_DOORLOCK_ON;
    }

    public void setIS_DOORLOCK_ON(String IS_DOORLOCK_ON) {
        this.IS_DOORLOCK_ON = IS_DOORLOCK_ON;
    }

    public String getGC_Data() {
        return GC_Data;
    }

    public void setGC_Data(String GC_Data) {
        this.GC_Data = GC_Data;
    }

    public String getExtra_Info() {
        return Extra_Info;
    }

    public void setExtra_Info(String Extra_Info) {
        this.Extra_Info = Extra_Info;
    }

    public String getTirePressureType() {
        return TirePressureType;
    }

    /**
     * Stored as text like the rest. This value does not appear in toString.
     */
    public void setTirePressureType(String TirePressureType) {
        this.TirePressureType = TirePressureType;
    }
    @Override
    public String toString() {
        // Concatenates 43 of the 47 fields in declaration order, each in single quotes, with null
        // printing as 'null'. IS_ADAS_ON, IS_DOORLOCK_ON, GC_Data and TirePressureType are not
        // included, so inspect them through their getters.
        return "QuickViewInfoDto{" +
                "CompNo='" + CompNo + '\'' +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", SubCompName='" + SubCompName + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", Cartype='" + Cartype + '\'' +
                ", DriverNo='" + DriverNo + '\'' +
                ", Driver_Phone='" + Driver_Phone + '\'' +
                ", IPNO='" + IPNO + '\'' +
                ", Pre_PX='" + Pre_PX + '\'' +
                ", Pre_PY='" + Pre_PY + '\'' +
                ", Pre_GPSTime='" + Pre_GPSTime + '\'' +
                ", Cur_PX='" + Cur_PX + '\'' +
                ", Cur_PY='" + Cur_PY + '\'' +
                ", Cur_GPSTime='" + Cur_GPSTime + '\'' +
                ", StayTime_Start='" + StayTime_Start + '\'' +
                ", Angle='" + Angle + '\'' +
                ", Speed='" + Speed + '\'' +
                ", StatusMemo='" + StatusMemo + '\'' +
                ", Device='" + Device + '\'' +
                ", WriteTime='" + WriteTime + '\'' +
                ", RoadTrackName='" + RoadTrackName + '\'' +
                ", Addr='" + Addr + '\'' +
                ", CTypeCode='" + CTypeCode + '\'' +
                ", Scy_On='" + Scy_On + '\'' +
                ", CarMemo='" + CarMemo + '\'' +
                ", Now_Temperature='" + Now_Temperature + '\'' +
                ", Cid='" + Cid + '\'' +
                ", Fuel='" + Fuel + '\'' +
                ", volt='" + volt + '\'' +
                ", DeviceNo='" + DeviceNo + '\'' +
                ", IS_DVR_On='" + IS_DVR_On + '\'' +
                ", IS_IMG_On='" + IS_IMG_On + '\'' +
                ", IconType='" + IconType + '\'' +
                ", IconPicture='" + IconPicture + '\'' +
                ", Alcohol_Concentration='" + Alcohol_Concentration + '\'' +
                ", Alcohol_RecTime='" + Alcohol_RecTime + '\'' +
                ", Alcohol_State='" + Alcohol_State + '\'' +
                ", IS_Alcohol_On='" + IS_Alcohol_On + '\'' +
                ", DO_1='" + DO_1 + '\'' +
                ", DO_2='" + DO_2 + '\'' +
                ", DO_3='" + DO_3 + '\'' +
                ", DO_4='" + DO_4 + '\'' +
                ", Extra_Info='" + Extra_Info + '\'' +
                '}';
    }
}
