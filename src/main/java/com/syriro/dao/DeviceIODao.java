/*
 * Sends vehicle and device I/O queries, plus lock, unlock, rename and resend commands, to the
 * ws_deviceio.asmx web service. It uses two transports. The first is a ksoap2 SOAP 1.1 call to the
 * service endpoint, with a SOAPAction made of the namespace plus the method name. The second is a
 * form POST through the inherited postConnection to the service base, the .asmx name, "/" and the
 * method. The query methods turn a DTO into JSON with Gson and send it as one string property.
 * Each SOAP method returns the response text, or "error" when the reply is null or the call
 * throws; the POST methods return postConnection's result.
 */
package com.syriro.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syriro.common.AppConstant;
import com.syriro.dto.CarIOConDto;
import com.syriro.dto.DeviceConDto;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeviceIODao extends AbstractDao {
    /**
     * These action and URL fields are built once from ServiceBase when the object is created.
     * Fields ending in 2 hold full POST URLs; the others hold SOAPAction values.
     */
    private String serviceNameSpace = ServiceBase.ServiceNameSpace;
    private String serviceWS = "ws_deviceio.asmx";
    private String method_GetCarInfo = "GetCarInfo";
    private String action_GetCarInfo = ServiceBase.ServiceNameSpace + method_GetCarInfo;
    private String action_GetCarInfo2 = ServiceBase.ServiceURL + serviceWS + "/"
            + method_GetCarInfo;

    private String method_GetDevice = "GetDevice";
    private String action_GetDevice = ServiceBase.ServiceNameSpace + method_GetDevice;
    private String action_GetDevice2 = ServiceBase.ServiceURL + serviceWS + "/"
            + method_GetDevice;

    /**
     * Command actions; each command method rebuilds its action from the current namespace before
     * it makes the call.
     */
    private String method_setDeviceBatchUnlock = "setDeviceBatchUnlock";
    private String action_setDeviceBatchUnlock = ServiceBase.ServiceNameSpace + method_setDeviceBatchUnlock;
    private String method_setDeviceBatchLock = "setDeviceBatchLock";
    private String action_setDeviceBatchLock = ServiceBase.ServiceNameSpace + method_setDeviceBatchLock;
    private String method_setDeviceLock = "setDeviceLock";
    private String action_setDeviceLock = ServiceBase.ServiceNameSpace + method_setDeviceLock;
    private String method_setDeviceUnLock = "setDeviceUnLock";
    private String action_setDeviceUnLock = ServiceBase.ServiceNameSpace + method_setDeviceUnLock;
    private String method_setDeviceName = "setDeviceName";
    private String action_setDeviceName = ServiceBase.ServiceNameSpace + method_setDeviceName;
    private String method_ReSendIO = "ReSendIO";
    private String action_ReSendIO = ServiceBase.ServiceNameSpace + method_ReSendIO;

    public DeviceIODao(Context context) {
        super(context);
    }

    /**
     * Fetches car info over SOAP. The DTO is sent as a single JSON string in _DeviceIOConDto
     * rather than as typed SOAP fields.
     */
    public String getList(DeviceConDto deviceConDto) {
        Gson gson = new Gson();

        String _DeviceIOConDto = gson.toJson(deviceConDto);

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_GetCarInfo);

            soapRequest.addProperty("_DeviceIOConDto", _DeviceIOConDto);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            // dotNet = true makes ksoap2 qualify the body elements with the namespace, as ASP.NET
            // web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_GetCarInfo, envelope);

            // getResponse returns the first value in the response body. A null here becomes the
            // "error" sentinel, which callers cannot tell apart from a server reply of "error".
            Object response = envelope.getResponse();

            return (response != null) ? response.toString() : "error";

        } catch (Exception e) {
            e.printStackTrace();

            // On any failure the exception text is reported to the error-log service, and that
            // call's pass-through return, "error", becomes this method's result. This makes a
            // second network call inside the failure path.
            ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(this.daoContext);
            return clientErrorReportDao.SendErrorMsg(e, "error");
        }
    }

    /**
     * POST variant of getList that first needs checkcurrentinfo() to pass; otherwise it returns
     * AppConstant.TIMEOUT_EXCEPTION without contacting the server.
     */
    public String getList2(DeviceConDto deviceConDto) {
        // Logs only whether a checkKey is present, never its value.
        Log.d(TAG, "checkKey set:" + (currentLoginInfo.checkKey != null));

        boolean result = checkcurrentinfo();
        if (result) {
            Gson gson = new Gson();
            String _DeviceIOConDto = gson.toJson(deviceConDto);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("_DeviceIOConDto", _DeviceIOConDto);
            // action_GetCarInfo2 is the full POST URL, not a SOAPAction.
            String response = postConnection(param, action_GetCarInfo2);
            Log.d(TAG, "response:" + response);
            return response;
        } else {
            // Returned as a sentinel string rather than thrown, so callers compare against
            // AppConstant.TIMEOUT_EXCEPTION to tell this case from a server reply.
            String response = AppConstant.TIMEOUT_EXCEPTION;
            Log.d(TAG, "response:" + response);
            return response;
        }
    }

    /**
     * SOAP lookup of the devices for a car. It uses the same request shape and error handling as
     * getList, with the CarIOConDto sent as JSON in _CarIOConDto.
     */
    public String GetDevice(CarIOConDto carIOConDto) {
        Gson gson = new Gson();

        String _CarIOConDto = gson.toJson(carIOConDto);

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_GetDevice);

            soapRequest.addProperty("_CarIOConDto", _CarIOConDto);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_GetDevice, envelope);

            Object response = envelope.getResponse();

            return (response != null) ? response.toString() : "error";

        } catch (Exception e) {
            e.printStackTrace();

            ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(this.daoContext);
            // Reported in the same way as getList's failures; the method returns "error".
            return clientErrorReportDao.SendErrorMsg(e, "error");
        }
    }

    /**
     * POST variant of GetDevice. Unlike getList2 it does no checkcurrentinfo() check, so it always
     * posts to the server.
     */
    public String GetDevice2(CarIOConDto carIOConDto) {
        Gson gson = new Gson();
        String _CarIOConDto = gson.toJson(carIOConDto);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("_CarIOConDto", _CarIOConDto);
        String url = action_GetDevice2;
        String response = postConnection(param, url);
        Log.d(TAG, "response:" + response);
        return response;
    }

    /**
     * Batch unlock. iPNoList and iOList are sent unchanged as IPNO and IOlist, and checkKey comes
     * from the caller instead of the login info. Failures show up only as the "error" return; the
     * error-log service is not called.
     */
    public String setDeviceBatchUnlock(String iPNoList, String iOList, String checkKey) {
        String result = "error";

        // Rebuilt from the current ServiceBase namespace on each call, so the SOAPAction matches
        // the namespace of the request object below rather than the value captured when the object
        // was built.
        action_setDeviceBatchUnlock = ServiceBase.ServiceNameSpace + method_setDeviceBatchUnlock;

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_setDeviceBatchUnlock);

            soapRequest.addProperty("IPNO", iPNoList);
            soapRequest.addProperty("IOlist", iOList);
            soapRequest.addProperty("CheckKey", checkKey);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_setDeviceBatchUnlock, envelope);

            Object response = envelope.getResponse();

            // Keeps "error" when the response body holds no value.
            result = response != null ? response.toString() : result;

        } catch (Exception e) {
            // Exceptions, network failures included, are printed and swallowed; result keeps
            // "error".
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Batch lock, with the same parameters, transport and "error" fallback as
     * setDeviceBatchUnlock.
     */
    public String setDeviceBatchLock(String iPNoList, String iOList, String checkKey) {
        String result = "error";

        action_setDeviceBatchLock = ServiceBase.ServiceNameSpace + method_setDeviceBatchLock;

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_setDeviceBatchLock);

            soapRequest.addProperty("IPNO", iPNoList);
            soapRequest.addProperty("IOlist", iOList);
            soapRequest.addProperty("CheckKey", checkKey);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_setDeviceBatchLock, envelope);

            Object response = envelope.getResponse();

            result = response != null ? response.toString() : result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Locks one I/O point on one device; it sends IO rather than IOlist.
     */
    public String setDeviceLock(String iPNo, String io, String checkKey) {
        String result = "error";

        action_setDeviceLock = ServiceBase.ServiceNameSpace + method_setDeviceLock;

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_setDeviceLock);

            soapRequest.addProperty("IPNO", iPNo);
            soapRequest.addProperty("IO", io);
            soapRequest.addProperty("CheckKey", checkKey);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_setDeviceLock, envelope);

            Object response = envelope.getResponse();

            result = response != null ? response.toString() : result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlock counterpart of setDeviceLock, with the same parameters.
     */
    public String setDeviceUnLock(String iPNo, String io, String checkKey) {
        String result = "error";

        action_setDeviceUnLock = ServiceBase.ServiceNameSpace + method_setDeviceUnLock;

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_setDeviceUnLock);

            soapRequest.addProperty("IPNO", iPNo);
            soapRequest.addProperty("IO", io);
            soapRequest.addProperty("CheckKey", checkKey);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_setDeviceUnLock, envelope);

            Object response = envelope.getResponse();

            result = response != null ? response.toString() : result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Renames one I/O point; deviceName is sent as DeviceName alongside IPNO and IO.
     */
    public String setDeviceName(String iPNo, String iO, String deviceName, String checkKey) {
        String result = "error";

        action_setDeviceName = ServiceBase.ServiceNameSpace + method_setDeviceName;

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_setDeviceName);

            soapRequest.addProperty("IPNO", iPNo);
            soapRequest.addProperty("IO", iO);
            soapRequest.addProperty("DeviceName", deviceName);
            soapRequest.addProperty("CheckKey", checkKey);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_setDeviceName, envelope);

            Object response = envelope.getResponse();

            result = response != null ? response.toString() : result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Resends values to several I/O points. The three lists are passed through as unparsed
     * strings, so nothing here checks how the items in IPNOlist, IOlist and Valuelist line up.
     */
    public String ReSendIO(String iPNoList, String iOList, String valueList, String checkKey) {
        String result = "error";

        action_ReSendIO = ServiceBase.ServiceNameSpace + method_ReSendIO;

        try {
            SoapObject soapRequest = new SoapObject(ServiceBase.ServiceNameSpace, method_ReSendIO);

            // The property names differ from the lock calls: IPNOlist is used instead of IPNO.
            soapRequest.addProperty("IPNOlist", iPNoList);
            soapRequest.addProperty("IOlist", iOList);
            soapRequest.addProperty("Valuelist", valueList);
            soapRequest.addProperty("CheckKey", checkKey);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapRequest;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.encodingStyle = "UTF-8";

            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceBase.ServiceURL + serviceWS);

            httpTransportSE.call(action_ReSendIO, envelope);

            Object response = envelope.getResponse();

            result = response != null ? response.toString() : result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
