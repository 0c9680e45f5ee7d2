/*
 * Wraps five POST operations of one picture-comparison web service. Each public method packs its
 * inputs into a string map, serializing DTOs to JSON with Gson where needed. It then hands the map
 * and a fixed action address to the inherited postConnection and returns that raw string
 * unchanged. The addresses are built per instance from ServiceBase.ServiceURL and the service
 * path, and no state is kept between calls.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syriro.dto.EventPictureDto;
import com.syriro.dto.EventPictureHisDto;

import java.util.HashMap;

/**
 * 有關差異圖比對的Method
 * 
 */
public class EventPictureDao extends AbstractDao{

	private static final String serviceWS = "WS_VCC2.asmx/";

	private String method_getCstTrg = "GET_CST_TRG";
	/**
	 * Action fields are concatenated when the instance is constructed, so an existing instance
	 * does not see a later change to ServiceBase.ServiceURL.
	 */
	private String action_getCstTrg = ServiceBase.ServiceURL + serviceWS + method_getCstTrg;
	
	private String method_getImgHis = "GET_IMG_HIS";
	private String action_getImgHis = ServiceBase.ServiceURL + serviceWS + method_getImgHis;

	private String method_getAdasImgHis = "GET_ADAS_IMG_HIS";
	private String action_getAdasImgHis = ServiceBase.ServiceURL + serviceWS + method_getAdasImgHis;
	
	private String method_sendVccTRG = "Send_Vcc_TRG";
	private String action_sendVccTRG = ServiceBase.ServiceURL + serviceWS + method_sendVccTRG;
	
	private String method_IntervalImg = "IntervalImg";
	private String action_IntervalImg = ServiceBase.ServiceURL + serviceWS + method_IntervalImg;
	
	public EventPictureDao(Context context) {
		super(context);
	}

	/**
	 * 拍照完成後取得圖號
	 * @param eventPictureDto
	 * @param Type
	 * @return
	 */
	public String getCstTrg(EventPictureDto eventPictureDto,String Type) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		Gson gson = new Gson();
		String json = gson.toJson(eventPictureDto);
		// The server receives the DTO as a JSON string under this key, and Type travels beside it
		// as a separate plain field.
		postDataParams.put("_GetCstTrgConDto", json);
		postDataParams.put("Type", Type);
		return postConnection(postDataParams, action_getCstTrg);
	}	

	/**
	 * 下載影像的圖號進行比對
	 * @param eventPictureHisDto
	 * @return
	 */
	public String getImgHis(EventPictureHisDto eventPictureHisDto) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		Gson gson = new Gson();
		String json = gson.toJson(eventPictureHisDto);
		postDataParams.put("_GetImgHisConDto", json);
		Log.d("_GetImgHisConDto", "_GetImgHisConDto:"+ json.toString());
		return postConnection(postDataParams, action_getImgHis);
	}
	
	/**
	 * ADAS下載影像的圖號進行比對
	 * @param eventPictureHisDto
	 * @return
	 */
	public String getAdasImgHis(EventPictureHisDto eventPictureHisDto) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		Gson gson = new Gson();
		String json = gson.toJson(eventPictureHisDto);
		// This sends the same key and payload as getImgHis; only the target action differs.
		postDataParams.put("_GetImgHisConDto", json);
		Log.d("_GetImgHisConDto", "_GetImgHisConDto:"+ json.toString());
		return postConnection(postDataParams, action_getAdasImgHis);
	}
	
	/**
	 * 轉換快照格式
	 * @param eventPictureDto
	 * @return
	 */
	public String sendVccTRG (EventPictureDto eventPictureDto) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		Gson gson = new Gson();
		String json = gson.toJson(eventPictureDto);
		// This reuses the getCstTrg key and payload but sends no Type field.
		postDataParams.put("_GetCstTrgConDto", json);


		// Unlike the other calls here, this uses the three-argument postConnection overload and
		// passes 120000 as its extra argument.
		return postConnection(postDataParams, action_sendVccTRG,120000);
	}
	
	public String IntervalImg (String RAMval,String RAMthreshold,String piCount) {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		// All three values are sent exactly as given, with no parsing or range check in this
		// method.
		postDataParams.put("RAMval",RAMval);
		postDataParams.put("RAMthreshold",RAMthreshold);
		postDataParams.put("piCount",piCount);
		return postConnection(postDataParams, action_IntervalImg);
	}
}
