/*
 * Event naming the parcels a storage change affected and the kind of change.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.runtime.Path;

	public class StorageChangedEvent {
		private Collection<IZKParcel> effectedParcels;
		/**
		 * These codes (0, 1, 2) differ from those in ZkStorageChangeEvent (1, 2, 3), so the two
		 * are not interchangeable.
		 */
		public static final int ADD = 0;
		public static final int REMOVE = 1;
		public static final int UPDATE = 2;
		private int operation; 
		public StorageChangedEvent(IZKParcel parcel,int operation){
			// A single parcel is wrapped in a one-slot list.
			effectedParcels = new ArrayList<IZKParcel>(1);
			effectedParcels.add(parcel);
			this.operation = operation;
		}
		public StorageChangedEvent(Collection<IZKParcel> parcels,int operation) {
			// The given collection is kept as it is, so later changes to it show through
			// getEffectedParcels.
			this.effectedParcels = parcels;
			this.operation = operation;
		}
		void init() {
			IResourceChangeEvent event = null;
			event.getDelta().findMember(new Path(""));
		}
		public Collection<IZKParcel> getEffectedParcels() {
			return effectedParcels;
		}
		public int getOperation() {
			return operation;
		}
	}
