package org.zkoss.eclipse.zks.archive;

import org.zkoss.eclipse.zks.storage.ParcelMeta;

/**
 * The extension point for the original IArchiveFactory. Temperorily.
 *
 */
public interface IArchiveFactoryEx extends IArchiveFactory {
	/**
	 * Construct the meta information of the archive.
	 */
	public ParcelMeta constructArchiveParcelMeta(IArchive archive) throws Exception;
}
