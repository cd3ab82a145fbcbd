/*
 * Builds the ParcelMeta of an archive from the meta file found directly under its root entry.
 */
package org.zkoss.eclipse.zks.archive;

import java.io.InputStream;

import org.zkoss.eclipse.zks.storage.ParcelMeta;

public abstract class AbstractArchiveFactory implements IArchiveFactory,
		IArchiveFactoryEx {

	public ParcelMeta constructArchiveParcelMeta(IArchive archive) throws Exception {
		InputStream in = null;
		IArchiveEntry meta = archive.getRootArchiveEntry().getChild(ParcelMeta.META_FILE_NAME);
		if(meta == null)
			return null;
		try{
			return new ParcelMeta(in = meta.getContent());
		}finally{
			// in stays null if getContent throws, so close runs only on a stream that was opened.
			if(in != null){
				in.close();
			}
		}
	}
}
