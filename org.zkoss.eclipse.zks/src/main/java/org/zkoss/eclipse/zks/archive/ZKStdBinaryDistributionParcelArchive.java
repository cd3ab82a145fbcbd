/*
 * Reads a ZK binary distribution whose base is the folder holding the parcel meta file. load finds
 * that file breadth-first and wraps the base's WebContent folder, which handles web content,
 * libraries and settings, while src and libsrc are walked directly. load must run first.
 */
package org.zkoss.eclipse.zks.archive;

import org.zkoss.eclipse.zks.storage.ParcelMeta;

/**
 * The root is standard, binary distribution of a version of ZK.
 */
public class ZKStdBinaryDistributionParcelArchive extends AbstractInputFileNameArchive implements IZKParcelArchive {
	protected InnerZkJavaEEWebArchive webArchive;
	protected IArchiveEntry meta;

	protected IArchiveEntry realRoot;
	@Override
	public void load(IRootArchiveEntry root) {
		this.root = root;
		
		meta = ArchiveUtil.bfsSearchFirstNodeByName(ParcelMeta.META_FILE_NAME, root);
		// The meta file must exist somewhere in the tree, because its parent is the base for every
		// later lookup.
		realRoot = meta.getParent();
		webArchive =  new InnerZkJavaEEWebArchive(realRoot.getChild("WebContent"));
	}

	@Override
	public IArchiveEntry getParcelMetaProperties() {
		return meta;
	}
	
	@Override
	public void browseJavaSources(IContentVisitor visitor) {
		IArchiveEntry src = realRoot.getChild("src");
		// Visited paths leave out the src name, so src/org/A.java is visited as "/org" and then
		// "/org/A.java".
		ArchiveUtil.recursiveVisiting("", src.getChildren(), visitor);
	}
	@Override
	public void browseGeneralContent(IContentVisitor visitor) {
		webArchive.browseGeneralContent(visitor);
	}

	@Override
	public void browseJavaLibrarys(IContentVisitor visitor) {
		webArchive.browseJavaLibrarys(visitor);
	}
	@Override
	public void browseJavaLibrarySources(IContentVisitor visitor) {
		IArchiveEntry libsrc = ArchiveEntryUtil.getNodeByPath("libsrc", realRoot);
		// Here the folder name is kept, so a child x.jar is visited as "libsrc/x.jar".
		ArchiveUtil.recursiveVisiting("libsrc", libsrc.getChildren(), visitor);
	}
	@Override
	public void browseProtectedContent(IContentVisitor visitor) {
		webArchive.browseProtectedContent(visitor);
	}

	@Override
	public IArchiveEntry getJavaEEWebSetting() {
		return webArchive.getJavaEEWebSetting();
	}

	@Override
	public IArchiveEntry getZkSetting() {
		return webArchive.getZkSetting();
	}
}
