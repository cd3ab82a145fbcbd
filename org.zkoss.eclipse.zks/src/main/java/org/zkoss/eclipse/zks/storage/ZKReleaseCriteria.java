/*
 * Query over ZK release parcels: the constructor fixes the type so ZKStorageImpl.browse searches
 * only the release manager. latest installs a choose strategy that picks the parcel with the
 * highest zk_version.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.Collection;

import org.zkoss.eclipse.zks.util.ZVer;

public class ZKReleaseCriteria extends Criteria<ZKReleaseCriteria>{

	public ZKReleaseCriteria() {
		super(ParcelTypes.ZK_RELEASE);
	}

	public ZKReleaseCriteria version(String version){
		filters.add(new Filter() {
			
			public boolean matches(IZKParcel parcel) {
				
				return false;
			}
		});
		return this;
	}
	/**
	 * Once set, Criteria.get ignores every filter added before or after.
	 */
	public ZKReleaseCriteria latest(){
		choose = new Choose() {
			
			public IZKParcel get(Collection<IZKParcel> parcels) {
				IZKParcel parcel = null;
				ZVer v = null;
				for (IZKParcel p : parcels) {
					if(parcel==null){
						parcel = p;
						v = ZVer.getVersion(p.getMetaInfo().get(ParcelMeta.ZK_VERSION_KEY));
					}else{
						ZVer temp = ZVer.getVersion(p.getMetaInfo().get(ParcelMeta.ZK_VERSION_KEY));
						// Replaces only when the held version compares lower, so among equal
						// versions the earlier parcel stays.
						if(v.compareTo(temp)<0){
							parcel = p;
							v = temp;
						}
					}
				}
				return parcel;
			}
		};
		return this;
	}
	
}
