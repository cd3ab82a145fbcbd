/*
 * Extends the web facet project creation model with a ZK version choice, held under
 * ZK_VERSION_NAME as an IWebResourceParcel. init adds the ZK support facet to the required facets.
 * It then fills the list of versions from the ZK release parcel manager and preselects the default
 * parcel. propertySet keeps selectedParcel and its descriptor in step with the chosen value, and
 * validate warns while no parcel is chosen.
 */
package org.zkoss.eclipse.zks.ui.facet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.internal.web.archive.operations.WebFacetProjectCreationDataModelProvider;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.DataModelPropertyDescriptor;
import org.zkoss.eclipse.setting.FacetIDs;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.storage.mgmt.ParcelManagerUtil;

public class ZKFacetProjectCreationDataModelProvider extends
		WebFacetProjectCreationDataModelProvider {
	public static final String ZK_VERSION_NAME = "ZK.VERSION_NAME"; //$NON-NLS-1$

	/**
	 * Choices offered for ZK_VERSION_NAME, rebuilt by refreshZKVersion; each descriptor pairs a
	 * parcel with its meta info name.
	 */
	DataModelPropertyDescriptor[] avaliableZKVersion = null;
	/**
	 * Descriptor of the current choice; null when nothing is chosen.
	 */
	DataModelPropertyDescriptor selectedZKVersion = null;
	
	IWebResourceParcel selectedParcel = null;
	
	public void init() {
		super.init();
		// The ZK facet is added to a copy of the required facets collection, which is set back as
		// a new value so that the model takes it.
		Collection requiredFacets = new ArrayList((Collection) getProperty(IFacetProjectCreationDataModelProperties.REQUIRED_FACETS_COLLECTION));
		if (requiredFacets != null) {
			requiredFacets.add(FacetIDs.ZK_SUPPORT_FACET);
		}
		setProperty(IFacetProjectCreationDataModelProperties.REQUIRED_FACETS_COLLECTION,requiredFacets);
		
		refreshZKVersion();
	}

	/**
	 * A null value clears both the parcel and its descriptor. Any other value must be an
	 * IWebResourceParcel, or the cast fails.
	 */
	public boolean propertySet(String propertyName, Object propertyValue) {
		if (ZK_VERSION_NAME.equals(propertyName)) {
			// Records the chosen parcel, so validate can tell whether a version was chosen, and its
			// descriptor.
			selectedParcel = (IWebResourceParcel)propertyValue;
			selectedZKVersion = selectedParcel == null ? null : new DataModelPropertyDescriptor(selectedParcel, selectedParcel.getMetaInfo().getName());
			return true;
		}
		return super.propertySet(propertyName, propertyValue);
	}
	
	//---------------------------------------
	//implements interfaces

	@Override
	public Set getPropertyNames() {
		// Adds the name to the set returned by the superclass, so ZK_VERSION_NAME is listed among
		// the model's properties.
		Set names = super.getPropertyNames();
		names.add(ZK_VERSION_NAME);
		return names;
	}

	@Override
	public DataModelPropertyDescriptor[] getValidPropertyDescriptors(
			String propertyName) {
		if (ZK_VERSION_NAME.equals(propertyName))
			return avaliableZKVersion;
		return super.getValidPropertyDescriptors(propertyName);
	}
	
	@Override
	public DataModelPropertyDescriptor getPropertyDescriptor(String propertyName) {
		if (ZK_VERSION_NAME.equals(propertyName))
			return selectedZKVersion;
		return super.getPropertyDescriptor(propertyName);
	}

	@SuppressWarnings("deprecation")
	public IStatus validate(String propertyName) {
		if (ZK_VERSION_NAME.equals(propertyName)) {
			// A missing choice is reported only with WARNING severity. With a parcel chosen, the
			// ZK property falls through to the superclass validation.
			if (selectedParcel == null)
				return new Status(IStatus.WARNING, ZKsPlugin.PLUGIN_ID, ZKsMsg.ZKFacetProjectCreationDataModelProvider_NoZkVersionSelected);
		}
		return super.validate(propertyName);
	}
	
	/**
	 * Both fields are cleared first, so if the default parcel is missing or not listed, nothing is
	 * preselected. Descriptors come from manager.getAll(), each labelled by its meta info name.
	 * The default is matched by equals on the descriptor value, and the first match is stored here
	 * and as the model's value. Example: parcels A and B with default B give two descriptors, with
	 * B selected.
	 */
	public void refreshZKVersion(){
		
		avaliableZKVersion = null;
		selectedZKVersion = null;
		
		final IZKParcelManager manager = ZKsPlugin.getDefault().getZKStorage().getZKParcelManager(ParcelTypes.getType(IZKParcelType.ZK_RELEASE));
		final ArrayList<IWebResourceParcel> all = new ArrayList<IWebResourceParcel>();
		for(IZKParcel wp : manager.getAll()){
			all.add((IWebResourceParcel)wp);
		}
		
		final ArrayList<DataModelPropertyDescriptor> allDesc = new ArrayList<DataModelPropertyDescriptor>();
		for(IZKParcel wp : manager.getAll()){
			allDesc.add(new DataModelPropertyDescriptor(wp,wp.getMetaInfo().getName()));
		}
		avaliableZKVersion = allDesc.toArray(new DataModelPropertyDescriptor[allDesc.size()]);
	
		final IWebResourceParcel parcel = ParcelManagerUtil.getDefaultZKReleaseParcel();
		if(parcel == null) return;
		
		for(DataModelPropertyDescriptor dpd : avaliableZKVersion){
			if(dpd.getPropertyValue().equals(parcel)){
				selectedZKVersion = dpd;
				// Setting the default on the model makes it the current value of ZK_VERSION_NAME;
				// the method returns at the first match.
				model.setProperty(ZK_VERSION_NAME, parcel);
				return ;
			}
		}
	}

}
