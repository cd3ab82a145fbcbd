/*
 * Forwards document changes to a wrapped IZDocumentListener through the debounced timer of
 * SmartDeferedListener. A burst of edits then yields one documentChanged call on the timer thread,
 * carrying the last event; documentAboutToBeChanged is not forwarded.
 */
package org.zkoss.eclipse.setting.event;

import org.zkoss.eclipse.setting.editor.IZDocumentListener;
import org.zkoss.eclipse.setting.editor.ZDocumentEvent;

public class DeferedZulDocumentListener extends SmartDeferedListener implements IZDocumentListener {
	IZDocumentListener listener;
	
	public DeferedZulDocumentListener(IZDocumentListener listener,long delay, long timeout){
		super(delay,timeout);
		this.listener = listener;
	}
	
	public void documentAboutToBeChanged(ZDocumentEvent event) {
		//nothing to do
	}

	public void documentChanged(ZDocumentEvent event) {
		triggerTimer(new SynchzonizedRunnable(event){
			public void syncRun() {
				listener.documentChanged((ZDocumentEvent)getParm());
			}
		});
		
	}
	
	/**
	 * Lock object and timer-pool key shared only by instances of this class, separate from other
	 * deferred listeners.
	 */
	private static Object sync = new Object();
	@Override
	protected Object getSyncScope() {
		return sync;
	}

}
