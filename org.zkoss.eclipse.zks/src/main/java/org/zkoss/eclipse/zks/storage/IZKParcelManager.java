package org.zkoss.eclipse.zks.storage;

import java.util.Collection;

/**
 * Manages all parcels of one type: lists them, looks one up by id, and links back to the owning
 * storage.
 */
public interface IZKParcelManager extends IPersistenceManager,IStorageChangeHandler{

	public IZKParcelType getParcelType();

	public Collection<IZKParcel> getAll();

	public IZKParcel get(String parcelId);
	
	public IZKStorage getZKStorage();

	public String getIcon();

	public String getDescription();

}
