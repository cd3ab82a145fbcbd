package org.zkoss.eclipse.setting.project;

/**
 * 
 * Holds the resolved user-defined settings.
 * 
 * <br>
 * By /WEB-INF/metainfo/zk/zk.xml.
 * 
 */
public interface IZKDef {
	
	/**
	 * Version string read from zk.xml.
	 */
	String getVersion();
	
}
