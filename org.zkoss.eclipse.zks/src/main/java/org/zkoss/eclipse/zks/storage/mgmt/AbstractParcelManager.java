/*
 * Keeps an in-memory map from parcel id to parcel for parcels stored as subfolders of a manager
 * folder inside the storage resource. resolveResourceChange marks the map stale when a change
 * arrives outside a managed operation. The next getParcels call then rescans the folder and loads
 * each subfolder through the subclass's loadParcel. Subclasses wrap their own workspace writes in
 * startManagedOperation and endManagedOperation, so those writes do not force a rescan. They
 * register new parcels with put.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.AResourcePersistenceManager;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ZkStorageChangeEvent;

/**
 * Abstract IZKParcelManager
 * 
 * @see IZKParcel
 * @see WebArchiveParcel
 */
public abstract class AbstractParcelManager extends AResourcePersistenceManager
	implements IZKParcelManager {

	/**
	 * Replaced by a fresh map on every rescan, so references to an older map or its values go
	 * stale.
	 */
	private Map<String, IZKParcel> parcels;
	private static Logger logger = Logger.getLogger(AbstractParcelManager.class);

	protected IZKStorage zks;
	public AbstractParcelManager(IZKStorage zks) {
		this.zks = zks;
	}


	@Override
	public boolean accept(File source, IProgressMonitor monitor) throws Exception {
		// A fresh Ref lets subclasses set the result without a null check; the result is discarded
		// here.
		return accept(new Ref<IZKParcel>(), source, monitor);
	}

	@Override
	public IZKStorage getZKStorage() {
		// Returns the plugin's storage, not the zks field given to the constructor.
		return ZKsPlugin.getDefault().getZKStorage();
	}


	@Override
	public IFolder getResource() {
		return getManagerFolder();
	}


	@Override
	public Collection<IZKParcel> getChildrenHandlers() {
		// Returns the live values view of the current map.
		return getParcels().values();
	}


	@Override
	public Collection<IZKParcel> getAll() {
		return getParcels().values();
	}

	@Override
	public IZKParcel get(String id) {
		return getParcels().get(id);
	}

	/**
	 * Synchronized, so only one rescan runs at a time.
	 */
	private synchronized Map<String, IZKParcel> getParcels() {
		if (flag)
			resetParcels(new NullProgressMonitor());
		return parcels;
	}

	/**
	 * True when the cached map may no longer match the manager folder.
	 */
	boolean flag = false;
	@Override
	public void resolveResourceChange(IResourceDelta delta) {
		// Changes made inside a managed operation leave the cache as it is.
		if(!isManagedOperation()){//not operated by yourself
			flag = true;
		}
		super.resolveResourceChange(delta);
	}
	@Override
	public synchronized void refresh(IProgressMonitor monitor) {
		resetParcels(monitor);
	}


	@Override
	public synchronized void delete(IZKParcel parcel,
			IProgressMonitor monitor) throws Exception {
		// Removed from the map first, even when the folder is already gone; the REMOVE event fires
		// only if the folder existed and was deleted.
		getParcels().remove(parcel.getParcelId());
		try {
			startManagedOperation();
			if (parcel.getRoot().exists()) {
				parcel.getRoot().delete(true, monitor);
				fireStorageChanged(new ZkStorageChangeEvent(ZkStorageChangeEvent.REMOVE,parcel));
			}
		} finally {
			this.endManagedOperation();
		}
	}

	private void resetParcels(IProgressMonitor monitor) {
		try {
		   // The old map is dropped before scanning. If the manager folder is missing, the map
		   // stays empty.
		   parcels = Collections.synchronizedMap(new HashMap<String, IZKParcel>());


			IFolder folder = getManagerFolder(monitor);
			if (!folder.exists())
				return;
			IResource[] reses = folder.members();
			IFolder packFolder = null;
			for (IResource res : reses) {
				
				IZKParcel parcel = null;
				//make the res synchronized...
				if (!res.isSynchronized(IResource.DEPTH_INFINITE))
					res.refreshLocal(IResource.DEPTH_INFINITE, monitor);

				if (res.getType() == IResource.FOLDER && res.exists()) {
					packFolder = (IFolder) res;
					try{
					// A folder that fails to load is logged and skipped, and the other folders
					// still load.
					parcel = loadParcel(packFolder);
					}catch(Exception e){
						logger.error(e.getMessage(),e);
					}
					// A later folder with the same parcel id replaces an earlier one in the map.
					if (parcel != null)
						parcels.put(parcel.getParcelId(), parcel);
				}
			}

		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
		
		// The early return for a missing folder and a thrown exception both skip this line, so the
		// next getParcels call rescans again.
		flag = false;
	}

	/**
	 * concrete subclasses must override this method to create themself
	 * instances.
	 * @param parcelFolder
	 *            the parcel folder which is created in
	 *            <IProject>/<getManagerFolderName()>.
	 * @return the parcel, for example, WebArchiveParcel.
	 * @throws Exception
	 */
	protected abstract IZKParcel loadParcel(IFolder parcelFolder)
		throws Exception;


	/**
	 * manually put an instance loaded by the subclass.
	 * 
	 * @param parcel
	 */
	protected synchronized void put(IZKParcel parcel) {
		// An existing entry with the same id is overwritten.
		String id = parcel.getParcelId();
		getParcels().put(id, parcel);
	}

	protected abstract String getManagerFolderName();

	/**
	 * get the root folder of this parcel manager, where it contains parcels.
	 * 
	 * @return
	 */
	protected final IFolder getManagerFolder() {
		return getManagerFolder(new NullProgressMonitor());

	}

	protected final IFolder getManagerFolder(IProgressMonitor monitor) {
		IFolder folder;
		// Resolved relative to the storage resource, which must be a container.
		folder = ((IContainer) zks.getResource()).getFolder(new Path(getManagerFolderName()));
		// Created on demand, but not while the workspace tree is locked, so the returned folder
		// may not exist yet.
		if ((!folder.exists()) && (!folder.getWorkspace().isTreeLocked())) {
			try {
				startManagedOperation();
				folder.create(true, true, monitor);
			} catch (CoreException e) {
				throw new RuntimeException(e);
			} finally {
				endManagedOperation();
			}
		}
		return folder;
	}

}
