package org.zkoss.eclipse.commons.services.client;

/**
 * an interface to represent progress monitor
 * 
 *
 */
public interface IPMonitor {

	/**
	 * Shared no-op monitor, so code can call a monitor without checking for null.
	 */
	public static final IPMonitor NULL_MONITOR = new NullPMonitor();

	/**
	 * start the progress
	 */
	public void begin();

	/**
	 * set percentage of trace progress
	 */
	public void percentageWorked(int percentage);

	/**
	 * increase percentage of the trace
	 */
	public void addWorkedPercentage(int offset);


	/**
	 * terminate the progress
	 */
	public void end();
}
