/*
 * Contract for a named handler that runs a Command within an ExecutionContext.
 */
package org.zkoss.eclipse.commons.services.client;

import org.zkoss.eclipse.commons.services.Command;

public interface CommandExecutor {
	public String getName();

	public void execute(Command cmd, ExecutionContext context);
}
