/*
 * Keeps a project's install history as a set of entries loaded from, and saved to, an XML string
 * held in a project preference. The constructor parses that string, selects each element under
 * history whose name the factory supplies, and has the factory build one entry per node with this
 * history as its owner. Adding and removing change only the in-memory set; store writes the whole
 * set back inside one history element, while clean clears the preference but leaves the set as it
 * is.
 */
package org.zkoss.eclipse.zks.project.history;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.util.Strings;
import org.zkoss.eclipse.util.XMLHelper;

public class DefaultProjectHistory implements IHistory {
	private IProject fProject;
	/**
	 * A HashSet, so an entry equal to one already held is not added twice, and iteration order is
	 * not fixed.
	 */
	private Set<IHistoryEntry> historyEntries;

	public DefaultProjectHistory(IProject project, IXMLHistoryEntryFactory factory) {
		this.fProject = project;
		historyEntries = new HashSet<IHistoryEntry>();
		String strObj = SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.getString(project);
		// With no stored history the set simply stays empty.
		if (strObj == null || strObj.length() <= 0) {
			return;
		}
		try {
			XMLHelper helper = new XMLHelper(new ByteArrayInputStream(
					strObj.getBytes()));
			NodeList nodes = helper.getNodeList("/history/"+factory.getResolveEntryName());
			if(nodes==null)return;
			
			IHistoryEntry entry;
			for (int i = 0, j = nodes.getLength(); i < j; i++) {
				Node node = nodes.item(i);
				entry = factory.createHistoryObject(node, this);
				historyEntries.add(entry);
			}
		} catch (Exception e) {
			// Any parse or factory failure is only printed; entries built before the failure stay
			// in the set.
			e.printStackTrace();
		}
	}

	@Override
	public IProject getProject() {
		return fProject;
	}

	@Override
	public Collection<IHistoryEntry> getAll() {
		// Returns a copy, so callers can iterate or change it without affecting the history.
		return new ArrayList<IHistoryEntry>(historyEntries);
	}

	@Override
	public void addHistory(IHistoryEntry history) {
		historyEntries.add(history);
	}

	@Override
	public void removeHistory(IHistoryEntry history) {
		historyEntries.remove(history);
	}

	@Override
	public void clean() {
		// Only the stored preference is cleared; a later store would write the in-memory entries
		// back again.
		SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.setString(
				fProject, null);
	}

	@Override
	public void store() {
		StringBuffer sb = new StringBuffer();
		serialize(sb);
		String serialObj = sb.toString();
		SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.setString(
				fProject, serialObj);
	}
	
	public void serialize(StringBuffer sb) {
		sb.append("<history>\n");
		for(IHistoryEntry moduleHistory:new ArrayList<IHistoryEntry>(historyEntries)){
			Strings.append(sb,moduleHistory.serialize(),"\n");
		}
		sb.append("</history>\n");
	}
}
