/*
 * Base for persistence managers that join workspace change dispatch and pass every listener and
 * managed-operation call to a handler fetched from the plugin. resolveResourceChange narrows the
 * incoming delta to this manager's own resource and hands the narrowed delta to each child
 * handler. It then fires one storage event for the kind of change. Subclasses supply getResource
 * and getChildrenHandlers.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.Collection;

import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.zkoss.eclipse.zks.ZKsPlugin;

public abstract class AResourcePersistenceManager implements IPersistenceManager,IStorageChangeHandler{
	private IStorageChangeHandler impl;
	public AResourcePersistenceManager(){
		super();
		// Fetched once at construction; all listener and counter calls below act on this handler,
		// not on fields of this object.
		impl = ZKsPlugin.getDefault().getParcelManagerHandler();
	}
	public void addStorageChangeListener(IStorageChangeListener listener) {
		impl.addStorageChangeListener(listener);
	}

	public void fireStorageChanged(ZkStorageChangeEvent event) {
		impl.fireStorageChanged(event);
		
	}

	public void removeStorageChangeListener(IStorageChangeListener listener) {
		impl.removeStorageChangeListener(listener);
		
	}
	public void endManagedOperation() {
		impl.endManagedOperation();
	}
	public void startManagedOperation(){
		impl.startManagedOperation();
	}
	public boolean isManagedOperation(){
		return impl.isManagedOperation();
	}
	public void resolveResourceChange(IResourceDelta delta) {
		// While a managed operation is open, deltas are dropped, so neither children nor listeners
		// hear of them.
		if(isManagedOperation())
			return;
		IPath path = new Path(getResource().getName());
		// Looks up this resource's name as a path relative to the given delta; null means this
		// resource was not touched.
		IResourceDelta rDelta = delta.findMember(path);
		if(rDelta==null)
			return;
		Collection<? extends IZKsResourceChangeHandler> hans = getChildrenHandlers();
		// Children run first with the narrowed delta, so their events fire before this manager's
		// own.
		for(IZKsResourceChangeHandler han:hans){
			han.resolveResourceChange(rDelta);
		}
		// Stays 0 when the delta kind is none of the three cases below.
		int operation =0;
		switch(rDelta.getKind()){
		case IResourceDelta.ADDED:
			operation=ZkStorageChangeEvent.ADD;
			break;
		case IResourceDelta.CHANGED:
			operation=ZkStorageChangeEvent.CHANGE;
			break;
		case IResourceDelta.REMOVED:
			operation=ZkStorageChangeEvent.REMOVE;
			break;
			
		}
		fireStorageChanged(new ZkStorageChangeEvent(operation, AResourcePersistenceManager.this));
	}
}
