/*
 * Exposes the group of parcels related to the implementing object.
 */
package org.zkoss.eclipse.zks.project.module;

import java.util.Collection;

import org.zkoss.eclipse.zks.storage.IZKParcel;

public interface IVersioned {
	public Collection<IZKParcel> getParcelGroup();
}
