package org.zkoss.eclipse.zks.extension;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;

/**
 * Supplies the data model, project template and first page of the ZK project wizard.<br/><br/>
 * 
 * Contributed as a zkProjectWizardProvider element of the org.zkoss.eclipse.zks.extension extension point.
 */
public interface IZKProjectWizardProvider {
	public IDataModel createDataModel() ;
	public IFacetedProjectTemplate getTemplate();
	public IWizardPage createFirstPage(IDataModel model) ;
}
