/*
 * Contract for one history entry: it records resources or records with properties, can be erased
 * or adapted, and serializes as text or into a buffer.
 */
package org.zkoss.eclipse.zks.project.history;

import java.util.Properties;

import org.eclipse.core.resources.IResource;

public interface IHistoryEntry {
	public static final String TAG_RESOURCE = "resource";
	public static final String TAG_RECORD = "record";
	void record(IResource resource,Properties props);
	void record(IEntryRecord record,Properties props);
	void erase();
	Object adapt(Class adapter);
	void serialize(StringBuffer sb);
	String serialize();
}
