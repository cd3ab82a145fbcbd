/*
 * Wraps a Properties object as an entry record and reads and writes keys directly on it; the
 * handler class name lives under the handlerClass key. The constructor and set(Properties) keep
 * the given object itself, so changes are shared with whoever passed it.
 */
package org.zkoss.eclipse.zks.project.history;

import java.util.Properties;

public class GenericEntryRecord implements IEntryRecord{
	private Properties props;
	public GenericEntryRecord(Properties props){
		this.props = props;
	}
	/**
	 * Starts empty, so getHandlerClassName returns null until it is set.
	 */
	public GenericEntryRecord(){
		this.props = new Properties();
	}
	public void setHandlerClassName(String handlerClass){
		props.setProperty(IEntryRecord.PROP_HANDLER_CLASS, handlerClass);
	}
	@Override
	public String getHandlerClassName(){
		return props.getProperty(IEntryRecord.PROP_HANDLER_CLASS);
	}
	@Override
	public void set(Properties p) {
		this.props = p;
	}
	@Override
	public Properties get() {
		return props;
	}
	@Override
	public String get(String key) {
		return props.getProperty(key);
	}
	@Override
	public void set(String key, String value) {
		props.setProperty(key,value);
	}

}
