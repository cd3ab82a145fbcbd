package org.zkoss.eclipse.services.core;

import org.eclipse.ui.IStartup;
import org.zkoss.eclipse.setting.Logger;

/**
 * Startup hook that runs once the workbench has started.
 */
public class StartUpCheckPreferInfo implements IStartup {

	/** The class logger */
	private static final Logger logger = Logger.getLogger(StartUpCheckPreferInfo.class);

	/**
	 * A startup extension point handling. Use this extension
	 * point to specify that a particular plug-in should be activated upon the workbench
	 * starting.
	 * 
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {
		
		logger.debug("StartUpCheckPreferInfo:earlyStartup"); //$NON-NLS-1$
		try {
			Thread.sleep(10*1000); //10 sec
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
