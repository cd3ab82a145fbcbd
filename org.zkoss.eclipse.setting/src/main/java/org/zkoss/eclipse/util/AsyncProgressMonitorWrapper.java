/*
 * Progress monitor wrapper that sends each state-changing call through GUIs.asyncExec instead of
 * forwarding it at once. Every override captures its arguments in a Runnable, which later calls
 * the ProgressMonitorWrapper implementation, and that implementation forwards to the wrapped
 * monitor. Methods not overridden here, such as isCanceled, run directly on the caller's thread.
 */
package org.zkoss.eclipse.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ProgressMonitorWrapper;

/**
 * A progress monitor wrapper make every call is ASYNC call.
 */
public class AsyncProgressMonitorWrapper extends ProgressMonitorWrapper {

	public AsyncProgressMonitorWrapper(IProgressMonitor monitor) {
		super(monitor);
	}

	public void beginTask(final String name, final int totalWork) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				// The qualified super is required: a plain call would reach this class's override
				// and post another Runnable instead of updating the wrapped monitor.
				AsyncProgressMonitorWrapper.super.beginTask(name, totalWork);
			}
		});
	}

	public void done() {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.done();
			}
		});
	}

	public void setTaskName(final String name) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.setTaskName(name);
			}
		});
	}

	public void internalWorked(final double work) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.internalWorked(work);
			}
		});
	}

	public void subTask(final String name) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.subTask(name);
			}
		});
	}

	public void worked(final int work) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.worked(work);
			}
		});
	}

	public void clearBlocked() {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.clearBlocked();
			}
		});
	}

	public void setBlocked(final IStatus reason) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				AsyncProgressMonitorWrapper.super.setBlocked(reason);
			}
		});
	}

	public void setCanceled(final boolean canceled) {
		GUIs.asyncExec(new Runnable() {
			public void run() {
				// isCanceled reads the wrapped monitor directly, so it sees this flag only once
				// the posted Runnable has run.
				AsyncProgressMonitorWrapper.super.setCanceled(canceled);
			}
		});
	}

}
