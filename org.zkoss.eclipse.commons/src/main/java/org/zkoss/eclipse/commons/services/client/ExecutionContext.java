package org.zkoss.eclipse.commons.services.client;

import org.zkoss.eclipse.commons.services.Command;

/**
 * an execution context to provide additional capabilities
 * 
 * 
 */
public interface ExecutionContext {

	/**
	 * Shared no-op context for callers that need no progress reporting or command handling.
	 */
	public static final ExecutionContext NULL_CONTEXT = new NullExecutionContext();

	public IPMonitor getProgressMonitor();

	public void handle(Command command);

}
