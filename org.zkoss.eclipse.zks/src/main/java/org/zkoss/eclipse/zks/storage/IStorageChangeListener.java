package org.zkoss.eclipse.zks.storage;

/**
 * Receives each ZkStorageChangeEvent a handler fires to its registered listeners.
 */
public interface IStorageChangeListener {
	void onChange(ZkStorageChangeEvent event);
}
