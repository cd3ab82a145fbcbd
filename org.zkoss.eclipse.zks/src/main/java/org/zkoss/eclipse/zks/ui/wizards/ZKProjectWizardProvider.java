/*
 * Supplies the wizard's three building blocks: a data model created from
 * ZKFacetProjectCreationDataModelProvider, a ZKProjectFirstPage named "first.page" bound to that
 * model, and the faceted project template found by its fixed ID through ProjectFacetsManager.
 * ZKProjectWizard obtains an instance of the provider interface through the extension point
 * factory.
 */
package org.zkoss.eclipse.zks.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.zkoss.eclipse.zks.extension.IZKProjectWizardProvider;
import org.zkoss.eclipse.zks.ui.facet.ZKFacetProjectCreationDataModelProvider;

public class ZKProjectWizardProvider implements IZKProjectWizardProvider {

	public IDataModel createDataModel() {
		return DataModelFactory
				.createDataModel(new ZKFacetProjectCreationDataModelProvider());
	}

	public IWizardPage createFirstPage(IDataModel model) {
		return new ZKProjectFirstPage(model, "first.page");
	}

	public IFacetedProjectTemplate getTemplate() {
		return ProjectFacetsManager.getTemplate("org.zkoss.eclipse.project.zksupports.template");
	}

}
