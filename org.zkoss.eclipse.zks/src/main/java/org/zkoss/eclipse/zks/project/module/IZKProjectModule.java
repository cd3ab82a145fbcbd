package org.zkoss.eclipse.zks.project.module;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.zks.project.installation.IModuleWebSetting;
import org.zkoss.eclipse.zks.storage.IZKParcelType;

/**
 * A parcel installed into a project, exposing its recorded source and web content entries.
 */
public interface IZKProjectModule{
	/**
	 * type of zk project module
	 */
	public IZKParcelType getType();
	/**
	 * project module id
	 */
	public String getParcelId();
	/**
	 *  moudle name for display
	 */
	public String getMoudleName();
	public Collection<? extends IModuleEntry> getSourceEntries();
	public Collection<? extends IModuleEntry> getWebContentEntries();
	/**
	 * path is project relative with "/" separators. Returns false when the file exists and force
	 * is false.
	 */
	public boolean addFile(String path,boolean force,File file,Properties props,IProgressMonitor monitor) throws Exception; 
	/**
	 * setting of zk project
	 */
	public IModuleWebSetting getSettings();
	
}
