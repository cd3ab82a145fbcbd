/*
 * Opens a ZK-managed Eclipse dynamic web project and answers questions about the modules installed
 * in it. The constructor validates the project, migrates an old-format install history, then loads
 * the history through DefaultProjectHistory. Each query walks every history entry, adapts it to an
 * IZKProjectModule and keeps those a filter accepts, in history order. install hands the work to a
 * parcel-specific installer, which records into the same history object.
 */
package org.zkoss.eclipse.zks.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.project.IDynamicWebProject;
import org.zkoss.eclipse.setting.project.ProjectFactory;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.project.history.DefaultProjectHistory;
import org.zkoss.eclipse.zks.project.history.IHistory;
import org.zkoss.eclipse.zks.project.history.IHistoryEntry;
import org.zkoss.eclipse.zks.project.installation.IParcelInstaller;
import org.zkoss.eclipse.zks.project.installation.ParcelInstallerFactory;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

/**
 * This class maintain the import history of Project relative modules such as
 * pre-installed SDK,library dependency version etc..
 * 
 * 
 */
public class ProjectModuleManager implements IProjectModuleManager {

	protected IDynamicWebProject fDyWebProject;
	/**
	 * Shared by the query helpers and by the installers given to install, so modules installed
	 * through this manager show up in later queries on the same history object.
	 */
	protected IHistory historyMgmt;

	protected IProject fProject;

	/**
	 * Throws IllegalArgumentException when the project does not exist or is not a valid dynamic
	 * web project.
	 */
	public ProjectModuleManager(IProject project, IProgressMonitor monitor) {
		fProject = project;
		monitor.beginTask(
				ZKsMsg.ProjectModuleManager_LoadAndCheckCandidateProject, 2);
		if (!project.exists()) {
			throw new IllegalArgumentException("Project not exist!");
		}
		if (!isEclipseWebProject(project, monitor)) {
			throw new IllegalArgumentException(
					"Not a Eclipse Dynamic Web Project!");
		}
		monitor.subTask("init ProjectManager");

		this.fDyWebProject = ProjectFactory.getDynamicWebProject(project);
		// Migration runs before the history is built, so the loader sees resources already wrapped
		// in the module element that its factory resolves.
		Old093ProjectHandler old = new Old093ProjectHandler(project);
		if (old.isOld()) {
			old.transform();
		}
		this.historyMgmt = new DefaultProjectHistory(project,
				new DefaultXMLHistoryFactory());

		monitor.done();
	}

	public IDynamicWebProject getDynamicWebProject() {
		return fDyWebProject;
	}

	public Collection<IZKProjectModule> getAll() {
		return new GetterHelper() {

			public boolean accept(IZKProjectModule module, IHistoryEntry history) {
				return true;
			}
		}.get();
	}

	public Collection<IZKProjectModule> get(final IZKParcelType type) {
		return new GetterHelper() {
			public boolean accept(IZKProjectModule module, IHistoryEntry history) {
				// The match compares references, so it finds a module only when it holds the same
				// type instance that was passed in, such as a ParcelTypes constant.
				if (type == module.getType())
					return true;
				else
					return false;
			}
		}.get();
	}

	/**
	 * 
	 * @return base module or null if not existed.
	 */
	public IZKProjectModule getBase() {
		// The base is the first release or demo module in history order, or null when there is
		// none.
		ArrayList<IZKProjectModule> arr = new GetterHelper() {
			public boolean accept(IZKProjectModule module, IHistoryEntry history) {
				if (module.getType() == ParcelTypes.ZK_RELEASE
						|| module.getType() == ParcelTypes.ZK_DEMO)
					return true;
				else
					return false;
			}

		}.get();
		if (arr.size() == 0)
			return null;
		return (IZKProjectModule) arr.toArray()[0];
	}

	/**
	 * Holds the query logic shared by getAll, get and getBase; subclasses supply only the filter.
	 */
	private abstract class GetterHelper {
		public abstract boolean accept(IZKProjectModule module,
				IHistoryEntry history);

		@SuppressWarnings("unchecked")
		public ArrayList<IZKProjectModule> get() {
			// get builds a new list on every call, so callers can change it without affecting the
			// stored history.
			ArrayList<IZKProjectModule> modules = new ArrayList<IZKProjectModule>();
			for (Iterator iterator = historyMgmt.getAll().iterator(); iterator
					.hasNext();) {
				IHistoryEntry history = (IHistoryEntry) iterator.next();
				IZKProjectModule module = (IZKProjectModule) history
						.adapt(IZKProjectModule.class);
				if (accept(module, history))
					modules.add(module);
			}
			return modules;
		}
	}

	public IZKProjectModule install(final String name, IZKParcel parcel,
			IProgressMonitor monitor) {
		IParcelInstaller installWrapper = ParcelInstallerFactory
				.createInstallerInstance(parcel);
		IZKProjectModule modl = null;
		// Returns null when the installer says the parcel cannot be installed into this project.
		if (installWrapper.isInstallable(this))
			modl = installWrapper.install(name, this, historyMgmt, monitor);
		return modl;
	}

	private boolean isEclipseWebProject(IProject project,
			IProgressMonitor monitor) {
		IDynamicWebProject prj = ProjectFactory.getDynamicWebProject(project);
		return prj.isValidWebProject();
	}

	public IProject getProject() {
		return fProject;
	}
}
