/*
 * Workbench action that opens a TestFuncDialog on the window's shell, offering
 * NewZkReleaseInstallTestFunc. init stores the window that run later reads, so init must be called
 * first.
 */
package test;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zkoss.eclipse.ui.test.TestFunc;
import org.zkoss.eclipse.ui.test.TestFuncDialog;

import test.cases.NewZkReleaseInstallTestFunc;

public class OpenZKsTestFuncsDialogAction implements IWorkbenchWindowActionDelegate{
	private IWorkbenchWindow window;
	public OpenZKsTestFuncsDialogAction() {}
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
	public void run(IAction action) {
		TestFuncDialog dialog = new TestFuncDialog(window.getShell()){
			// Fills the list that the dialog passes in; only one entry is added.
			protected void initTestFuncs(List<TestFunc> testFuncs) {
				testFuncs.add(new NewZkReleaseInstallTestFunc());
			}
		};
		dialog.setTitleText("org.zkoss.eclipse.zks");
		dialog.setCaption("ZKs Test Dialog");
		dialog.open();
	}
	public void selectionChanged(IAction action, ISelection selection) {
	}
	public void dispose() {
	}
}
