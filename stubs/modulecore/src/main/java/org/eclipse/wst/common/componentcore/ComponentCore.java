/*
 * Stand-in for WTP's ComponentCore (bundle org.eclipse.wst.common.modulecore, served by no registry):
 * only what the plug-ins call, written from their callers.
 */
package org.eclipse.wst.common.componentcore;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public class ComponentCore {

	/** Folder of a web project that holds its web content. */
	static final String WEB_CONTENT = "WebContent";

	/**
	 * The component of an open project with the web facet (jst.web), rooted at its WebContent
	 * folder; null for any other project.
	 */
	public static IVirtualComponent createComponent(IProject project) {
		try {
			if (project.isAccessible() && FacetedProjectFramework.hasProjectFacet(project, "jst.web", null)) {
				IContainer root = project.getFolder(WEB_CONTENT);
				return () -> () -> root;
			}
		} catch (CoreException e) {
			// facets unreadable: no component
		}
		return null;
	}
}
