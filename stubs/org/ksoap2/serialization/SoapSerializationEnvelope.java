/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): writes the request envelope and
 * reads the method's result text out of the answer.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public String write() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + ((SoapObject) bodyOut).toXml() + "</soap:Body></soap:Envelope>";
	}

	/**
	 * Keeps the text of the first element inside the method's response element, or throws the
	 * fault's text.
	 */
	public void read(byte[] answer) throws IOException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
		} catch (Exception e) {
			throw new IOException("not a SOAP answer", e);
		}
		Element body = (Element) document.getElementsByTagNameNS(ENV, "Body").item(0);
		Element response = body == null ? null : firstElement(body);
		if (response == null) {
			throw new IOException("empty SOAP body");
		}
		if ("Fault".equals(response.getLocalName())) {
			throw new IOException("SOAP fault: " + response.getTextContent());
		}
		Element result = firstElement(response);
		bodyIn = result == null ? null : result.getTextContent();
	}

	public Object getResponse() {
		return bodyIn;
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}
}
