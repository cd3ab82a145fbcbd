package org.zkoss.eclipse.zks.storage;

import java.util.Collection;

import org.eclipse.core.resources.IResourceDelta;

/**
 * A node in a tree that receives workspace resource deltas and exposes the child handlers it
 * passes them on to.
 */
public interface IZKsResourceChangeHandler {
	void resolveResourceChange(IResourceDelta delta);
	Collection<? extends IZKsResourceChangeHandler> getChildrenHandlers();
	
}
