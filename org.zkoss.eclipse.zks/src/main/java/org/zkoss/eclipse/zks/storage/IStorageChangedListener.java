package org.zkoss.eclipse.zks.storage;

/**
 * Callback taking a StorageChangedEvent, which carries the affected parcels and an operation code.
 */
public interface IStorageChangedListener {
	public void onStorageChanged(StorageChangedEvent event);
}
