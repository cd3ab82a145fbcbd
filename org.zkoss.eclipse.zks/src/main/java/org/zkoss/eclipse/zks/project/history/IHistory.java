/*
 * Contract for a project's entry history, held in memory, then persisted by store or wiped by
 * clean.
 */
package org.zkoss.eclipse.zks.project.history;

import java.util.Collection;

import org.eclipse.core.resources.IProject;

public interface IHistory {
	IProject getProject();
	Collection<IHistoryEntry> getAll();
	void addHistory(IHistoryEntry history);
	void removeHistory(IHistoryEntry history);
	void clean();
	void store();
}
