/*
 * Models a reply with a message, a status and a list of DataBean rows, each holding a flag string,
 * a color code string and an int color level. Both classes only store values. Their toString
 * methods nest, so printing the outer object prints Data through List.toString and each DataBean
 * in turn.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class ResponseoDto implements Serializable {
    private String Msg;
    private String Status;
    /**
     * Null until set, and toString then prints Data=null. The list is kept and returned by
     * reference, so callers share it.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "ResponseoDto{" +
                "Msg='" + Msg + '\'' +
                ", Status='" + Status + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Implements Serializable. Java serialization of a ResponseoDto whose Data holds any
     * DataBean writes those rows along with it.
     */
    public static class DataBean implements Serializable {

        private String RM_Flag;
        private String colorCode;
        /**
         * An int, so an unset row reports level 0 rather than null, and toString prints it without
         * quotes.
         */
        private int colorLevel;

        public String getRM_Flag() {
            return RM_Flag;
        }

        public void setRM_Flag(String RM_Flag) {
            this.RM_Flag = RM_Flag;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public int getColorLevel() {
            return colorLevel;
        }

        public void setColorLevel(int colorLevel) {
            this.colorLevel = colorLevel;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "RM_Flag='" + RM_Flag + '\'' +
                    ", colorCode='" + colorCode + '\'' +
                    ", colorLevel=" + colorLevel +
                    '}';
        }
    }
}
