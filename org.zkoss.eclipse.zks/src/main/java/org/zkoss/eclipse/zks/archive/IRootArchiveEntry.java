package org.zkoss.eclipse.zks.archive;

import java.io.File;

/**
 * An entry in an archive file not necessary coming from a real jar/zip/war/ear input stream.<br/>
 */
public interface IRootArchiveEntry extends IArchiveEntry {

	/**
	 * The file backing this root.
	 */
	public File getNativeArchive();
}
