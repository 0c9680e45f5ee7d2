/*
 * Requests trip reports and trip durations for one vehicle over a date range from the trip web
 * service. Company, user and check key come from the inherited currentLoginInfo, and only the
 * sub-company, vehicle and dates come from the caller. Both endpoint URLs are fixed when the
 * object is built from ServiceBase.ServicetripURL, so that static must be set first. When
 * checkcurrentinfo() fails, no request is made and the timeout marker string is returned.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.syriro.common.AppConstant;

import java.util.HashMap;

public class TripReportDao extends AbstractDao {
    /**
     * Unlike the map DAO, this path has no trailing slash, so the "/" is added when each action
     * URL is concatenated.
     */
    private String serviceWS = "WS_TripReport.asmx";

    private String method_getTripReport = "getTripReport";
    private String action_getTripReport  = ServiceBase.ServicetripURL +serviceWS +"/"+ method_getTripReport;

    private String method_getTripDuring = "getTripDuring";
    private String action_getTripDuring = ServiceBase.ServicetripURL +serviceWS +"/"+ method_getTripDuring;

    public TripReportDao(Context context) {
        super(context);
    }

    /**
     * The vehicle number is sent under the key "IPNO".
     */
    public String getTripReport(String SubCompNO,String carNO,String startDate,String endDate) {

        String response = "";

        if(checkcurrentinfo()) {
            HashMap<String,String> postDataParams = new HashMap<>();
            postDataParams.put("CompNo",        currentLoginInfo.compNo);
            postDataParams.put("SubCompNo",     SubCompNO);
            postDataParams.put("IPNO",          carNO);
            postDataParams.put("UserID",        currentLoginInfo.userID);
            postDataParams.put("StartDate",     startDate);
            postDataParams.put("EndDate",       endDate);
            postDataParams.put("CheckKey",      currentLoginInfo.checkKey);

            // Uses the three-argument postConnection with 60000, where other DAOs use the
            // two-argument form.
            response = postConnection(postDataParams,action_getTripReport,60000);

            Log.d(TAG,"response:"+response);
        }else{
            // Callers receive the same AppConstant.TIMEOUT_EXCEPTION value they would compare
            // against for a timed-out call, so they cannot tell the two cases apart by the result.
            response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG,"response:"+response);
        }

        return response;
    }


    public String getTripDuring(String SubCompNO,String carNO,String startDate,String endDate) {

        String response = "";

        if(checkcurrentinfo()) {
            HashMap<String,String> postDataParams = new HashMap<>();
            postDataParams.put("CompNo",        currentLoginInfo.compNo);
            postDataParams.put("SubCompNo",     SubCompNO);
            postDataParams.put("IPNO",          carNO);
            postDataParams.put("UserID",        currentLoginInfo.userID);
            postDataParams.put("StartDate",     startDate);
            postDataParams.put("EndDate",       endDate);
            postDataParams.put("CheckKey",      currentLoginInfo.checkKey);

            response = postConnection(postDataParams,action_getTripDuring,60000);

            Log.d(TAG,"response:"+response);
        }else{
            response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG,"response:"+response);
        }

        return response;
    }
}
