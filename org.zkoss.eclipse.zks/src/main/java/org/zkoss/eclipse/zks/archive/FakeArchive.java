/*
 * Models an archive that lacks needed content: load only keeps the root, isValid accepts any root,
 * and each browse method or getter throws IllegalStateException naming the root path.
 */
package org.zkoss.eclipse.zks.archive;

/**
 * Represent an archive who lack of necessary content for an archive. See all the
 * archive parsers.
 */
public class FakeArchive extends AbstractInputFileNameArchive {

	/**
	 * Uses root.getPath(), so load must run first; otherwise root is null and a
	 * NullPointerException is thrown instead.
	 */
	private void throwErr(){
		throw new IllegalStateException(
				new StringBuilder()
					.append("This is an invalid Zk web archive:")
					.append(root.getPath()).toString());
	}
	
	@Override
	public void browseGeneralContent(IContentVisitor visitor) {
		throwErr();
	}

	@Override
	public void browseJavaLibrarys(IContentVisitor visitor) {
		throwErr();
	}

	@Override
	public void browseJavaSources(IContentVisitor visitor) {
		throwErr();
	}

	@Override
	public void browseJavaLibrarySources(IContentVisitor visitor) {
		throwErr();
	}

	@Override
	public void browseProtectedContent(IContentVisitor visitor) {
		throwErr();
	}

	@Override
	public IArchiveEntry getJavaEEWebSetting() {
		throwErr();
		// This line is never reached because throwErr always throws, but Java still requires a
		// return statement.
		return null;
	}

	@Override
	public IArchiveEntry getZkSetting() {
		throwErr();
		return null;
	}
	
	@Override
	public IArchiveFactory getType() {
		throwErr();
		return null;
	}
	@Override
	public boolean isValid(IRootArchiveEntry node) {
		return true;
	}
	
	@Override
	public void load(IRootArchiveEntry node) {
		root = node;
	}

}
