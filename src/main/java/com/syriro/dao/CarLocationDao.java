/*
 * Fetches vehicle location data and turns the reply into objects in two separate steps. The
 * CarLocationConDto overload posts Gson JSON as _carLocationConDto to ServicetripURL plus
 * WS_CarLocation.asmx/getCarLocationInfo and returns the raw text. The String overload parses such
 * text into a list of CarLocationInfoDto. No checkKey test is made before posting, and the caller
 * must screen out AppConstant error strings before parsing.
 */
package com.syriro.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.dto.CarLocationConDto;
import com.syriro.dto.CarLocationInfoDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarLocationDao extends AbstractDao {
    //Path
    private String serviceWS = "WS_CarLocation.asmx/";
    //Method_name
    private String method_getCarLocationInfo = "getCarLocationInfo";
    //Path+Method_name
    private String action_getCarLocationInfo = ServiceBase.ServicetripURL + serviceWS + method_getCarLocationInfo;

    //构造方法
    public CarLocationDao(Context d) {
        super(d);
    }

    /**
     * 取得车轨迹
     *
     * @param carLocationConDto 条件
     * @return 车辆
     */
    public String getCarLocationInfo(CarLocationConDto carLocationConDto) {

        Gson gson = new Gson();
        String json = gson.toJson(carLocationConDto);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_carLocationConDto", json);

        return postConnection(params, action_getCarLocationInfo);

    }

    /**
     * 取得车轨迹JSON
     *
     * @param carLocationJson json
     * @return 车辆数组
     */
    public ArrayList<CarLocationInfoDto> getCarLocationInfo(String carLocationJson) throws JsonSyntaxException {


        Gson gson = new Gson();
        ArrayList<CarLocationInfoDto> carLocationInfoDtoList = new ArrayList<>();

        // The TypeToken keeps the element type for Gson. The fresh list above is always
        // overwritten, so empty or JSON-null input returns null, and malformed text throws
        // JsonSyntaxException.
        carLocationInfoDtoList = gson.fromJson(carLocationJson, new TypeToken<List<CarLocationInfoDto>>() {
        }.getType());


        return carLocationInfoDtoList;

    }

}
