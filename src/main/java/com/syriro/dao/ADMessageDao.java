/*
 * Wraps four message-service web methods. Each method puts its arguments into form fields and
 * posts them through postConnection to ServiceBase.ServiceURL plus WS_MsgService.asmx/ plus the
 * method name, then returns the raw response text or an AppConstant error marker. getNewsList and
 * getAnnouncement first require a checkKey in the login state and otherwise return
 * AppConstant.TIMEOUT_EXCEPTION without sending a request. getADMessage and setReaded post without
 * that check.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.syriro.common.AppConstant;

import java.util.HashMap;

import org.json.JSONObject;

public class ADMessageDao extends AbstractDao {


    private static final String serviceWS = "WS_MsgService.asmx/";
    private String method_getMsgPic = "GET_MSG_PIC";
    /**
     * Each action URL is concatenated from ServiceBase.ServiceURL when the DAO instance is
     * created, not on each call.
     */
    private String action_getMsgPic = ServiceBase.ServiceURL + serviceWS + method_getMsgPic;
    private String method_getNews = "GET_MSG_LIST";
    private String action_getNews = ServiceBase.ServiceURL + serviceWS + method_getNews;
    private String method_set_readed = "SET_MSG_RED";
    private String action_set_readed = ServiceBase.ServiceURL + serviceWS + method_set_readed;
    private String method_getAnnouncement = "getAnnouncement";
    private String action_getAnnouncement = ServiceBase.ServiceURL + serviceWS + method_getAnnouncement;


    //构造方法
    public ADMessageDao(Context d) {
        super(d);

    }

    //获取消息
    public String getADMessage(JSONObject _getMsgPicConDto, String type) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The whole JSON object goes out as one string-valued form field, which getPostDataString
        // URL-encodes later.
        params.put("_GetMsgPicConDto", _getMsgPicConDto.toString());
        params.put("Type", type);

        return postConnection(params, action_getMsgPic);

    }

    //获取新闻列表
    public String getNewsList(JSONObject _getMsgPicConDto) {
        String result = "";
        if (checkcurrentinfo()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("_GetMsgConDto", _getMsgPicConDto.toString());
            result = postConnection(params, action_getNews);
        } else {
            result = AppConstant.TIMEOUT_EXCEPTION;
        }
        Log.d(TAG, "picresponse:" + result);
        return result;

    }

    //设置消息为已读
    public String setReaded(JSONObject _upMsgConDto) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_UpMsgConDto", _upMsgConDto.toString());
        return postConnection(params, action_set_readed);

    }

    //公告
    public String getAnnouncement(String compNo) {
        String result = "";
        if (checkcurrentinfo()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("CompNo", compNo);
            // checkKey was just confirmed non-null, so this post always carries the session key of
            // the current login.
            params.put("CheckKey", currentLoginInfo.checkKey);
            result = postConnection(params, action_getAnnouncement);
        } else {
            result = AppConstant.TIMEOUT_EXCEPTION;
        }
        Log.d(TAG, "picresponse:" + result);
        return result;


    }


}
