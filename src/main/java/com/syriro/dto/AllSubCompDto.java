package com.syriro.dto;

import java.io.Serializable;

/** 所有車資料(AllSubCompDTO)（回傳參數）
 * map ： 一個class 寫property get set
        */
  public class AllSubCompDto implements Serializable {
    /**
     * 公司代碼
     */
    private String CompNo;
    /**
     * 使用者編號
     */
    private String UserID;
    /**
     * 驗证碼
     */
    private String CheckKey;
    /**
     * 站别dto List
     */
    private Object RanKCarInfoDtos;

}
