/*
 * Stand-in for kSOAP2 (org.ksoap2), which is not served here. DeviceIODao and ClientErrorReportDao
 * call web services through it; this small SOAP 1.1 client has only the members they use.
 */
package org.ksoap2;

/**
 * The SOAP version constant the callers pass to SoapSerializationEnvelope.
 */
public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
