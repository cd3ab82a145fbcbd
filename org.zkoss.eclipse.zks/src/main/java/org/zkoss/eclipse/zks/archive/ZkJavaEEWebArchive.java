package org.zkoss.eclipse.zks.archive;

/**
 * The root is a Java EE web archive (a WAR or a folder holding WEB-INF): a dynamic web project's
 * archive whose web content is the root itself, with no Java sources nor library sources.
 */
public class ZkJavaEEWebArchive extends ZkDynamicWebProjectArchive {

	public void load(IRootArchiveEntry node) {
		root = node;
		webArchive = new InnerZkJavaEEWebArchive(root);
	}

	public void browseJavaSources(IContentVisitor visitor) {
	}
}
