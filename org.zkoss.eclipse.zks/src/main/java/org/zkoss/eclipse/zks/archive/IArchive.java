package org.zkoss.eclipse.zks.archive;

/**
 * Represent an archive file not necessary coming from a real jar/zip/war/ear input stream.
 */
public interface IArchive {
	
	/**
	 * The factory this archive is typed by.
	 */
	public IArchiveFactory getType();

	/**
	 *
	 * @return The root of this archive.
	 */
	public IRootArchiveEntry getRootArchiveEntry();

}
