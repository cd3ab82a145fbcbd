package org.zkoss.eclipse.zks.project;

import java.util.Collection;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.project.IDynamicWebProject;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelType;

/**
 * @see {@link ProjectModuleManager }
 */

public interface IProjectModuleManager {
	IDynamicWebProject getDynamicWebProject();

	/**
	 * Get all the project modules.
	 * 
	 * @return an empty array list if not found
	 */
	Collection<IZKProjectModule> getAll();

	/**
	 * Get modules of specific Type
	 * 
	 * @param type
	 * @return an empty array list if not found
	 */
	Collection<IZKProjectModule> get(IZKParcelType type);

	/**
	 * In ProjectModuleManager this is the first ZK_RELEASE or ZK_DEMO module, or null when none is
	 * recorded.
	 */
	IZKProjectModule getBase();

	/**
	 * ProjectModuleManager returns null when the parcel's installer reports it cannot be installed
	 * into this project.
	 */
	IZKProjectModule install(String id, IZKParcel zkParcel,
			IProgressMonitor monitor);

	IProject getProject();

}
