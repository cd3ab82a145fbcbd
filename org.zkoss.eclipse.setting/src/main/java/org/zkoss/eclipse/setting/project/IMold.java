package org.zkoss.eclipse.setting.project;

import org.eclipse.core.resources.IResource;

/**
 * A mold is backed by a folder and a URI template resolved to a resource.
 */
public interface IMold {
	/**
	 * Return folder name
	 * @return
	 */
	String getName();

	/**
	 * Mold Uri Resource File
	 * @return IResource
	 */
	IResource getMoldUriResource();
	
	/**
	 * Return UI Mold Uri. /myLibrary/MyMold/mold/myTest.zul Example : ${foo}.zul
	 * @return
	 */
	String getMoldUri();
}
