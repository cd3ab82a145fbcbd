/*
 * Picks the installer for a parcel. A class named in the parcel's project_parcel_installer meta
 * entry takes precedence and is instantiated by name; otherwise the parcel type chooses a built-in
 * installer. Whatever is chosen is initialised with the parcel, and any other parcel type yields
 * null.
 */
package org.zkoss.eclipse.zks.project.installation;

import org.zkoss.eclipse.util.Objects;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

public class ParcelInstallerFactory {
	public static IParcelInstaller createInstallerInstance(IZKParcel parcel){
		String clazz = parcel.getMetaInfo().get("project_parcel_installer");
		IParcelInstaller install = null;
		if(clazz!=null){
			// The named class must implement IParcelInstaller, or this cast throws
			// ClassCastException.
			install = (IParcelInstaller)Objects.forNameInstance(clazz);
			install.init(parcel);
			return install;
		}
		
		if(parcel.getType()==ParcelTypes.ZK_RELEASE
				||parcel.getType()==ParcelTypes.ZK_DEMO){
			install = new ProjectBaseParcelInstaller();
		}else if(parcel.getType()==ParcelTypes.WEB_RESOURCE){
			install = new WebResourceParcelInstaller();
		}
		if(install!=null){
			install.init(parcel);
		}
		return install;
	}
}
