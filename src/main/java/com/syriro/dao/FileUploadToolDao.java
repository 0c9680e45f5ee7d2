/*
 * Talks to a separate upload service whose base address is held in this class rather than in
 * ServiceBase. One call asks for the app version using fixed identifying fields, and the other
 * sends a key chain with company, user and OS details. Both return the raw postConnection string.
 */
package com.syriro.dao;

import android.content.Context;

import java.util.HashMap;

/**
 * 有關進行影像檔案上傳與下載的Method
 * 
 */
public class FileUploadToolDao extends AbstractDao {
	private String URL = "http://upload.example/FileUploadTool/";
	
	private String serviceWS = "WebService.asmx/";

	private String method_getAppVersion = "TableVersion";
	private String action_getAppVersion = URL + serviceWS + method_getAppVersion;

	private String method_getKeyChain = "GetKeyChain";
	private String action_getKeyChain = URL + serviceWS + method_getKeyChain;

	public FileUploadToolDao(Context mContext) {
		super(mContext);

	}

	public String getAppVersion(){
		
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		
		
		// Fixed values identify this app to the service, so the caller passes no arguments.
		postDataParams.put("AppType", "B");
		postDataParams.put("AppName", "BOSS");
		postDataParams.put("OSType", "android");

		
		return postConnection(postDataParams, action_getAppVersion);
	}

	public String getOrSaveKeyChain(String keyChain, String compNo, String userID, String appOS, String OSversion) {

		HashMap<String, String> postDataParams = new HashMap<String, String>();

		postDataParams.put("KeyChain", keyChain);
		postDataParams.put("CompNo", compNo);
		postDataParams.put("UserID", userID);
		postDataParams.put("AppOS", appOS);
		postDataParams.put("OSversion", OSversion);
		
		// All five inputs are forwarded unchanged under their own keys.
		return postConnection(postDataParams, action_getKeyChain);
	}
}
