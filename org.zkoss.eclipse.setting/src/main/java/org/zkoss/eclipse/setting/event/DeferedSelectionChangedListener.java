/*
 * Adapts JFace selection events to the deferred timer. Each selectionChanged call wraps the event
 * in a runnable for triggerTimer, so only the last event queued before the timer fires reaches
 * defferedSelectionChanged, on the timer thread.
 */
package org.zkoss.eclipse.setting.event;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public abstract class DeferedSelectionChangedListener extends DeferedListener implements ISelectionChangedListener {
	
	protected DeferedSelectionChangedListener(long delay){
		super(delay);
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		triggerTimer(new SynchzonizedRunnable(event){
			public void syncRun() {
				defferedSelectionChanged((SelectionChangedEvent)getParm());
			}
		});
	}
	
	protected abstract void defferedSelectionChanged(SelectionChangedEvent event);
	

	/**
	 * Lock object and timer-pool key shared only by instances of this class, so they use one timer
	 * apart from other deferred listeners.
	 */
	private static Object sync = new Object();
	@Override
	protected Object getSyncScope() {
		return sync;
	}
	

}
