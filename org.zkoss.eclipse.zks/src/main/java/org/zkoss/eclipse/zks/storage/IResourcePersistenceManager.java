/*
 * Manages a root folder inside a project, set up by init, and imports files into it or deletes
 * parcels from it. It shares accept and delete signatures with IPersistenceManager but does not
 * extend it.
 */
package org.zkoss.eclipse.zks.storage;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/***
 * manager of resource folder file structure
 */
public interface IResourcePersistenceManager{

	IFolder getRootFolder();
	void init(IProject prj,IProgressMonitor monitor);
	public boolean accept(File source,IProgressMonitor monitor) throws Exception;
	public void delete(IZKParcel parcel,IProgressMonitor monitor) throws Exception;
}
