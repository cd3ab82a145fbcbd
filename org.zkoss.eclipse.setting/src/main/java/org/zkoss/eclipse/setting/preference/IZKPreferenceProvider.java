package org.zkoss.eclipse.setting.preference;

import org.eclipse.core.resources.IProject;

/**
 * <code>IZKPreferenceProvider</code> provides 
 * basic support for the getting of {@link IZKPreferenceStore}s for use at the Project, 
 * Workspace, and Configuration levels.  It is required to usage of 
 * {@link ZKPreferenceStore}.
 *
 * @see IProject
 * @see InstanceScope
 * @see ConfigurationScope
 */
public interface IZKPreferenceProvider {
	/**
	 * gets the {@link IZKPreferenceStore} for a particular project. 
	 * 
	 * @param prj
	 * @return an IZKPreferenceStore for the given IProject.
	 */
	public IZKPreferenceStore getProjectPreferenceStore(IProject prj);
	
	/**
	 * returns the {@link IZKPreferenceStore} for a particular project.
	 * 
	 * @param prj
	 * @param chain If chain is true, then the preferences will first look at the scope 
	 * at a particular project, then at the workspace scope, and then at the
	 * configuration scope.
	 * @return an IZKPreferenceStore for the given IProject.
	 */
	public IZKPreferenceStore getProjectPreferenceStore(IProject prj, boolean chain);
	
	/**
	 * gets the {@link IZKPreferenceStore} for workspace level preferences.
	 * 
	 * @return an IZKPreferenceStore for the workspace level.
	 */
	public IZKPreferenceStore getWorkspacePreferenceStore();
	
	/**
	 * gets the {@link IZKPreferenceStore} for configuration level preferences.
	 * 
	 * @return an IZKPreferenceStore for the configuration level.
	 */
	public IZKPreferenceStore getConfigurationPreferenceStore();
}
