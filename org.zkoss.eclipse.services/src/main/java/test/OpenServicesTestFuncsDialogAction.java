/*
 * Contributes a workbench-window action that opens a test dialog with six service test functions.
 * The workbench calls init first, which stores the window whose shell later parents the dialog.
 * run then builds an anonymous TestFuncDialog whose initTestFuncs callback adds the functions in
 * the order shown. It sets the dialog's title and caption, then opens it.
 */
package test;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zkoss.eclipse.ui.test.TestFunc;
import org.zkoss.eclipse.ui.test.TestFuncDialog;

import test.cases.FireCheckUpdateTestFunc;
import test.cases.LicenseUpdateRequestTestFunc;
import test.cases.ResetLastActivateDateTestFunc;
import test.cases.SendCheckUpdateTestFunc;
import test.cases.SetResServiceURLTestFunc;
import test.cases.ShowWelcomeAtStartupTestFunc;

public class OpenServicesTestFuncsDialogAction implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;

	/**
	 * Must be called before run, because run gets the dialog's parent shell from the stored
	 * window.
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		TestFuncDialog dialog = new TestFuncDialog(window.getShell()) {
			protected void initTestFuncs(List<TestFunc> listTestFuncs) {
				listTestFuncs.add(new ShowWelcomeAtStartupTestFunc());
				listTestFuncs.add(new SetResServiceURLTestFunc());
				listTestFuncs.add(new ResetLastActivateDateTestFunc());
				listTestFuncs.add(new LicenseUpdateRequestTestFunc());
				listTestFuncs.add(new SendCheckUpdateTestFunc());
				listTestFuncs.add(new FireCheckUpdateTestFunc());
			}
		};
		dialog.setTitleText("org.zkoss.eclipse.services");
		dialog.setCaption("Service Test Dialog");
		dialog.open();
	}

	
	/**
	 * Selection changes do not affect this action, so both this method and dispose have empty
	 * bodies.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	public void dispose() {

	}

}
