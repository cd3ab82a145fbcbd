/*
 * Something that can remove what it installed, given a force flag, control callbacks, and a
 * progress monitor.
 */
package org.zkoss.eclipse.zks.project.module;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IUninstallable {
	void uninstall(boolean force,IUninstallControl ctrl,IProgressMonitor monitor)throws DependencyException;
}
