/*
 * Command handler that, when run, asks the plugin's shared instance to queue a check-for-updates
 * request and returns null as the command result.
 */
package org.zkoss.eclipse.services.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.setting.Logger;

/**
 * Queue a check for updates
 *
 */
public class CheckVersionHandler extends AbstractHandler implements IExecutableExtension {
	private static final Logger logger = Logger.getLogger(CheckVersionHandler.class);

	/**
	 * Part of IExecutableExtension; the body is empty, so any configuration or data declared for
	 * this handler is ignored.
	 */
	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ServicesPlugin.getDefault().queueSendCheckUpdateRequirement();
		return null;
	}
}
