/*
 * Adds to a backing resource and change handling: refresh, importing a source file, and deleting a
 * parcel, each reporting progress to a monitor.
 */
package org.zkoss.eclipse.zks.storage;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.Ref;

public interface IPersistenceManager extends IPersistenceElement,IZKsResourceChangeHandler{
	public void refresh(IProgressMonitor monitor);
	/**
	 * ZKStorageImpl reads true as handled and stops asking further managers.
	 */
	public boolean accept(File source,IProgressMonitor monitor) throws Exception;
	public boolean accept(Ref<IZKParcel> parcel,File source,IProgressMonitor monitor) throws Exception;
	public void delete(IZKParcel parcel,IProgressMonitor monitor) throws Exception;
}
