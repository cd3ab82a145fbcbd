/*
 * Command handler that looks up a new-wizard by id in the workbench's new-wizard registry. It
 * initializes that wizard with an empty selection and opens it in a WizardDialog over the active
 * window's shell. The id comes either from the constructor or from a "wizardId" entry in the
 * extension data.
 */
package org.zkoss.eclipse.services.commands;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.zkoss.eclipse.util.GUIs;

/**
 * Open a registered new-wizard by its id
 *
 */
public class OpenWizardHandler extends AbstractHandler implements IExecutableExtension {
	/**
	 * Stays null when the no-argument constructor is used and no initialization data supplies it,
	 * so findWizard is then called with null.
	 */
	private String wizardId;
	public OpenWizardHandler() {}
	public OpenWizardHandler(String wizardId) {
		this.wizardId = wizardId;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName,
			Object data) throws CoreException {
		if (data != null && data instanceof Map) {
			@SuppressWarnings("rawtypes")
			final Object wizardId = ((Map)data).get("wizardId");
			if (wizardId != null && wizardId instanceof String) {
				this.wizardId = (String)wizardId;
			}
		}
	}

	@SuppressWarnings("restriction")
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWizardRegistry reg = WorkbenchPlugin.getDefault().getNewWizardRegistry();
		// When the id is not registered, wd is null and the user sees a message box instead of a
		// wizard.
		IWizardDescriptor wd = reg.findWizard(wizardId);
		if (wd == null) {
			GUIs.showMessageBox("Infomration", "Doesn't support in current version");
			return null;
		}
		IWorkbenchWizard wizard = null;
		// A CoreException is printed and leaves wizard null, so the check below ends the command
		// without opening a dialog.
		try {
			wizard = wd.createWizard();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		if (wizard == null) {
			return null;
		}
		// The wizard receives the workbench and an empty selection before the dialog is built and
		// opened.
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog wizDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		wizDialog.open();
		return null;
	}
}
