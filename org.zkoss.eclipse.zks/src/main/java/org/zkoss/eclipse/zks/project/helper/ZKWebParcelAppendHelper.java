/*
 * Copies a web resource parcel into a dynamic web project and records each copied or newly created
 * resource in the given GenericProjectModule history. excute runs fixed stages in order: Java
 * libraries into WEB-INF/lib, Java sources into a source root, general web content, WEB-INF
 * resources, then the web.xml and zk.xml fragments. Each copy stage walks the parcel with a
 * visitor and maps each resource from its parcel folder to the matching project folder by cutting
 * off the parcel base path. The supplied ExceptionHandler is passed to every parcel walk.
 */
package org.zkoss.eclipse.zks.project.helper;

import java.util.LinkedList;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.setting.project.IDynamicWebProject;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.project.history.IHistoryEntry;
import org.zkoss.eclipse.zks.project.module.GenericProjectModule;
import org.zkoss.eclipse.zks.project.module.IModuleEntry;
import org.zkoss.eclipse.zks.storage.IParcelResourceVisitor;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.setting.ISettingFragment;

/**
 * It require {@link IWebResourceParcel#getSrc()} implement as
 * {@link IFolder} reference.
 * 
 */
public class ZKWebParcelAppendHelper {
	private ExceptionHandler fHandler;
	private IDynamicWebProject fDyWebProject;
	private GenericProjectModule fModuleHistory;
	private String zkSrcRootName;

	public ZKWebParcelAppendHelper(String zkSrcName,
			IDynamicWebProject dyWebProject,
			GenericProjectModule history,
			ExceptionHandler handler) {
		zkSrcRootName = zkSrcName;
		fDyWebProject = dyWebProject;
		fModuleHistory = history;
		fHandler = handler;
	}

	protected boolean isForceOverride(String path) {

		return false;
	}

	public void excute(IWebResourceParcel webParcel, IProgressMonitor monitor) {

		monitor.subTask(ZKsMsg.CommonLabel_CopyJavaLibrarys);
		copyJavaLibrarys(webParcel, monitor);

		monitor.subTask(ZKsMsg.ZKWebParcelAppendHelper_CopyJavaSources);
		copyJavaSources(webParcel, monitor);

		monitor.subTask(ZKsMsg.ZKWebParcelAppendHelper_CopyGeneralWebContent);
		copyGeneralContents(webParcel, monitor);

		monitor.subTask(ZKsMsg.ZKWebParcelAppendHelper_CopyProtectedWebContent);
		copyProtectedContents(webParcel, monitor);

		monitor.subTask(ZKsMsg.ZKWebParcelAppendHelper_AttachWebXmlSetting);
		copyWebXmletting(webParcel, monitor);

		monitor.subTask(ZKsMsg.ZKWebParcelAppendHelper_AttachZkXmlSetting);
		copyZKXmletting(webParcel, monitor);

	}

	protected void copyWebXmletting(IWebResourceParcel webParcel,
			IProgressMonitor monitor) {
		// for web.xml
		ISettingFragment fragment = webParcel.getWebSetting()
				.getWebSettingFragment();
		// Attaching and recording happen only when the fragment reports it is absent from
		// WEB-INF/web.xml; the file is then recorded with type WEB_XML.
		IFile webXml = fDyWebProject.getWebInf().getFile(new Path(
				"web.xml"));
		if (!fragment.exists(webXml)) {
			fragment.attach(webXml, monitor);
			Properties props = new Properties();

			props.setProperty(IModuleEntry.TYPE, IModuleEntry.WEB_XML);

			fModuleHistory.record(webXml, props);
		}

	}

	protected void copyZKXmletting(IWebResourceParcel webParcel,
			IProgressMonitor monitor) {
		// for zk.xml
		ISettingFragment fragment = webParcel.getWebSetting()
				.getZKSettingFragment();
		// Same pattern as web.xml: the zk.xml fragment is attached and recorded with type ZK_XML
		// only when it is not already present.
		IFile zkXml = fDyWebProject.getWebInf().getFile(new Path(
				"zk.xml"));
		if (!fragment.exists(zkXml)) {
			fragment.attach(zkXml, monitor);
			Properties props = new Properties();

			props.setProperty(IModuleEntry.TYPE, IModuleEntry.ZK_XML);

			fModuleHistory.record(zkXml, props);
		}
	}

	protected void copyJavaLibrarys(IWebResourceParcel webParcel,
			IProgressMonitor monitor) {
		final IFolder parcelWebInfLib = webParcel.getWebInfLib();
		// The cast throws ClassCastException if the project's lib resource is not a folder.
		final IFolder prjWebInfLib = (IFolder) fDyWebProject.getWebInfLib();

		webParcel.visitJavaLibrarys(new IParcelResourceVisitor() {

			public boolean visit(IResource resource, IProgressMonitor monitor)
					throws Exception {

				// Each library keeps its path relative to the parcel's lib folder when placed
				// under the project's lib folder.
				copyResourceToNewBase(resource, parcelWebInfLib, prjWebInfLib, fModuleHistory,
						monitor);

				return true;
			}
		}, fHandler, monitor);

	}

	/**
	 * Copies the parcel's general web resources into the project's web
	 * content folder and records them in the module history.
	 */
	protected void copyGeneralContents(IWebResourceParcel webParcel,
			IProgressMonitor monitor) {
		final IFolder parcelWebContent = webParcel.getWebContent();
		final IFolder prjWebContent = (IFolder) fDyWebProject.getWebContent();
		webParcel.visitGeneralWebResources(new IParcelResourceVisitor() {

			public boolean visit(IResource resource, IProgressMonitor monitor)
					throws Exception {
				// Web content keeps its path relative to the parcel's web content folder when
				// placed under the project's web content folder.
				copyResourceToNewBase(resource, parcelWebContent, prjWebContent, fModuleHistory,
						monitor);
				return true;
			}
		}, fHandler, monitor);

	}

	protected void copyProtectedContents(IWebResourceParcel webParcel,
			IProgressMonitor monitor) {
		final IFolder parcelWebInfRes = webParcel.getWebInf();
		final IFolder prjWebInfRes = (IFolder) fDyWebProject.getWebInf();
		webParcel.visitWebInfResources(new IParcelResourceVisitor() {

			public boolean visit(IResource resource, IProgressMonitor monitor)
					throws Exception {

				// WEB-INF resources are copied here, separately from the web.xml and zk.xml
				// fragments handled later in excute.
				copyResourceToNewBase(resource, parcelWebInfRes, prjWebInfRes, fModuleHistory,
						monitor);
				return true;
			}
		}, fHandler, monitor);

	}

	protected void copyJavaSources(IWebResourceParcel webParcel,
			IProgressMonitor monitor) {

		try {
			final IFolder parcelSrcRes = webParcel.getSrc();
			// Resources are collected first, so the source folder and its classpath entry are
			// created only when the parcel has at least one Java source.
			final LinkedList<IResource> arr = new LinkedList<IResource>();
			// collect resources at first
			webParcel.visitJavaSources(new IParcelResourceVisitor() {

				public boolean visit(IResource resource, IProgressMonitor monitor)
						throws Exception {

					arr.add(resource);

					return true;
				}
			}, fHandler, monitor);

			if (arr.size() > 0) {

				// The Java project is built from the project that owns the web content folder, and
				// the source root is named zkSrcRootName.
				IFolder root = initSrcRoot(zkSrcRootName, JavaCore
						.create(fDyWebProject.getWebContent().getProject()),
						monitor);
				for (IResource resource : arr) {
					copyResourceToNewBase(resource,
							parcelSrcRes,
							root,
							fModuleHistory,
							monitor);
				}

			}
		} catch (CoreException e) {
			// A CoreException from folder, classpath or copy work is printed and rethrown as an
			// unchecked RuntimeException.
			e.printStackTrace();
			throw new RuntimeException();
		}

	}

	/**
	 * Creates the source folder if needed and adds it to the project's raw
	 * classpath when it is not yet a package fragment root.
	 */
	public static IFolder initSrcRoot(String zkSrcRootName,
			IJavaProject javaProject, IProgressMonitor pMonitor)
			throws CoreException {
		pMonitor
				.setTaskName(ZKsMsg.ZKWebParcelAppendHelper_CreatingJavaProjectSrcFolder);

		// The folder is resolved directly under the project root and, when absent, created without
		// force as a local resource.
		IFolder srcFolder = javaProject.getProject()
				.getFolder(zkSrcRootName);
		if (!srcFolder.exists())
			srcFolder.create(false, true, pMonitor);

		IPackageFragmentRoot root = javaProject
				.getPackageFragmentRoot(srcFolder);
		// A folder that is not yet a package fragment root gets a source entry added at the end of
		// the raw classpath; for example, 3 existing entries become 4, with the new one at index
		// 3.
		if (!root.exists()) {
			IClasspathEntry[] oldEntries = javaProject.getRawClasspath();
			IClasspathEntry[] newEntries = new IClasspathEntry[oldEntries.length + 1];
			System.arraycopy(oldEntries, 0, newEntries, 0, oldEntries.length);
			try {
				newEntries[oldEntries.length] = JavaCore.newSourceEntry(root
						.getPath());

			} catch (Exception e) {
				e.printStackTrace();
			}

			javaProject.setRawClasspath(newEntries, pMonitor);
		}
		// Returns the folder resource behind the package fragment root.
		return (IFolder) root.getCorrespondingResource();
	}

	private static IResource copyResourceToNewBase(final IResource source,
			final IFolder oldBase,
			final IFolder newBase,
			final IHistoryEntry historyEntry,
			final IProgressMonitor monitor) throws CoreException {
		Properties props = new Properties();
		props.setProperty(IModuleEntry.TYPE, IModuleEntry.WEB_RESOURCE);

		// The source must lie under oldBase, otherwise an IllegalArgumentException names both
		// paths.
		if (!oldBase.getFullPath().isPrefixOf(source.getFullPath())) {
			throw new IllegalArgumentException(
					"oldBase is not the base of source! base:"
							+ oldBase.getFullPath() + "  src:"
							+ source.getFullPath());
		}
		// The relative part is whatever follows the base path string, leading slash included. For
		// example, base /p/parcel/WebContent and source /p/parcel/WebContent/js/a.js give
		// /js/a.js, which names the target under newBase.
		int pre = oldBase.getFullPath().toString().length();
		String relativePathStr = source.getFullPath().toString().substring(pre);

		IResource ans = null;
		if (source.getType() == IResource.FILE) {
			IFile target = newBase.getFile(relativePathStr);
			// An existing target file is deleted first, because IResource.copy fails when the
			// destination already exists.
			if (target.exists()) {
				target.delete(true, monitor);
			}
			source.copy(target.getFullPath(), true, monitor);

			// Every copied file is recorded, whether or not it replaced an existing one.
			historyEntry.record(ans = newBase.getFile(relativePathStr), props);
		} else {
			IFolder folder = newBase.getFolder(relativePathStr);
			// Folders are created and recorded only when missing; an existing folder is reused and
			// left unrecorded.
			if (!folder.exists()) {
				folder.create(true, true, monitor);
				historyEntry.record(folder, props);
			}
			ans = folder;
		}

		return ans;
	}

}
