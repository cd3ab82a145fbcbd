/*
 * Executor registered under the upgrade command name that prints the command's first parameter to
 * standard output.
 */
package org.zkoss.eclipse.commons.services.client;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;

public class SystemOutExecutor implements CommandExecutor {

	public String getName() {
		return Commands.UPGRADE;
	}

	public void execute(Command cmd, ExecutionContext context) {
		// Any exception, such as one from a missing parameter, is printed instead of propagated.
		try {
			System.out.println(":" + cmd.getParameter(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
