/*
 * Do-nothing ExecutionContext: it hands out the no-op progress monitor and ignores every handled
 * command.
 */
package org.zkoss.eclipse.commons.services.client;

import org.zkoss.eclipse.commons.services.Command;

/**
 * a null execution context
 * 
 *
 */
public class NullExecutionContext implements ExecutionContext {

	public IPMonitor getProgressMonitor() {
		return IPMonitor.NULL_MONITOR;
	}

	public void handle(Command command) {
		// do nothing
	}

}
