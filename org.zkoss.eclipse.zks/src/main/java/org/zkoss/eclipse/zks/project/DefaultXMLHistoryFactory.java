/*
 * Supplies the history loader with a factory that turns each XML element named
 * GenericProjectModule.MODULE_TAG_NAME into a GenericProjectModule bound to the given history, so
 * stored modules become live entries.
 */
package org.zkoss.eclipse.zks.project;

import org.w3c.dom.Node;
import org.zkoss.eclipse.zks.project.history.IHistory;
import org.zkoss.eclipse.zks.project.history.IHistoryEntry;
import org.zkoss.eclipse.zks.project.history.IXMLHistoryEntryFactory;
import org.zkoss.eclipse.zks.project.module.GenericProjectModule;

class DefaultXMLHistoryFactory implements IXMLHistoryEntryFactory {

	public IHistoryEntry createHistoryObject(Node historyNode, IHistory mgmtContext) {
		return new GenericProjectModule(mgmtContext, historyNode);
	}

	public String getResolveEntryName() {
		return GenericProjectModule.MODULE_TAG_NAME;
	}

}
