/*
 * Base class for parcels stored in a workspace folder, holding that folder, the owning manager and
 * the parsed parcel meta. Identity comes from the folder: the id is the folder name, and equals
 * and hashCode compare only the folder. Listener registration and the managed-operation flag are
 * delegated to the plugin's parcel handler. resolveResourceChange turns a workspace delta for the
 * parcel folder into ADD, REMOVE or CHANGE storage events and does nothing while a managed
 * operation is in progress.
 */
package org.zkoss.eclipse.zks.storage.parcel;

import java.io.InputStream;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.Criteria;
import org.zkoss.eclipse.zks.storage.IStorageChangeHandler;
import org.zkoss.eclipse.zks.storage.IStorageChangeListener;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.IZKsResourceChangeHandler;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.ZkStorageChangeEvent;

public abstract class AbstractParcel implements IZKParcel, IStorageChangeHandler{

	protected IZKParcelManager parcelManager;
	protected IFolder parcelFolder;
	protected ParcelMeta pMeta;
	
	/**
	 * Taken from the plugin's default instance when the field is initialized, before any
	 * constructor body runs, so the plugin must already be started.
	 */
	private IStorageChangeHandler fStorageChangeHandler = ZKsPlugin.getDefault().getParcelHandler();
	protected String parcelIcon = "icons/parcel.png";
	

	@Override
	public IResource getResource() {
		return this.parcelFolder;
	}

	@Override
	public void setIcon(String iconStr) {
		parcelIcon = iconStr;
	}

	@Override
	public String getIcon() {
		return parcelIcon;
	}
	
	/**
	 * Parses the meta file inside the folder before assigning any field; a missing or unreadable
	 * meta file throws, and the stream is closed in finally whether or not parsing succeeds.
	 */
	public AbstractParcel(IFolder parcelFolder, IZKParcelManager parcelManager)
			throws Exception {

		/* Load Meta File */
		InputStream in = null;
		try {
			pMeta = new ParcelMeta(in = parcelFolder.getFile(
					ParcelMeta.META_FILE_NAME).getContents());
		} finally {
			if (in != null)
				in.close();
		}
		this.parcelFolder = parcelFolder;
		this.parcelManager = parcelManager;
		
	}
	

	/**
	 * The id is the folder's last path segment, not a value read from the meta file.
	 */
	@Override
	public String getParcelId() {
		return parcelFolder.getName();
	}

	/**
	 * Uses already-parsed meta, so this constructor does not read from the workspace.
	 */
	public AbstractParcel(ParcelMeta meta, IFolder parcelFolder,
			IZKParcelManager parcelManager) {
		this.pMeta = meta;
		this.parcelFolder = parcelFolder;
		this.parcelManager = parcelManager;
	}

	 /**
     * Returns true if the resource exists in the workspace. 
     * @return true if the resource exists in the workspace.
     */
	public boolean exists(){
		return parcelFolder.exists();
	}
	
	@Override
	public ParcelMeta getMetaInfo() {
		return this.pMeta;
	}

	@Override
	public IZKParcelType getType() {
		return parcelManager.getParcelType();
	}

	@Override
	public IZKParcelManager getManager() {
		return parcelManager;
	}

	@Override
	public IFolder getRoot() {
		return parcelFolder;
	}

	/**
	 * Returns null, not an empty collection, so callers must check for null.
	 */
	@Override
	public Collection<IZKsResourceChangeHandler> getChildrenHandlers() {
		return null;
	}

	/**
	 * Returns early during managed operations so that changes made by the plugin itself do not
	 * fire events. The lookup uses only the folder's name as a relative path, so the delta must be
	 * rooted at the folder's parent, and the found member must be this exact folder.
	 */
	@Override
	public void resolveResourceChange(IResourceDelta delta) {
		if (isManagedOperation()) {
			return;
		}
		
		
		final IPath pa = new Path(parcelFolder.getName());
		IResourceDelta rDelta = delta.findMember(pa);
		if(null != rDelta && parcelFolder.equals(rDelta.getResource()))
		{
			// Delta kinds other than the three handled leave the operation at 0, and an event is
			// still fired with that value.
			int operation = 0;
			switch (rDelta.getKind()) {
			case IResourceDelta.ADDED:
				operation = ZkStorageChangeEvent.ADD;
				break;
			case IResourceDelta.REMOVED:
				// On removal the manager deletes this parcel before REMOVE is fired; if the
				// deletion throws, the error is rethrown unchecked and no event is fired.
				try {
					parcelManager.delete(this, new NullProgressMonitor());
					operation = ZkStorageChangeEvent.REMOVE;
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				break;
			case IResourceDelta.CHANGED:
				operation = ZkStorageChangeEvent.CHANGE;
				break;
			}
			ZkStorageChangeEvent ev = new ZkStorageChangeEvent(operation, this);
			fireStorageChanged(ev);	
		}
		
		
		

	}

	/**
	 * Never matches any criteria.
	 */
	@Override
	public boolean match(Criteria critiria) {
		return false;
	}

	@Override
	public void addStorageChangeListener(IStorageChangeListener listener) {
		fStorageChangeHandler.addStorageChangeListener(listener);
	}

	@Override
	public void fireStorageChanged(ZkStorageChangeEvent event) {
		fStorageChangeHandler.fireStorageChanged(event);
	}

	@Override
	public void removeStorageChangeListener(IStorageChangeListener listener) {
		fStorageChangeHandler.removeStorageChangeListener(listener);
	}
	
	@Override
	public void endManagedOperation() {
		fStorageChangeHandler.endManagedOperation();
	}

	@Override
	public void startManagedOperation() {
		fStorageChangeHandler.startManagedOperation();
	}

	@Override
	public boolean isManagedOperation() {
		return fStorageChangeHandler.isManagedOperation();
	}
	

	/**
	 * Uses only the folder, matching equals; with a folder the result is 31 + folder.hashCode(),
	 * and without one it is 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((parcelFolder == null) ? 0 : parcelFolder.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so parcels of two different subclasses on the same folder are
		// not equal.
		if (getClass() != obj.getClass())
			return false;
		AbstractParcel other = (AbstractParcel) obj;
		if (parcelFolder == null) {
			if (other.parcelFolder != null)
				return false;
		} else if (!parcelFolder.equals(other.parcelFolder))
			return false;
		return true;
	}
	
	
	
	/**
	 * Resolves the path relative to the parcel folder and returns null instead of a handle when
	 * the file does not exist.
	 */
	public IFile getFile(String path)
	{
		IFile file = parcelFolder.getFile(path);
		if(file.exists())
			return file;
		else{
			return null;
		}
	}
	
}
