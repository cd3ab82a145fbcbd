/*
 * Stand-in for WTP's NewProjectDataModelFacetWizard (bundle org.eclipse.wst.web.ui, served by no registry), written
 * from the plug-ins' calls: a new-project wizard over a faceted project creation data model (see the stand-in
 * WebFacetProjectCreationDataModelProvider). Its pages are the subclass's first page, then the wizard pages mapped
 * to the facets' install actions (given each action's configuration); finish runs the model's operation, which
 * creates the project through the served facet framework.
 */
package org.eclipse.wst.web.ui.internal.wizards;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.ui.internal.FacetWizardPages;

public abstract class NewProjectDataModelFacetWizard extends Wizard implements INewWizard {

	/** The data model of the project to create. */
	protected IDataModel model;

	public NewProjectDataModelFacetWizard(IDataModel model) {
		this.model = model;
		setNeedsProgressMonitor(true);
	}

	public NewProjectDataModelFacetWizard() {
		this.model = createDataModel();
		setNeedsProgressMonitor(true);
	}

	protected abstract IDataModel createDataModel();

	/** The template whose fixed facets the project gets besides the model's required ones. */
	protected abstract IFacetedProjectTemplate getTemplate();

	protected abstract IWizardPage createFirstPage();

	protected abstract ImageDescriptor getDefaultPageImageDescriptor();

	public IDataModel getDataModel() {
		return model;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		setDefaultPageImageDescriptor(getDefaultPageImageDescriptor());
		Collection required = new ArrayList(
				(Collection) model.getProperty(IFacetProjectCreationDataModelProperties.REQUIRED_FACETS_COLLECTION));
		for (Object facet : getTemplate().getFixedProjectFacets())
			if (!required.contains(facet))
				required.add(facet);
		model.setProperty(IFacetProjectCreationDataModelProperties.REQUIRED_FACETS_COLLECTION, required);
		addPage(createFirstPage());
		IFacetedProjectWorkingCopy wc = (IFacetedProjectWorkingCopy) model.getProperty(
				IFacetProjectCreationDataModelProperties.FACETED_PROJECT_WORKING_COPY);
		try {
			for (Action action : wc.getProjectFacetActions())
				for (IWizardPage page : FacetWizardPages.create(this, Set.of(), action))
					addPage(page);
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean performFinish() {
		IStatus[] status = { null };
		try {
			getContainer().run(true, false, monitor -> {
				try {
					status[0] = model.getDefaultOperation().execute(monitor, null);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				}
			});
		} catch (InvocationTargetException e) {
			status[0] = Status.error(String.valueOf(e.getCause().getMessage()), e.getCause());
		} catch (InterruptedException e) {
			return false;
		}
		if (status[0].getSeverity() == IStatus.ERROR) {
			ErrorDialog.openError(getShell(), getWindowTitle(), null, status[0]);
			return false;
		}
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
		model.dispose();
	}
}
