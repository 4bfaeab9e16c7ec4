/*
 * Makes one blocking SOAP 1.0 call per getWebService: the method name comes from the constants,
 * the listener adds the parameters, and the reply text goes back to the same listener on the
 * calling thread. The method is synchronized on the class, so calls from several threads run one
 * at a time, and callers start their own threads. A call that throws or returns nothing is printed
 * and reported as empty text.
 */
package com.android.webping;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceRequest {
	static String NameSpace = "http://tempuri.org/";
	// The service address is a setting: the system property webping.service.url, else this default.
	static String URL = System.getProperty("webping.service.url", "http://203.0.113.10:20000/?wsdl");
	/**
	 * Each action is this prefix followed by the method name, such as the prefix plus "LoginIN".
	 */
	static String SOAP_ACTION = "http://tempuri.org/IService1/";
	public static final String GetAllCaozuoKemu = "GetAllCaozuoKemu";
	public static final String GetAllExamType = "GetAllExamType";
	public static final String GetLilunKemu = "GetLilunKemu";
	public static final String ForTest = "ForTest";
	public static final String GetShipinByKemu = "GetShipinByKemu";

	public static final String LoginIN = "LoginIN";// 登陆接口

	public static final String GetNeedPayFor = "GetNeedPayFor";
	public static final String GetChargeSuccess = "GetChargeSuccess";

	/**
	 * Channel codes sent as channelValue when asking for a charge.
	 */
	interface PayFor {
		public static final String CHANNEL_UPACP = "upacp";// 银联
		public static final String CHANNEL_WECHAT = "wx"; // 微信
		public static final String CHANNEL_ALIPAY = "alipay";// 支付宝
		public static final String CHANNEL_BFB = "bfb";// 百度钱包
		public static final String CHANNEL_JDPAY_WAP = "jdpay_wap";// 京东
	}

	/**
	 * setParameter is called before the request is sent and webServiceFinsh after it; both run on
	 * the caller's thread, so UI work must be posted.
	 */
	public interface WebServiceListener {
		void setParameter(SoapObject rpc);

		void webServiceFinsh(String rest);
	}

	public synchronized static void getWebService(String MethodName,
			WebServiceListener webServiceListener) {

		SoapObject rpc = new SoapObject(NameSpace, MethodName);
		// Parameters go in before the envelope is built around rpc.
		webServiceListener.setParameter(rpc);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的
		envelope.dotNet = true;
		// The dotNet flag above applies .NET-style serialization to the request.
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE transport = new HttpTransportSE(URL);
		Object object = null;
		try {
			// Any exception, network or parsing, leaves object null.
			transport.call(SOAP_ACTION + MethodName, envelope);
			object = envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (object == null) {
			Log.e("getWebService", "-- The return SoapObject is null ----");
			// Handed on as empty text, which every listener takes as an answer with no data.
			webServiceListener.webServiceFinsh("");
		} else {
			// The reply object's text form is what the listener receives.
			String sRest = object.toString();

			webServiceListener.webServiceFinsh(sRest);
		}
	}

}
