/*
 * Runs a welcome-page request described by a category/value bean. Category "url" opens the value
 * in the system browser. Category "action" executes a workbench command whose id is a fixed prefix
 * plus the value. Any other category, including null, does nothing.
 */
package org.zkoss.eclipse.services.welcome.views;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.handlers.IHandlerService;
import org.zkoss.eclipse.services.welcome.bean.WelcomePageParameterBean;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.Platforms;

public class WelcomePageActions {
	private static final String URL_PARAMETER_CATEGERY_URL = "url";
	private static final String URL_PARAMETER_CATEGERY_ACTION = "action";
	private static final String ACTION_ID_PREFIX = "org.zkoss.eclipse.services.commands.";
	private static Logger logger = Logger.getLogger(WelcomePageActions.class);
	public static void executeActionByBean(WelcomePageParameterBean bean) throws CoreException {
		if (URL_PARAMETER_CATEGERY_URL.equals(bean.getCategory())) {
			openUrl(bean.getValue());
		} else if (URL_PARAMETER_CATEGERY_ACTION.equals(bean.getCategory())) {
			// For example, value "newProject" gives the command id
			// "org.zkoss.eclipse.services.commands.newProject".
			String id = ACTION_ID_PREFIX + bean.getValue();
			executeActionById(id);
		}
	}

	public static void executeActionById(String id) throws CoreException {
		executeCommand(id);
	}

	public static void executeCommand(String id){
		IHandlerService service = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
		try {
			// Executed with no triggering event; any Throwable, such as an unknown or disabled
			// command, is logged instead of reaching the caller.
			service.executeCommand(id, null);
		} catch (Throwable e) {
			logger.warning(e);
		}
	}


	/**
	 * Opens the URL in the system browser. If a browser is not available to
	 * display the URL, a warning is logged.
	 * @param url
	 */
	public static void openUrl(String url) {
		if (url == null) {
			logger.warning("URL can't be null");
			return;
		}
		IWebBrowser browser = Platforms.openSystemBrowser(null, url, false);
		// A null browser from Platforms.openSystemBrowser only produces a log warning.
		if (browser == null) {
			logger.warning("can't open a browser: " + url);
		}
	}

}
