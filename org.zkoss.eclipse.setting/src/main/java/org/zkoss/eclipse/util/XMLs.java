package org.zkoss.eclipse.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers: parsing, XPath queries from a node, text and serialization.
 */
public class XMLs {

	private static DocumentBuilder builder() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Document newDocument() {
		return builder().newDocument();
	}

	public static Document toDocument(String xml) throws SAXException, IOException {
		return toDocument(new StringReader(xml));
	}

	public static Document toDocument(Reader r) throws SAXException, IOException {
		return builder().parse(new InputSource(r));
	}

	public static Document toDocument(File file) throws SAXException, IOException {
		return builder().parse(file);
	}

	/**
	 * The nodes matching the XPath, evaluated from the node (an absolute path starts at the
	 * document root).
	 */
	public static NodeList queryNodeList(Node node, String xpath) throws XPathExpressionException {
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
	}

	/**
	 * The first node matching the XPath, or null.
	 */
	public static Node queryNode(Node node, String xpath) throws XPathExpressionException {
		return (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODE);
	}

	public static Element queryElement(Node node, String xpath) throws XPathExpressionException {
		return (Element) queryNode(node, xpath);
	}

	/**
	 * The text content of the element ("" when it has none).
	 */
	public static String queryText(Element elm) {
		return elm.getTextContent();
	}

	/**
	 * Replaces the children of the element by the text.
	 */
	public static void setText(Element elm, String text) {
		elm.setTextContent(text);
	}

	/**
	 * The node written as XML in the given encoding.
	 */
	public static String toXMLString(Node node, String encoding) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, encoding);
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
