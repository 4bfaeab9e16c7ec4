/*
 * Stand-in for the ksoap2 library, which no registry here serves: a small SOAP 1.1 client with
 * only the members the app calls. The envelope holds the outgoing request and the answer read back.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/** Every version is written as SOAP 1.1, which VER10 shares its envelope with. */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
