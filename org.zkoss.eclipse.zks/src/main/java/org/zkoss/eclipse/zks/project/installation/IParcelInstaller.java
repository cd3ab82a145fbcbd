/*
 * Installs a parcel into a project as a named module: init binds the parcel for the other calls,
 * isInstallable checks the project's modules, and install records the result in the history.
 */
package org.zkoss.eclipse.zks.project.installation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.zks.project.IProjectModuleManager;
import org.zkoss.eclipse.zks.project.history.IHistory;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;
import org.zkoss.eclipse.zks.storage.IZKParcel;

public interface IParcelInstaller {
	void init(IZKParcel parcel);
	
	boolean isInstallable(IProjectModuleManager projectModuleManager);

	IZKProjectModule install(String moduleName,
			IProjectModuleManager projectModuleManager, IHistory history,
			IProgressMonitor monitor);

}
