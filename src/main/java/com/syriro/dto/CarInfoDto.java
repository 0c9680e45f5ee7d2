/*
 * Car real-time info response that inherits every field from QuickViewInfoDto, adding only a
 * version ID.
 */
package com.syriro.dto;

/**
 * 車輛REALINFO資料(CarInfo)（回傳參數）
 * @Description 城市地圖首頁（車輛物件）（回傳參數）
 */
public class CarInfoDto extends QuickViewInfoDto {

private static final long serialVersionUID = 1L;

}
