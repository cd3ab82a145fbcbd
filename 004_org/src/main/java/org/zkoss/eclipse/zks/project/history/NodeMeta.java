package org.zkoss.eclipse.zks.project.history;

import java.util.Properties;

public class NodeMeta {
	private Properties props;
	public NodeMeta(Properties props){
		this.props = props;
	}
	/**
	 * A node built without properties is marked pseudo until setPseudo(false) is called.
	 */
	public NodeMeta(){
		this.props = new Properties();
		props.setProperty("pseudo", "true");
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
		return props.getProperty("prjRelativePath");
	}

	public void setPrjRelativePath(String prjRelativePath) {
		 props.setProperty("prjRelativePath",prjRelativePath);
	}

	/**
	 * A missing value reads as 0. A non-numeric value throws NumberFormatException.
	 */
	public long getLastModified() {
		String value = props.getProperty("lastModified");
		if(value!=null){
			return Long.parseLong(value);
		}
		return 0;
	}

	public void setLastModified(long lastModified) {
		props.setProperty("lastModified",""+lastModified);
	}

	/**
	 * Same rules as getLastModified: missing reads as 0, non-numeric throws.
	 */
	public long getSize() {
		String value = props.getProperty("size");
		if(value!=null){
			return Long.parseLong(value);
		}
		return 0;
	}

	public void setSize(long size) {
		props.setProperty("size",""+size);
	}

	public String getType() {
		return props.getProperty("type");
	}

	public void setType(String type) {
		props.setProperty("type", type);
	}

	public boolean isPseudo() {
		String value = props.getProperty("pseudo");
		// A missing flag means not pseudo. Any text other than "true", ignoring case, also gives
		// false.
		if(value==null)return false;
		return Boolean.parseBoolean(value);
	}

	public void setPseudo(boolean pseudo) {
		props.setProperty("pseudo", ""+pseudo);
	}
}
