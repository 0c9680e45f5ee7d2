/*
 * Wraps each call to the map-monitoring web service as a method that copies its arguments into a
 * parameter map and hands it to the inherited postConnection, returning that call's string
 * unchanged. Every endpoint URL is a field built once, when the object is created, from
 * ServiceBase.ServiceURL plus the service path and method name. Because of this, ServiceBase must
 * already point at the right server before the DAO is constructed. Changing ServiceURL later does
 * not affect an existing instance.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class RtcsMapmonitoringDao extends AbstractDao {
    /**
     * The trailing slash here lets each action URL below be a plain concatenation, for example
     * ServiceURL + "WS_rtcsMap.asmx/" + "getAllCar".
     */
    private String serviceWS 	    = "WS_rtcsMap.asmx/";

    private String method_getAllCar 	    = "getAllCar";
    /**
     * Field initializers read the static ServiceURL at construction time, so this string keeps
     * whatever server was selected then.
     */
    private String action_getAllCar 	    = ServiceBase.ServiceURL +serviceWS +method_getAllCar;

    private String method_getDataV2 	    = "getDataV2";
    private String action_getDataV2 	    = ServiceBase.ServiceURL +serviceWS +method_getDataV2;

    private String method_addUserPoi 	    = "addUserPoi";
    private String action_addUserPoi 	    = ServiceBase.ServiceURL +serviceWS +method_addUserPoi;

    private String method_getAllElefences 	= "getAllElefences";
    private String action_getAllElefences   = ServiceBase.ServiceURL +serviceWS +method_getAllElefences;

    private String method_getUserPoi 	    = "getUserPoi";
    private String action_getUserPoi 	    = ServiceBase.ServiceURL +serviceWS +method_getUserPoi;

    private String method_getUserPoiClass 	= "getUserPoiClass";
    private String action_getUserPoiClass 	= ServiceBase.ServiceURL +serviceWS +method_getUserPoiClass;

    private String method_updateUserPOI 	= "updateUserPOI";
    private String action_updateUserPOI 	= ServiceBase.ServiceURL +serviceWS +method_updateUserPOI;

    private String method_getUserPoiBySam   = "getUserPoiBySam";
    private String action_getUserPoiBySam   = ServiceBase.ServiceURL +serviceWS +method_getUserPoiBySam;


    public RtcsMapmonitoringDao(Context context) {
        super(context);
    }

    /**
     * Posts the four credential and time fields to getAllCar; HashMap does not keep the order in
     * which the keys are put.
     */
    public String getAllCar(String CompNo,String UserID,String Writetime,String CheckKey) {

        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("UserID",UserID);
        postDataParams.put("Writetime",Writetime);
        postDataParams.put("CheckKey",CheckKey);

        return postConnection(postDataParams,action_getAllCar);
    }

    /**
     * Shares its name with the action_getDataV2 field, which Java allows; the call still goes to
     * the getDataV2 endpoint with the five company, user and level fields.
     */
    public String action_getDataV2(String CompNo,String SubCompNo,String UserID,String CheckKey,String Userlevel) {

        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("SubCompNo",SubCompNo);
        postDataParams.put("UserID",UserID);
        postDataParams.put("CheckKey",CheckKey);
        postDataParams.put("Userlevel",Userlevel);

        return postConnection(postDataParams,action_getDataV2);
    }

    /**
     * Sends a single already-serialized marker payload under the key "_RTCSAddMarkerConDto" and
     * logs both the payload and the response.
     */
    public String addUserPoi(String getAddMarkerConDto) {

        HashMap<String,String> postDataParams = new HashMap<>();
        Log.d(TAG, "addUserPoi AddMarkerConDto:"+getAddMarkerConDto);
        postDataParams.put("_RTCSAddMarkerConDto",getAddMarkerConDto);

        String response = postConnection(postDataParams,action_addUserPoi);

        // The response is logged before it is returned, so a failed call shows both its result and
        // the URL it was sent to.
        Log.d(TAG, "addUserPoi response:"+response);
        Log.d(TAG, "addUserPoi url:"+action_addUserPoi);

        return response;
    }

    public String getAllElefences(String CompNo,String SubCompNo,String UserID,String CheckKey,String Userlevel) {

        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("SubCompNo",SubCompNo);
        postDataParams.put("UserID",UserID);
        postDataParams.put("CheckKey",CheckKey);
        postDataParams.put("Userlevel",Userlevel);

        return postConnection(postDataParams,action_getAllElefences);
    }

    /**
     * Same seven fields as getUserPoiBySam; the two differ only in the endpoint URL they post to.
     */
    public String getUserPoi(String CompNo,String SubCompNo,String UserID,String CheckKey,String SubCompPOI,String Class1,String Class2) {

        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("SubCompNo",SubCompNo);
        postDataParams.put("UserID",UserID);
        postDataParams.put("CheckKey",CheckKey);
        postDataParams.put("SubCompPOI",SubCompPOI);
        postDataParams.put("Class1",Class1);
        postDataParams.put("Class2",Class2);


        return postConnection(postDataParams,action_getUserPoi);
    }

    public String getUserPoiClass(String CompNo,String UserLevel,String UserID,String CheckKey) {

        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("UserLevel",UserLevel);
        postDataParams.put("UserID",UserID);
        postDataParams.put("CheckKey",CheckKey);

        return postConnection(postDataParams,action_getUserPoiClass);
    }

    /**
     * Parameter names are reused as the form keys, so renaming a parameter here does not change
     * what the server receives; only the string keys below do.
     */
    public String updateUserPOI( String UserID,
                                 String CompNo,
                                 String SubCompNo,
                                 String auto_num,
                                 String MName,
                                 String MTel,
                                 String MAddr,
                                 String Class1,
                                 String Class2,
                                 String ShowLevel,
                                 String Sharing
    ) {

        HashMap<String,String> postDataParams = new HashMap<>();

        postDataParams.put("UserID",UserID);
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("SubCompNo",SubCompNo);
        postDataParams.put("auto_num",auto_num);
        postDataParams.put("MName",MName);
        postDataParams.put("MTel",MTel);
        postDataParams.put("MAddr",MAddr);
        postDataParams.put("Class1",Class1);
        postDataParams.put("Class2",Class2);
        postDataParams.put("ShowLevel",ShowLevel);
        postDataParams.put("Sharing",Sharing);

        // Logs every field before the request is sent, then logs the map itself, so the values can
        // be compared with the keys actually posted.
        Log.d(TAG, "updateUserPOI:,UserID:"+UserID+"CompNo"+CompNo+"SubCompNo"+SubCompNo+"auto_num"+auto_num+"MName"+MName+"MTel"+MTel+"MAddr"+MAddr+"Class1"+Class1+"Class2"+Class2+"ShowLevel"+ShowLevel+"Sharing"+Sharing);
        Log.d(TAG, "updateUserPOI:postDataParams :"+postDataParams);

        String response = postConnection(postDataParams,action_updateUserPOI);

        Log.d(TAG, "updateUserPOI:response:"+response);
        Log.d(TAG, "updateUserPOI:url:"+action_updateUserPOI);

        return response;
    }

    public String getUserPoiBySam(String CompNo,String SubCompNo,String UserID,String CheckKey,String SubCompPOI,String Class1,String Class2) {

        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("CompNo",CompNo);
        postDataParams.put("SubCompNo",SubCompNo);
        postDataParams.put("UserID",UserID);
        postDataParams.put("CheckKey",CheckKey);
        postDataParams.put("SubCompPOI",SubCompPOI);
        postDataParams.put("Class1",Class1);
        postDataParams.put("Class2",Class2);

        String response = postConnection(postDataParams, action_getUserPoiBySam);
        // Logged after the request returns; CheckKey is the only posted field left out of this
        // line.
        Log.d(TAG, "getUserPoiBySam CompNo: "+CompNo+" SubCompNo: "+SubCompNo+" UserID: "+UserID+" SubCompPOI: "+SubCompPOI+" Class1: "+Class1+" Class2: "+Class2);
        return response;
    }




}
