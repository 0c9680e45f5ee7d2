/*
 * Wraps the quick-view and cold-storage web calls: data lists, lock and unlock commands, and
 * sub-company, cargo, coloring-schema and alarm-reply lookups. Each method posts a string map,
 * with DTOs serialized to JSON by Gson, to an action built from ServiceBase.ServiceURL and one of
 * two service paths, and returns the raw response. The three list fetches first consult inherited
 * login state through checkcurrentinfo() and skip the request when it fails. Other methods read
 * currentLoginInfo directly or take the check key as a parameter, so login state must be set
 * before any of them runs.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syriro.common.AppConstant;
import com.syriro.dto.AlarmReplyurldto;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.QuickViewConDto;
import com.syriro.dto.StoreroomQuickViewConDto;

import java.util.HashMap;

/**
 * 有關快速瀏覽的Method
 * 
 */
public class QuickViewDao extends AbstractDao{
	/**
	 * These service paths carry no trailing slash, so every action below inserts "/" between path
	 * and method.
	 */
	private String serviceWS = "WS_QuickView.asmx";
	private String serviceWSstore = "WS_StoreColdChain.asmx";
	
	private String method_getData = "getData2";
	private String action_getData = ServiceBase.ServiceURL + serviceWS + "/" + method_getData;
	
	private String method_getData3 = "getData3";
	private String action_getData3 = ServiceBase.ServiceURL + serviceWS + "/" + method_getData3;	

	private String method_getstoreroomdata= "getListStoreRTC2";
	private String getstoreroomdata = ServiceBase.ServiceURL + serviceWSstore + "/" + method_getstoreroomdata;	
	
	private String method_setDoorUnlockorLock = "setDoorUnlockorLock";
	private String action_setDoorUnlockorLock = ServiceBase.ServiceURL + serviceWS + "/" + method_setDoorUnlockorLock;

	private String method_setDoorUnlock = "setDoorUnlock";
	private String action_setDoorUnlock = ServiceBase.ServiceURL + serviceWS + "/" + method_setDoorUnlock;

	private String method_setLock = "setLock";
	private String action_setLock = ServiceBase.ServiceURL + serviceWS + "/" + method_setLock;

	private String method_setLock2 = "setLock2";
	private String action_setLock2 = ServiceBase.ServiceURL + serviceWS + "/" + method_setLock2;

	private String method_setUnlock = "setUnlock";
	private String action_setUnlock = ServiceBase.ServiceURL + serviceWS + "/" + method_setUnlock;

	private String method_setBatchLock = "setBatchLock";
	private String action_setBatchLock = ServiceBase.ServiceURL + serviceWS + "/" + method_setBatchLock;

	private String method_setBatchUnlock = "setBatchUnlock";
	private String action_setBatchUnlock = ServiceBase.ServiceURL + serviceWS + "/" + method_setBatchUnlock;

	private String method_getSubCompData = "getSubCompData";
	private String action_getSubCompData = ServiceBase.ServiceURL + serviceWS + "/" + method_getSubCompData;

	private String method_getCargoData = "getCargoData";
	private String action_getCargoData = ServiceBase.ServiceURL + serviceWS + "/" + method_getCargoData;

	private String method_getstoreroomColoringSchema = "GET_ColoringSchema";
	private String getstoreroomColoringSchema =  ServiceBase.ServiceURL + serviceWSstore + "/" + method_getstoreroomColoringSchema;	

	private String method_getAlarmReply_URL  = "getAlarmReply_URL";
	private String getAlarmReply_URL =  ServiceBase.ServiceURL + serviceWSstore + "/" + method_getAlarmReply_URL;
	
	public QuickViewDao(Context mContext) {
		super(mContext);
	}

	public String getstoreroomData(StoreroomQuickViewConDto storeroomQuickViewConDtoDto,String checkKey,String Store_ID) {
		
		// This line dereferences the inherited currentLoginInfo before the check, so a null
		// currentLoginInfo throws here instead of reaching the timeout branch.
		Log.d(TAG, "checkKey set:" + (currentLoginInfo.checkKey != null));
		// When the login check fails, no request is made and AppConstant.TIMEOUT_EXCEPTION is
		// returned in place of a server response. Callers must therefore compare the result
		// against that constant.
		if(checkcurrentinfo()){
			Gson gson = new Gson();
			String json = gson.toJson(storeroomQuickViewConDtoDto);
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put("_StoreRTCDto", json);
			// CheckKey and Store_ID come from the arguments rather than from currentLoginInfo, and
			// are sent beside the JSON payload.
			postDataParams.put("CheckKey", checkKey);
			postDataParams.put("Store_ID", Store_ID);
			String response = postConnection(postDataParams, getstoreroomdata);
			Log.d(TAG, "response111:" + response);
			return response;
		}else{
			String response = AppConstant.TIMEOUT_EXCEPTION;
			Log.d(TAG, "response:" + response);
			return response;
		}
	}

	public String getData(QuickViewConDto quickViewConDto){
		Log.d(TAG, "checkKey set:" + (currentLoginInfo.checkKey != null));
		if(checkcurrentinfo()){
			Gson gson = new Gson();
			String json = gson.toJson(quickViewConDto);
			
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put("_quickViewCondto", json);
			// This posts to action_getData3 with the same key and payload as getData3 below, so
			// the two methods send identical requests.
			String response = postConnection(postDataParams, action_getData3);
			Log.d(TAG, "response:" + response);
			return response;
		}else{
			String response = AppConstant.TIMEOUT_EXCEPTION;
			Log.d(TAG, "response:" + response);
			return response;
		}
	}
	
	public String getData3(QuickViewConDto quickViewConDto){
		Log.d(TAG, "checkKey set:" + (currentLoginInfo.checkKey != null));
		if(checkcurrentinfo()){
			Gson gson = new Gson();
			String json = gson.toJson(quickViewConDto);
			
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put("_quickViewCondto", json);
			String response = postConnection(postDataParams, action_getData3);
			Log.d(TAG, "response:" + response);
			return response;
		}else{
			String response = AppConstant.TIMEOUT_EXCEPTION;
			Log.d(TAG, "response:" + response);
			return response;
		}
	}

	/**
	 * 斷電
	 * @param ipno
	 * @param CheckKey
	 * @return
	 */
	public String setLock(String ipno,String CheckKey){
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipno);
		postDataParams.put("CheckKey", CheckKey);
		return postConnection(postDataParams, action_setLock);
	}

	public String setDoorUnlockorLock(String ipno,String doorlock,String CheckKey){
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipno);
		postDataParams.put("Doorlock", doorlock);
		postDataParams.put("CheckKey", CheckKey);
		// Doorlock is forwarded as the caller's string, and the response is logged before it is
		// returned.
		String response = postConnection(postDataParams, action_setDoorUnlockorLock);
		Log.d(TAG, "response:" + response);
		return response;
	}

	/**
	 * 斷電
	 * @param ipno
	 * @param CheckKey
	 * @return
	 */
	public String setLock2(String ipno,String CheckKey,boolean DO1,boolean DO2,boolean DO3,boolean DO4){
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipno);
		postDataParams.put("CheckKey", CheckKey);
        // Each output flag is turned into "true" or "false" by String.valueOf, and all four flags
        // are always sent.
        postDataParams.put("DO_1", String.valueOf(DO1));
        postDataParams.put("DO_2", String.valueOf(DO2));
        postDataParams.put("DO_3", String.valueOf(DO3));
        postDataParams.put("DO_4", String.valueOf(DO4));
		return postConnection(postDataParams, action_setLock2);
	}

	/**
	 * This sends the same two fields as setLock but targets the unlock action.
	 */
	public String setUnlock(String ipno,String CheckKey){
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipno);
		postDataParams.put("CheckKey", CheckKey);
		return postConnection(postDataParams, action_setUnlock);
	}

	/**
	 * 斷電
	 * @param ipno
	 * @param CheckKey
	 * @return
	 */
	public String setBatchLock(String ipno,String CheckKey){
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		// The batch calls send the whole ipno string under IPNOlist. Several numbers must
		// therefore already be joined into one value by the caller.
		postDataParams.put("IPNOlist", ipno);
		postDataParams.put("CheckKey", CheckKey);
		return postConnection(postDataParams, action_setBatchLock);
	}

	public String setBatchUnlock(String ipno,String CheckKey){
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNOlist", ipno);
		postDataParams.put("CheckKey", CheckKey);
		return postConnection(postDataParams, action_setBatchUnlock);
	}

	public String getSubCompList(CurrentLoginInfo currentLoginInfo) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		
		// Values are read from the parameter, which shadows the inherited currentLoginInfo field.
		// The keys here are lower-camel, unlike the capitalized keys used elsewhere.
		postDataParams.put("compNo", currentLoginInfo.compNo );
		postDataParams.put("userLevel", currentLoginInfo.userLevel );
		
		postDataParams.put("userID", currentLoginInfo.userID );
		postDataParams.put("checkKey", currentLoginInfo.checkKey );
		return postConnection(postDataParams, action_getSubCompData);
	}

	public String getGoodsAssignData(QuickViewConDto quickViewConDto) {
		Gson gson = new Gson();
		String json = gson.toJson(quickViewConDto);
		
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("_quickViewCondto", json);
		// This uses the same JSON key as getData but posts to the cargo action and skips the
		// login-state check.
		return postConnection(postDataParams, action_getCargoData);
	}

	/**
	 * storeroomColoringSchema
	 * @param CompNo
	 * @param UserID
	 * @param CheckKey
	 * @return
	 */
	public String storeroomColoringSchema(String CompNo,String UserID,String CheckKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("CompNo", CompNo);
		postDataParams.put("UserID", UserID);
		postDataParams.put("CheckKey", CheckKey);
		// All three identifiers are forwarded as given to the cold-storage service path.
		return postConnection(postDataParams, getstoreroomColoringSchema);
	}
	
	public String getDeviceContinueTime(String ipno,String DeviceType,String maxTime) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipno);
		// CompNo and CheckKey come from the inherited currentLoginInfo, not from arguments, and
		// the map is posted to the same action as storeroomColoringSchema.
		postDataParams.put("CompNo", currentLoginInfo.compNo );
		postDataParams.put("DeviceType", DeviceType);
		postDataParams.put("getMaxTime", maxTime);
		postDataParams.put("CheckKey", currentLoginInfo.checkKey);
		return postConnection(postDataParams, getstoreroomColoringSchema);
	}

	/**
	 * @param alarmReplyurldto
	 * @param CheckKey
	 * @return
	 */
	public String AlarmReply_URL(AlarmReplyurldto alarmReplyurldto,String CheckKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		// 資料準備
		Gson gson = new Gson();
		String json = "";
		try {
			// If Gson throws, the error is dropped and json keeps its empty-string start value, so
			// the request is still sent.
			json = gson.toJson(alarmReplyurldto);
		} catch (Exception e) {
		}
		postDataParams.put("_ReplyUrlDto", json);
		// CheckKey here comes from the argument, not from currentLoginInfo.
		postDataParams.put("CheckKey", CheckKey );
		return postConnection(postDataParams, getAlarmReply_URL);
	}

}
