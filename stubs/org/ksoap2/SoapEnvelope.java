// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry here serves.
// Written from the app's calls: only the members it uses.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    /** The request: the web method and its parameters. */
    public Object bodyOut;
    /** The reply: the method's ...Response element. */
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
