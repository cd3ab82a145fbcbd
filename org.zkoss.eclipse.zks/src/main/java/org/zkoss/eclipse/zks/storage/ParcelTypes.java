/*
 * Maps the string keys from IZKParcelType to the type instances each manager class publishes, so a
 * stored type name can be turned back into a type object.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.eclipse.zks.storage.mgmt.SampleCodeParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.WebResourceParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ZKDemoParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ZKReleaseParcelManager;

public final class ParcelTypes {

	/**
	 * Declared before the static block, so the map exists when the block fills it.
	 */
	private static final Map<String,IZKParcelType> types = new HashMap<String,IZKParcelType>();
	public static final IZKParcelType ZK_RELEASE = ZKReleaseParcelManager.PARCEL_TYPE;
	public static final IZKParcelType WEB_RESOURCE = WebResourceParcelManager.PARCEL_TYPE;
	public static final IZKParcelType SAMPLE_CODE = SampleCodeParcelManager.PARCEL_TYPE;
	public static final IZKParcelType ZK_DEMO = ZKDemoParcelManager.PARCEL_TYPE;
	static{
		// The four constant fields above are set before this block runs, since static initialisers
		// run in textual order.
		types.put(IZKParcelType.ZK_RELEASE, ZK_RELEASE);
		types.put(IZKParcelType.WEB_RESOURCE, WEB_RESOURCE);
		types.put(IZKParcelType.SAMPLE_CODE, SAMPLE_CODE);
		types.put(IZKParcelType.ZK_DEMO, ZK_DEMO);
	}
	
	/**
	 * Returns null for any key other than the four registered ones.
	 */
	public static IZKParcelType getType(String key){
		return types.get(key);
	}
}
