/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): a SOAP method call, its
 * namespace, name and parameters in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.add(new String[] {name, String.valueOf(value)});
		return this;
	}

	/**
	 * The method element with its parameters as children. A name may carry a trailing space,
	 * which XML allows before the end of a tag.
	 */
	public String toXml() {
		StringBuilder xml = new StringBuilder();
		xml.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (String[] property : properties) {
			xml.append('<').append(property[0]).append('>').append(escape(property[1]))
					.append("</").append(property[0]).append('>');
		}
		return xml.append("</").append(name).append('>').toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
