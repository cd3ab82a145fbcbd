/*
 * Stand-in for WTP's DataModelFacetCreationWizardPage (bundle org.eclipse.wst.web.ui, served by no registry),
 * written from the plug-ins' calls: the first page of a new faceted project wizard, a served DataModelWizardPage
 * with the served project name and location group.
 */
package org.eclipse.wst.web.ui.internal.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelWizardPage;
import org.eclipse.wst.common.frameworks.internal.operations.IProjectCreationPropertiesNew;
import org.eclipse.wst.common.frameworks.internal.ui.NewProjectGroup;

public class DataModelFacetCreationWizardPage extends DataModelWizardPage {

	private NewProjectGroup projectGroup;

	public DataModelFacetCreationWizardPage(IDataModel dataModel, String pageName) {
		super(dataModel, pageName);
	}

	@Override
	protected Composite createTopLevelComposite(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout());
		top.setLayoutData(new GridData(GridData.FILL_BOTH));
		createProjectGroup(top);
		createPresetPanel(top);
		return top;
	}

	/** The project's name and location. */
	protected void createProjectGroup(Composite parent) {
		projectGroup = new NewProjectGroup(parent, model);
	}

	/** Where WTP offers facet presets; this stand-in has none to offer. */
	protected void createPresetPanel(Composite top) {
	}

	protected static GridData gdhfill() {
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	@Override
	protected String[] getValidationPropertyNames() {
		return new String[] { IProjectCreationPropertiesNew.PROJECT_NAME, IProjectCreationPropertiesNew.PROJECT_LOCATION };
	}

	@Override
	public void dispose() {
		super.dispose();
		if (projectGroup != null)
			projectGroup.dispose();
	}
}
