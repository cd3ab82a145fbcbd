package org.zkoss.eclipse.zks.storage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.zkoss.eclipse.setting.Ref;

/**
 * Keeps listeners only through weak references, so a listener nothing else refers to drops out
 * silently. Every operation walks a snapshot of the set through foreach, which prunes cleared
 * references and stops early when a step returns false. A separate counter tracks nested managed
 * operations.
 */
public class StorageChangeHandlerImpl implements IStorageChangeHandler {
	protected Set<WeakReference<IStorageChangeListener>> listenerSet = Collections
			.synchronizedSet(new HashSet<WeakReference<IStorageChangeListener>>(5));

	/**
	 * WeakReference equality is by identity, so the set alone cannot spot duplicates; the scan
	 * compares referents with equals and adds only when none matches.
	 */
	public synchronized void addStorageChangeListener(
			final IStorageChangeListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("listener can't be null!");
		final Ref<Boolean> exist = new Ref<Boolean>(false);
		foreach(new IHandle() {
			public boolean handle(WeakReference<IStorageChangeListener> temp) {
				if (listener.equals(temp.get())) {
					exist.set(true);
					return false;
				} else
					return true;
			}
		});
		if (!exist.get())
			listenerSet.add(new WeakReference<IStorageChangeListener>(listener));
	}

	public synchronized void removeStorageChangeListener(
			final IStorageChangeListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("listener can't be null!");
		// Removes only the first reference whose referent equals the listener, then stops.
		foreach(new IHandle() {
			public boolean handle(WeakReference<IStorageChangeListener> temp) {
				if (listener.equals(temp.get())) {
					listenerSet.remove(temp);
					return false;
				} else
					return true;
			}
		});
	}

	/**
	 * Listeners run while this object's lock is held; because foreach iterates a copy, they may
	 * add or remove listeners during the call.
	 */
	public synchronized void fireStorageChanged(
			final ZkStorageChangeEvent event) {
		foreach(new IHandle() {
			public boolean handle(WeakReference<IStorageChangeListener> lisRef) {
				IStorageChangeListener ls = lisRef.get();
				// The referent can be cleared between foreach's check and this read, hence the
				// second null test.
				if (ls != null) {
					ls.onChange(event);
				}
				return true;
			}
		});
	}

	private interface IHandle {
		boolean handle(WeakReference<IStorageChangeListener> listenerRef);
	}

	/**
	 * Copying first lets entries be removed during the loop without a
	 * ConcurrentModificationException.
	 */
	private void foreach(IHandle handle) {
		ArrayList<WeakReference<IStorageChangeListener>> copyList = new ArrayList<WeakReference<IStorageChangeListener>>(
				listenerSet);
		for (WeakReference<IStorageChangeListener> ref : copyList) {
			IStorageChangeListener temp = ref.get();
			if (temp == null) {
				listenerSet.remove(ref);
			} else {
				if (!handle.handle(ref)) {
					// break condition
					break;
				}
			}
		}
	}

	int count = 0;
	/**
	 * Never goes below zero: start, start, end leaves 1 and still managed; a further end at 0
	 * changes nothing.
	 */
	public synchronized void endManagedOperation(){
		if(count==0){
		}else
			count--;
		
	}
	public synchronized void startManagedOperation(){
		count++;
	}
	/**
	 * True while more start calls than effective end calls have been made.
	 */
	public synchronized boolean isManagedOperation(){
		if(count>0)
			return true;
		else
			return false;
	}
}
