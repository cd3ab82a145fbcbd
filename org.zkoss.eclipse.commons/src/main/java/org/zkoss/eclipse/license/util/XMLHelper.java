package org.zkoss.eclipse.license.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath queries over an XML document. JDK only, so the licence tools can use it; the setting
 * plug-in's org.zkoss.eclipse.util.XMLHelper builds on it.
 */
public class XMLHelper {

	private Document document;

	/**
	 * Malformed XML throws an IllegalArgumentException.
	 */
	public XMLHelper(String xml) {
		try {
			document = parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * An unreadable stream leaves the helper empty: every query then gives null.
	 */
	public XMLHelper(InputStream in) {
		try {
			document = parse(in);
		} catch (Exception e) {
			document = null;
		}
	}

	private static Document parse(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	/**
	 * The nodes matching the XPath, or null when there is no document or the XPath is wrong.
	 */
	public NodeList getNodeList(String xpath) {
		if (document == null)
			return null;
		try {
			return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The trimmed text of the first node matching the XPath, or null when none matches.
	 */
	public String getNodeContentValue(String xpath) {
		NodeList nodes = getNodeList(xpath);
		return nodes == null || nodes.getLength() == 0 ? null : getTextValue(nodes.item(0));
	}

	public static String getTextValue(Node node) {
		String text = node.getTextContent();
		return text == null ? null : text.trim();
	}

	/**
	 * The attribute's value, or null when the node has no such attribute.
	 */
	public static String getAttributeValue(Node node, String name) {
		Node attr = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	/**
	 * Every attribute of the node as name=value.
	 */
	public static Properties getAttributes(Node node) {
		Properties props = new Properties();
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; attrs != null && i < attrs.getLength(); i++)
			props.setProperty(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return props;
	}
}
