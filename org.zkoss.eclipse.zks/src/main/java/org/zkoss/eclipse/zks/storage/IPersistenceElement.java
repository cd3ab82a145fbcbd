/*
 * Exposes the workspace resource that backs a stored element.
 */
package org.zkoss.eclipse.zks.storage;

import org.eclipse.core.resources.IResource;

public interface IPersistenceElement {

	IResource getResource();

}
