/*
 * Storage change event holding an operation code (1, 2 or 3) and the object it concerns;
 * AResourcePersistenceManager sets the manager as target and may send 0 for other delta kinds.
 */
package org.zkoss.eclipse.zks.storage;

public class ZkStorageChangeEvent {
	public final static int ADD = 1;
	public final static int REMOVE = 2;
	public final static int CHANGE = 3;
	private Object target;
	private int operation;

	public ZkStorageChangeEvent(int operation,Object target) {
		super();
		this.target = target;
		this.operation = operation;
	}

	public int getOperation() {
		return operation;
	}

	public Object getTarget() {
		return target;
	}
	
	
}
