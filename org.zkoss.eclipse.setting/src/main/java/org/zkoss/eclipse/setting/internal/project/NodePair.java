package org.zkoss.eclipse.setting.internal.project;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads key and value from the children of node named keyName and valueName; a repeated name keeps
 * its last value, and a missing one stays null.
 */
public class NodePair {
	String key;
	String value;
	NodePair(Node node, String keyName, String valueName) {
		NodeList li = node.getChildNodes();
		for (int i = 0, j = li.getLength(); i < j; i++) {
			Node ch = li.item(i);
			String nodeName = ch.getNodeName();
			// A child without children of its own (whitespace text, an empty element) reads as null.
			Node first = ch.getFirstChild();
			String nodeValue = first == null ? null : first.getNodeValue();
			if (keyName.equals(nodeName)) {
				key = nodeValue;
			} else if(valueName.equals(nodeName)) {
				value = nodeValue;
			}
		}
	}

}
