package org.zkoss.eclipse.zks.archive;

import java.io.IOException;

/**
 * The root is an web archive in ZK, like WAR/EAR, even the ZK dynamic web project. <br/>
 */
public interface IZkWebArchive extends IArchive {

	/**
	 * Type names whose values equal their names; DYNAMIC_WEB_POJECT is spelled as it stands.
	 */
	public static final String WAR = "WAR";
	public static final String ZKDEMO = "ZKDEMO";
	public static final String ZK_LIB = "ZK_LIB";
	public static final String DYNAMIC_WEB_POJECT = "DYNAMIC_WEB_POJECT";

	public void browseGeneralContent(IContentVisitor visitor);
	public void browseProtectedContent(IContentVisitor visitor);
	public void browseJavaLibrarys(IContentVisitor visitor);
	public void browseJavaLibrarySources(IContentVisitor visitor);
	public void browseJavaSources(IContentVisitor visitor);

	public IArchiveEntry getJavaEEWebSetting();
	public IArchiveEntry getZkSetting();

	/**
	 * Must be called before any browse or getter method.
	 */
	public void load(IRootArchiveEntry node);
	public void close() throws IOException;
}
