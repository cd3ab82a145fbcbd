package org.zkoss.eclipse.commons.services.client;

/**
 * a null progress monitor
 * 
 *
 */
public class NullPMonitor implements IPMonitor {

	/**
	 * Stateless, so the single shared NULL_MONITOR instance serves every caller.
	 */
	public void begin() {
		//do nothing
	}

	public void end() {
		//do nothing
	}

	public void percentageWorked(int percentage) {
		//do nothing
	}

	public void addWorkedPercentage(int offset) {
		//do nothing
	}

}
