package org.zkoss.eclipse.zks.archive;

/**
 * The root is standard, binary distribution of a version of ZK.
 */
public interface IZKParcelArchive extends IArchive {

	/**
	 * The meta.properties entry of the parcel.
	 */
	public IArchiveEntry getParcelMetaProperties();
}
