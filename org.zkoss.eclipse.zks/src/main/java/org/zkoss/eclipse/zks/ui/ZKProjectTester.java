/*
 * Answers the three property tests named by the constants for expressions in the workbench. It
 * checks whether the receiver maps to a Java project, and, for an IProject receiver only, whether
 * it carries the ZK facet or is a dynamic web project. The arguments and the expected value are
 * ignored. An unknown property or a non-project receiver yields false.
 */
package org.zkoss.eclipse.zks.ui;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.zkoss.eclipse.util.Platforms;

public class ZKProjectTester extends PropertyTester {
	public static final String IS_IJAVA_PROEJCT = "isIJavaProject";
	public static final String iS_DYNAMIC_WEB_PROJECT = "isDynamicWebProject";
	public static final String HAS_ZK_FACET = "hasZKFacet";
	
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if(IS_IJAVA_PROEJCT.equals(property)){
			if(Platforms.getJavaProject(receiver)!= null)
				return true;
			else
				return false;

		}else if(HAS_ZK_FACET.equals(property)){
			if( !(receiver instanceof IProject))
				return false;
			return Platforms.hasZKFacet((IProject) receiver);
		}else if(iS_DYNAMIC_WEB_PROJECT.equals(property)){
			if( !(receiver instanceof IProject))
				return false;
			return Platforms.isDynamicWebProject((IProject)receiver);
		}
	
		return false;
	}

	
}
