/*
 * Defines the first page of the ZK project wizard, built on the WTP facet-creation page. It adds a
 * group with a read-only ZK version combo below the standard project group and binds that combo to
 * the data model's ZK_VERSION_NAME property through the inherited synchHelper. The preset panel is
 * suppressed, the module facet is fixed to "jst.web", dialog settings come from the ZK plugin, and
 * the version property is added to the properties the page validates.
 */
package org.zkoss.eclipse.zks.ui.wizards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.web.ui.internal.wizards.DataModelFacetCreationWizardPage;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.ui.facet.ZKFacetProjectCreationDataModelProvider;

public class ZKProjectFirstPage extends
		DataModelFacetCreationWizardPage implements
		IFacetProjectCreationDataModelProperties {
	

	protected Combo zkVersionCombo;
	
	public ZKProjectFirstPage(IDataModel dataModel, String pageName) {
		super(dataModel, pageName);
		setTitle(ZKsMsg.CommonLabel_ZKProject);
		setDescription(ZKsMsg.ZKProjectFirstPage_CreateZKProject);
	}

	protected Composite createTopLevelComposite(Composite parent) {
		return super.createTopLevelComposite(parent);
	}
	
	/**
	 * The standard project controls are built first so that the ZK version group appears below
	 * them in the same parent.
	 */
	protected void createProjectGroup(Composite top){
		super.createProjectGroup(top);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(top, "");
		
		//ZK Version
		createZKBinaryComposite(top);
	}
	
	/**
	 * The empty body means nothing is built where the superclass would place its preset panel.
	 */
	protected void createPresetPanel(Composite top) {
	}
	
	protected void createZKBinaryComposite(Composite parent){
		Group group = new Group(parent, SWT.NONE);
		group.setText(ZKsMsg.CommonLabel_ZKVersion);
		group.setLayoutData(gdhfill());
		group.setLayout(new GridLayout(2, false));
		  
		
		zkVersionCombo = new Combo(group,SWT.BORDER | SWT.READ_ONLY);
		zkVersionCombo.setLayoutData(gdhfill());
		// synchCombo keeps the combo and the ZK_VERSION_NAME model property in sync. When the
		// model leaves nothing selected and the combo reports a nonzero visible item count, the
		// first entry is selected.
		synchHelper.synchCombo(zkVersionCombo, ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME, null);
		if (zkVersionCombo.getSelectionIndex() == -1 && zkVersionCombo.getVisibleItemCount() != 0)
			zkVersionCombo.select(0);
		
	}

	protected String getModuleFacetID() {
		return "jst.web"; /*$NON-NLS-1$*/
	}

	protected String getModuleTypeID() {
		return getModuleFacetID();
	}

	public void dispose() {
		super.dispose();
	}

	public void storeDefaultSettings() {
		super.storeDefaultSettings();
	}

	public void restoreDefaultSettings() {
		super.restoreDefaultSettings();
	}
	
	/**
	 * Settings are stored with the ZK plugin instead of with the superclass's default source.
	 */
	protected IDialogSettings getDialogSettings() {
		return ZKsPlugin.getDefault().getDialogSettings();
	}
	
	/**
	 * Copies the superclass's names and appends the version property. For example, a super result
	 * of [A, B] becomes [A, B, ZK_VERSION_NAME], so a bad version choice is validated on the page
	 * like the inherited fields.
	 */
	protected String[] getValidationPropertyNames() {
		String[] superProperties = super.getValidationPropertyNames();
        List list = Arrays.asList(superProperties);
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        arrayList.add(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME);
        
		return (String[]) arrayList.toArray(new String[0]);
	}
}
