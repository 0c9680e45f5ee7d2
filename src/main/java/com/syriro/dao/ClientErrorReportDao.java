/*
 * Reports client-side failures to the error-log web service. SendErrorMsg wraps an exception's
 * text in a ksoap2 SOAP request and always hands back the value the caller passed in, so the SOAP
 * methods of other DAOs can return it straight from their catch blocks. SendErrorLog and Sendres
 * put app version, OS release and device model in front of the log text and send it as a form POST
 * through the inherited postConnection. Each public method first replaces a null service URL with
 * a built-in endpoint, changing this instance's fields.
 */
package com.syriro.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClientErrorReportDao extends AbstractDao {
    /**
     * Endpoint base taken from ServiceBase when the object is built; the send methods replace it
     * when it is null, and the replacement stays in place for later calls on the same instance.
     */
    private String URL = ServiceBase.ServiceURL;
    private String NameSpace = ServiceBase.ServiceNameSpace;
    private String serviceWS = "WS_ClientErrorLog.asmx";
    private String method_SendErrorMsg = "SendErrorMsg";
    /**
     * SOAPAction header value: the namespace followed by the method name.
     */
    private String action_SendErrorMsg = ServiceBase.ServiceNameSpace + method_SendErrorMsg;

    public ClientErrorReportDao(Context context) {
        super(context);
    }

    /**
     * Sends the exception's toString(), which is its class name and message without the stack
     * trace. It then returns callbackMethod unchanged whether or not the call succeeded; the
     * server's reply is never read.
     */
    public String SendErrorMsg(Exception clientErrorMsg, String callbackMethod) {
        try {
            if (URL == null) {
                URL = "http://app1.example/webservice/";
                NameSpace = "http://203.0.113.28/";
                action_SendErrorMsg = NameSpace + method_SendErrorMsg;
            }
            SoapObject request = new SoapObject(ServiceBase.ServiceNameSpace, method_SendErrorMsg);

            request.addProperty("ClientErrorMsg", clientErrorMsg.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.bodyOut = request;

            HttpTransportSE httpTransportSE = new HttpTransportSE(URL + serviceWS);

            httpTransportSE.call(action_SendErrorMsg, envelope);
        } catch (Exception e) {
            // Failures are only printed, never rethrown, so reporting an error cannot raise a
            // second exception to the caller.
            e.printStackTrace();
        } finally {
            checkData();
        }

        return callbackMethod;
    }

    /**
     * Builds a plain-text report and posts it as the ClientErrorMsg form field to the SendErrorMsg
     * method path, returning whatever postConnection returns. Example: version "2.3", release "13"
     * and model "M1" give the lines "APPVersion : 2.3", "OS : 13", "Device : M1" and then the log
     * text, each ending in a newline.
     */
    public String SendErrorLog(String clientErrorLog) {
        if (URL == null) {
            URL = "http://app1.example/webservice/";
            action_SendErrorMsg = NameSpace + method_SendErrorMsg;
        }
        StringBuilder ReportMsg = new StringBuilder();
        String APPVersionName = "";

        try {
            PackageInfo pinfo = daoContext.getPackageManager().getPackageInfo(daoContext.getPackageName(), 0);
            APPVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("NameNotFoundException", e.toString());
            // If the version lookup for the app's own package fails, "1.0" is used so the report
            // is still sent.
            APPVersionName = "1.0";
        }
        ReportMsg.append("APPVersion").append(" : ").append(APPVersionName).append("\n");
        ReportMsg.append("OS").append(" : ").append(Build.VERSION.RELEASE).append("\n");
        ReportMsg.append("Device").append(" : ").append(Build.MODEL).append("\n");

        ReportMsg.append(clientErrorLog).append("\n");

        String url = URL + serviceWS + "/" + method_SendErrorMsg;
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("ClientErrorMsg", ReportMsg.toString());

        return postConnection(param, url);
    }

    /**
     * Builds the same report and sends the same POST as SendErrorLog, field for field.
     */
    public String Sendres(String clientErrorLog) {
        if (URL == null) {
            URL = "http://app1.example/webservice/";
            action_SendErrorMsg = NameSpace + method_SendErrorMsg;
        }
        StringBuilder ReportMsg = new StringBuilder();
        String APPVersionName = "";

        try {
            PackageInfo pinfo = daoContext.getPackageManager().getPackageInfo(daoContext.getPackageName(), 0);
            APPVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("NameNotFoundException", e.toString());
            APPVersionName = "1.0";
        }
        ReportMsg.append("APPVersion").append(" : ").append(APPVersionName).append("\n");
        ReportMsg.append("OS").append(" : ").append(Build.VERSION.RELEASE).append("\n");
        ReportMsg.append("Device").append(" : ").append(Build.MODEL).append("\n");

        ReportMsg.append(clientErrorLog).append("\n");

        String url = URL + serviceWS + "/" + method_SendErrorMsg;
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("ClientErrorMsg", ReportMsg.toString());

        return postConnection(param, url);
    }

}
