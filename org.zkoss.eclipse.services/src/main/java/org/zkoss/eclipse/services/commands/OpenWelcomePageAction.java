/*
 * Workbench window action that first runs the welcome page file check through WelcomePageUpdate
 * and then opens the welcome view. The window, selection and dispose hooks do nothing.
 */
package org.zkoss.eclipse.services.commands;

import java.io.IOException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zkoss.eclipse.services.welcome.update.WelcomePageUpdate;
import org.zkoss.eclipse.services.welcome.views.WelcomePageUtil;

/**
 * Open the welcome page, checking the page file first
 *
 */
public class OpenWelcomePageAction implements IWorkbenchWindowActionDelegate {
	@Override
	public void dispose() {}

	@Override
	public void init(IWorkbenchWindow window) {}
	
	@Override
	public void run(IAction action) {
		// Check failures are only printed, so openWelcomeView runs whether or not checkPagefile
		// succeeds.
		try {
			new WelcomePageUpdate().checkPagefile();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		WelcomePageUtil.openWelcomeView();
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {}
}
