/*
 * Key-value record of an installed entry, kept as Properties, with a reserved key for the handler
 * class.
 */
package org.zkoss.eclipse.zks.project.history;

import java.util.Properties;

public interface IEntryRecord {
	public static final String PROP_HANDLER_CLASS = "handlerClass"; 
	String getHandlerClassName();
	void set(Properties p);
	Properties get();
	String get(String key);
	void set(String key,String value);
}
