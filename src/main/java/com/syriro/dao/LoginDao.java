/*
 * Groups the login-related web calls: version and new-feature checks, two login variants, account
 * and advertisement lookups, logout, and push-token saving. Each method builds a string map and
 * posts it through the inherited postConnection to an action address fixed at construction. These
 * addresses span several ServiceBase bases, so one instance reaches more than one server. Most
 * methods return the raw response string; logout alone turns it into a Boolean.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * 與登入、單位、ＩＰ、常用設定有關的Method
 * 
 */
public class LoginDao extends AbstractDao {
	private static final String serviceWS = "WS_BLogin.asmx/";
	private static final String AdvertiseWS = "WS_Account.asmx/";
	private final String method_CheckVersion = "CheckVersion";
	/**
	 * Version and login checks go to LoginServiceURL, while logout and the token calls use
	 * ServiceURL with the same service path.
	 */
	private String action_CheckVersion = ServiceBase.LoginServiceURL + serviceWS + method_CheckVersion;

	private String action_CheckNewFun = ServiceBase.ServiceURL + "WS_RTCSMap.asmx/" + "checkNewFun";

	// GET_AccountReceivable 檢查帳號進度
	private final String method_AccountReceivable = "GET_AccountReceivable";

	/**
	 * This action uses ServicetripURL with its own service path, not the path held in AdvertiseWS.
	 */
	private String action_AccountReceivable = ServiceBase.ServicetripURL + "WS_Advertisement.asmx/" + method_AccountReceivable;

	// GET_Account 列出所有廣告
	private final String method_Account = "GET_Account";
	private String action_Account = ServiceBase.AdvertiseServiceURL + AdvertiseWS + method_Account;

	private final String method_loginCheck = "loginChk";
	private String action_loginCheck = ServiceBase.LoginServiceURL + serviceWS + method_loginCheck;
	private final String method_loginChecktest = "loginChk_EffDate";
	private String action_loginChecktest = ServiceBase.LoginServiceURL + serviceWS + method_loginChecktest;

	// logout
	private final String method_logout = "logout";
	private String action_logout = ServiceBase.ServiceURL + serviceWS + method_logout;
	
	// Save_TokenKey
	private final String method_Save_TokenKey = "Save_TokenKey";
	private String action_Save_TokenKey = ServiceBase.ServiceURL + serviceWS + method_Save_TokenKey;

	// InsertOrUpdateTokenKey
	private final String method_InsertOrUpdateTokenKey = "InsertOrUpdateTokenKey";
	private String action_InsertOrUpdateTokenKey = ServiceBase.ServiceURL + serviceWS + method_InsertOrUpdateTokenKey;

	/**
	 * This is an absolute address not built from any ServiceBase base, and only testapi uses it.
	 */
	private String action_testapi = "https://data.tycg.gov.tw/api/v1/rest/dataset/83fdfecb-f410-4481-8dee-d82c316430e3";

	public LoginDao(Context mContext) {
		super(mContext);
	}

	public String checkNewFun(String checkKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();

		postDataParams.put("CheckKey", checkKey);
		return postConnection(postDataParams, action_CheckNewFun);
	}

	public String CheckVersion(String version) {

		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("Version", version);
		postDataParams.put("OSType", "android");
		postDataParams.put("APPType", "B");
		// The response and the action address are both logged, and then the response is returned
		// unchanged.
		String response = postConnection(postDataParams, action_CheckVersion);
		Log.d(TAG, "response:" + response);
		Log.d(TAG, "url:" + action_CheckVersion);
		return response;
	}

	public String loginCheck(String compNo, String userID, String userPwd, String checkKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("CompNo", compNo);
		postDataParams.put("UserID", userID);
		postDataParams.put("UserPwd", userPwd);
		postDataParams.put("CheckKey", checkKey);
		return postConnection(postDataParams, action_loginCheck);
	}

	public String loginChecktest(String compNo, String userID, String userPwd, String checkKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("CompNo", compNo);
		postDataParams.put("UserID", userID);
		postDataParams.put("UserPwd", userPwd);
		postDataParams.put("CheckKey", checkKey);
		// This sends the same four fields as loginCheck; only the target action differs.
		return postConnection(postDataParams, action_loginChecktest);
	}

	// GET_AccountReceivable
	public String getAccountReceivable(String compNo, String SubCompNo, String UserID, String UserLevel, String checkKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("CompNo", compNo);
		postDataParams.put("SubCompNo", SubCompNo);
		postDataParams.put("UserID", UserID);
		postDataParams.put("UserLevel", UserLevel);
		postDataParams.put("CheckKey", checkKey);
		return postConnection(postDataParams, action_AccountReceivable);
	}

	// GET_Account
	public String getAccount() {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("OSType", "android");
		String response = postConnection(postDataParams, action_Account);
		// The sent map and the response are logged together; the only field sent is the fixed
		// OSType.
		Log.d(TAG, "postDataParams123" + postDataParams + " response: " + response);
		return response;
	}

	public Boolean logout(String loginID) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("LoginID", loginID);
		
		String response = postConnection(postDataParams, action_logout);
		// Only a non-null response equal to exactly "true" gives true. For example, "True",
		// "false" or a null response all return false, because equals is case-sensitive.
		if (response != null && response.toString().equals("true")) {
			return true;
		} else {
			return false;
		}
	}
	
	public String InsertOrUpdateTokenKey(String compNo, String userID, String OSType, String oldTokenKey, String newTokenKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("CompNo", compNo);
		postDataParams.put("UserID", userID);
		postDataParams.put("OSType", OSType);
		postDataParams.put("OldTokenKey", oldTokenKey);
		postDataParams.put("NewTokenKey", newTokenKey);
		// The old and new token keys go out in one request, and the raw result is logged before
		// being returned.
		String saveTokenResult = postConnection(postDataParams, action_InsertOrUpdateTokenKey);
		Log.d("saveTokenResult", "saveTokenResult:" + saveTokenResult);
		return saveTokenResult;
	}
	
	public String testapi() {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		// This uses getConnection instead of postConnection, with an empty parameter map, and logs
		// the result under the saveTokenResult tag.
		String saveTokenResult = getConnection(postDataParams, action_testapi);
		Log.d("saveTokenResult", "saveTokenResult:" + saveTokenResult);
		return saveTokenResult;
	}
}
