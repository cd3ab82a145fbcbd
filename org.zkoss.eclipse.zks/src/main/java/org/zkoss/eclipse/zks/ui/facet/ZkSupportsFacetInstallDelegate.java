/*
 * Installs the ZK support facet into a project. execute takes the parcel from the install config,
 * or else the default ZK release parcel, installs it as a module through execZKParcelInstallation,
 * and then adds the ZK nature. The nature is added even when no parcel exists. Installation also
 * copies index.zul and timeout.zul into the web content when absent and schedules a background job
 * that links library sources. Exceptions raised in execute's try block are logged and shown in a
 * dialog rather than thrown.
 */
package org.zkoss.eclipse.zks.ui.facet;

import java.io.File;
import java.io.FileInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.project.ProjectFactory;
import org.zkoss.eclipse.util.BundleResourceManager;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.project.IProjectModuleManager;
import org.zkoss.eclipse.zks.project.ProjectModuleManager;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.mgmt.ParcelManagerUtil;

public class ZkSupportsFacetInstallDelegate implements IDelegate {

	private static final Logger logger = Logger.getLogger(ZkSupportsFacetInstallDelegate.class);

	/**
	 * Installs the ZK release parcel as the base ZK module of the project
	 * and adds the ZK nature.
	 */
	public void execute(final IProject project, IProjectFacetVersion version,
			Object conf, IProgressMonitor pMonitor) throws CoreException {
		// The cast sits outside the try block, so a config of another type escapes as a
		// ClassCastException instead of a dialog.
		ZkSupportsFacetInstallConfig config = (ZkSupportsFacetInstallConfig) conf;

		try {
			IWebResourceParcel parcel = config.getZKReleaseParcel();
			if (parcel == null) {
				parcel = ParcelManagerUtil.getDefaultZKReleaseParcel();
			}

			// An unset or deleted parcel only produces an informational dialog. The project still
			// gets the ZK nature, but no module and no pages.
			if (parcel == null|| !parcel.exists()) {
				logger.info("no ZK Package, but want to use ZK Support Facet in project."); //$NON-NLS-1$
				GUIs.showMessage(ZKsMsg.ZkSupportsFacetInstallDelegate_ThereIsNOZKPackageZKsRepository,ZKsMsg.ZkSupportsFacetInstallDelegate_ThereIsNoZKPackage + " \n" //$NON-NLS-1$
						+ ZKsMsg.ZkSupportsFacetInstallDelegate_PleaseConfigureItInMenu,SWT.ICON_WORKING | SWT.OK,SWT.DEFAULT,true);
				addZKNature(project);
				return;
			}
			// A NullProgressMonitor is passed, so progress of this install is not reported to
			// pMonitor.
			execZKParcelInstallation(project, parcel,
					new NullProgressMonitor());
			addZKNature(project);
		} catch (Exception e) {
			// Because Exception is caught here, the facet action does not fail from these steps;
			// the error is logged and shown in a warning dialog.
			logger.error(e);
			GUIs.showMessage(new StringBuilder(ZKsMsg.CommonLabel_Warning).append("!").toString(), //$NON-NLS-1$
					new StringBuilder(ZKsMsg.ZkSupportsFacetInstallDelegate_SomeBADThingsHappend).append("\n")
							.append(ZKsMsg.ZkSupportsFacetInstallDelegate_IfYouWantToKnowMore).toString(), SWT.ICON_ERROR | SWT.OK,
							SWT.DEFAULT, true);
		}
	}

	private static void execZKParcelInstallation(final IProject project,
			final IWebResourceParcel parcel, final IProgressMonitor monitor) {

		final IProjectModuleManager prjModuleManager = new ProjectModuleManager(
				project, monitor);

		// A null module means the parcel could not be installed; the dialog text suggests it may
		// already be installed. The method then returns before any pages are copied or the source
		// job is scheduled.
		IZKProjectModule module = prjModuleManager.install("base Module",parcel, monitor);
		if (module == null) {
			GUIs
					.showMessage(
							ZKsMsg.ZkSupportsFacetInstallDelegate_ParcelCantInstall,
									ZKsMsg.ZkSupportsFacetInstallDelegate_TheSelectedParcelCantBeInstalled + "\n"
											+ ZKsMsg.ZkSupportsFacetInstallDelegate_TheModuleMaybeAlreadlyInstalled,
									SWT.ICON_ERROR | SWT.OK, SWT.DEFAULT, true);
			return;
		}
		// The web content folder of the dynamic web project receives the starter pages.
		final IContainer webContent = ProjectFactory.getDynamicWebProject(project) .getWebContent();

		final IFile indexZul = webContent.getFile(new Path("index.zul")); //$NON-NLS-1$
		// An existing index.zul is kept, and the bundled copy is written only when it is absent.
		// Any failure is printed and does not stop the installation.
		if (!indexZul.exists()) {
			BundleResourceManager bm = new BundleResourceManager(ZKsPlugin
					.getDefault().getBundle());

			try {
				File source = bm.getNativeResource("resources/index.zul"); //$NON-NLS-1$

				indexZul.create(new FileInputStream(source), true, monitor);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		final IFile timeoutZul = webContent.getFile(new Path("timeout.zul")); //$NON-NLS-1$
		// Same rule as for index.zul: written only when absent, with failures printed.
		if (!timeoutZul.exists()) {
			BundleResourceManager bm = new BundleResourceManager(ZKsPlugin
					.getDefault().getBundle());

			try {

				File source = bm.getNativeResource("resources/timeout.zul"); //$NON-NLS-1$

				timeoutZul.create(new FileInputStream(source), true, monitor);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// Library sources are linked in a separate job at build priority, started 6 * 1000 = 6000
		// ms after scheduling. A CoreException becomes an error status of the job and never
		// reaches execute.
		final Job delayJob = new Job("associate library source") { //$NON-NLS-1$
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						try {
							ParcelManagerUtil.associateLibrarySource(project,parcel.getLibSourceJars(),monitor);
							return new Status(IStatus.OK, SettingPlugin.PLUGIN_ID, "OK"); //$NON-NLS-1$
						} catch (CoreException e) {
							return new Status(IStatus.ERROR,SettingPlugin.PLUGIN_ID, e.getMessage(), e);
						}
					};
				};
		delayJob.setPriority(Job.BUILD);
		delayJob.schedule(6 * 1000);

	}
	


	/**
	 * The nature id is prepended, so natures [a, b] become [org.zkoss.eclipse.zknature, a, b]. If
	 * the id is already present, the method returns without changing the description.
	 */
	private void addZKNature(IProject project) throws CoreException {
		IProjectDescription description;
		description = project.getDescription();

		String[] natures = description.getNatureIds();
		String[] newNatures = new String[natures.length + 1];

		for(String nature : natures){
			if("org.zkoss.eclipse.zknature".equals(nature))
				return;
		}
		System.arraycopy(natures, 0, newNatures, 1, natures.length);
		newNatures[0] = "org.zkoss.eclipse.zknature";

		description.setNatureIds(newNatures);
		// The updated description is saved with no progress monitor.
		project.setDescription(description,null);
	}

}
