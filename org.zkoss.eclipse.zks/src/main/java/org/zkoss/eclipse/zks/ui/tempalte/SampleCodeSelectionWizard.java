package org.zkoss.eclipse.zks.ui.tempalte;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.Platforms;
import org.zkoss.eclipse.util.ProjectFileHelper;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.template.core.CancelException;
import org.zkoss.eclipse.zks.template.core.ITemplateManager;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.internal.TemplateManager;

/**
 * File &gt; New wizard: the user picks a sample of the sample-code parcels and a Java project, and
 * the sample's files are generated into the project by its template. A file that exists already is
 * replaced only when the user agrees.
 */
public class SampleCodeSelectionWizard extends Wizard implements INewWizard {
	private static final Logger logger = Logger.getLogger(SampleCodeSelectionWizard.class);

	IWorkbench workbench;
	IJavaProject selectedJavaProject;
	TemplateEntry selectedSample;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		setWindowTitle(ZKsMsg.SampleCodeSelectionPage_SampleCodeWizard);
		setNeedsProgressMonitor(true);
		// the project of the selected element is the one offered first
		Object element = selection == null ? null : selection.getFirstElement();
		if(element instanceof IResource)
			element = ((IResource)element).getProject();
		selectedJavaProject = Platforms.getJavaProject(element);
	}

	public void addPages() {
		addPage(new SampleCodeSelectionPage());
	}

	public IJavaProject getSelectedJavaProject() {
		return selectedJavaProject;
	}

	public void setSelectedJavaProject(IJavaProject selectedJavaProject) {
		this.selectedJavaProject = selectedJavaProject;
	}

	public void setSelectedSample(TemplateEntry selectedSample) {
		this.selectedSample = selectedSample;
	}

	/**
	 * Runs every fileout of the sample's template into the project, then selects the primary
	 * files in the workbench. Canceling the replace question stops the rest.
	 */
	public boolean performFinish() {
		final IProject project = selectedJavaProject.getProject();
		final TemplateManager manager = new TemplateManager(selectedSample.getTemplate());
		manager.setResourceProvider(selectedSample.getParcel().getTemplateResourceProvider());
		try {
			getContainer().run(true, false, new WorkspaceModifyOperation() {
				protected void execute(IProgressMonitor monitor) throws CoreException,
						InvocationTargetException, InterruptedException {
					manager.setOutputWriter(new ProjectOutputWriter(project, new ProjectFileHelper(project, true, monitor)));
					TemplateContext context = manager.newTemplateContext();
					context.set(ITemplateManager.PRO_PROJECT_NAME, project.getName());
					context.set(ITemplateManager.PRO_PROJECT_PATH, project.getFullPath().toString());
					try {
						manager.execute(context);
					} catch (CancelException e) {
						throw new InterruptedException(e.getMessage());
					} catch (RuntimeException e) {
						throw new InvocationTargetException(e);
					}
				}
			});
		} catch (InterruptedException e) {
			return true;
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			logger.error(t.getMessage(), t);
			MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(t.getMessage()));
			return false;
		}
		for(IResource res : manager.getPrimaries())
			BasicNewResourceWizard.selectAndReveal(res, workbench.getActiveWorkbenchWindow());
		return true;
	}
}
