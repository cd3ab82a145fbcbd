package org.zkoss.eclipse.zks;

import java.io.IOException;
import java.util.Enumeration;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.zkoss.eclipse.setting.Logger;

/**
 * Unpacks the parcels a bundle ships into the ZKs project. The bundle carries them as
 * /parcels/&lt;manager folder&gt;/&lt;parcel&gt;/... (e.g. /parcels/SampleCodes/hello/meta.properties);
 * a manager folder that holds no parcel gets all the parcels shipped for it.
 */
public class ParcelManagerHelper {
	private static final Logger logger = Logger.getLogger(ParcelManagerHelper.class);
	private static final String PARCELS = "parcels/";

	/**
	 * Works on the files alone, so it can run before the first refresh of the storage.
	 */
	public static void unpackIfManagerIsEmpty() {
		unpackIfManagerIsEmpty(ZKsPlugin.getDefault().getBundle());
	}

	public static void unpackIfManagerIsEmpty(Bundle bundle) {
		IProject zks = ResourcesPlugin.getWorkspace().getRoot().getProject(ZKsPlugin.ZKs);
		Enumeration<String> managers = bundle.getEntryPaths(PARCELS);
		NullProgressMonitor monitor = new NullProgressMonitor();
		while (managers != null && managers.hasMoreElements()) {
			String path = managers.nextElement();
			IFolder folder = zks.getFolder(path.substring(PARCELS.length()));
			try {
				if (hasParcel(folder, monitor))
					continue;
				// one workspace operation, so the storage hears of the parcels once they are whole
				ResourcesPlugin.getWorkspace().run(m -> {
					if (!folder.exists())
						folder.create(true, true, m);
					unpack(bundle, path, folder, m);
				}, monitor);
			} catch (Exception e) {
				logger.error("Cannot unpack the parcels of " + path, e);
			}
		}
	}

	private static boolean hasParcel(IFolder folder, NullProgressMonitor monitor) throws CoreException {
		if (!folder.exists())
			return false;
		folder.refreshLocal(IResource.DEPTH_ONE, monitor);
		for (IResource res : folder.members())
			if (res.getType() == IResource.FOLDER)
				return true;
		return false;
	}

	/**
	 * Copies the entries below path (ending with "/") into target.
	 */
	private static void unpack(Bundle bundle, String path, IContainer target, IProgressMonitor monitor)
			throws CoreException {
		Enumeration<String> entries = bundle.getEntryPaths(path);
		while (entries != null && entries.hasMoreElements()) {
			String entry = entries.nextElement();
			String name = entry.substring(path.length());
			if (name.endsWith("/")) {
				IFolder folder = target.getFolder(new Path(name));
				if (!folder.exists())
					folder.create(true, true, monitor);
				unpack(bundle, entry, folder, monitor);
			} else {
				try {
					// create closes the stream
					target.getFile(new Path(name)).create(bundle.getEntry(entry).openStream(), true, monitor);
				} catch (IOException e) {
					throw new CoreException(Status.error(e.getMessage(), e));
				}
			}
		}
	}
}
