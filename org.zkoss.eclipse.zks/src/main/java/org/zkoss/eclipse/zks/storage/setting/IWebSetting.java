/*
 * Supplies a parcel's ZK and web setting fragments once init has bound it to a parcel.
 */
package org.zkoss.eclipse.zks.storage.setting;

import org.zkoss.eclipse.zks.storage.IWebResourceParcel;

public interface IWebSetting {
	public ISettingFragment getZKSettingFragment();

	public ISettingFragment getWebSettingFragment();
	
	public void init( IWebResourceParcel webArchiveParcel);
}
