package org.zkoss.eclipse.zks.project.module;

/**
 * A setting that can be checked, added to, or removed from project configuration.
 */
public interface ISettingManager {
	/**
	 * whether this setting exists in project
	 */
	public boolean exists();
	/**
	 * attach this setting to  project's configuration files
	 */
	public void attach();
	/**
	 * detach this setting from project's configuration files
	 */
	public void detach();
}
