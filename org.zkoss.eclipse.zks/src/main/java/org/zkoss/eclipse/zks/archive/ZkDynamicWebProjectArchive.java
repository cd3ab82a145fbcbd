/*
 * Maps an Eclipse-style dynamic web project onto the archive interface. `load` stores the root and
 * wraps its "WebContent" child in an inner Java EE web archive. The browse and setting calls are
 * then forwarded to that wrapper, except Java sources, which come from the root's "src" child, and
 * library sources, which visit nothing. `load` must run before any other call.
 */
package org.zkoss.eclipse.zks.archive;

public class ZkDynamicWebProjectArchive extends AbstractInputFileNameArchive{
	protected InnerZkJavaEEWebArchive webArchive;
	
	
	public void load(IRootArchiveEntry node) {
		root=node;
		webArchive=new InnerZkJavaEEWebArchive(root.getChild("WebContent"));
	}

	public void browseJavaSources(IContentVisitor visitor) {
		IArchiveEntry src=root.getChild("src");
		// The empty prefix makes the visited paths start at the content of src rather than at
		// "src/" itself.
		ArchiveUtil.recursiveVisiting("", src.getChildren(), visitor);
	}
	public void browseGeneralContent(IContentVisitor visitor) {
		webArchive.browseGeneralContent(visitor);
	}

	public void browseJavaLibrarys(IContentVisitor visitor) {
		webArchive.browseJavaLibrarys(visitor);
	}

	public void browseJavaLibrarySources(IContentVisitor visitor) {
	}

	public void browseProtectedContent(IContentVisitor visitor) {
		webArchive.browseProtectedContent(visitor);
	}

	public IArchiveEntry getJavaEEWebSetting() {
		return webArchive.getJavaEEWebSetting();
	}

	public IArchiveEntry getZkSetting() {
		return webArchive.getZkSetting();
	}



}
