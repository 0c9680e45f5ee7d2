/*
 * Models a reply with a message, a status and an untyped Data value, plus a nested DataBean of
 * storeroom fields. These include identifiers, a name, an address, vehicle and driver numbers, two
 * X/Y pairs, alarm and level values with a color code, times, a manager phone and three child
 * lists. The lists hold TemperturesBean, IODevicesBean and OtherDevicesBean entries, and each list
 * has a String field ending in str that starts empty. Data is typed Object, so the outer class is
 * not bound to DataBean and callers decide what it holds. No getter or setter touches more than
 * its own field.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class StoreroomQuickViewDto implements Serializable {

    private String Msg;
    private String Status;
    /**
     * Typed Object, so anything can be stored. Reading it back needs a cast that fails with
     * ClassCastException on another type, and serialization fails if the value is not
     * Serializable.
     */
    private Object Data;


    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

    /**
     * Static and Serializable. Serializing a DataBean also writes its three child lists, so the
     * list objects and their element types must stay Serializable.
     */
    public static class DataBean implements Serializable {

        private String StoreRoom_ID;
        private String StoreRoom_Name;
        private String Addr;
        private String Store_AlarmNo;
        private String CarNo;
        private String PX;
        /**
         * PX/PY and PX84/PY84 are separate fields with no link in code; setting one pair leaves
         * the other unchanged.
         */
        private String PX84;
        private String PY;
        private String PY84;
        private String Room_ABTemp;
        private String ALevel;
        private String IPNO;
        private String iConType;
        /**
         * LastTime, StartTime and Duration are independent Strings. Duration is not computed from
         * the two times, so it stays whatever was last set.
         */
        private String LastTime;
        private String StartTime;
        private String Duration;
        private String Manager_Phone;
        private String DriverNo;
        /**
         * The three fields ending in str start as empty strings, so their getters return "" until
         * set. Nothing here keeps them in step with IO_Devices, Other_Devices or Tempertures,
         * which start null.
         */
        private String IO_Devicesstr="";
        private String Other_Devicesstr="";

        private String Temperturesstr="";

        public String getStore_AlarmNo() {
            return Store_AlarmNo;
        }

        public void setStore_AlarmNo(String store_AlarmNo) {
            Store_AlarmNo = store_AlarmNo;
        }

        /**
         * The value passes straight through, so setting null replaces the empty default with null.
         */
        public String getIO_Devicesstr() { return IO_Devicesstr; }

        public void setIO_Devicesstr(String IO_Devicesstr) { this.IO_Devicesstr = IO_Devicesstr; }

        public String getOther_Devicesstr() { return Other_Devicesstr; }

        public void setOther_Devicesstr(String other_Devicesstr) { this.Other_Devicesstr = other_Devicesstr; }

        public String getTemperturesstr() { return Temperturesstr; }

        public void setTemperturesstr(String temperturesstr) { this.Temperturesstr = temperturesstr; }

        public String getRoom_ABTemp() { return Room_ABTemp; }

        public void setRoom_ABTemp(String room_ABTemp) { this.Room_ABTemp = room_ABTemp; }

        /**
         * Starts null. No code ties it to ALevel, so a caller that changes the level must update
         * this color code as well.
         */
        private String ALevel_ColorCode;

        public String getALevel_ColorCode() {
            return ALevel_ColorCode;
        }

        public void setALevel_ColorCode(String ALevel_ColorCode) { this.ALevel_ColorCode = ALevel_ColorCode; }

        /**
         * The three lists start null and are stored and returned by reference, so callers must
         * check for null before iterating and share any list they pass in.
         */
        private List<TemperturesBean> Tempertures;
        private List<IODevicesBean> IO_Devices;
        private List<OtherDevicesBean> Other_Devices;

        /**
         * getiConType and getIConType both return iConType. Under java.beans.Introspector they
         * name different properties, iConType and IConType, so a bean-based reader may see the
         * value twice.
         */
        public String getiConType() {
            return iConType;
        }

        public String getALevel() {
            return ALevel;
        }

        public void setALevel(String ALevel) {
            this.ALevel = ALevel;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public String getCarNo() {
            return CarNo;
        }

        public void setCarNo(String CarNo) {
            this.CarNo = CarNo;
        }

        public String getDriverNo() {
            return DriverNo;
        }

        public void setDriverNo(String driverNo) { DriverNo = driverNo; }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) { this.Duration = duration; }

        public String getIPNO() {
            return IPNO;
        }

        public void setIPNO(String IPNO) { this.IPNO = IPNO; }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) { LastTime = lastTime; }

        public String getManager_Phone() {
            return Manager_Phone;
        }

        public void setManager_Phone(String manager_Phone) { Manager_Phone = manager_Phone; }

        public String getPX() {
            return PX;
        }

        public void setPX(String PX) {
            this.PX = PX;
        }

        public String getPX84() {
            return PX84;
        }

        public void setPX84(String PX84) {
            this.PX84 = PX84;
        }

        public String getPY() {
            return PY;
        }

        public void setPY(String PY) {
            this.PY = PY;
        }

        public String getPY84() {
            return PY84;
        }

        public void setPY84(String PY84) {
            this.PY84 = PY84;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) { this.StartTime = startTime; }

        public String getStoreRoom_ID() {
            return StoreRoom_ID;
        }

        public void setStoreRoom_ID(String StoreRoom_ID) {
            this.StoreRoom_ID = StoreRoom_ID;
        }

        public String getStoreRoom_Name() {
            return StoreRoom_Name;
        }

        public void setStoreRoom_Name(String StoreRoom_Name) {
            this.StoreRoom_Name = StoreRoom_Name;
        }

        /**
         * Reads the same field as getiConType. The only setter is setiConType, so IConType is a
         * read-only property to bean tools.
         */
        public String getIConType() {
            return iConType;
        }

        public void setiConType(String iconType) { this.iConType = iconType; }


        public List<TemperturesBean> getTempertures() {
            return Tempertures;
        }

        public void setTempertures(List<TemperturesBean> Tempertures) { this.Tempertures = Tempertures; }


        public List<IODevicesBean> getIO_Devices() {
            return IO_Devices;
        }

        public void setIO_Devices(List<IODevicesBean> IO_Devices) { this.IO_Devices = IO_Devices; }

        public List<OtherDevicesBean> getOther_Devices() {
            return Other_Devices;
        }

        public void setOther_Devices(List<OtherDevicesBean> Other_Devices) { this.Other_Devices = Other_Devices; }

        public static class HumidityBean implements Serializable {

        }

        /**
         * Holds eight String fields for one entry of Tempertures, declared in three groups around
         * the accessors. All start null, and each has only its own getter and setter.
         */
        public static class TemperturesBean implements Serializable {

            private String ABhumi;
            private String H_Title;
            private String T_Humidity;
            private String ABtemp;

            public String getABhumi() {
                return ABhumi;
            }

            public void setABhumi(String ABhumi) {
                this.ABhumi = ABhumi;
            }

            public String getH_Title() {
                return H_Title;
            }

            public void setH_Title(String h_Title) {
                this.H_Title = h_Title;
            }

            public String getT_Humidity() { return T_Humidity; }

            public void setT_Humidity(String t_Humidity) { this.T_Humidity = t_Humidity; }

            public String getABtemp() { return ABtemp; }

            public void setABtemp(String ABtemp) { this.ABtemp = ABtemp; }

            /**
             * T_ID, T_Title and T_Value sit after the first accessors, and Voltage sits after
             * toString. Java allows fields anywhere in the class body, so toString can read
             * Voltage before its declaration.
             */
            private String T_ID;
            private String T_Title;
            private String T_Value;

            /**
             * H_Title is printed under its own label after ABhumi. T_Humidity and Voltage are
             * printed without quotes.
             */
            @Override
            public String toString() {
                return "TemperturesBean{" +
                        "ABtemp='" + ABtemp + '\'' +
                        ", T_ID='" + T_ID + '\'' +
                        ", T_Title='" + T_Title + '\'' +
                        ", T_Value='" + T_Value + '\'' +
                        ", ABhumi='" + ABhumi + '\'' +
                        ", H_Title='" + H_Title + '\'' +
                        ", T_Humidity=" + T_Humidity +
                        ", Voltage=" + Voltage +
                        '}';
            }

            private String Voltage;

            public String getT_ID() {
                return T_ID;
            }

            public void setT_ID(String t_ID) {
                this.T_ID = t_ID;
            }

            public String getT_Title() {
                return T_Title;
            }

            public void setT_Title(String t_Title) {
                this.T_Title = t_Title;
            }

            public String getT_Value() {
                return T_Value;
            }

            public void setT_Value(String t_Value) {
                this.T_Value = t_Value;
            }

            public String getVoltage() { return Voltage; }

            public void setVoltage(String voltage) { this.Voltage = voltage; }
        }

        /**
         * Holds IPNO, DeviceType, Status, DeviceContinueTime and T_Title for one entry of
         * IO_Devices, all Strings that start null.
         */
        public static class IODevicesBean implements Serializable {

            private String IPNO;
            private String DeviceType;
            private String Status;
            private String DeviceContinueTime;
            private String T_Title;

            public String getDeviceType() { return DeviceType; }

            public void setDeviceType(String deviceType) { this.DeviceType = deviceType; }

            public String getDeviceContinueTime() { return DeviceContinueTime; }

            public void setDeviceContinueTime(String deviceContinueTime) { this.DeviceContinueTime = deviceContinueTime; }

            public String getIPNO() { return IPNO; }

            public void setIPNO(String IPNO) {
                this.IPNO = IPNO;
            }

            public String getStatus() { return Status; }

            public void setStatus(String status) { this.Status = status; }


            public String getT_Title() {
                return T_Title;
            }

            public void setT_Title(String t_Title) {
                this.T_Title = t_Title;
            }

            @Override
            public String toString() {
                // Prints IPNO, Status and T_Title only. DeviceType and DeviceContinueTime do not
                // appear, so entries that differ only in those print alike.
                return "IODevicesBean{" +
                        "IPNO='" + IPNO + '\'' +
                        ", Status='" + Status + '\'' +
                        ", T_Title='" + T_Title + '\'' +
                        '}';
            }
        }

        /**
         * Holds only an IPNO and a T_Title for one entry of Other_Devices; both start null.
         */
        public static class OtherDevicesBean implements Serializable {

            private String IPNO;
            private String T_Title;

            public String getIPNO() { return IPNO; }

            public void setIPNO(String IPNO) { this.IPNO = IPNO; }

            public String getT_Title() {
                return T_Title;
            }

            public void setT_Title(String t_Title) {
                this.T_Title = t_Title;
            }

            @Override
            public String toString() {
                // Both fields are quoted, so a null shows as 'null' and an empty string as ''.
                return "OtherDevicesBean{" +
                        "IPNO='" + IPNO + '\'' +
                        ", T_Title='" + T_Title + '\'' +
                        '}';
            }
        }
    }
}
