package org.zkoss.eclipse.zks.archive;

/**
 * Define where does it from.<br/>
 * It's not Observer Pattern.
 *
 */
public interface IArchiveFactory{

	public String getName();
	
	/**
	 *
	 * @param root
	 * @return true if it is valid for this implementation.
	 */
	public boolean isValid(IRootArchiveEntry root);

	/**
	 * Create a new instance for this archive
	 * @param root
	 * @return
	 */
	public IArchive getInstance(IRootArchiveEntry root);
}
