/*
 * Handles the SET_ACTIVATOR command by storing the command's first parameter as the plugin's
 * activate id. A null parameter leaves the stored id unchanged. Any exception is printed instead
 * of being passed to the caller.
 */
package org.zkoss.eclipse.services.core.executor;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;
import org.zkoss.eclipse.commons.services.client.CommandExecutor;
import org.zkoss.eclipse.commons.services.client.ExecutionContext;
import org.zkoss.eclipse.services.ServicesPlugin;

/**
 * The Activator ID setting executor
 *
 */
public class SetActivatorExecutor implements CommandExecutor {

	/**
	 * @see org.zkoss.eclipse.commons.services.client.CommandExecutor#execute(org.zkoss.eclipse.commons.services.Command, org.zkoss.eclipse.commons.services.client.ExecutionContext)
	 */
	public void execute(Command command, ExecutionContext context) {
		try {
			String activateId = command.getParameter(0);
			ServicesPlugin.getActivateId();
			// The null check makes a command without a value a no-op rather than clearing the id.
			if (activateId != null) {
				ServicesPlugin.setActivateId(activateId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @see org.zkoss.eclipse.commons.services.client.CommandExecutor#getName()
	 */
	public String getName() {
		return Commands.SET_ACTIVATOR;
	}
}
