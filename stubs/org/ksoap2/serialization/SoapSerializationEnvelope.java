/*
 * Stand-in for kSOAP2's SoapSerializationEnvelope (org.ksoap2), which is not served here: writes
 * the SOAP 1.1 request for bodyOut and reads the result text out of the reply for getResponse().
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public Object bodyOut;
    /** .NET style: the method's child elements are written in the method's namespace. */
    public boolean dotNet;
    /** Written as the Body's soap:encodingStyle attribute when set. */
    public String encodingStyle;

    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the reply's result element (the first child of the method's response element), or null. */
    public Object getResponse() {
        return response;
    }

    /** Writes the request envelope; used by HttpTransportSE. */
    public String writeRequest() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
                .append("\" xmlns:soap=\"").append(ENV).append("\">");
        xml.append("<soap:Body");
        if (encodingStyle != null) {
            xml.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append("\"");
        }
        xml.append(">");
        String prefix = dotNet ? "" : "n0:";
        xml.append("<").append(prefix).append(request.name)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.propertyNames.size(); i++) {
            String name = request.propertyNames.get(i);
            Object value = request.propertyValues.get(i);
            if (value == null) {
                xml.append("<").append(name).append(" xsi:nil=\"true\" />");
            } else {
                xml.append("<").append(name).append(" xsi:type=\"xsd:string\">")
                        .append(escape(value.toString())).append("</").append(name).append(">");
            }
        }
        xml.append("</").append(prefix).append(request.name).append(">");
        xml.append("</soap:Body></soap:Envelope>");
        return xml.toString();
    }

    /**
     * Reads the reply envelope; used by HttpTransportSE. Throws IOException on a SOAP Fault,
     * carrying its faultstring.
     */
    public void parseResponse(InputStream in) throws IOException {
        response = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            // depth below Body: 1 = the response element (or Fault), 2 = the result element
            int bodyDepth = -1;
            boolean fault = false;
            String faultString = null;
            String faultCode = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String local = parser.getName();
                    int depth = parser.getDepth();
                    if (bodyDepth < 0) {
                        if ("Body".equals(local) && ENV.equals(parser.getNamespace())) {
                            bodyDepth = depth;
                        }
                    } else if (depth == bodyDepth + 1) {
                        fault = "Fault".equals(local) && ENV.equals(parser.getNamespace());
                    } else if (depth == bodyDepth + 2) {
                        if (fault) {
                            if ("faultstring".equals(local)) {
                                faultString = parser.nextText();
                            } else if ("faultcode".equals(local)) {
                                faultCode = parser.nextText();
                            }
                        } else {
                            response = parser.nextText();
                            break;
                        }
                    }
                }
                event = parser.next();
            }
            if (fault) {
                throw new IOException("SOAP Fault " + faultCode + ": " + faultString);
            }
            if (bodyDepth < 0) {
                throw new IOException("reply is not a SOAP envelope");
            }
        } catch (XmlPullParserException e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
