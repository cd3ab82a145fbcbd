/*
 * Workbench action that opens a test dialog listing the studio-version and platform-version test
 * functions. The workbench must call init before run, because run takes the dialog's parent shell
 * from the window stored by init.
 */
package test;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zkoss.eclipse.ui.test.TestFunc;
import org.zkoss.eclipse.ui.test.TestFuncDialog;

public class OpenSettingTestFuncsDialogAction implements
		IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		// The anonymous subclass supplies the test functions, added studio first and platform
		// second, which fixes their order in the list.
		TestFuncDialog dialog = new TestFuncDialog(window.getShell()) {
			@Override
			protected void initTestFuncs(List<TestFunc> testFuncs) {
				testFuncs.add(new DisplayStudioVersionTestFunc());
				testFuncs.add(new DisplayPlatformVersionTestFunc());
			}

		};
		dialog.setTitleText("org.zkoss.eclipse.setting");
		dialog.setCaption("Setting Test Dialog");
		dialog.open();
	}

	public void dispose() {
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
