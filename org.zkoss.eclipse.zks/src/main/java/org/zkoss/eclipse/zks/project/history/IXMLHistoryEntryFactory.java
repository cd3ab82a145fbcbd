/*
 * Builds history entries from XML nodes whose element name the factory itself supplies.
 */
package org.zkoss.eclipse.zks.project.history;

import org.w3c.dom.Node;

public interface IXMLHistoryEntryFactory {
	String getResolveEntryName();
	IHistoryEntry createHistoryObject(Node node,IHistory history);
}
