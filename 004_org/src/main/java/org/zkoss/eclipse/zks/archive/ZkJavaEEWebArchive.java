package org.zkoss.eclipse.zks.archive;

/**
 * The root is a Java EE web archive (a WAR or a folder holding WEB-INF); it has no Java sources
 * nor library sources.
 */
public class ZkJavaEEWebArchive extends AbstractInputFileNameArchive {
	protected InnerZkJavaEEWebArchive webArchive;

	public void load(IRootArchiveEntry node) {
		root = node;
		webArchive = new InnerZkJavaEEWebArchive(root);
	}

	public void browseGeneralContent(IContentVisitor visitor) {
		webArchive.browseGeneralContent(visitor);
	}

	public void browseProtectedContent(IContentVisitor visitor) {
		webArchive.browseProtectedContent(visitor);
	}

	public void browseJavaLibrarys(IContentVisitor visitor) {
		webArchive.browseJavaLibrarys(visitor);
	}

	public void browseJavaLibrarySources(IContentVisitor visitor) {
	}

	public void browseJavaSources(IContentVisitor visitor) {
	}

	public IArchiveEntry getJavaEEWebSetting() {
		return webArchive.getJavaEEWebSetting();
	}

	public IArchiveEntry getZkSetting() {
		return webArchive.getZkSetting();
	}
}
