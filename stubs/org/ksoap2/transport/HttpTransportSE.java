/*
 * Stand-in for kSOAP2's HttpTransportSE (org.ksoap2), which is not served here: posts the SOAP 1.1
 * envelope over java.net.HttpURLConnection (so the JVM's proxy settings apply) and hands the reply
 * to the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Throws IOException when the reply is not HTTP 200 or is a SOAP Fault.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.writeRequest().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream os = conn.getOutputStream();
            os.write(request);
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                envelope.parseResponse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
