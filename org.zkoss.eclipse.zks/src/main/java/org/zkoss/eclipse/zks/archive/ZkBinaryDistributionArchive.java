/*
 * Exposes a ZK binary distribution as an archive whose only content is jar files. `isValid`
 * decides whether a tree has this layout, and `load` stores the tree root, which both browse
 * methods read, so `load` must come first. Each browse method finds the first entry named "dist"
 * breadth-first, then collects the jars under its "lib" or "src" child and reports them to the
 * visitor. The other browse methods visit nothing, and both setting getters return null.
 */
package org.zkoss.eclipse.zks.archive;

import java.util.LinkedList;
import java.util.List;

public class ZkBinaryDistributionArchive extends AbstractInputFileNameArchive{
	
	public boolean isValid(IRootArchiveEntry node) {
        return ArchiveEntryUtil.isZkBinaryDistribution(node);
	}

	public void load(IRootArchiveEntry node) {
		root=node;
	}

	public void browseGeneralContent(IContentVisitor visitor) {
	}

	public void browseJavaLibrarys(IContentVisitor visitor) {
		// Breadth-first search returns the shallowest "dist", so a "dist" folder nested deeper in
		// the tree is not picked.
		IArchiveEntry dist=ArchiveEntryUtil.bfsSearchFirstNodeByName("dist", root);
		IArchiveEntry libNode=dist.getChild("lib");
		if(libNode==null)return;
		List<IArchiveEntry> libs=new LinkedList<IArchiveEntry>();
		// The pattern matches names ending in ".jar", for example "zk.jar" but not "zk.jar.txt".
		ArchiveEntryUtil.searchNodeByName("\\.jar$", libNode, libs);
		for(IArchiveEntry temp:libs){
			// The reported path is built from the jar name alone, so a jar found deeper under lib
			// is still reported as "dist/lib/<name>".
			visitor.visit("dist/lib/"+temp.getName(), temp);
		}
	}

	public void browseJavaSources(IContentVisitor visitor) {
	}

	public void browseJavaLibrarySources(IContentVisitor visitor) {
		IArchiveEntry dist=ArchiveEntryUtil.bfsSearchFirstNodeByName("dist", root);
		IArchiveEntry libNode=dist.getChild("src");
		if(libNode==null)return;
		List<IArchiveEntry> libs=new LinkedList<IArchiveEntry>();
		ArchiveEntryUtil.searchNodeByName("\\.jar$", libNode, libs);
		for(IArchiveEntry temp:libs){
			// Uses the same search as for libraries but under dist/src, so source jars get the
			// prefix "dist/src/".
			visitor.visit("dist/src/"+temp.getName(), temp);
		}
	}

	public void browseProtectedContent(IContentVisitor visitor) {
	}

	public IArchiveEntry getJavaEEWebSetting(){
		return null;
	}

	public IArchiveEntry getZkSetting() {
		return null;
	}
}
