/*
 * Holds process-wide string and flag values and turns device event codes into display labels. The
 * non-final statics, such as firstLoad and firstApply, can be changed by any caller and the change
 * is seen everywhere in the process.
 */
package com.syriro.common;

public class AppConstant {
	public static String NODATA_EXCEPTION="NoData";
	public static String LOCK_FAIL="";
	public static String LOCKED="";
	public static String TIMEOUT_EXCEPTION="TimeOut";
	public static String CONNECT_TIMEOUT="ConnectTimeOut";
	public static String CONNECT_EXCEPTION="ConnectException";
	public static String UNLOCK_FAIL="";
	public static String UNLOCKED="";
	public static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
	public static final String OSTYPE = "android";
	public static final boolean TO_INDAH = false;
	public static boolean firstLoad = true;
	public static String EXCEPTION = "error";
	public static String False = "False";

	/**
	 * Codes with no case, such as B08 to B10 or B16, return 未知, and B11 through B15 all share one
	 * IO label. A null code throws NullPointerException, because Java cannot switch on a null
	 * String.
	 */
	public static String eventNOtoStatus(String eventNo){
		String eventStatus = "未知";
		switch(eventNo){
			case "A01":eventStatus = "使用者觸發";break;
			case "B02":eventStatus = "熄火";break;
			case "B03":eventStatus = "急加速";break;
			case "B04":eventStatus = "急煞車";break;
			case "B05":eventStatus = "急轉彎";break;
			case "B06":eventStatus = "重大碰撞";break;
			case "B07":eventStatus = "翻車";break;
			case "B17":eventStatus = "SOS";break;
			case "B18":eventStatus = "超速";break;
			case "B19":eventStatus = "怠速";break;
			case "B11": case "B12":case "B13":case"B14":case "B15":eventStatus = "IO觸發";break;
			case "B20":eventStatus = "未定位";break;
		}

		return eventStatus;
	}

	public static boolean firstApply=true;

	/*檔案格式固定*/
	public static final String FILE_NAME = "eLocation.txt";
	public static final String FOLDER_NAME = "eLocationData";

}
