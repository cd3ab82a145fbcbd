package org.zkoss.eclipse.zks.archive;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a Java EE web root (a WAR or a WebContent folder) seen through its layout:
 * general content, WEB-INF content, WEB-INF/lib jars, web.xml and zk.xml.
 */
public class InnerZkJavaEEWebArchive {
	private IArchiveEntry webRoot;

	public InnerZkJavaEEWebArchive(IArchiveEntry webRoot) {
		this.webRoot = webRoot;
	}

	/**
	 * Everything under the web root but WEB-INF, with paths like "/index.zul".
	 */
	public void browseGeneralContent(IContentVisitor visitor) {
		List<IArchiveEntry> nodes = new ArrayList<IArchiveEntry>(webRoot.getChildren());
		nodes.remove(webRoot.getChild("WEB-INF"));
		ArchiveUtil.recursiveVisiting("", nodes, visitor);
	}

	/**
	 * The children of WEB-INF (not WEB-INF itself), with paths like "/WEB-INF/zk.xml".
	 */
	public void browseProtectedContent(IContentVisitor visitor) {
		IArchiveEntry webInf = webRoot.getChild("WEB-INF");
		if (webInf != null)
			ArchiveUtil.recursiveVisiting("/WEB-INF", webInf.getChildren(), visitor);
	}

	/**
	 * The jars directly in WEB-INF/lib.
	 */
	public void browseJavaLibrarys(IContentVisitor visitor) {
		IArchiveEntry lib = ArchiveUtil.getNodeByPath("WEB-INF/lib", webRoot);
		if (lib == null)
			return;
		for (IArchiveEntry jar : lib.getChildren())
			if (jar.isLeaf() && jar.getName().endsWith(".jar"))
				visitor.visit("/WEB-INF/lib/" + jar.getName(), jar);
	}

	public IArchiveEntry getJavaEEWebSetting() {
		return ArchiveUtil.getNodeByPath("WEB-INF/web.xml", webRoot);
	}

	public IArchiveEntry getZkSetting() {
		return ArchiveUtil.getNodeByPath("WEB-INF/zk.xml", webRoot);
	}
}
