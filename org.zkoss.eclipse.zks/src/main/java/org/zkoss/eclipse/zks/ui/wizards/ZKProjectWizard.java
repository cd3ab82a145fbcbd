/*
 * Creates the new-ZK-project wizard on the WTP facet wizard. The data model, the faceted project
 * template and the first page all come from an IZKProjectWizardProvider, which is found through
 * ExtensionPointFactory on first use and then cached. Page navigation in both directions skips the
 * page named ZkSupportsPackageSelectionPage.PAGE_ID.
 */
package org.zkoss.eclipse.zks.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;
import org.eclipse.wst.web.ui.internal.wizards.NewProjectDataModelFacetWizard;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.extension.ExtensionPointFactory;
import org.zkoss.eclipse.zks.extension.IZKProjectWizardProvider;
import org.zkoss.eclipse.zks.ui.facet.ZkSupportsPackageSelectionPage;

public class ZKProjectWizard extends NewProjectDataModelFacetWizard {
	IZKProjectWizardProvider wizardProvider; 
	
	public ZKProjectWizard( IDataModel model ) {
		super(model);
		setWindowTitle(ZKsMsg.CommonLabel_ZKProject);
	}
	
	public ZKProjectWizard() {
		setWindowTitle(ZKsMsg.CommonLabel_ZKProject);
	}

	protected IDataModel createDataModel(){
		return getProvider().createDataModel();
	}
	
	protected IFacetedProjectTemplate getTemplate() {
		return getProvider().getTemplate();
	}
	
	protected IWizardPage createFirstPage() {
		return getProvider().createFirstPage(model);
	}
	
	// skips the ZK library install page
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage npage = super.getNextPage(page);
		// When the next page is the ZK package selection page, the wizard asks for the page after
		// it. For the order A, skipped, C, asking from A returns C. Only one hop is taken, so two
		// such pages in a row would not both be skipped.
		if (npage != null && ZkSupportsPackageSelectionPage.PAGE_ID.equals(npage.getName()))
			return super.getNextPage(npage);
		return npage;
	}

	public IWizardPage getPreviousPage(IWizardPage page) {
		IWizardPage npage = super.getPreviousPage(page);
		// Mirrors getNextPage: going back from C past the skipped page returns A.
		if (npage != null && ZkSupportsPackageSelectionPage.PAGE_ID.equals(npage.getName()))
			return super.getPreviousPage(npage);
		return npage;
	}
	
	protected ImageDescriptor getDefaultPageImageDescriptor(){
		return ZKsPlugin.getDefault().getImageProvider().getImageDescriptor("/icons/zkprj_wiz_banner.gif");
	}
	
	/**
	 * The lookup repeats only while no provider is cached. If the extension point still yields
	 * none, a RuntimeException stops the wizard from building its model or pages.
	 */
	private IZKProjectWizardProvider getProvider(){
		if (wizardProvider == null){
			
			wizardProvider = ExtensionPointFactory.getZKProjectWizardProvider();
		}
		if (wizardProvider == null)
			throw new RuntimeException("Wizard Provider Not found");
		
		return wizardProvider;
	}
}
