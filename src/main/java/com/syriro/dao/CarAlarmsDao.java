/*
 * Fetches alarm data from WS_CarAlarm.asmx/getData. When the login state has a checkKey, the
 * CarAlarmsConDto is serialised with Gson into the _CarAlarmConDto form field and posted through
 * postConnection; otherwise AppConstant.TIMEOUT_EXCEPTION is returned without a request.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syriro.common.AppConstant;
import com.syriro.dto.CarAlarmsConDto;

import java.util.HashMap;

public class CarAlarmsDao extends AbstractDao {

    //Path
    private String serviceWS = "WS_CarAlarm.asmx/";
    private String method_getList = "getData";
    private String action_getList = ServiceBase.ServiceURL + serviceWS + method_getList;

    //构造方法
    public CarAlarmsDao(Context d) {
        super(d);
    }

    /**
     * 取得车辆聚集或拥堵信息
     * @param carAlarms 搜索条件
     * @return 车辆聚集或拥堵信息
     */
    public String getList(CarAlarmsConDto carAlarms) {
        String result = "";
        if (checkcurrentinfo()) {

            Gson gson = new Gson();
            // Gson's default configuration leaves null fields out, so unset criteria are absent
            // from the JSON.
            String json = gson.toJson(carAlarms);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("_CarAlarmConDto", json);
            result = postConnection(params, action_getList);

            Log.d(TAG, "response:" + result);

        } else {
            result = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + result);
        }

        return result;

    }
}
