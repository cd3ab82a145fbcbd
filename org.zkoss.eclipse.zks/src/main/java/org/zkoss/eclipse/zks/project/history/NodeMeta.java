/*
 * Holds one resource node's metadata as string properties keyed by IModuleEntry constants, with
 * typed accessors that turn longs and booleans into text and back. A node built without properties
 * starts marked as pseudo; one built from given properties keeps whatever they hold, and
 * set(Properties) replaces the whole set, dropping that default.
 */
package org.zkoss.eclipse.zks.project.history;

import java.util.Properties;

import org.zkoss.eclipse.zks.project.module.IModuleEntry;

public class NodeMeta {
	private Properties props;
	public NodeMeta(Properties props){
		this.props = props;
	}
	public NodeMeta(){
		this.props = new Properties();
		props.setProperty(IModuleEntry.PSEUDO, "true");
	}
	public void set(Properties p) {
		this.props = p;
	}
	public Properties get() {
		return props;
	}
	public String get(String key) {
		return props.getProperty(key);
	}
	public void set(String key, String value) {
		props.setProperty(key,value);
	}

	public String getPrjRelativePath() {
		return props.getProperty(IModuleEntry.PRJ_RELATIVE_PATH);
	}

	public void setPrjRelativePath(String prjRelativePath) {
		 props.setProperty(IModuleEntry.PRJ_RELATIVE_PATH,prjRelativePath);
	}

	/**
	 * A missing value reads as 0; a value that is not a decimal number makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public long getLastModified() {
		String value = props.getProperty(IModuleEntry.LAST_MODIFIED);
		if(value!=null){
			return Long.parseLong(value);
		}
		return 0;
	}

	public void setLastModified(long lastModified) {
		// Stored as decimal text, for example 1024 becomes "1024", which getLastModified parses
		// back.
		props.setProperty(IModuleEntry.LAST_MODIFIED,""+lastModified);
	}

	public long getSize() {
		String value = props.getProperty(IModuleEntry.SIZE);
		if(value!=null){
			return Long.parseLong(value);
		}
		return 0;
	}

	public void setSize(long size) {
		props.setProperty(IModuleEntry.SIZE,""+size);
	}

	public String getType() {
		return props.getProperty(IModuleEntry.TYPE);
	}

	public void setType(String type) {
		props.setProperty(IModuleEntry.TYPE, type);
	}

	/**
	 * A missing value reads as false; Boolean.parseBoolean gives true only for "true" in any
	 * letter case, so any other text is false.
	 */
	public boolean isPseudo() {
		String value = props.getProperty(IModuleEntry.PSEUDO);
		if(value==null)return false;
		return Boolean.parseBoolean(value);
	}

	public void setPseudo(boolean pseudo) {
		props.setProperty(IModuleEntry.PSEUDO, ""+pseudo);
	}
}
