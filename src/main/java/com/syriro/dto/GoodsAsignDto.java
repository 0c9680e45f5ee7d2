/*
 * Holds one record of six String values and two Double rates, CarNo, CompNo, DeliveryCnt,
 * DeliveryRate, SubCompNo, TempCnt, TempRate and Time. Each has a getter and setter, and toString
 * prints all of them. The class is Serializable.
 */
package com.syriro.dto;

import java.io.Serializable;

/**
 * Fields are package-private, so other classes in com.syriro.dto can set them without the setters.
 * The counts are Strings, while the two rates are boxed Doubles.
 */
public class GoodsAsignDto implements Serializable {

    String CarNo;
    String CompNo;
    String DeliveryCnt;
    /**
     * Because they are boxed, the rates start as null, and unboxing an unset rate into a double
     * throws NullPointerException.
     */
    Double DeliveryRate;
    String SubCompNo;
    String TempCnt;
    Double TempRate;
    /**
     * Time is kept as text with no parsing.
     */
    String Time;

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public String getDeliveryCnt() {
        return DeliveryCnt;
    }

    public void setDeliveryCnt(String deliveryCnt) {
        DeliveryCnt = deliveryCnt;
    }

    public Double getDeliveryRate() {
        return DeliveryRate;
    }

    public void setDeliveryRate(Double deliveryRate) {
        DeliveryRate = deliveryRate;
    }

    public String getSubCompNo() {
        return SubCompNo;
    }

    public void setSubCompNo(String subCompNo) {
        SubCompNo = subCompNo;
    }

    public String getTempCnt() {
        return TempCnt;
    }

    public void setTempCnt(String tempCnt) {
        TempCnt = tempCnt;
    }

    public Double getTempRate() {
        return TempRate;
    }

    public void setTempRate(Double tempRate) {
        TempRate = tempRate;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes but the two rates are not. A rate of 0.5 therefore
        // appears as DeliveryRate=0.5, and an unset one appears as DeliveryRate=null.
        return "GoodsAsignDto{" +
                "CarNo='" + CarNo + '\'' +
                ", CompNo='" + CompNo + '\'' +
                ", DeliveryCnt='" + DeliveryCnt + '\'' +
                ", DeliveryRate=" + DeliveryRate +
                ", SubCompNo='" + SubCompNo + '\'' +
                ", TempCnt='" + TempCnt + '\'' +
                ", TempRate=" + TempRate +
                ", Time='" + Time + '\'' +
                '}';
    }
}
