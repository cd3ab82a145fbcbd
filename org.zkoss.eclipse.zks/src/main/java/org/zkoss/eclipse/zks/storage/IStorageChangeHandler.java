package org.zkoss.eclipse.zks.storage;

/**
 * Listener registry plus a nesting counter of managed operations; while one is open,
 * AResourcePersistenceManager ignores resource deltas.
 */
public interface IStorageChangeHandler {
	void removeStorageChangeListener(IStorageChangeListener listener);
	void addStorageChangeListener(IStorageChangeListener listener);
	void fireStorageChanged(ZkStorageChangeEvent event);
	void endManagedOperation();
	void startManagedOperation();
	boolean isManagedOperation();
}
