/*
 * Holds the settings for installing the ZK support facet: the ZK release parcel to install and a
 * force-override flag. Factory builds and initializes a new instance each time create is called.
 * setZKReleaseParcel refuses a null or nonexistent parcel, so getZKReleaseParcel returns either
 * null or a parcel that existed when it was set.
 */
package org.zkoss.eclipse.zks.ui.facet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IActionConfigFactory;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

public class ZkSupportsFacetInstallConfig {

	private boolean forceOverride;
	private IWebResourceParcel zkBaseParcel;

	
	public void init() throws CoreException   {

	}

	public static class Factory implements IActionConfigFactory {
		public Object create() throws CoreException {
			ZkSupportsFacetInstallConfig con = new ZkSupportsFacetInstallConfig();
			con.init();
			return con;
		}
	}

	/**
	 * Returns the manager for ZK release parcels, the same parcel type that the project creation
	 * model lists as versions.
	 */
	public IZKParcelManager getZkSTDParcelManager() {
		return ZKsPlugin.getDefault().getZKStorage().getZKParcelManager(ParcelTypes.getType(IZKParcelType.ZK_RELEASE));
	}

	public IWebResourceParcel getZKReleaseParcel() {
		return zkBaseParcel;
	}
	
	public void setZKReleaseParcel(IWebResourceParcel zkParcel) {
		
		if(zkParcel ==null || !zkParcel.exists())
			throw new IllegalArgumentException("the ZK Std Parcel should be existed or valid");
		
		zkBaseParcel = zkParcel;
	}

	public boolean isForceOverride() {
		return forceOverride;
	}

	public void setForceOverride(boolean forceOverride) {
		this.forceOverride = forceOverride;
	}


}
