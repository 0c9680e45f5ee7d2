/*
 * Queries a web service for sub-companies, drivers, cars, rankings, behaviour records, chart data
 * and project cars. Each method builds a form map, usually CompNo, UserID and CheckKey from the
 * inherited currentLoginInfo plus its own filters. It posts the map through postConnection to a
 * URL fixed at construction: the service base, WS_DriverBehavior.asmx, "/" and the method name.
 * Every method except getPrjectCar first calls checkcurrentinfo() and, when that returns false,
 * returns AppConstant.TIMEOUT_EXCEPTION without any network call. Responses are logged and
 * returned as the raw strings from postConnection.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.syriro.common.AppConstant;

import java.util.HashMap;

public class DrivingRankingDao extends AbstractDao {

    /**
     * Each action_ field is a complete POST URL built when the object is created, so changing
     * ServiceBase.ServiceURL later does not affect an existing instance.
     */
    private String serviceWS = "WS_DriverBehavior.asmx";
    private String method_getAllSubComp = "getAllSubComp";
    private String action_getAllSubComp = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getAllSubComp;

    private String method_getAllDriver = "getAllDriver";
    private String action_getAllDriver = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getAllDriver;

    private String method_getAllCar = "getAllCar";
    private String action_getAllCar = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getAllCar;

    private String method_getRank = "getRank";
    private String action_getRank = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getRank;

    private String method_getBehaviors = "getBehaviors";
    private String action_getBehaviors = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getBehaviors;

    private String method_getBehaviorsChart = "getBehaviorsChart";
    private String action_getBehaviorsChart = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getBehaviorsChart;

    private String method_getPrjectCar = "getPrjectCar";
    private String action_getPrjectCar = ServiceBase.ServiceURL + serviceWS + "/"
            + method_getPrjectCar;

    public DrivingRankingDao(Context context) {
        super(context);
    }

    /**
     * Sub-company list for the logged-in company and user; only the three session fields are sent.
     */
    public String getAllSubComp() {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            param.put("CheckKey", currentLoginInfo.checkKey);

            String response = postConnection(param, action_getAllSubComp);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            // Returned as a sentinel string rather than thrown, so callers compare against
            // AppConstant.TIMEOUT_EXCEPTION to detect this path.
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Driver list, with the same session-only parameters and timeout check as getAllSubComp.
     */
    public String getAllDriver() {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            param.put("CheckKey", currentLoginInfo.checkKey);
            String response = postConnection(param, action_getAllDriver);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Car list, with the same parameters and check as getAllSubComp.
     */
    public String getAllCar() {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            param.put("CheckKey", currentLoginInfo.checkKey);
            String response = postConnection(param, action_getAllCar);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Ranking query. The dates, rankType and TimeType are passed through unchanged as strings, and
     * only SubCompNo may be replaced from the session.
     */
    public String getRank(String rankType, String startDate, String endDate, String TimeType, String subCompNo) {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            // level 11 and above always query their own sub-company
            if(Integer.valueOf( currentLoginInfo.userLevel)>=11){
                subCompNo = currentLoginInfo.subCompNo;
            }
            param.put("SubCompNo", subCompNo);
            param.put("RankType", rankType);
            param.put("StartDate", startDate);
            param.put("TimeType", TimeType);
            param.put("EndDate", endDate);
            param.put("CheckKey", currentLoginInfo.checkKey);
            String response = postConnection(param, action_getRank);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Behaviour records for a car or a driver within a date range, filtered by sub-company and
     * iButtonID.
     */
    public String getBehaviors(String carNo, String iButtonID, String startDate, String endDate, String subCompno, String driverNo, String type) {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            param.put("SubCompno", subCompno);

            // type "1" selects by car and blanks DriverNo. Any other value, "2" included, selects
            // by driver and blanks CarNo, so the other filter is always sent as an empty string. A
            // null type throws NullPointerException here.
            if (type.equals("1")) {
                param.put("CarNo", carNo);
                param.put("DriverNo", "");

            } else if (type.equals("2")) {
                param.put("CarNo", "");
                param.put("DriverNo", driverNo);
            } else {
                param.put("CarNo", "");
                param.put("DriverNo", driverNo);
            }

            param.put("iButtonID", iButtonID);
            param.put("StartDate", startDate);
            param.put("EndDate", endDate);
            param.put("CheckKey", currentLoginInfo.checkKey);
            String response = postConnection(param, action_getBehaviors);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Chart data where the device filter takes priority: a non-blank iPNO sends an empty DriverNo,
     * and otherwise driverNo is used.
     */
    public String getBehaviorsChart(String startDate, String endDate, String iPNO, String driverNo) {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            param.put("IPNO", iPNO);
            // Blankness is tested after removing spaces only. An iPNO of " " counts as blank and
            // sends driverNo, while IPNO itself is still sent as " ". Tabs are not removed, and a
            // null iPNO throws NullPointerException.
            if (!iPNO.replace(" ", "").equals("")) {
                param.put("DriverNo", "");
            } else {
                param.put("DriverNo", driverNo);
            }
            param.put("StartDate", startDate);
            param.put("EndDate", endDate);
            param.put("CheckKey", currentLoginInfo.checkKey);
            String response = postConnection(param, action_getBehaviorsChart);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Device-only chart overload: DriverNo is always empty, whatever iPNO holds.
     */
    public String getBehaviorsChart(String startDate, String endDate, String iPNO) {
        boolean result = checkcurrentinfo();
        if (result) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CompNo", currentLoginInfo.compNo);
            param.put("UserID", currentLoginInfo.userID);
            param.put("IPNO", iPNO);
            param.put("DriverNo", "");
            param.put("StartDate", startDate);
            param.put("EndDate", endDate);
            param.put("CheckKey", currentLoginInfo.checkKey);
            String response = postConnection(param, action_getBehaviorsChart);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * Cars for a project, sent under the form key "Prject". This method skips checkcurrentinfo(),
     * so it never returns TIMEOUT_EXCEPTION itself and reads the currentLoginInfo fields directly.
     */
    public String getPrjectCar(String project) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("CompNo", currentLoginInfo.compNo);
        param.put("UserID", currentLoginInfo.userID);
        param.put("Prject", project);
        param.put("CheckKey", currentLoginInfo.checkKey);

        String response = postConnection(param, action_getPrjectCar);
        Log.d(TAG, "response:" + response);
        return response;
    }


}
