/*
 * Handles the SET_RESOURCE_SERVICE_URL command by writing its first parameter into the
 * resource-service URL preference. The write and its log line happen only when the value differs
 * from the path ServicesPlugin currently reports. A repeated command with the same URL therefore
 * changes nothing.
 */
package org.zkoss.eclipse.services.core.executor;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;
import org.zkoss.eclipse.commons.services.client.CommandExecutor;
import org.zkoss.eclipse.commons.services.client.ExecutionContext;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.setting.Logger;

/**
 * SetResourceServiceURLExecutor is used to change the 
 * resource service url
 * 
 *
 */
public class SetResourceServiceURLExecutor implements CommandExecutor {

	/** The class logger */
	private static final Logger logger = Logger.getLogger(SetResourceServiceURLExecutor.class);
	
	
	/**
	 * @see org.zkoss.eclipse.commons.services.client.CommandExecutor#getName()
	 */
	public String getName() {
		return Commands.SET_RESOURCE_SERVICE_URL;
	}

	/**
	 * @see org.zkoss.eclipse.commons.services.client.CommandExecutor#execute(org.zkoss.eclipse.commons.services.Command, org.zkoss.eclipse.commons.services.client.ExecutionContext)
	 */
	public void execute(Command command, ExecutionContext context) {
		String resServUrl = command.getParameter(0);
		String ori = ServicesPlugin.getDefault().getResourceServicePath();
		// If the current path and the parameter are the same string, nothing is written or logged;
		// any difference, even in letter case, triggers a write.
		if (!ori.equals(resServUrl)) {
			ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString(resServUrl);

			logger.info("resource service url has been changed: resServUrl=" +
					resServUrl);
		}

	}
}
