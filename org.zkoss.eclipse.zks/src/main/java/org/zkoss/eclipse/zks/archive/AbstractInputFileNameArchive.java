package org.zkoss.eclipse.zks.archive;

import java.io.IOException;

/**
 * Represent an archive file not necessary coming from a real jar/zip/war/ear input stream.
 */
public abstract class AbstractInputFileNameArchive implements IZkWebArchive {


	/**
	 * Delegates to the factory, so setType must be called first.
	 */
	public boolean isValid(IRootArchiveEntry node) {
		return getType().isValid(node);
	}
	protected IRootArchiveEntry root;
	protected IArchiveFactory fArchiveType;
	
	public void setType(IArchiveFactory type){
		this.fArchiveType = type;
	}
	
	@Override
	public IArchiveFactory getType() {
		return fArchiveType;
	}
	
	@Override
	public IRootArchiveEntry getRootArchiveEntry() {
		return root;
	}

	@Override
	public void close() throws IOException {
		// Closing requires that a root has been loaded.
		root.close();
	}

}
