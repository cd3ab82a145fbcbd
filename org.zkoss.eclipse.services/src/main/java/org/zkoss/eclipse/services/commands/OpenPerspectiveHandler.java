/*
 * Command handler that switches the first workbench window to the perspective registered under a
 * fixed id. Nothing happens if that perspective is not registered or no window is open. A failure
 * to show it is printed rather than rethrown, so the command always returns null.
 */
package org.zkoss.eclipse.services.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.zkoss.eclipse.setting.Logger;

/**
 * Open the ZK perspective
 *
 */
public class OpenPerspectiveHandler extends AbstractHandler implements IExecutableExtension {
	private static final Logger logger = Logger.getLogger(OpenPerspectiveHandler.class);

	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IPerspectiveDescriptor zkPerspectiveDescriptor = 
				PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(
						"org.zkoss.eclipse.setting.perspectives.zk_perspective");
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		// Both checks guard the next call: windows[0] would throw on an empty array, and getId()
		// would fail on a null descriptor.
		if (zkPerspectiveDescriptor != null && windows.length > 0) {
			logger.debug("zkPerspectiveDescriptor not null");
			try {
				// The perspective is shown in the first window of the array, which need not be the
				// active one.
				PlatformUI.getWorkbench().showPerspective(zkPerspectiveDescriptor.getId(), windows[0]);
			} catch (final WorkbenchException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
