/*
 * Version changes of the ZK facet are accepted without any action, since the delegate's execute
 * body is empty.
 */
package org.zkoss.eclipse.zks.ui.facet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class ZkSupportsFacetVersionChangeDelegate implements IDelegate {

	/**
	 * Does nothing, so a version change leaves the project untouched.
	 */
	public void execute(IProject project, IProjectFacetVersion fv, Object config,
			IProgressMonitor pMonitor) throws CoreException {
		
	}

}
