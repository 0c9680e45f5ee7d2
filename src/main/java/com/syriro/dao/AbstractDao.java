/*
 * Base class for the web-service DAOs. It holds the application context cast to CurrentLoginInfo
 * for session data, and offers POST and GET helpers that send form fields over HttpURLConnection
 * and reduce the XML reply to its last text node. Subclasses call checkcurrentinfo before
 * session-bound requests, then postConnection, which passes either a caller timeout or
 * ServiceBase.READ_TIME_OUT to creatConnection. Network failures are not thrown but turned into
 * AppConstant marker strings, so callers must compare the returned text against those constants.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.syriro.common.AppConstant;
import com.syriro.dto.CurrentLoginInfo;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AbstractDao {
    protected Context daoContext;
    protected String TAG = AbstractDao.class.getSimpleName();
    CurrentLoginInfo currentLoginInfo;
    public AbstractDao(Context d) {
        daoContext = d;
        // The application object must be a CurrentLoginInfo, or construction throws
        // ClassCastException.
        currentLoginInfo = ((CurrentLoginInfo) d.getApplicationContext());

    }

//Check CompNO
    protected void checkData() {
        // A null or empty company number ends the whole app process instead of returning an error
        // to the caller.
        if(currentLoginInfo.compNo==null||"".equals(currentLoginInfo.compNo)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
//判斷用戶登錄是否失敗
    public boolean checkcurrentinfo(){
        Log.d(TAG,"checkKey:"+(currentLoginInfo.checkKey != null));

        // Only the presence of a checkKey is tested, not its value.
        return currentLoginInfo.checkKey != null;
    }
//建立連接的Post請求
    public String postConnection(HashMap<String,String> map,String urlString,int readTimeout){
        return creatConnection(map,urlString,readTimeout);
    }
//建立連接的Post請求
    public String postConnection(HashMap<String,String> map,String urlString){
        return  creatConnection(map,urlString,ServiceBase.READ_TIME_OUT);
    }
//建立連接的GET請求
    public String getConnection(HashMap<String,String> map,String urlString){
        return  creatConnectionget(map,urlString,ServiceBase.READ_TIME_OUT);
    }
//建立連接
    public String creatConnection(HashMap<String,String> map,String urlString,int  timeout){
        int responseCode =0;
        String response = "";
        HttpURLConnection conn= null;
        try {
            Log.d(TAG, "urlString : " + urlString);
            Log.d(TAG, "postDataParams : " + map.keySet());
            URL url = new URL(urlString);
            conn  = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(ServiceBase.CONNECT_TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is the URL-encoded key=value string from getPostDataString, written as
            // UTF-8. It is fully written and closed before getResponseCode waits for the server's
            // reply.
            writer.write(getPostDataString(map));
            writer.flush();
            writer.close();
            os.close();
            responseCode =  conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(conn.getInputStream(), "utf-8");
                int evtype = xmlPullParser.getEventType();
                // The parser reads the reply to the end, and response keeps only the last TEXT
                // event, so an XML string wrapper yields its inner payload. If there are several
                // text nodes, only the final one survives. A non-200 status leaves response as the
                // empty string.
                while (evtype != XmlPullParser.END_DOCUMENT) {
                    if (evtype == XmlPullParser.TEXT) {
                        response = xmlPullParser.getText();
                    }
                    evtype = xmlPullParser.next();
                }
            } else {
                Log.e(TAG, "responseCode : " + conn.getResponseMessage());
            }
        } catch (ConnectException e) {
            Log.e(TAG, "connectException : " + e);
            response = AppConstant.CONNECT_EXCEPTION;
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "SocketTimeoutException : " + e);
            response = AppConstant.CONNECT_TIMEOUT;
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e);
            response = AppConstant.EXCEPTION;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
        // 分段輸出回應內容，每段2000字元，最多100段
        int index=0,first=0,secend=2000;
        int length = response.length();
        flag:for(;index<100;){
            if(length>secend){
                Log.d(TAG+index,   response.substring(first, secend));
                first=secend;
                secend = secend+2000;
                index++;
            }else{
                Log.d(TAG+index,   response.substring(first, length));
                break flag;
            }
        }



        return response;
    }
    //建立連接
    public String creatConnectionget(HashMap<String,String> map,String urlString,int  timeout){

        int responseCode =0;
        String response = "";
        HttpURLConnection conn= null;

        try {
            Log.d(TAG, "urlString : " + urlString);
            Log.d(TAG, "postDataParams : " + map.keySet());
            URL url = new URL(urlString);
            conn  = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(ServiceBase.CONNECT_TIME_OUT);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        // GET sends no body. The map's keys are only logged, never appended to the URL, so any
        // parameters must already be inside urlString.
        conn.setDoOutput(false);
        responseCode =  conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                xmlPullParserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(conn.getInputStream(), "utf-8");
                int evtype = xmlPullParser.getEventType();
                while (evtype != XmlPullParser.END_DOCUMENT) {
                    if (evtype == XmlPullParser.TEXT) {
                        response = xmlPullParser.getText();
                    }
                    evtype = xmlPullParser.next();
                }
        } else {
            Log.e(TAG, "responseCode : " + conn.getResponseMessage());
        }
    } catch (ConnectException e) {
            Log.e(TAG, "connectException : " + e);
        response = AppConstant.CONNECT_EXCEPTION;
    } catch (SocketTimeoutException e) {
        Log.e(TAG, "SocketTimeoutException : " + e);
        response = AppConstant.CONNECT_TIMEOUT;
    } catch (Exception e) {
        Log.e(TAG, "Error : " + e);
        response = AppConstant.EXCEPTION;
    } finally {
        if (conn != null) {
            conn.disconnect();
        }

    }

        return response;
    }

//把MAP轉化成字符串
    public static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    // HashMap iteration order is unspecified, so field order varies. For {A=1, B=x y} the result
    // is A=1&B=x+y or B=x+y&A=1.
    for (Map.Entry<String, String> entry : params.entrySet()) {
        if (first)
            first = false;
        else
            result.append("&");

        result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
        result.append("=");
        if (entry.getValue() == null) {
           // A null value is replaced in the caller's own map and sent as the literal text null.
           entry.setValue("null");
        }
        result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }

    return result.toString();
}

}
