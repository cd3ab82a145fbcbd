/*
 * Timer task that runs one welcome page update per run, ignoring any exception.
 */
package org.zkoss.eclipse.services.welcome.update;

import java.util.TimerTask;

public class FileUpdateTask extends TimerTask {

	public void run() {
		try {
			WelcomePageUpdate update = new WelcomePageUpdate();
			update.startUpdate();
		} catch (Exception e) {
		}
	}
}
