/*
 * Installs release and demo parcels like web resource parcels, but only while the project has no
 * base module yet.
 */
package org.zkoss.eclipse.zks.project.installation;

import org.zkoss.eclipse.zks.project.IProjectModuleManager;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;

public class ProjectBaseParcelInstaller extends WebResourceParcelInstaller {

	@Override
	public boolean isInstallable(IProjectModuleManager projectModuleManager) {
		IZKProjectModule base = projectModuleManager.getBase();
		if(base==null){
			return true;
		}else{
			return false;
		}
	}
}
