/*
 * Contract for a helper that is handed a Shell and asked to run an update.
 */
package org.zkoss.eclipse.services.extension;

import org.eclipse.swt.widgets.Shell;

public interface IUpdateHelper {
	public void setShell(Shell shell); 
	public void doUpdate();
}
