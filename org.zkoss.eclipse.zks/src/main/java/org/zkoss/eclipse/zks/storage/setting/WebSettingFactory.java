/*
 * Chooses an IWebSetting for a parcel: a class named by the web_setting_manager meta entry is
 * instantiated reflectively and takes precedence, otherwise ZK release parcels get
 * ZKStdWebSetting; the chosen object is then initialised with the parcel.
 */
package org.zkoss.eclipse.zks.storage.setting;

import org.zkoss.eclipse.util.Objects;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

public class WebSettingFactory {
	
	public static  IWebSetting createInstance(IWebResourceParcel wParcel){
	
		 IWebSetting handler = null;
		final String className = wParcel.getMetaInfo().get("web_setting_manager");
		if(className != null){
			handler = (IWebSetting) Objects.forNameInstance(className);
		}else if( wParcel.getType() == ParcelTypes.ZK_RELEASE){
			handler = new ZKStdWebSetting();
		}
		handler.init(wParcel);
		return handler;
	}

}
