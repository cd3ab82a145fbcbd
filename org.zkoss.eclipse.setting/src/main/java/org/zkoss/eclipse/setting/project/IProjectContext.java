package org.zkoss.eclipse.setting.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;

/**
 * Integate dynamic web project and java project. 
 * 
 *
 */
public interface IProjectContext {

	/**
	 * Always the underlying Eclipse project, whether or not it is a Java or web project.
	 */
	IProject getProject();
	
	/**
	 * Is dynamic web project?
	 * @return
	 */
	boolean isDynamicWebProject() ;
	
	/**
	 * Return dynamic web project
	 * @return
	 */
	IDynamicWebProject getDynamicWebProject();
	
	boolean isJavaProject();
	
	IJavaProject getJavaProject();
	
	/**
	 * Returns the cached configuration. refreshConfigContext() rebuilds it after a change.
	 */
	IConfigContext getConfigContext();
	
	/**
	 * Refresh the configuration context of the project.
	 */
	void refreshConfigContext();
}
