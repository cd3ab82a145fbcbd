package org.zkoss.eclipse.setting.project;

import org.eclipse.core.resources.IContainer;

public interface IDynamicWebProject {
	/**
	 * Is this a valid web project?
	 * @return
	 */
	boolean isValidWebProject();
	
	/**
	 * Does the dynamic web project exists?
	 * @return
	 */
	boolean exists();
	
	/**
	 * Return current context path
	 * 
	 * <br/>Example : / <br/>
	 * Example : /docreflet
	 * @return
	 */
	String getContextPath();
	
	/**
	 * May be null when the project has no web content root.
	 */
	IContainer getWebContent();
	
	IContainer getWebInf();
	
	IContainer getWebInfLib();
	
	IContainer getWebInfClasses();
	
	/**
	 * Redeclared so equality is part of the contract. The factory implementation compares its
	 * wrapped IProject with the argument.
	 */
	@Override
	boolean equals(Object other);
	
	@Override
	int hashCode();
}
