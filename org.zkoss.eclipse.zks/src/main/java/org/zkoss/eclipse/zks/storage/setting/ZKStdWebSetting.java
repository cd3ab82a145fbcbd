/*
 * Standard setting for ZK release parcels: init accepts only a parcel of that type and keeps it,
 * and each fragment getter then builds a new fragment object per call.
 */
package org.zkoss.eclipse.zks.storage.setting;

import org.eclipse.core.runtime.Path;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

public class ZKStdWebSetting implements IWebSetting {
	private IWebResourceParcel fParcel;

	public void init(IWebResourceParcel webArchiveParcel) {
		if(!ParcelTypes.getType(IZKParcelType.ZK_RELEASE).equals(webArchiveParcel.getType())){
			throw new IllegalArgumentException("the parcel should be ZK_Release!!!"); //$NON-NLS-1$
		}
		fParcel = webArchiveParcel;
	}

	
	public ISettingFragment getWebSettingFragment() {
		return new WstWebSettingFragment();
	}

	
	public ISettingFragment getZKSettingFragment() {
		// init must have run first since fParcel is read here; the source file is zk.xml inside
		// the parcel's WEB-INF folder.
		return new ZKXmlSettingFragment(fParcel.getWebInf().getFile(new Path("zk.xml"))); //$NON-NLS-1$
	}

}
