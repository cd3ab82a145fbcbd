package org.zkoss.eclipse.util;

import java.io.InputStream;

/**
 * XPath queries over an XML document: the commons' helper under the name the setting and zks
 * plug-ins use.
 */
public class XMLHelper extends org.zkoss.eclipse.license.util.XMLHelper {

	/**
	 * Malformed XML throws an IllegalArgumentException.
	 */
	public XMLHelper(String xml) {
		super(xml);
	}

	/**
	 * An unreadable stream leaves the helper empty: every query then gives null.
	 */
	public XMLHelper(InputStream in) {
		super(in);
	}
}
