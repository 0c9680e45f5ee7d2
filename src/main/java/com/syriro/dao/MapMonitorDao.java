/*
 * Fetches and decodes vehicle map data. Three methods post an IPNO plus check key, or a JSON
 * condition object, to the map-monitor service and return raw strings. Three same-named overloads
 * taking a single String then turn such a response into DTOs with Gson. A caller passes a fetch
 * method's output into its matching parse overload, and the parsers throw JsonSyntaxException on
 * malformed JSON.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.dto.CarLocationInfoDto;
import com.syriro.dto.DriveInfoDto;
import com.syriro.dto.MultiCarConDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 有關地圖相關的Method
 * 
 */
public class MapMonitorDao extends AbstractDao{

	private String serviceWS = "WS_MapMonitor.asmx/";

	private String method_getDriveInfo = "getDriveInfo2";
	private String action_getDriveInfo = ServiceBase.ServiceURL + serviceWS + method_getDriveInfo;

	private String method_getMultiCarInfo = "getMultiCarInfo2";
	private String action_getMultiCarInfo = ServiceBase.ServiceURL + serviceWS + method_getMultiCarInfo;

	private String method_getDayInfo = "getDayInfo";
	private String action_getDayInfo = ServiceBase.ServiceURL + serviceWS + method_getDayInfo;
	
	public MapMonitorDao(Context mContext) {
		super(mContext);
	}

	/**
	 * The two-argument form is the network fetch; the single-String overload below is the parser
	 * for its result.
	 */
	public String getDriveInfo(String ipNO,String checkKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipNO);
		postDataParams.put("CheckKey", checkKey);
		return postConnection(postDataParams,action_getDriveInfo);
	}

	
	public String getMultiCarInfo(MultiCarConDto multiCarConDto) {
		Gson gson = new Gson();
		String json = gson.toJson(multiCarConDto);
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		// The condition DTO is serialized to JSON and sent under one key, and that JSON is logged
		// first.
		postDataParams.put("_multiCarConDto", json);
		Log.i("_multiCarConDto", "_multiCarConDto:　" + json);
		return postConnection(postDataParams, action_getMultiCarInfo);
	}

	public String getDayInfo(String ipno, String checkKey) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("IPNO", ipno);
		postDataParams.put("CheckKey", checkKey);
		return postConnection(postDataParams, action_getDayInfo);
	}

	
	/**
	 * This overload is chosen by a single String argument. A null response yields null because
	 * Gson returns null for null input. The DriveInfoDto created first is discarded in favour of
	 * the parse result.
	 */
	public DriveInfoDto getDriveInfo(String response) throws JsonSyntaxException{
		Gson gson = new Gson();
		DriveInfoDto driveInfo  = new DriveInfoDto();
		driveInfo =gson.fromJson(response,DriveInfoDto.class);
		return driveInfo;
	}

	public ArrayList<DriveInfoDto> getMultiCarInfo(String response) throws JsonSyntaxException{
		ArrayList<DriveInfoDto> driveInfo =new  ArrayList<DriveInfoDto>();
		Gson gson = new Gson();
		// Gson builds an ArrayList for the List type, which is why the assignment to ArrayList
		// succeeds. A null response throws NullPointerException at toString() before parsing
		// begins.
		driveInfo = gson.fromJson(response.toString(),new TypeToken<List<DriveInfoDto>>(){ }.getType());
		return driveInfo;
	}
	
	public  ArrayList<CarLocationInfoDto> getDayInfo(String response) throws JsonSyntaxException{
		ArrayList<CarLocationInfoDto> driveInfo =new  ArrayList<CarLocationInfoDto>();
		Gson gson = new Gson();
		// The decoding matches getMultiCarInfo, but the elements are CarLocationInfoDto.
		driveInfo = gson.fromJson(response.toString(),new TypeToken<List<CarLocationInfoDto>>(){ }.getType());
		return driveInfo;
	}
}
