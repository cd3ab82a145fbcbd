package org.zkoss.eclipse.zks.storage.helper;

import java.util.Collection;
import java.util.Date;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.zkoss.eclipse.zks.storage.IPersistenceElement;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.util.ZVer;

/**
 * An util class to find parcels in the parcel-container based on their relation.
 */
public class ParcelFinder {
	/**
	 * find the IZKParcel that childResource located in.
	 * if the parcelMgr doesn't contain such parcel, return <code>null</code>
	 */
	public static IZKParcel findBy(IZKParcelManager parcelMgr,
			IResource childResource) {
		// Returns null for resources outside the manager folder and for the manager folder itself,
		// because isAncestor is false on equality.
		if (!isAncestor(parcelMgr, childResource))
			return null;

		for (IZKParcel parcel : parcelMgr.getAll()) {
			// isAncestor alone excludes equality. isSimilar lets a parcel's own root folder map to
			// that parcel. The first match in getAll order wins.
			if (isAncestor(parcel, childResource) || isSimilar(parcel, childResource))
				return parcel;
		}
		return null;
	}

	public static boolean isSimilar(IPersistenceElement ele, IResource res){
		return ele.getResource().equals(res);
	}
	
	/**
	 * A resource is never its own ancestor. The prefix test runs segment by segment on workspace
	 * full paths, so /a/b is a prefix of /a/b/c but not of /a/bc.
	 */
	public static boolean isAncestor(IPersistenceElement ele, IResource child) {
		IResource eleRes = ele.getResource();
		if (eleRes.equals(child))
			return false;
		
		IPath elePath = eleRes.getFullPath();
		IPath resPath = child.getFullPath();
		return elePath.isPrefixOf(resPath);
	}

	/**
	 * Returns null for an empty collection. On ties the earlier element is kept, since only a
	 * strictly greater meta replaces it.
	 */
	public static IZKParcel getNewestParel(Collection<? extends IZKParcel> arr){
		IZKParcel ansParcel = null;
		for(IZKParcel p: arr){
			if(ansParcel==null){
				ansParcel = p;
			}else{
				
				ParcelMeta ansMeta = ansParcel.getMetaInfo();
				ParcelMeta tempMeta = p.getMetaInfo();
				
				if(compare(tempMeta,ansMeta)>0)
					ansParcel = p;
				
			}
		}
		return ansParcel;
	}
	
	/**
	 * zk_version is used only when both metas have it, then build_date when both have it, then
	 * creation date. If neither applies, the metas compare as equal (0). Versions compare as ZVer
	 * when both parse, other strings as plain strings.
	 */
	public static int compare(ParcelMeta m1, ParcelMeta m2) {
		String ver1 = m1.get("zk_version");
		String ver2 = m2.get("zk_version");
		ZVer zver1 = ver1 == null ? null : ZVer.getVersion(ver1);
		ZVer zver2 = ver2 == null ? null : ZVer.getVersion(ver2);
		if (zver1 != null && zver2 != null)
			return zver1.compareTo(zver2);
		else if (ver1 != null && ver2 != null)
			return ver1.compareTo(ver2);
		else {
			ver1 = m1.get(ParcelMeta.BUILD_DATE_KEY);
			ver2 = m2.get(ParcelMeta.BUILD_DATE_KEY);
			if (ver1 != null && ver2 != null)
				return ver1.compareTo(ver2);
			else {
				Date d1 = m1.getCreateDate();
				Date d2 = m2.getCreateDate();
				if (d1 != null && d2 != null)
					return d1.compareTo(d2);
				else
					return 0;
			}
		}
	}
}
