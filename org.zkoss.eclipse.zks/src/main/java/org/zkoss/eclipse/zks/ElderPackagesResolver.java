package org.zkoss.eclipse.zks;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

/**
 * Moves the packages of elder versions into the parcel managers.
 */
public class ElderPackagesResolver {
	private static final Logger logger = Logger.getLogger(ElderPackagesResolver.class);

	/**
	 * Up to 0.9.4 a ZK package was a folder right in the ZKs project, holding its
	 * meta.properties. Each one goes into the folder of the manager of its package_type (a ZK
	 * release when it has none), under the next free name.
	 */
	public void resolve0_9_4() {
		// the storage is asked for (a whole refresh, which the start has just made) only when there is a package
		IZKStorage storage = null;
		NullProgressMonitor monitor = new NullProgressMonitor();
		try {
			for (IResource res : ResourcesPlugin.getWorkspace().getRoot().getProject(ZKsPlugin.ZKs).members()) {
				IFile metaFile = res.getType() == IResource.FOLDER ? ((IFolder) res).getFile(ParcelMeta.META_FILE_NAME) : null;
				if (metaFile == null || !metaFile.exists())
					continue;
				if (storage == null)
					storage = ZKsPlugin.getDefault().getZKStorage();
				InputStream in = metaFile.getContents(true);
				ParcelMeta meta;
				try {
					meta = new ParcelMeta(in);
				} finally {
					in.close();
				}
				IZKParcelType type = ParcelTypes.getType(meta.getModuleType());
				IZKParcelManager manager = storage.getZKParcelManager(type == null ? ParcelTypes.ZK_RELEASE : type);
				IFolder managerFolder = (IFolder) manager.getResource();
				IFolder target = managerFolder.getFolder(res.getName());
				for (int i = 1; target.exists(); target = managerFolder.getFolder(res.getName() + "_" + (i++)));
				res.move(target.getFullPath(), true, monitor);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
