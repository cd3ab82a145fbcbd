/*
 * Property tester for Eclipse expressions that answers three named properties about a receiver by
 * delegating to Platforms. Unknown properties give false, and args and expectedValue are not
 * consulted.
 */
package org.zkoss.eclipse.setting.ui;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.zkoss.eclipse.util.Platforms;

public class ZKProjectTester extends PropertyTester {

	public static final String IS_IJAVA_PROEJCT = "isIJavaProject";
	public static final String iS_DYNAMIC_WEB_PROJECT = "isDynamicWebProject";
	public static final String HAS_ZK_FACET = "hasZKFacet";
	
	/**
	 * @see PropertyTester
	 */
	public boolean test(Object receiver, String property, Object[] args,
            Object expectedValue) {
		
		if(IS_IJAVA_PROEJCT.equals(property)){
			// Any receiver type is passed on, and Platforms decides whether it maps to a Java
			// project.
			if(Platforms.getJavaProject(receiver)!=null)
				return true;
			return false;
		}else if(HAS_ZK_FACET.equals(property)){
			// The facet and web project checks need an IProject; any other receiver gives false.
			if(!(receiver instanceof IProject))
				return false;

			return Platforms.hasZKFacet((IProject)receiver);
		}else if(iS_DYNAMIC_WEB_PROJECT.equals(property)){
			if(!(receiver instanceof IProject))
				return false;
			
			return Platforms.isDynamicWebProject((IProject)receiver);
		}
		return false;
	}
}
