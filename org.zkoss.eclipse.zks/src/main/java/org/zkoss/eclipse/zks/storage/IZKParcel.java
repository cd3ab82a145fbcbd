package org.zkoss.eclipse.zks.storage;

import org.eclipse.core.resources.IFolder;

/**
 * A stored parcel with a root folder, metadata, an owning manager and a type. It can test itself
 * against a Criteria and is also a change handler and resource-change handler in delta dispatch.
 */
public interface IZKParcel extends IPersistenceElement,IStorageChangeHandler,IZKsResourceChangeHandler{
	IZKParcelManager getManager();
	public String getParcelId();
	public IZKParcelType getType();
	public IFolder getRoot();
	public ParcelMeta getMetaInfo();
	public boolean exists();
	public boolean match(Criteria critiria);
	public String getIcon();
	public void setIcon(String icon);
	public String getDescription();
	public String getName();
}
