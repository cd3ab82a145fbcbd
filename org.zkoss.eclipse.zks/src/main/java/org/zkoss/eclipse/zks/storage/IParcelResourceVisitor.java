/*
 * Callback applied to a resource during a parcel visit; it gets the progress monitor and may throw
 * any exception.
 */
package org.zkoss.eclipse.zks.storage;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IParcelResourceVisitor {
	public boolean visit(IResource resource, IProgressMonitor monitor)
			throws Exception;

}
