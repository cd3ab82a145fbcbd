/*
 * Wizard page where the user picks one ZK package parcel, whose choice is kept in
 * ZkSupportsFacetInstallConfig. setConfig has to run before createControl, because it fills
 * packageList and the initial selection that the combo is built from. Inside a
 * NewProjectDataModelFacetWizard whose model has the ZK_VERSION_NAME property, the selection is
 * synced both ways: combo picks write the model property, and model value changes move the combo.
 * Without that data model the page shows a force-override checkbox in place of the sync.
 */
package org.zkoss.eclipse.zks.ui.facet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.wst.common.frameworks.datamodel.DataModelEvent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelListener;
import org.eclipse.wst.common.project.facet.ui.AbstractFacetWizardPage;
import org.eclipse.wst.web.ui.internal.wizards.NewProjectDataModelFacetWizard;
import org.javawiki.swt.common.ImageCombo;
import org.zkoss.eclipse.setting.ImageProvider;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.ui.Icons;
import org.zkoss.eclipse.util.NLSMsg;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ParcelManagerUtil;

public class ZkSupportsPackageSelectionPage extends AbstractFacetWizardPage {
	private static final Logger logger = Logger.getLogger(ZkSupportsPackageSelectionPage.class);
	
	private ZkSupportsFacetInstallConfig config;
	private StatusBar statusBar;
	private List<IWebResourceParcel> packageList;
	ImageCombo combo;
	
	
	public final static String PAGE_ID = "org.zkoss.eclipse.setting.zklib.wst.installpage";
	public ZkSupportsPackageSelectionPage() {
		super(PAGE_ID);
		setTitle(ZKsMsg.ZkSupportsPackageSelectionPage_SelectProjectZKPackage);
		setDescription(ZKsMsg.ZkSupportsPackageSelectionPage_SelectManagedZKPackage);
	}

	
	private IDataModel getModel(){
		IWizard wizard = getWizard();
		if(wizard instanceof NewProjectDataModelFacetWizard){
			// Only this wizard type exposes a data model; any other wizard yields null, and
			// callers check for that.
			return ((NewProjectDataModelFacetWizard)getWizard()).getDataModel();
		}
		return null;
	}

	public void setConfig(Object conf) {
		config  = (ZkSupportsFacetInstallConfig)conf;
		try{
			long start = System.currentTimeMillis();
			IZKParcelManager manager = config.getZkSTDParcelManager();
	        IDataModel model = getModel();
	        IWebResourceParcel selectedParcel = null;
	     
	        // hasProperty is true only when the page sits in the project-creation wizard and its
	        // model defines ZK_VERSION_NAME; it gates all later model reads, writes and listener
	        // setup.
	        boolean hasProperty = model!= null && model.isProperty(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME);
	        if(hasProperty) selectedParcel = (IWebResourceParcel)model.getProperty(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME);
	       
	        final ArrayList<IWebResourceParcel> all = new ArrayList<IWebResourceParcel>();
	        for(IZKParcel wp : manager.getAll()){
	        	// Every parcel from the manager is cast to IWebResourceParcel; the combo index of
	        	// each item later equals its position in this list.
	        	all.add((IWebResourceParcel)wp);
	        }
			packageList = all;
	        if(selectedParcel == null){
	        	// With no parcel stored in the model, the default release parcel is used and
	        	// written back, so model and config start out with the same value.
	        	selectedParcel = ParcelManagerUtil.getDefaultZKReleaseParcel();
		        if(hasProperty) {
		        	model.setProperty(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME, selectedParcel);
		        }
	        }
	        
	        if(selectedParcel!=null) config.setZKReleaseParcel(selectedParcel);
	       
	        // Force override is reset to false on every setConfig call.
	        config.setForceOverride(false);//default not force override

	        if(hasProperty){
		        // set the listener
		        model.addListener(new IDataModelListener(){
		        	public void propertyChanged(DataModelEvent event) {
		   			// Only value changes of the ZK version property react; the combo index is
		   			// found through packageList because items were added in that same order.
		   			if(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME.equals(event.getPropertyName()) && event.getFlag() == DataModelEvent.VALUE_CHG ){
		   				IWebResourceParcel selectedParcel = (IWebResourceParcel)event.getProperty();
		   				config.setZKReleaseParcel(selectedParcel);
		   				if(selectedParcel!=null && packageList.contains(selectedParcel))
		   					combo.select(packageList.indexOf(selectedParcel));
		   				}
		   			}
		   		});
	        }
	        logger.debug("setConfig() time: "+(System.currentTimeMillis()-start));
					
			
		}catch(Exception e){
			// Exceptions are printed and swallowed, so setConfig never throws to the wizard.
			e.printStackTrace();
		}
		
	}

	public void createControl(final Composite parent) {
		long start = System.currentTimeMillis();
		logger.debug(">>> ZkPackageFacetInstallPage::createControl()");
		try {
			final Composite container =  new Composite(parent, SWT.NONE);
			final GridLayout layout = new GridLayout();
			// Three columns: the info label and combo span all three, the checkbox takes one and
			// its label two.
			layout.numColumns = 3;
			container.setLayout(layout);
			container.setLayoutData(new GridData(GridData.FILL_BOTH));            

			initInfoLabel(container);
			initZKReleaseComboBox(container);

			// The force-override checkbox appears only when there is no project-creation data
			// model.
			if(getModel()==null) initForceOverride(container);
			statusBar = new StatusBar(container, 1, 1);
			// Status text tells whether the manager found any packages.
			if(packageList.size()==0){
				statusBar.infoStatus(ZKsMsg.ZkSupportsPackageSelectionPage_NoZKPackageFound);
			}else{
				statusBar.infoStatus(ZKsMsg.ZkSupportsPackageSelectionPage_ZKPackageManagerSuccessfullyInitialized);
			}
			setControl(container);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.debug("<<< ZkPackageFacetInstallPage::createControl() time: "+(System.currentTimeMillis()-start));
	}

	private void initForceOverride(Composite container) {
		Button btn = new Button(container, SWT.CHECK);
		// The checkbox starts from the config value, which lets the listener toggle the flag
		// instead of reading the button state.
		btn.setSelection(config.isForceOverride());
		GridData data = new GridData(GridData.BEGINNING);
		data.horizontalSpan = 1;
		data.verticalSpan = 1;
		btn.setLayoutData(data);
		btn.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
				config.setForceOverride(!config.isForceOverride());
			}
			
		});
		final Label label = new Label(container, SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		data.verticalSpan = 1;
		label.setLayoutData(data);
		label.setText(ZKsMsg.ZkSupportsPackageSelectionPage_ForceOverrideProjectExistingResource);

	}

	private void initInfoLabel(Composite container){
		Label label = new Label(container, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		data.verticalSpan = 1;
		label.setLayoutData(data);
		label.setText(ZKsMsg.ZkSupportsPackageSelectionPage_UseDefaultSettingOrChooseOneYouLike);
	}
	
	private void initZKReleaseComboBox(final Composite container){
		long start = System.currentTimeMillis();
		combo = new ImageCombo (container, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		final GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		data.verticalSpan = 1;
		combo.setLayoutData(data);
		combo.setEditable(false);
		final ImageProvider imgProvider = SettingPlugin.getDefault().getImageProvider();
        // Items are added in packageList order, so combo index i always maps to
        // packageList.get(i); the preselection, the model listener and the selection listener all
        // rely on this.
        for (IWebResourceParcel p : packageList) {
        	String nm = p.getMetaInfo().getName();
            if (nm == null)
                nm = "unknow"; 
            combo.add(nm, imgProvider.getImage(Display.getCurrent(), Icons.getIconPath(Icons.ARCHIVE)));
        }                 		
		
        //init combo selected item
		IWebResourceParcel pack = config.getZKReleaseParcel();
		// The configured parcel is preselected only if it still exists and is listed; otherwise
		// the first parcel is chosen and stored in config, e.g. a stale parcel with three listed
		// gives index 0. An empty list leaves nothing selected and config untouched.
		if(pack!=null && pack.exists() && packageList.contains(pack)){
			combo.select(packageList.indexOf(pack));
		}else if(packageList.size()>0){
			config.setZKReleaseParcel(packageList.get(0));
			combo.select(0);
		}		
			
      //combo listener
		combo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				final ImageCombo combo = (ImageCombo)e.getSource();
				// The combo is read-only, so the selection index always refers to one of the
				// listed parcels.
				IWebResourceParcel pack = packageList.get(combo.getSelectionIndex());
				// Only an existing archive is accepted; for a missing one, config and the model
				// keep the previously chosen parcel and an error dialog is shown.
				if(pack.exists()){
					config.setZKReleaseParcel(pack);
					IDataModel model = getModel();
			        if(model!=null && model.isProperty(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME)){
			        	model.setProperty(ZKFacetProjectCreationDataModelProvider.ZK_VERSION_NAME, pack);
			        }
				}else{
					String nm = pack.getMetaInfo().getName();
					MessageBox msg = new MessageBox(container.getShell(),SWT.ICON_ERROR | SWT.OK);
					msg.setText(ZKsMsg.ZkSupportsPackageSelectionPage_ThisArchiveNotValidArchive);
					// The message is the archive-invalid text formatted with the parcel name,
					// followed by the press-OK-to-continue label.
					msg.setMessage(NLSMsg.format(ZKsMsg.ZkSupportsPackageSelectionPage_ThisArchiveNotValidArchive, nm) + ZKsMsg.CommonLabel_PressOKToContinue);
					msg.open();
				}				
			}
		});
		logger.debug("<<< ZkPackageFacetInstallPage::initComboBox() time: "+(System.currentTimeMillis()-start));

	}

		
	
}
