/*
 * Class whose static synchronized request() method has an empty body.
 */
package com.android.webping;

public class HttpWebService {

	public HttpWebService() {
		
	}
	
	public synchronized static void request() {
	}
}
