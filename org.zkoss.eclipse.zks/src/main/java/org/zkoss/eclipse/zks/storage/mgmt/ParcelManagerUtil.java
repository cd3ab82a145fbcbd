/*
 * Resolves and stores which installed ZK release parcel is the workspace default, and attaches
 * source jars to a project's matching library jars. The no-argument getter and the one-argument
 * setter fetch the ZK release parcel manager from the plugin's storage and the
 * WS_DEFAULT_ZKPACKAGE preference, then delegate to the overloads that take both explicitly. The
 * preference holds the default parcel's id.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.util.Collection;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.setting.preference.WorkspacePreference;
import org.zkoss.eclipse.util.Platforms;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.storage.helper.ParcelFinder;

public class ParcelManagerUtil {
	public static IWebResourceParcel getDefaultZKReleaseParcel() {
		return getDefaultZKReleaseParcel(
				ZKsPlugin.getDefault().getZKStorage().getZKParcelManager(
						ParcelTypes.getType(IZKParcelType.ZK_RELEASE)),
				SettingPreferences.WS_DEFAULT_ZKPACKAGE);
	}

	public static boolean setDefaultZKReleaseParcel(IWebResourceParcel parcel) {
		return setDefaultZKReleaseParcel(
				ZKsPlugin.getDefault().getZKStorage().getZKParcelManager(
						ParcelTypes.getType(IZKParcelType.ZK_RELEASE)), parcel,
				SettingPreferences.WS_DEFAULT_ZKPACKAGE);
	}

	public static IWebResourceParcel getDefaultZKReleaseParcel(
			IZKParcelManager manager, WorkspacePreference ref) {
		// With no installed parcels there is no default to return or record.
		if (manager.getAll().size() <= 0)
			return null;
		String parcelId = ref.getString();
		IWebResourceParcel zPack = (IWebResourceParcel) manager.get(parcelId);
		// The stored id is unset or names a parcel that is not installed, so the newest installed
		// parcel is chosen. Its id is written back, so later calls return it directly.
		if (zPack == null) {
			zPack = (IWebResourceParcel) ParcelFinder.getNewestParel(manager
					.getAll());
			ref.setString(zPack.getParcelId());
		}
		return zPack;
	}

	public static boolean setDefaultZKReleaseParcel(IZKParcelManager manager,
			IWebResourceParcel parcel, WorkspacePreference ref) {
		String pid = parcel.getParcelId();
		// Only an id the manager knows is stored; otherwise the preference keeps its old value and
		// false is returned.
		if (manager.get(pid) != null) {
			ref.setString(pid);
			return true;
		} else {
			return false;
		}
	}

	public static void associateLibrarySource(IProject project,
			Collection<IFile> srcs, IProgressMonitor pMonitor)
			throws CoreException {
		if (srcs == null || srcs.size() == 0) {
			return;
		}
		IJavaProject javaProject = Platforms.getJavaProject(project);
		if (javaProject == null) {
			return;
		}
		HashMap<String, IFile> srcmap = new HashMap<String, IFile>();
		for (IFile f : srcs) {
			// Keys drop the -sources marker so a source jar lines up with its library jar, e.g.
			// zul-sources.jar is keyed as zul.jar; a later file with the same key replaces an
			// earlier one.
			String key = f.getName().replaceAll("-sources", "");
			srcmap.put(key, f);
		}

		for (IPackageFragmentRoot pfr : javaProject.getPackageFragmentRoots()) {
			if (pfr.isArchive()) {
				IFile libsrc = srcmap.get(pfr.getElementName());
				if (libsrc != null) {
					pMonitor.setTaskName("attach " + libsrc.getFullPath()
							+ " to " + pfr.getElementName());
					Platforms.applyLibrarySource(pfr, libsrc.getFullPath(),
							pMonitor);
					// Removing the entry keeps a second root with the same name from getting the
					// source attached again.
					srcmap.remove(pfr.getElementName());
				}
			}
		}
		pMonitor.setTaskName(ZKsMsg.ParcelManagerUtil_InstalledJarLibSourceAssociateComplete);
	}
}
