/*
 * Command handler form of the welcome page action: it checks the page file through
 * WelcomePageUpdate, then opens the welcome view and returns null.
 */
package org.zkoss.eclipse.services.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.zkoss.eclipse.services.welcome.update.WelcomePageUpdate;
import org.zkoss.eclipse.services.welcome.views.WelcomePageUtil;
import org.zkoss.eclipse.setting.Logger;

/**
 * Open the welcome page, checking the page file first
 *
 */
public class OpenWelcomePageHandler extends AbstractHandler implements IExecutableExtension {
	private static final Logger logger = Logger.getLogger(OpenWelcomePageHandler.class);

	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Catching Exception covers runtime errors as well as checked ones. Any failure of
		// checkPagefile is logged, and the welcome view still opens afterwards.
		try {
			new WelcomePageUpdate().checkPagefile();
		} catch (Exception e) {
			logger.error(e);
		}
		WelcomePageUtil.openWelcomeView();
		return null;
	}
}
