/*
 * Top-level storage that browses parcels across its managers, optionally through a Criteria, and
 * finds the manager for a parcel type.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.Collection;
import java.util.List;

/**
 * Storage Controll Wrapper 
 */
public interface IZKStorage extends IPersistenceManager{

	public List<IZKParcel> browseAll();
	public List<IZKParcel> browse(Criteria cri);
	public Collection<IZKParcelManager> getZKParcelManagers();
	public IZKParcelManager getZKParcelManager(IZKParcelType parcelType);
	public String getIcon();
}
