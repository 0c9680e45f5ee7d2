/*
 * Response to a track query: it echoes the start and end times and carries the list of coordinate
 * points as CarLocationInfoDto entries.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**車輛座標資料(CarLocationInfoDTO)（回傳參數）
 */
public class CarLocationDto implements Serializable {
    /**
     * 要求查詢結束時間 HHMMSS
     */
    private String EndTime;
    /***
     * 要求查詢開始時間 HHMMSS
     */
    private String StartTime;
    /**
     * 座標資料列表
     */
    private ArrayList<CarLocationInfoDto> CarLocationInfoDtList;

    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public String getStartTime() {
        return StartTime;
    }
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
    /**
     * The accessor names differ from the field name, so JavaBeans tools see the property as
     * carLocationInfoDtos; the list reference itself is shared with the caller, not copied.
     */
    public ArrayList<CarLocationInfoDto> getCarLocationInfoDtos() {
        return CarLocationInfoDtList;
    }

    public void setCarLocationInfoDtos(ArrayList<CarLocationInfoDto> carLocationInfoDtos) {
        CarLocationInfoDtList=carLocationInfoDtos;
    }
}
